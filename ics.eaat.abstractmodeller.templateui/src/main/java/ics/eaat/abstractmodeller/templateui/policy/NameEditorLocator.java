package ics.eaat.abstractmodeller.templateui.policy;

import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.tools.CellEditorLocator;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;

/**
 * Places a name cell editor over its label, never smaller than the text it holds.
 */
public class NameEditorLocator implements CellEditorLocator {

	private Label label;

	public NameEditorLocator(Label label) {
		this.label = label;
	}

	/**
	 * The label's bounds are turned into viewer control coordinates, which are also those of the
	 * cell editor's control.
	 */
	@Override
	public void relocate(CellEditor celleditor) {
		Control text = celleditor.getControl();
		Rectangle rect = label.getBounds().getCopy();
		label.translateToAbsolute(rect);
		Point pref = text.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		text.setBounds(rect.x, rect.y, Math.max(pref.x, rect.width),
				Math.max(pref.y, rect.height));
	}
}
