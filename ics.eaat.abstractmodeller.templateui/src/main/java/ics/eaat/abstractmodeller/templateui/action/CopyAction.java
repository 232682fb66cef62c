package ics.eaat.abstractmodeller.templateui.action;

import ics.eaat.abstractmodeller.model.ModelNode;
import ics.eaat.abstractmodeller.model.Port;
import ics.eaat.abstractmodeller.model.TemplateComponent;
import ics.eaat.abstractmodeller.model.TemplateContainerNode;
import ics.eaat.abstractmodeller.templateui.editor.TemplateCanvas;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.dnd.TemplateTransfer;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.gef.ui.actions.UpdateAction;
import org.eclipse.jface.action.IAction;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Copies selected components and ports by placing them on the clipboard, in the same form as
 * CutAction, without deleting anything, and brings the editor's Paste up to date. Nothing reaches
 * the command stack.
 */
public class CopyAction extends SelectionAction
{
	private Clipboard clip;

	public CopyAction(TemplateCanvas canvas)
	{
		super((IWorkbenchPart) canvas);
		setId(ActionFactory.COPY.getId());
		setText("Copy");
		clip = new Clipboard(getWorkbenchPart().getSite().getShell()
				.getDisplay());
	}

	public void run()
	{
		List parts = this.getSelectedObjects();

		// PasteAction reads this same list back from the clipboard.
		ArrayList<TemplateContainerNode> copyList = new ArrayList<TemplateContainerNode>();
		for (int i = 0; i < parts.size(); i++)
		{
			// calculateEnabled keeps the action disabled unless every selected object is an
			// EditPart.
			EditPart part = (EditPart) parts.get(i);
			if (part.getModel() instanceof TemplateComponent)
			{
				copyList.add((TemplateComponent) part.getModel());
			}
			else if (part.getModel() instanceof Port)
			{
				copyList.add((Port) part.getModel());
			}
		}
		// A selection with no component or port leaves the clipboard unchanged.
		if (!copyList.isEmpty())
		{
			clip.setContents(new Object[] { copyList },
					new Transfer[] { TemplateTransfer.getInstance() });
			// Copying leaves the selection as it is, so nothing else would tell Paste (in the
			// Edit menu and under Ctrl+V) that the clipboard now holds something to paste.
			updatePaste((ActionRegistry) getWorkbenchPart().getAdapter(ActionRegistry.class));
		}
	}

	/**
	 * Brings the enablement of the registry's Paste up to date with the clipboard.
	 */
	private static void updatePaste(ActionRegistry registry)
	{
		IAction paste = registry == null ? null
				: registry.getAction(ActionFactory.PASTE.getId());
		if (paste instanceof UpdateAction)
		{
			((UpdateAction) paste).update();
		}
	}

	/**
	 * A single item that is not an EditPart, or whose model is not a ModelNode, disables the whole
	 * action.
	 */
	protected boolean calculateEnabled()
	{
		List parts = getSelectedObjects();
		if (parts.isEmpty())
		{
			return false;
		}
		for (int i = 0; i < parts.size(); i++)
		{
			Object o = parts.get(i);
			if (!(o instanceof EditPart)
					|| !(((EditPart) o).getModel() instanceof ModelNode))
			{
				return false;
			}
		}
		return true;
	}

	public void dispose()
	{
		clip.dispose();
		super.dispose();
	}
}
