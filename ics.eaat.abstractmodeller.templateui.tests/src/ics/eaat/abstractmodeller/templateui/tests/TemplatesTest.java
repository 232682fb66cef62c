/*
 * Drives the template workflow through the running workbench and checks the results in the model,
 * the editors, the template view's tree and the command stacks. Each test builds its templates
 * with the Workbench helpers (newTemplate, drop, select, action). After each step that posts UI
 * work, flush runs the pending events, so later assertions see the refreshed state. newTemplate
 * relies on the new template's editor becoming the active one, and closeEditors closes every
 * editor after each test without asking to save.
 */
package ics.eaat.abstractmodeller.templateui.tests;

import static ics.eaat.abstractmodeller.templateui.tests.Workbench.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import ics.eaat.abstractcanvas.TemplateEditorInput;
import ics.eaat.abstractmodeller.model.MetaTemplate;
import ics.eaat.abstractmodeller.model.TemplateComponent;
import ics.eaat.abstractmodeller.templateui.TemplateView;
import ics.eaat.abstractmodeller.templateui.editor.TemplateEditor;
import ics.eaat.abstractmodeller.templateui.figure.TemplateComponentFigure;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.actions.ActionFactory;
import org.junit.After;
import org.junit.Test;

/**
 * Templates: create, open, fill by drag and drop, instantiate, open instance and definition,
 * delete.
 */
public class TemplatesTest {

	/**
	 * Ids under which the editor's action registry holds the two actions; action(editor, id)
	 * fetches one and updates it against the current selection.
	 */
	private static final String OPEN_TEMPLATE = "ics.eaat.abstractmodeller.templateui.action.OpenTemplateAction";
	private static final String OPEN_DEFINITION = "ics.eaat.abstractmodeller.templateui.action.OpenTemplateDefinitionAction";

	@After
	public void closeEditors() {
		// Passing false closes the editors without a save prompt; flush then runs the events that
		// closing posts.
		page().closeAllEditors(false);
		flush();
	}

	private static TreeViewer viewTree() throws Exception {
		// showView opens or activates the template view; its selection provider is taken to be the
		// view's tree viewer.
		return (TreeViewer) page().showView(TemplateView.ID).getSite().getSelectionProvider();
	}

	@Test
	public void newTemplateHasItsOwnNameAndProfileAndItsTabFollowsRenames() throws Exception {
		// A first template made the same way gives a name to compare against, since two templates
		// from New Template must not share a name.
		MetaTemplate first = newTemplate().getTemplate();
		TemplateEditor editor = newTemplate();
		MetaTemplate template = editor.getTemplate();
		assertFalse(first.getName().equals(template.getName()));
		assertEquals(1, template.getColorProfiles().size());
		assertSame(template.getColorProfiles().get(0), template.getDefaultTemplateProfile());

		TreeViewer tree = viewTree();
		tree.expandAll();
		// The newest template is expected as the last root row, with its single profile as that
		// row's first child.
		TreeItem row = tree.getTree().getItem(tree.getTree().getItemCount() - 1);
		assertEquals(template.getName(), row.getText());
		assertEquals("Default Profile", row.getItem(0).getText());

		template.rename("Web Farm");
		// Renaming notifies listeners; flushing lets the editor title and the tree row refresh
		// before they are read.
		flush();
		assertEquals("Web Farm", editor.getTitle());
		assertEquals("Web Farm", tree.getTree().getItem(tree.getTree().getItemCount() - 1).getText());
	}

	@Test
	public void openingATemplateAgainBringsItsEditorForward() {
		MetaTemplate template = newTemplate().getTemplate();
		// Closing the editors leaves the template in the controller, so openTemplateEditor has to
		// make a fresh editor for it.
		page().closeAllEditors(false);
		controller().openTemplateEditor(template);
		TemplateEditor editor = (TemplateEditor) page().getActiveEditor();
		assertTrue(editor.getEditorInput() instanceof TemplateEditorInput);
		assertSame(template, editor.getTemplate());

		newTemplate();
		// With another template's editor active, reopening the first reuses its editor, so the
		// page still holds two editors, not three.
		controller().openTemplateEditor(template);
		assertSame(editor, page().getActiveEditor());
		assertEquals(2, page().getEditorReferences().length);
	}

	@Test
	public void droppedClassesBecomeBoxesThatUndoAndRedo() {
		TemplateEditor editor = newTemplate();
		MetaTemplate template = editor.getTemplate();
		// Both classes come from one drop at (120, 80); the first box's layout keeps the drop's x.
		drop(editor, 120, 80, prmClass("Server"), prmClass("Service"));

		List<TemplateComponent> children = template.getTemplateChildren();
		assertEquals(2, children.size());
		TemplateComponent server = children.get(0);
		GraphicalEditPart part = (GraphicalEditPart) part(editor, server);
		TemplateComponentFigure figure = (TemplateComponentFigure) part.getFigure();
		assertEquals("Server", figure.getNameLabel().getText());
		assertTrue(labels(figure).contains("<<Server>>"));
		assertEquals(3, part.getChildren().size());
		assertEquals(120, server.getLayout().x);
		// assertSame checks that the parts and their labels share one Font object, not merely
		// equal fonts.
		assertSame(font(part), font(part(editor, children.get(1))));
		assertSame(font(part.getChildren().get(0)), font(part.getChildren().get(1)));

		// One undo removes both boxes, so a single drop is a single command on the stack; the
		// registry then has no part for the server.
		stack(editor).undo();
		assertEquals(0, template.getTemplateChildren().size());
		assertNull(part(editor, server));
		stack(editor).redo();
		assertEquals(children, template.getTemplateChildren());
	}

