/*
 * Runs the New Template action found by id on the Template view's tool bar and checks what it
 * opens. The active editor must be a TemplateEditor, the controller must list its template, and
 * the editor's title must be the template's name.
 */
package ics.eaat.abstractmodeller.templateui.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ics.eaat.abstractmodeller.controller.Controller;
import ics.eaat.abstractmodeller.templateui.TemplateView;
import ics.eaat.abstractmodeller.templateui.editor.TemplateEditor;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;

/**
 * New Template, run from the view's tool bar as the program places it.
 */
public class NewTemplateTest {

	@Test
	public void newTemplateOpensItsEditor() throws Exception {
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		TemplateView view = (TemplateView) page.showView(TemplateView.ID);
		// The item is looked up by its action id; if it is missing, the cast or the call on it
		// fails.
		ActionContributionItem item = (ActionContributionItem) view.getViewSite().getActionBars().getToolBarManager()
				.find("ics.eaat.abstractmodeller.templateui.action.NewTemplateAction");

		// The action is run directly, so the new editor is active as soon as run returns.
		item.getAction().run();

		IEditorPart editor = page.getActiveEditor();
		assertTrue(editor instanceof TemplateEditor);
		TemplateEditor templateEditor = (TemplateEditor) editor;
		// getIntance is the controller's accessor as spelled; the new template must be registered
		// with it.
		assertTrue(Controller.getIntance(PlatformUI.getWorkbench()).getTemplates().contains(templateEditor.getTemplate()));
		assertEquals(templateEditor.getTemplate().getName(), editor.getTitle());
	}
}
