package ics.eaat.abstractmodeller.templateui.tests;

import ics.eaat.abstractmodeller.controller.Controller;
import ics.eaat.abstractmodeller.model.PrmClass;
import ics.eaat.abstractmodeller.templateui.editor.TemplateCreationFactory;
import ics.eaat.abstractmodeller.templateui.editor.TemplateEditor;

import java.util.Arrays;
import java.util.List;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.UpdateAction;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;

/**
 * What the tests share: the running program's page and controller, a new template's editor, and
 * the steps a user takes on a canvas (drop, select, run an action).
 */
final class Workbench {

	private Workbench() {
	}

	static IWorkbenchPage page() {
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
	}

	static Controller controller() {
		return Controller.getIntance(PlatformUI.getWorkbench());
	}

	/** Runs the pending UI events, such as the asynchronous refreshes. */
	static void flush() {
		Display display = Display.getCurrent();
		while (display.readAndDispatch()) {
			// keep going
		}
	}

	/** A new template, as New Template makes it, with its editor open and active. */
	static TemplateEditor newTemplate() {
		controller().addDefaultTemplate("");
		flush();
		return (TemplateEditor) page().getActiveEditor();
	}

	static PrmClass prmClass(String name) {
		for (PrmClass prmClass : controller().getClasses()) {
			if (prmClass.getName().equals(name)) {
				return prmClass;
			}
		}
		throw new IllegalArgumentException(name);
	}

	static GraphicalViewer viewer(TemplateEditor editor) {
		return (GraphicalViewer) editor.getAdapter(GraphicalViewer.class);
	}

	static CommandStack stack(TemplateEditor editor) {
		return (CommandStack) editor.getAdapter(CommandStack.class);
	}

	static EditPart part(TemplateEditor editor, Object model) {
		return (EditPart) viewer(editor).getEditPartRegistry().get(model);
	}

	/**
	 * Drops classes or templates on the canvas at the point, as a drop from the view does: the
	 * canvas part answers a create request made by the editor's creation factory, and the command
	 * runs on the editor's stack.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	static void drop(TemplateEditor editor, int x, int y, Object... items) {
		CreateRequest request = new CreateRequest();
		request.setFactory(new TemplateCreationFactory((List) Arrays.asList(items)));
		request.setLocation(new Point(x, y));
		Command command = viewer(editor).getContents().getCommand(request);
		stack(editor).execute(command);
		flush();
	}

	/** Selects the parts of the models on the canvas. */
	static void select(TemplateEditor editor, Object... models) {
		Object[] parts = new Object[models.length];
		for (int i = 0; i < models.length; i++) {
			parts[i] = models[i] == editor ? viewer(editor).getContents() : part(editor, models[i]);
		}
		viewer(editor).setSelection(new StructuredSelection(parts));
		flush();
	}

	/** The editor's action, brought up to date with the selection. */
	static IAction action(TemplateEditor editor, String id) {
		IAction action = ((ActionRegistry) editor.getAdapter(ActionRegistry.class)).getAction(id);
		((UpdateAction) action).update();
		return action;
	}
}
