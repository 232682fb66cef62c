package ics.eaat.abstractcanvas.descriptor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.DialogCellEditor;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * A property whose value is a choice of items, each ticked or not. The cell lists the names of
 * the chosen items; its button opens a dialog with one check box per item, sorted by name and
 * ticked as given. OK answers an {@code ArrayList<T>} of the ticked items. A read-only property
 * shows its value but has no editor.
 *
 * @param <T> the type of the items
 */
public class CheckBoxListPropetryDescriptor<T> extends PropertyDescriptor {

	private final Hashtable<T, Boolean> items;
	private final boolean readOnly;

	/**
	 * @param id the property id
	 * @param displayName the name shown for the property
	 * @param readOnly whether the choice cannot be changed
	 * @param items every item that can be chosen, mapped to whether it is ticked now
	 * @param readOnly2 a second reason for the choice not to be changed (for example, the owner
	 *            is an instance); either flag makes the property read-only
	 */
	public CheckBoxListPropetryDescriptor(Object id, String displayName, boolean readOnly, Hashtable<T, Boolean> items,
			boolean readOnly2) {
		super(id, displayName);
		this.items = items;
		this.readOnly = readOnly || readOnly2;
		setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				if (element instanceof Collection) {
					StringBuilder text = new StringBuilder();
					for (Object item : (Collection<?>) element) {
						if (text.length() > 0) {
							text.append(", ");
						}
						text.append(item);
					}
					return text.toString();
				}
				return element == null ? "" : element.toString();
			}
		});
	}

	/**
	 * @return a cell editor opening the check box dialog, or null when the property is read-only
	 */
	@Override
	public CellEditor createPropertyEditor(Composite parent) {
		if (this.readOnly) {
			return null;
		}
		return new DialogCellEditor(parent) {
			@Override
			protected Object openDialogBox(Control cellEditorWindow) {
				CheckBoxListDialog dialog = new CheckBoxListDialog(cellEditorWindow.getShell());
				// A cancelled dialog answers null, which leaves the value unchanged.
				return dialog.open() == Dialog.OK ? dialog.chosen : null;
			}

			@Override
			protected void updateContents(Object value) {
				if (getDefaultLabel() != null) {
					getDefaultLabel().setText(getLabelProvider().getText(value));
				}
			}
		};
	}

	/**
	 * Dialog with one check box per item, sorted by name.
	 */
	private class CheckBoxListDialog extends Dialog {

		private final List<T> keys = new ArrayList<T>(CheckBoxListPropetryDescriptor.this.items.keySet());
		private Table table;
		private ArrayList<T> chosen;

		CheckBoxListDialog(Shell parent) {
			super(parent);
			this.keys.sort(Comparator.comparing(String::valueOf));
		}

		@Override
		protected void configureShell(Shell shell) {
			super.configureShell(shell);
			shell.setText(getDisplayName());
		}

		@Override
		protected boolean isResizable() {
			return true;
		}

		@Override
		protected Control createDialogArea(Composite parent) {
			Composite area = (Composite) super.createDialogArea(parent);
			this.table = new Table(area, SWT.CHECK | SWT.BORDER | SWT.V_SCROLL);
			GridData data = new GridData(GridData.FILL_BOTH);
			data.widthHint = 300;
			data.heightHint = 250;
			this.table.setLayoutData(data);
			for (T key : this.keys) {
				TableItem row = new TableItem(this.table, SWT.NONE);
				row.setText(String.valueOf(key));
				row.setChecked(Boolean.TRUE.equals(CheckBoxListPropetryDescriptor.this.items.get(key)));
			}
			return area;
		}

		@Override
		protected void okPressed() {
			// The rows were made in the order of keys, so row i stands for keys.get(i).
			this.chosen = new ArrayList<T>();
			TableItem[] rows = this.table.getItems();
			for (int i = 0; i < rows.length; i++) {
				if (rows[i].getChecked()) {
					this.chosen.add(this.keys.get(i));
				}
			}
			super.okPressed();
		}
	}
}
