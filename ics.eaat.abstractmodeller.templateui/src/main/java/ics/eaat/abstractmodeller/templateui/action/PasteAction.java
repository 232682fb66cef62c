/*
 * Implements Paste for the template canvas. It reads the list that CutAction stores under
 * TemplateTransfer, and for each template object, meta template or port in it, it queues an add
 * command on the canvas. All of these run as one compound command. Enablement depends only on
 * whether TemplateTransfer content exists, not on the selection. After a non-empty paste the
 * clipboard is cleared, so the same content can be pasted only once.
 */
package ics.eaat.abstractmodeller.templateui.action;

import ics.eaat.abstractmodeller.model.MetaTemplate;
import ics.eaat.abstractmodeller.model.ModelNode;
import ics.eaat.abstractmodeller.model.Port;
import ics.eaat.abstractmodeller.model.TemplateContainerNode;
import ics.eaat.abstractmodeller.model.TemplateObject;
import ics.eaat.abstractmodeller.templateui.command.AddPortCommand;
import ics.eaat.abstractmodeller.templateui.command.AddPrmClassObjectCommand;
import ics.eaat.abstractmodeller.templateui.command.AddTemplateObjectCommand;
import ics.eaat.abstractmodeller.templateui.editor.TemplateCanvas;

import java.util.ArrayList;
import java.util.Hashtable;

import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.dnd.TemplateTransfer;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.actions.ActionFactory;

public class PasteAction extends SelectionAction
{

	private TemplateCanvas canvas;
	private Clipboard clip;

	public PasteAction(TemplateCanvas canvas)
	{
		super((IWorkbenchPart) canvas);
		this.canvas = canvas;
		setId(ActionFactory.PASTE.getId());
		setText("Paste");
		clip = new Clipboard(getWorkbenchPart().getSite().getShell()
				.getDisplay());
	}

	public void run()
	{
		CompoundCommand cc = new CompoundCommand("Paste");
		Object obj = clip.getContents(TemplateTransfer.getInstance());

		// Any other clipboard content, including null, makes the action do nothing.
		if (obj instanceof ArrayList)
		{
			try
			{
				Hashtable<ModelNode, ModelNode> objectFromSource = new Hashtable<ModelNode, ModelNode>();
				ArrayList<TemplateContainerNode> copyList = (ArrayList) obj;

				// Elements that are none of the three handled types are skipped. An element that
				// is not a TemplateContainerNode throws ClassCastException, which the catch below
				// prints without executing anything.
				for (TemplateContainerNode node : copyList)
				{

					if (node instanceof TemplateObject)
					{

						TemplateObject toCopy = (TemplateObject) node;
						// Only the copied object's class and layout are passed to the new command.
						AddPrmClassObjectCommand cmd = new AddPrmClassObjectCommand(
								canvas,
								toCopy.getPrmClass(), toCopy.getLayout());

						cc.add(cmd);
					}
					else if (node instanceof MetaTemplate)
					{
						MetaTemplate template = (MetaTemplate) node;
						AddTemplateObjectCommand cmd = new AddTemplateObjectCommand(
								canvas, template,
								template.getLayout());

						cc.add(cmd);
					}
					else if (node instanceof Port)
					{
						Port port = (Port) node;
						// A pasted port keeps its layout, reference slot and connection end, but
						// it is given an empty child-port list.
						AddPortCommand cmd = new AddPortCommand(
								canvas,
								port.getLayout());
						cmd.setReference(port.getReferenceSlot(),
								port.getConnectionEnd());
						cmd.setChildPorts(new ArrayList<Port>());
						cc.add(cmd);
					}

				}
				// Executing and clearing only when something was queued leaves the clipboard
				// intact if the list held no pasteable node.
				if (!cc.isEmpty())
				{
					execute(cc);
					clip.clearContents();
				}
				return;
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}

	protected boolean calculateEnabled()
	{
		// Only the presence of TemplateTransfer content is checked here; its type is checked in
		// run.
		if ((clip.getContents(TemplateTransfer.getInstance()) != null))
		{
			return true;
		}
		return false;
	}

	public void dispose()
	{
		clip.dispose();
		super.dispose();
	}
}
