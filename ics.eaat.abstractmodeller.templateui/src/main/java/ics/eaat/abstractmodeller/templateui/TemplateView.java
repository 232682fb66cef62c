/*
 * A workbench view whose tree takes the Controller singleton as input: classes first, then
 * templates, with each template's colour profiles as its children. The content provider subscribes
 * the view to every template and profile it returns, recording them in watched, and the view also
 * listens to the controller; matching events schedule a refresh on the UI thread. Dragging puts a
 * copy of the selection into GEF's TemplateTransfer until the drag ends. Deletes run on the view's
 * own CommandStack, which getAdapter hands to the GEF undo and redo actions, and dispose
 * unsubscribes from the controller and every watched node.
 */
package ics.eaat.abstractmodeller.templateui;

import ics.eaat.abstractmodeller.controller.Controller;
import ics.eaat.abstractmodeller.model.MetaTemplate;
import ics.eaat.abstractmodeller.model.TemplateColorProfile;
import ics.eaat.abstractmodeller.templateui.action.NewTemplateAction;
import ics.eaat.abstractmodeller.templateui.command.UtilityCommand;
import ics.eaat.abstractnode.node.Node;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.dnd.TemplateTransfer;
import org.eclipse.gef.ui.actions.RedoAction;
import org.eclipse.gef.ui.actions.UndoAction;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.part.ViewPart;

/**
 * The classes of the class model and the templates, each template with its colour profiles under
 * it. Classes and templates are dragged from here onto a template's canvas; a double-click opens a
 * template. Deleting a template here is undone with Edit > Undo while the view is active.
 */
public class TemplateView extends ViewPart implements PropertyChangeListener {

	public static final String ID = "ics.eaat.abstractmodeller.templateui.view";

	private TreeViewer viewer;
	/**
	 * This stack belongs to the view alone, apart from any editor's stack; UndoAction and
	 * RedoAction built on this part reach it through getAdapter(CommandStack.class).
	 */
	private final CommandStack commandStack = new CommandStack();
	/**
	 * Entries are only added, never removed, so a node is subscribed at most once; dispose walks
	 * this list to take the listener off each node.
	 */
	private final List<Node> watched = new ArrayList<Node>();

	@Override
	public void createPartControl(Composite parent) {
		final Controller controller = Controller.getIntance(PlatformUI.getWorkbench());
		this.viewer = new TreeViewer(parent);
		this.viewer.setContentProvider(new TreeContentProvider());
		// getElements casts this input back to Controller, so the input must stay a Controller.
		this.viewer.setInput(controller);
		// Publishes the tree selection to the workbench, so other parts such as the Properties
		// view follow the selected element.
		getSite().setSelectionProvider(this.viewer);
		controller.addPropertyChangeListener(this);

		this.viewer.addDoubleClickListener(event -> {
			Object element = ((IStructuredSelection) event.getSelection()).getFirstElement();
			if (element instanceof MetaTemplate) {
				controller.openTemplateEditor((MetaTemplate) element);
			}
		});
		this.viewer.addDragSupport(DND.DROP_COPY | DND.DROP_MOVE, new Transfer[] { TemplateTransfer.getInstance() },
				new DragSourceAdapter() {
					@Override
					public void dragStart(DragSourceEvent event) {
						List<?> list = ((IStructuredSelection) TemplateView.this.viewer.getSelection()).toList();
						// An empty selection cancels the drag.
						event.doit = !list.isEmpty();
						// The list is copied, so the dragged objects stay fixed if the tree
						// selection changes during the drag; dragFinished clears it again.
						TemplateTransfer.getInstance().setTemplate(new ArrayList<Object>(list));
					}

					@Override
					public void dragSetData(DragSourceEvent event) {
						event.data = TemplateTransfer.getInstance().getTemplate();
					}

					@Override
					public void dragFinished(DragSourceEvent event) {
						TemplateTransfer.getInstance().setTemplate(null);
					}
				});

		IAction delete = new Action("Delete Template") {
			@Override
			public void run() {
				for (Object element : ((IStructuredSelection) TemplateView.this.viewer.getSelection()).toList()) {
					if (element instanceof MetaTemplate) {
						// Each template gets its own command, so selecting two templates and
						// deleting them takes two undos to restore both; any other selected
						// element is skipped.
						TemplateView.this.commandStack.execute(UtilityCommand.getDeleteCommandForTemplate((MetaTemplate) element));
					}
				}
			}
		};
		delete.setId(ActionFactory.DELETE.getId());
		delete.setImageDescriptor(PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(ISharedImages.IMG_TOOL_DELETE));
		IActionBars bars = getViewSite().getActionBars();
		IToolBarManager toolBar = bars.getToolBarManager();
		toolBar.add(new NewTemplateAction());
		toolBar.add(delete);
		// Edit > Delete and the Delete key run this action while this view is the active part.
		bars.setGlobalActionHandler(ActionFactory.DELETE.getId(), delete);
		UndoAction undo = new UndoAction(this);
		RedoAction redo = new RedoAction(this);
		bars.setGlobalActionHandler(ActionFactory.UNDO.getId(), undo);
		bars.setGlobalActionHandler(ActionFactory.REDO.getId(), redo);
		// An undone delete reopens the template's editor; the view stays active so that the Edit
		// menu goes on offering the view's Redo.
		this.commandStack.addCommandStackListener(event -> {
			// The listener fires on execute, undo and redo, so the undo and redo labels and
			// enablement are refreshed after each one.
			getSite().getPage().activate(this);
			undo.update();
			redo.update();
		});
	}

