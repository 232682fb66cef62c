/*
 * Chooses TemplatePerspective for the first window and, through an anonymous window advisor, sets
 * its size, cool bar and title and supplies EditMenuAdvisor for the action bars. That advisor
 * creates the workbench's retargetable Edit actions from ActionFactory. Each action follows the
 * global handler that the active part registers under the same id, such as the delete, undo and
 * redo handlers of TemplateView. The workbench calls makeActions before fillMenuBar, and
 * fillMenuBar looks up by id the actions that makeActions registered.
 */
package ics.eaat.abstractmodeller.templateui;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.graphics.Point;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

/**
 * Opens one window in the template perspective, with a tool bar that the editor contributes to and
 * an Edit menu whose entries reach the handlers of the active part.
 */
public class TemplateWorkbenchAdvisor extends WorkbenchAdvisor {

	@Override
	public String getInitialWindowPerspectiveId() {
		return TemplatePerspective.ID;
	}

	@Override
	public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
		return new WorkbenchWindowAdvisor(configurer) {
			@Override
			public ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer actionBarConfigurer) {
				return new EditMenuAdvisor(actionBarConfigurer);
			}

			@Override
			public void preWindowOpen() {
				getWindowConfigurer().setInitialSize(new Point(1200, 900));
				// The cool bar must be shown for an editor's tool bar contributions to appear in
				// the window.
				getWindowConfigurer().setShowCoolBar(true);
				getWindowConfigurer().setTitle("Template Modeller");
			}
		};
	}

	/**
	 * The Edit menu: Undo, Redo, Cut, Copy, Paste, Delete and Select All.
	 */
	private static class EditMenuAdvisor extends ActionBarAdvisor {

		/**
		 * One array drives both creation and menu order, so adding a factory here adds both its
		 * action and its menu entry.
		 */
		private static final ActionFactory[] EDIT_ACTIONS = { ActionFactory.UNDO, ActionFactory.REDO,
				ActionFactory.CUT, ActionFactory.COPY, ActionFactory.PASTE, ActionFactory.DELETE,
				ActionFactory.SELECT_ALL };

		EditMenuAdvisor(IActionBarConfigurer configurer) {
			super(configurer);
		}

		@Override
		protected void makeActions(IWorkbenchWindow window) {
			for (ActionFactory factory : EDIT_ACTIONS) {
				// register lets getAction find the action by id later and lets the advisor dispose
				// it with the window.
				register(factory.create(window));
			}
		}

		@Override
		protected void fillMenuBar(IMenuManager menuBar) {
			MenuManager edit = new MenuManager("&Edit", "edit");
			for (ActionFactory factory : EDIT_ACTIONS) {
				edit.add(getAction(factory.getId()));
			}
			menuBar.add(edit);
		}
	}
}
