/*
 * Builds the viewer's right-click menu by adding GEF's standard action groups, then taking the
 * delete action and a template-definition action from the shared registry and placing both in the
 * edit group.
 */
package ics.eaat.abstractmodeller.templateui.editor;

import org.eclipse.gef.ContextMenuProvider;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.GEFActionConstants;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.ui.actions.ActionFactory;

public class EditorContextMenuProvider extends ContextMenuProvider {
	
	private ActionRegistry actionRegistry;	
	
	/**
	 * constructor for context menu
	 * @param viewer
	 * @param actionRegistry
	 */
	public EditorContextMenuProvider(EditPartViewer viewer,
			ActionRegistry actionRegistry) {
		super(viewer);
		this.actionRegistry = actionRegistry;
	}

	@Override
	public void buildContextMenu(IMenuManager menu) {
		// This must run first, because appendToGroup needs GROUP_EDIT to already exist in the
		// menu.
		GEFActionConstants.addStandardActionGroups(menu);	
		IAction action = actionRegistry
			.getAction(ActionFactory.DELETE.getId());
		menu.appendToGroup(GEFActionConstants.GROUP_EDIT, action);
		// The action is found by this literal id, so the id must match the one it was registered
		// under.
		action = actionRegistry.getAction("ics.eaat.abstractmodeller.templateui.action.OpenTemplateDefinitionAction");
		menu.appendToGroup(GEFActionConstants.GROUP_EDIT, action);
	}
}