	/**
	 * Refreshes the tree when a template is added, removed or renamed.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Only these two property names trigger a refresh; a layout change or any other event is
		// ignored.
		if (Controller.TEMPLATES.equals(evt.getPropertyName()) || "PROPERTY_NAME".equals(evt.getPropertyName())) {
			// asyncExec runs the refresh later on the UI thread, by which time the view may have
			// been closed, hence the disposed check.
			this.viewer.getControl().getDisplay().asyncExec(() -> {
				if (!this.viewer.getControl().isDisposed()) {
					this.viewer.refresh();
				}
			});
		}
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public Object getAdapter(Class type) {
		// Only CommandStack is answered here; every other adapter type goes to the superclass.
		if (type == CommandStack.class) {
			return this.commandStack;
		}
		return super.getAdapter(type);
	}

	@Override
	public void setFocus() {
		this.viewer.getControl().setFocus();
	}

	@Override
	public void dispose() {
		// Takes the listener off the same controller instance that createPartControl registered
		// with.
		Controller.getIntance(PlatformUI.getWorkbench()).removePropertyChangeListener(this);
		for (Node node : this.watched) {
			node.removePropertyChangeListener(this);
		}
		super.dispose();
	}

	/**
	 * Classes and templates at the top; a template's colour profiles under it. It listens to the
	 * templates and profiles it shows, so a rename refreshes the tree.
	 */
	private class TreeContentProvider extends ArrayContentProvider implements ITreeContentProvider {

		@Override
		public Object[] getElements(Object input) {
			Controller controller = (Controller) input;
			List<Object> elements = new ArrayList<Object>(controller.getClasses());
			for (MetaTemplate template : controller.getTemplates()) {
				// Watching happens while the elements are built, so every template shown in the
				// tree is listened to.
				watch(template);
				elements.add(template);
			}
			return elements.toArray();
		}

		@Override
		public Object[] getChildren(Object element) {
			if (!(element instanceof MetaTemplate)) {
				return new Object[0];
			}
			for (TemplateColorProfile profile : ((MetaTemplate) element).getColorProfiles()) {
				// Profiles are subscribed as they are returned, so a renamed profile refreshes the
				// tree as well.
				watch(profile);
			}
			return ((MetaTemplate) element).getColorProfiles().toArray();
		}

		private void watch(Node node) {
			if (!TemplateView.this.watched.contains(node)) {
				TemplateView.this.watched.add(node);
				node.addPropertyChangeListener(TemplateView.this);
			}
		}

		@Override
		public Object getParent(Object element) {
			return null;
		}

		@Override
		public boolean hasChildren(Object element) {
			// Delegating to getChildren means asking whether a template can expand already
			// subscribes its profiles; classes and profiles always give zero children.
			return getChildren(element).length > 0;
		}
	}
}
