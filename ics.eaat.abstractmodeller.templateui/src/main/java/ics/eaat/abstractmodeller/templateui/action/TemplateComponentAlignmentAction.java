package ics.eaat.abstractmodeller.templateui.action;

import ics.eaat.abstractmodeller.templateui.editor.TemplateCanvas;

import org.eclipse.gef.Disposable;
import org.eclipse.gef.ui.actions.AlignmentAction;
import org.eclipse.gef.ui.actions.UpdateAction;
import org.eclipse.jface.action.Action;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Aligns two or more selected components on the primary selection. GEF 3.2 declares
 * AlignmentAction final, so this action hands all the work to one: it takes that action's
 * GEFActionConstants.ALIGN_* id, label and images, follows its enablement on every selection
 * update, and runs it (the alignment command goes on the editor's command stack).
 */
public class TemplateComponentAlignmentAction extends Action implements UpdateAction, Disposable
{
	private AlignmentAction alignment;

	/**
	 * @param alignment one of PositionConstants.LEFT, RIGHT, TOP, BOTTOM, CENTER or MIDDLE
	 */
	public TemplateComponentAlignmentAction(TemplateCanvas canvas, int alignment)
	{
		this.alignment = new AlignmentAction((IWorkbenchPart) canvas, alignment);
		setId(this.alignment.getId());
		setText(this.alignment.getText());
		setToolTipText(this.alignment.getToolTipText());
		setImageDescriptor(this.alignment.getImageDescriptor());
		setDisabledImageDescriptor(this.alignment.getDisabledImageDescriptor());
		setEnabled(false);
	}

	/**
	 * Called by the editor whenever the selection changes: the wrapped action reads the current
	 * selection, and this action takes over its enablement.
	 */
	public void update()
	{
		alignment.update();
		setEnabled(alignment.isEnabled());
	}

	public void run()
	{
		alignment.run();
	}

	public void dispose()
	{
		alignment.dispose();
	}
}
