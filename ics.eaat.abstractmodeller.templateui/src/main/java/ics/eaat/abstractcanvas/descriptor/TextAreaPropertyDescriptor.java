package ics.eaat.abstractcanvas.descriptor;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.DialogCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * A text property that may span several lines. The cell shows the value and a button that opens
 * a dialog with a multi-line text field.
 */
public class TextAreaPropertyDescriptor extends PropertyDescriptor {

	private final boolean readOnly;

	/**
	 * @param id the property id
	 * @param displayName the name shown for the property
	 * @param readOnly whether the value cannot be changed
	 * @param b2 kept for the callers' signature; it has no effect
	 */
	public TextAreaPropertyDescriptor(Object id, String displayName, boolean readOnly, boolean b2) {
		super(id, displayName);
		this.readOnly = readOnly;
	}

	/**
	 * @return a cell editor opening the text dialog, or null when the property is read-only
	 */
	@Override
	public CellEditor createPropertyEditor(Composite parent) {
		if (this.readOnly) {
			return null;
		}
		return new DialogCellEditor(parent) {
			@Override
			protected Object openDialogBox(Control cellEditorWindow) {
				Object value = getValue();
				TextAreaDialog dialog = new TextAreaDialog(cellEditorWindow.getShell(), getDisplayName(),
						value == null ? "" : value.toString());
				// A cancelled dialog answers null, which leaves the value unchanged.
				return dialog.open() == Dialog.OK ? dialog.text : null;
			}
		};
	}

	/**
	 * Dialog with one multi-line text field, seeded with the current value.
	 */
	private static class TextAreaDialog extends Dialog {

		private final String title;
		private String text;
		private Text field;

		TextAreaDialog(Shell parent, String title, String text) {
			super(parent);
			this.title = title;
			this.text = text;
		}

		@Override
		protected void configureShell(Shell shell) {
			super.configureShell(shell);
			shell.setText(this.title);
		}

		@Override
		protected boolean isResizable() {
			return true;
		}

		@Override
		protected Control createDialogArea(Composite parent) {
			Composite area = (Composite) super.createDialogArea(parent);
			this.field = new Text(area, SWT.MULTI | SWT.WRAP | SWT.V_SCROLL | SWT.BORDER);
			GridData data = new GridData(GridData.FILL_BOTH);
			data.widthHint = 400;
			data.heightHint = 200;
			this.field.setLayoutData(data);
			this.field.setText(this.text);
			return area;
		}

		@Override
		protected void okPressed() {
			this.text = this.field.getText();
			super.okPressed();
		}
	}
}
