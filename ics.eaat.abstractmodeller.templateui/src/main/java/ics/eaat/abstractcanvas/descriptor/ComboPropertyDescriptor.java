package ics.eaat.abstractcanvas.descriptor;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * A property chosen from a fixed list of items. Its value is the Integer index of the chosen
 * item; an index outside the list, such as -1, shows as an empty text.
 */
public class ComboPropertyDescriptor extends PropertyDescriptor {

	private final String[] items;
	private final boolean editable;

	/**
	 * @param id the property id
	 * @param displayName the name shown for the property
	 * @param items the items to choose from
	 * @param editable whether the value can be changed
	 */
	public ComboPropertyDescriptor(Object id, String displayName, String[] items, boolean editable) {
		super(id, displayName);
		this.items = items;
		this.editable = editable;
		setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				if (element instanceof Integer) {
					int index = ((Integer) element).intValue();
					return index >= 0 && index < ComboPropertyDescriptor.this.items.length
							? ComboPropertyDescriptor.this.items[index] : "";
				}
				return element == null ? "" : element.toString();
			}
		});
	}

	/**
	 * @return a read-only combo over the items, or null when the property is read-only
	 */
	@Override
	public CellEditor createPropertyEditor(Composite parent) {
		if (!this.editable) {
			return null;
		}
		return new ComboBoxCellEditor(parent, this.items, SWT.READ_ONLY);
	}
}
