/*
 * Implements Cut for the template canvas. Selected template components and ports are put on the
 * clipboard as one list, and then removed by delete commands grouped into a single compound
 * command. The action is enabled only when every selected object is an edit part whose model is a
 * ModelNode. The clipboard is created against the part's display at construction and released in
 * dispose, so dispose must run once the action is no longer used.
 */
package ics.eaat.abstractmodeller.templateui.action;

import ics.eaat.abstractmodeller.model.ModelNode;
import ics.eaat.abstractmodeller.model.Port;
import ics.eaat.abstractmodeller.model.TemplateComponent;
import ics.eaat.abstractmodeller.model.TemplateContainerNode;
import ics.eaat.abstractmodeller.templateui.command.UtilityCommand;
import ics.eaat.abstractmodeller.templateui.editor.TemplateCanvas;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.dnd.TemplateTransfer;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.actions.ActionFactory;

public class CutAction extends SelectionAction
{
	private TemplateCanvas canvas;
	private Clipboard clip;

	public CutAction(TemplateCanvas canvas)
	{
		super((IWorkbenchPart) canvas);
		this.canvas = canvas;
		setId(ActionFactory.CUT.getId());
		setText("Cut");
		// The clipboard is bound to the shell's display, so the workbench part must already have a
		// site when the action is constructed.
		clip = new Clipboard(getWorkbenchPart().getSite().getShell()
				.getDisplay());
	}

	public void run()
	{
		CompoundCommand cc = new CompoundCommand("Cut Template Objects");
		List parts = this.getSelectedObjects();

		ArrayList<TemplateContainerNode> copyList = new ArrayList<TemplateContainerNode>();
		for (int i = 0; i < parts.size(); i++)
		{
			Object o = parts.get(i);
			EditPart part = (EditPart) o;
			// Selected models that are neither a TemplateComponent nor a Port are skipped, so they
			// are neither copied nor deleted.
			if (part.getModel() instanceof TemplateComponent)
			{

				TemplateComponent component = (TemplateComponent) part
						.getModel();

				copyList.add(component);

				Command cmd = UtilityCommand
						.getDeleteCommandForTemplateComponent(component,
								canvas.getTemplate());

				cc.add(cmd);
			}
			else if (part.getModel() instanceof Port)
			{
				copyList.add((Port) part.getModel());
				Command cmd = UtilityCommand.getDeletePortComamnd(
						(Port) part.getModel(),
						canvas.getTemplate());

				cc.add(cmd);
			}
		}
		// The clipboard is written before the compound command executes. Nothing happens when no
		// component or port was selected. The list is stored as one object under GEF's
		// TemplateTransfer, which PasteAction reads back.
		if (!copyList.isEmpty())
		{
			clip.setContents(new Object[] { copyList },
					new Transfer[] { TemplateTransfer.getInstance() });
			execute(cc);
		}
	}

	private boolean canPerformAction()
	{
		// Returns false for an empty selection, for any non-EditPart, and for any part whose model
		// is not a ModelNode. This keeps the EditPart cast in run from failing when run is reached
		// through the enabled action.
		if (getSelectedObjects().isEmpty())
		{
			return false;
		}
		List parts = getSelectedObjects();
		for (int i = 0; i < parts.size(); i++)
		{
			Object o = parts.get(i);
			if (!(o instanceof EditPart))
			{
				return false;
			}
			EditPart part = (EditPart) o;
			if (!(part.getModel() instanceof ModelNode))
			{
				return false;
			}
		}
		return true;
	}

	protected boolean calculateEnabled()
	{
		return this.canPerformAction();
	}

	public void dispose()
	{
		// Releases the native clipboard handle before the superclass disposal.
		clip.dispose();
		super.dispose();
	}
}
