package ics.eaat.abstractcanvas.descriptor;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * A property edited in a one-line text box, or shown read-only.
 */
public class TextBoxPropertyDescriptor extends PropertyDescriptor {

	private final boolean editable;

	/**
	 * @param id the property id
	 * @param displayName the name shown for the property
	 * @param editable whether the value can be changed
	 */
	public TextBoxPropertyDescriptor(Object id, String displayName, boolean editable) {
		super(id, displayName);
		this.editable = editable;
	}

	/**
	 * @return a text cell editor, or null when the property is read-only
	 */
	@Override
	public CellEditor createPropertyEditor(Composite parent) {
		if (!this.editable) {
			return null;
		}
		return new TextCellEditor(parent);
	}
}