	/**
	 * Collects the text of direct Label children only, in figure order; labels nested deeper are
	 * not included.
	 */
	private static List<String> labels(IFigure figure) {
		List<String> texts = new ArrayList<String>();
		for (Object child : figure.getChildren()) {
			if (child instanceof Label) {
				texts.add(((Label) child).getText());
			}
		}
		return texts;
	}

	@Test
	public void droppedTemplateBecomesAnInstanceUnlessItMakesACycle() {
		TemplateEditor a = newTemplate();
		drop(a, 10, 10, prmClass("Server"));
		TemplateComponent server = a.getTemplate().getTemplateChildren().get(0);
		TemplateEditor b = newTemplate();
		// Dropping template a onto b makes an instance whose child points back to a's component
		// through getMeta.
		drop(b, 50, 50, a.getTemplate());

		MetaTemplate instance = (MetaTemplate) b.getTemplate().getTemplateChildren().get(0);
		assertTrue(instance.isInstance());
		assertEquals(a.getTemplate().getName(), instance.getMetaName());
		assertSame(server, instance.getTemplateChildren().get(0).getMeta());
		assertEquals(server.getConnectionPorts().size(), instance.getTemplateChildren().get(0).getConnectionPorts().size());
		assertEquals(1, a.getTemplate().getAllInstances().size());
		assertTrue(server.hasInstances());

		// Records every status logged while the two cyclic drops run; the listener is removed in
		// finally so a failing drop leaves no listener behind for later tests.
		final List<IStatus> logged = new ArrayList<IStatus>();
		ILogListener listener = (status, plugin) -> logged.add(status);
		Platform.addLogListener(listener);
		try {
			// b into itself, then b into a while b already holds an instance of a: each would make
			// a cycle, so neither adds a child and each logs one status, the second a warning.
			drop(b, 200, 50, b.getTemplate());
			drop(a, 200, 50, b.getTemplate());
		} finally {
			Platform.removeLogListener(listener);
		}
		assertEquals(1, b.getTemplate().getTemplateChildren().size());
		assertEquals(1, a.getTemplate().getTemplateChildren().size());
		assertEquals(2, logged.size());
		assertEquals(IStatus.WARNING, logged.get(1).getSeverity());
	}

	@Test
	public void openTemplateOpensTheInstanceReadOnlyAndOpenDefinitionItsTemplate() {
		TemplateEditor a = newTemplate();
		drop(a, 10, 10, prmClass("Server"));
		TemplateEditor b = newTemplate();
		drop(b, 50, 50, a.getTemplate());
		MetaTemplate instance = (MetaTemplate) b.getTemplate().getTemplateChildren().get(0);

		// select maps the editor to its contents part, so this selects the bare canvas, where
		// neither action applies.
		select(b, b);
		assertFalse(action(b, OPEN_TEMPLATE).isEnabled());
		assertFalse(action(b, OPEN_DEFINITION).isEnabled());

		select(b, instance);
		action(b, OPEN_TEMPLATE).run();
		flush();
		TemplateEditor opened = (TemplateEditor) page().getActiveEditor();
		assertSame(instance, opened.getTemplate());
		// The instance opens read-only: canAlter is false and its child's part answers no delete
		// command.
		assertFalse(opened.canAlter());
		select(opened, instance.getTemplateChildren().get(0));
		assertNull(part(opened, instance.getTemplateChildren().get(0)).getCommand(
				new org.eclipse.gef.requests.GroupRequest(org.eclipse.gef.RequestConstants.REQ_DELETE)));

		// The instance editor took the focus, so b is activated again before its action runs.
		page().activate(b);
		select(b, instance);
		action(b, OPEN_DEFINITION).run();
		flush();
		assertSame(a, page().getActiveEditor());
	}

	@Test
	public void deletingATemplateFromTheViewClosesItAndUndoBringsItBack() throws Exception {
		TemplateEditor a = newTemplate();
		drop(a, 10, 10, prmClass("Server"));
		MetaTemplate template = a.getTemplate();
		TemplateEditor b = newTemplate();
		drop(b, 50, 50, template);
		// the Edit menu's entries, which follow the handlers of the active part
		IAction undo = ActionFactory.UNDO.create(page().getWorkbenchWindow());
		IAction redo = ActionFactory.REDO.create(page().getWorkbenchWindow());

		TreeViewer tree = viewTree();
		// The view's Delete action acts on the tree selection, so the template is selected first.
		tree.setSelection(new StructuredSelection(template));
		IViewSite site = (IViewSite) page().findView(TemplateView.ID).getSite();
		((ActionContributionItem) site.getActionBars().getToolBarManager().find(ActionFactory.DELETE.getId()))
				.getAction().run();
		flush();
		assertFalse(controller().getTemplates().contains(template));
		assertNull(page().findEditor(new TemplateEditorInput(template)));
		assertEquals(0, b.getTemplate().getTemplateChildren().size());
		assertEquals(0, template.getAllInstances().size());

		assertTrue(undo.isEnabled());
		// Undo restores the template with its own child, reopens its editor and puts the instance
		// back into b.
		undo.run();
		flush();
		assertTrue(controller().getTemplates().contains(template));
		assertNotNull(page().findEditor(new TemplateEditorInput(template)));
		assertEquals(1, b.getTemplate().getTemplateChildren().size());
		assertEquals(1, template.getTemplateChildren().size());
		assertTrue(redo.isEnabled());
		redo.run();
		flush();
		assertFalse(controller().getTemplates().contains(template));
	}
}
