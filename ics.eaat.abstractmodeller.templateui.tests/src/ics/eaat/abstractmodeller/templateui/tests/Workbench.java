package ics.eaat.abstractmodeller.templateui.tests;

import ics.eaat.abstractmodeller.controller.Controller;
import ics.eaat.abstractmodeller.model.PrmClass;
import ics.eaat.abstractmodeller.templateui.editor.TemplateCreationFactory;
import ics.eaat.abstractmodeller.templateui.editor.TemplateEditor;

import java.util.Arrays;
import java.util.List;

import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.UpdateAction;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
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
		create(editor, new TemplateCreationFactory((List) Arrays.asList(items)), x, y);
	}

	/** Clicks with a palette creation tool on the canvas at the point. */
	static void create(TemplateEditor editor, TemplateCreationFactory factory, int x, int y) {
		CreateRequest request = new CreateRequest();
		request.setFactory(factory);
		request.setLocation(new Point(x, y));
		stack(editor).execute(viewer(editor).getContents().getCommand(request));
		flush();
	}

	/**
	 * Draws a connection with the palette's connection tool from one model's part to another's.
	 * 
	 * @return the command, run on the editor's stack when it can execute
	 */
	static Command connect(TemplateEditor editor, Class<?> type, Object source, Object target) {
		CreateConnectionRequest request = new CreateConnectionRequest();
		request.setFactory(new TemplateCreationFactory(type));
		request.setType(RequestConstants.REQ_CONNECTION_START);
		request.setSourceEditPart(part(editor, source));
		request.setTargetEditPart(part(editor, source));
		part(editor, source).getCommand(request);
		request.setType(RequestConstants.REQ_CONNECTION_END);
		request.setTargetEditPart(part(editor, target));
		Command command = part(editor, target).getCommand(request);
		if (command != null && command.canExecute()) {
			stack(editor).execute(command);
		}
		flush();
		return command;
	}

	/**
	 * Answers the dialog with this title once it shows the choice: presses the button named
	 * choice, or selects the row named choice and presses OK. A null choice closes the dialog, as
	 * Escape or its close button do.
	 */
	static void answer(final String title, final String choice) {
		final Display display = Display.getCurrent();
		display.timerExec(100, new Runnable() {
			private int tries;

			@Override
			public void run() {
				for (Shell shell : display.getShells()) {
					if (title.equals(shell.getText()) && shell.isVisible() && (choice == null || press(shell, choice))) {
						if (choice == null) {
							shell.close();
						} else if (!shell.isDisposed()) {
							press(shell, "OK");
						}
						return;
					}
				}
				if (this.tries++ < 50) {
					display.timerExec(100, this);
				}
			}
		});
	}

	/** Presses the button, or selects the table row, named text; false when there is none. */
	private static boolean press(Composite composite, String text) {
		for (Control control : composite.getChildren()) {
			if (control instanceof Button && text.equals(((Button) control).getText())) {
				control.notifyListeners(SWT.Selection, new Event());
				return true;
			}
			if (control instanceof Table) {
				Table table = (Table) control;
				for (TableItem item : table.getItems()) {
					if (text.equals(item.getText())) {
						table.setSelection(item);
						table.notifyListeners(SWT.Selection, new Event());
						return true;
					}
				}
			}
			if (control instanceof Composite && press((Composite) control, text)) {
				return true;
			}
		}
		return false;
	}

	/** The font of the first label on the part's figure. */
	static Font font(Object part) {
		for (Object child : ((GraphicalEditPart) part).getFigure().getChildren()) {
			if (child instanceof Label) {
				return ((Label) child).getFont();
			}
		}
		return null;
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
