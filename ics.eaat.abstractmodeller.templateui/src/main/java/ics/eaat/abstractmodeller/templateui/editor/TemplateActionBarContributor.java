/*
 * Registers the retarget actions of a GEF template editor and puts a subset of them on the editor
 * toolbar. GEF's ActionBarContributor calls buildActions before contributeToToolBar, and
 * contributeToToolBar fetches each action through getAction by id. So every id placed on the
 * toolbar must match an action registered in buildActions. Retarget actions hold no behaviour of
 * their own: each forwards to the handler with the same id that the active editor provides.
 * declareGlobalActionKeys names the workbench ids whose handlers GEF takes from the active
 * editor's action registry.
 */
package ics.eaat.abstractmodeller.templateui.editor;

import ics.eaat.abstractmodeller.templateui.action.AutoPortGenerateActionRetarget;
import ics.eaat.abstractmodeller.templateui.action.CopyRetargetAction;
import ics.eaat.abstractmodeller.templateui.action.CutRetargetAction;
import ics.eaat.abstractmodeller.templateui.action.OpenTemplateDefinitionRetargetAction;
import ics.eaat.abstractmodeller.templateui.action.OpenTemplateRetargetAction;
import ics.eaat.abstractmodeller.templateui.action.PasteRetargetAction;

import org.eclipse.draw2d.PositionConstants;
import org.eclipse.gef.ui.actions.ActionBarContributor;
import org.eclipse.gef.ui.actions.AlignmentRetargetAction;
import org.eclipse.gef.ui.actions.DeleteRetargetAction;
import org.eclipse.gef.ui.actions.GEFActionConstants;
import org.eclipse.gef.ui.actions.RedoRetargetAction;
import org.eclipse.gef.ui.actions.UndoRetargetAction;
import org.eclipse.gef.ui.actions.ZoomComboContributionItem;
import org.eclipse.gef.ui.actions.ZoomInRetargetAction;
import org.eclipse.gef.ui.actions.ZoomOutRetargetAction;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.RetargetAction;

public class TemplateActionBarContributor extends ActionBarContributor {

	/**
	 * Each action is registered under its own id, and contributeToToolBar later looks it up by
	 * that id, so this method must cover every id used there.
	 */
	@Override
	protected void buildActions() {
		addRetargetAction(new ZoomInRetargetAction());
		addRetargetAction(new ZoomOutRetargetAction());
		// TemplateUI Actions 
		addRetargetAction(new OpenTemplateRetargetAction());
		// These three template actions are looked up on the toolbar by literal id strings, which
		// must equal the ids these retarget classes carry.
		addRetargetAction(new AutoPortGenerateActionRetarget());
		addRetargetAction(new OpenTemplateDefinitionRetargetAction());
		
		// Undo, redo, delete, copy, cut and paste are registered but not placed on the toolbar.
		addRetargetAction(new UndoRetargetAction());
		addRetargetAction(new RedoRetargetAction());
		addRetargetAction(new DeleteRetargetAction());
		addRetargetAction(new CopyRetargetAction());
		addRetargetAction(new CutRetargetAction());
		addRetargetAction(new PasteRetargetAction());
		// The grid-visibility toggle is labelled "Snap to Grid". The check-box style lets it keep
		// an on/off state.
		addRetargetAction(new RetargetAction(GEFActionConstants.TOGGLE_GRID_VISIBILITY, "Snap to Grid", IAction.AS_CHECK_BOX));		
		// Checked state is tracked by the retarget action, so the button shows whether geometry
		// snapping is on in the active editor.
		addRetargetAction(new RetargetAction(GEFActionConstants.TOGGLE_SNAP_TO_GEOMETRY, "Guides", IAction.AS_CHECK_BOX));		
		
		// There is one alignment action per PositionConstants side, and each matches an ALIGN_* id
		// used on the toolbar.
		addRetargetAction(new AlignmentRetargetAction(PositionConstants.LEFT));
		addRetargetAction(new AlignmentRetargetAction(PositionConstants.CENTER));
		addRetargetAction(new AlignmentRetargetAction(PositionConstants.RIGHT));
		addRetargetAction(new AlignmentRetargetAction(PositionConstants.TOP));
		addRetargetAction(new AlignmentRetargetAction(PositionConstants.MIDDLE));
		addRetargetAction(new AlignmentRetargetAction(PositionConstants.BOTTOM));
	}	
	
	@Override
	public void contributeToToolBar(IToolBarManager toolBarManager) {
		// Separators group the toolbar into zoom, grid and guides, the template actions, and then
		// alignment.
		toolBarManager.add(new Separator());
		toolBarManager.add(getAction(GEFActionConstants.ZOOM_IN));
		toolBarManager.add(getAction(GEFActionConstants.ZOOM_OUT));
		// The combo is bound to the page, so it follows the zoom of whichever editor is active
		// rather than a fixed viewer.
		toolBarManager.add(new ZoomComboContributionItem(getPage()));
		toolBarManager.add(new Separator());
		toolBarManager.add(getAction(GEFActionConstants.TOGGLE_GRID_VISIBILITY));
		toolBarManager.add(getAction(GEFActionConstants.TOGGLE_SNAP_TO_GEOMETRY));
		toolBarManager.add(new Separator());
		toolBarManager.add(getAction("ics.eaat.abstractmodeller.templateui.action.OpenTemplateAction"));
		toolBarManager.add(getAction("ics.eaat.abstractmodeller.templateui.action.AutoPortGenerateAction"));
		toolBarManager.add(getAction("ics.eaat.abstractmodeller.templateui.action.OpenTemplateDefinitionAction"));
		// The alignment buttons follow the template actions directly, with no separator between
		// the two groups.
		toolBarManager.add(getAction(GEFActionConstants.ALIGN_LEFT));
		toolBarManager.add(getAction(GEFActionConstants.ALIGN_CENTER));
		toolBarManager.add(getAction(GEFActionConstants.ALIGN_RIGHT));
		toolBarManager.add(getAction(GEFActionConstants.ALIGN_TOP));
		toolBarManager.add(getAction(GEFActionConstants.ALIGN_MIDDLE));
		toolBarManager.add(getAction(GEFActionConstants.ALIGN_BOTTOM));
	}

	/**
	 * For each id added here, GEF sets the workbench global handler to the action with that id in
	 * the active editor's registry when the editor becomes active.
	 */
	@Override
	protected void declareGlobalActionKeys() {
		// Only select-all, paste and cut are bound to the workbench global action handlers here.
		addGlobalActionKey(ActionFactory.SELECT_ALL.getId());
		addGlobalActionKey(ActionFactory.PASTE.getId());
		addGlobalActionKey(ActionFactory.CUT.getId());
	}

}
