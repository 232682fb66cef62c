package ics.eaat.abstractmodeller.templateui.action;

import ics.eaat.abstractmodeller.templateui.editor.TemplateCanvas;

import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Adds a template port for every connection port that no template port exposes yet, as one
 * undoable command. With components selected it covers those components; with the canvas
 * background (the template's own part) selected it covers every component of the template.
 */
public class AutoPortGenerateAction extends SelectionAction
{
	public static final String ID = "ics.eaat.abstractmodeller.templateui.action.AutoPortGenerateAction";

	private TemplateCanvas canvas;

	public AutoPortGenerateAction(TemplateCanvas canvas)
	{
		super((IWorkbenchPart) canvas);
		this.canvas = canvas;
		setId(ID);
		setText("Generate Ports Automatically");
	}

	/**
	 * Collects the commands the selected parts give for a request of this action's id. A part
	 * with nothing to generate (or that ignores the request) is left out, so it does not block the
	 * others. Null when the template is read-only or the selection holds anything but edit parts.
	 */
	private Command createGenerateCommand()
	{
		List parts = getSelectedObjects();
		if (!canvas.canAlter() || parts.isEmpty())
		{
			return null;
		}
		Request request = new Request(ID);
		CompoundCommand cc = new CompoundCommand("Create Potential Ports");
		for (Object o : parts)
		{
			if (!(o instanceof EditPart))
			{
				return null;
			}
			Command cmd = ((EditPart) o).getCommand(request);
			if (cmd != null && cmd.canExecute())
			{
				cc.add(cmd);
			}
		}
		return cc;
	}

	public void run()
	{
		execute(createGenerateCommand());
	}

	protected boolean calculateEnabled()
	{
		Command cmd = createGenerateCommand();
		return cmd != null && cmd.canExecute();
	}
}
