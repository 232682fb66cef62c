package ics.eaat.abstractmodeller.templateui.action;

import ics.eaat.abstractmodeller.model.MetaTemplate;
import ics.eaat.abstractmodeller.templateui.editor.TemplateCanvas;

import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Opens the editor of every selected template component. The selected edit parts answer a request
 * whose type is this action's id with an OpenTemplateCommand.
 */
public class OpenTemplateAction extends SelectionAction
{
	public static final String ID = "ics.eaat.abstractmodeller.templateui.action.OpenTemplateAction";

	public OpenTemplateAction(TemplateCanvas canvas)
	{
		super((IWorkbenchPart) canvas);
		setId(ID);
		setText("Open Template");
	}

	/**
	 * Whether the action may open the given selected template. Every template component can be
	 * opened.
	 */
	protected boolean accepts(MetaTemplate template)
	{
		return true;
	}

	/**
	 * Collects the commands of the selected parts for a request of this action's id. Null when the
	 * selection is empty or holds anything but edit parts of accepted templates.
	 */
	private Command createOpenCommand()
	{
		List parts = getSelectedObjects();
		if (parts.isEmpty())
		{
			return null;
		}
		Request request = new Request(getId());
		CompoundCommand cc = new CompoundCommand(getText());
		for (Object o : parts)
		{
			if (!(o instanceof EditPart))
			{
				return null;
			}
			EditPart part = (EditPart) o;
			if (!(part.getModel() instanceof MetaTemplate)
					|| !accepts((MetaTemplate) part.getModel()))
			{
				return null;
			}
			cc.add(part.getCommand(request));
		}
		return cc;
	}

	public void run()
	{
		Command cmd = createOpenCommand();
		// Opening an editor changes no model, so the command runs directly and never reaches the
		// command stack, where it would become an empty undo step.
		if (cmd != null && cmd.canExecute())
		{
			cmd.execute();
		}
	}

	protected boolean calculateEnabled()
	{
		Command cmd = createOpenCommand();
		return cmd != null && cmd.canExecute();
	}
}
