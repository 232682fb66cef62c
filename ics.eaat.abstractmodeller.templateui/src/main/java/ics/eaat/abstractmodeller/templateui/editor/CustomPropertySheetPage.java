package ics.eaat.abstractmodeller.templateui.editor;

import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.ui.properties.UndoablePropertySheetEntry;
import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.views.properties.PropertySheetPage;

/**
 * Properties page of the template editor. Property edits run as commands on the editor's command
 * stack, and the editor's undo and redo stay available while the Properties view has focus.
 */
public class CustomPropertySheetPage extends PropertySheetPage {

	private final IAction undo;
	private final IAction redo;

	public CustomPropertySheetPage(CommandStack stack, IAction undo, IAction redo) {
		this.undo = undo;
		this.redo = redo;
		setRootEntry(new UndoablePropertySheetEntry(stack));
	}

	@Override
	public void setActionBars(IActionBars actionBars) {
		super.setActionBars(actionBars);
		actionBars.setGlobalActionHandler(ActionFactory.UNDO.getId(), this.undo);
		actionBars.setGlobalActionHandler(ActionFactory.REDO.getId(), this.redo);
	}
}
