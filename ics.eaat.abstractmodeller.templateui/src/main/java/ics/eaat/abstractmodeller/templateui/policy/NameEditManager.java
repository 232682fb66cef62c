package ics.eaat.abstractmodeller.templateui.policy;

import org.eclipse.draw2d.Label;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.tools.CellEditorLocator;
import org.eclipse.gef.tools.DirectEditManager;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Text;

/**
 * Direct edit of a name over the given label. DirectEditManager commits the value through the
 * source part's DIRECT_EDIT_ROLE policy when the edit is applied.
 */
public class NameEditManager extends DirectEditManager {

	private Label label;
	private String initialValue;

	public NameEditManager(GraphicalEditPart source, Class editorType,
			CellEditorLocator locator, Label label, String initialValue) {
		super(source, editorType, locator);
		this.label = label;
		this.initialValue = initialValue;
	}

	/**
	 * Starts from the current name, in the label's font, with the whole text selected so typing
	 * replaces it.
	 */
	@Override
	protected void initCellEditor() {
		CellEditor editor = getCellEditor();
		editor.setValue(initialValue == null ? "" : initialValue);
		editor.getControl().setFont(label.getFont());
		if (editor.getControl() instanceof Text) {
			((Text) editor.getControl()).selectAll();
		}
	}
}
