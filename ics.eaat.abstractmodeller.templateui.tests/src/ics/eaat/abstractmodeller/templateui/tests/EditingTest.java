/*
 * Tests that drive a TemplateEditor the way a user would: renaming in place, moving and resizing,
 * aligning, cut, copy and paste, zoom and grid, the outline and the context menu. Each test first
 * calls open() or instance(), which store a fresh editor in the shared editor field that every
 * private helper reads, so no helper may run before one of them. Changes are made through GEF
 * requests, synthetic SWT events or menu and registry actions, and most tests then undo on the
 * editor's command stack and check that the earlier state returns. Helpers call flush() after
 * acting so that queued UI work has run before the assertions. The @After method closes all
 * editors without saving, so each test starts on an empty page.
 */
package ics.eaat.abstractmodeller.templateui.tests;

import static ics.eaat.abstractmodeller.templateui.tests.Workbench.*;
import static org.eclipse.gef.RequestConstants.REQ_DIRECT_EDIT;
import static org.eclipse.gef.RequestConstants.REQ_MOVE;
import static org.eclipse.gef.RequestConstants.REQ_RESIZE;
import static org.eclipse.gef.ui.actions.GEFActionConstants.ALIGN_BOTTOM;
import static org.eclipse.gef.ui.actions.GEFActionConstants.ALIGN_CENTER;
import static org.eclipse.gef.ui.actions.GEFActionConstants.ALIGN_LEFT;
import static org.eclipse.gef.ui.actions.GEFActionConstants.ALIGN_MIDDLE;
import static org.eclipse.gef.ui.actions.GEFActionConstants.ALIGN_RIGHT;
import static org.eclipse.gef.ui.actions.GEFActionConstants.ALIGN_TOP;
import static org.eclipse.gef.ui.actions.GEFActionConstants.TOGGLE_GRID_VISIBILITY;
import static org.eclipse.gef.ui.actions.GEFActionConstants.TOGGLE_SNAP_TO_GEOMETRY;
import static org.eclipse.gef.ui.actions.GEFActionConstants.ZOOM_IN;
import static org.eclipse.gef.ui.actions.GEFActionConstants.ZOOM_OUT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import ics.eaat.abstractmodeller.model.MetaTemplate;
import ics.eaat.abstractmodeller.model.Port;
import ics.eaat.abstractmodeller.model.TemplateComponent;
import ics.eaat.abstractmodeller.model.TemplateContainerNode;
import ics.eaat.abstractmodeller.model.TemplateObject;
import ics.eaat.abstractmodeller.templateui.action.AutoPortGenerateAction;
import ics.eaat.abstractmodeller.templateui.action.OpenTemplateDefinitionAction;
import ics.eaat.abstractmodeller.templateui.editor.TemplateEditor;

import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.ContextMenuProvider;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.Request;
import org.eclipse.gef.editparts.ScalableFreeformRootEditPart;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.views.contentoutline.ContentOutline;
import org.junit.After;
import org.junit.Test;

/**
 * Editing on a template's canvas as a user does it: rename, move, align, clipboard, zoom, outline
 * and context menu.
 */
public class EditingTest {

	/**
	 * Set by open() and replaced in moveResizeAndDefaultPlaces when another editor becomes active;
	 * figure(), label(), child() and the other helpers all look models up through it.
	 */
	private TemplateEditor editor;

	@After
	public void closeEditors() {
		// Passing false discards unsaved templates so no save prompt blocks the run; flush lets
		// the closes finish before the next test opens editors.
		page().closeAllEditors(false);
		flush();
	}

	@Test
	public void renameInPlace() {
		TemplateComponent server = open();
		// The same checks run on a component and on the first port generated for it, since both
		// are renamed through direct edit.
		for (TemplateContainerNode<?> node : Arrays.asList(server, ports(server).get(0))) {
			String old = node.getName();
			Object undo = stack(editor).getUndoCommand();
			// Renaming to an empty name and then back to the unchanged name must together leave
			// the top of the undo stack as it was, which the identity check below proves.
			rename(node, "");
			rename(node, old);
			assertSame(undo, stack(editor).getUndoCommand());
			rename(node, "Renamed");
			assertEquals("Renamed", label(node).getText());
			// One undo restores the old name, so each rename is a single command.
			stack(editor).undo();
			assertEquals(old, node.getName());
		}
	}

	@Test
	public void moveResizeAndDefaultPlaces() {
		TemplateComponent server = open();
		for (TemplateContainerNode<?> node : Arrays.asList(server, ports(server).get(0))) {
			// getCopy is needed because a draw2d figure's getBounds returns its own live
			// rectangle, which would move along with the figure.
			Rectangle bounds = figure(node).getBounds().getCopy();
			change(node, REQ_MOVE, 30, 20, 0, 0);
			change(node, REQ_RESIZE, 0, 0, 40, 10);
			// For bounds (40,40,w,h) the expected result is (70,60,w+40,h+10): the move shifts the
			// origin and the south-east resize only grows the size.
			assertEquals(bounds.getTranslated(30, 20).resize(40, 10), figure(node).getBounds());
			// Two undos, one for the resize and one for the move.
			stack(editor).undo();
			stack(editor).undo();
			flush();
			assertEquals(bounds, figure(node).getBounds());
		}
		// A template whose objects have no stored place, opened in its editor.
		MetaTemplate loaded = new MetaTemplate("Loaded");
		TemplateComponent first = loaded.addPrmClass(prmClass("Server"));
		TemplateComponent second = loaded.addPrmClass(prmClass("Service"));
		controller().openTemplateEditor(loaded);
		flush();
		// The editor field must point at the newly opened editor, or figure() would look up parts
		// in the previous one.
		editor = (TemplateEditor) page().getActiveEditor();
		// Neither object has a stored place, so the editor must give them default places that do
		// not overlap.
		assertFalse(figure(first).getBounds().intersects(figure(second).getBounds()));
	}

	@Test
	public void alignOnPrimarySelection() {
		TemplateComponent server = open(), service = dropClass(300, 200, "Service");
		select(editor, server);
		// Aligning needs at least two selected objects, so a single selection leaves the action
		// disabled.
		assertFalse(action(editor, ALIGN_LEFT).isEnabled());
		// The ids follow the same order as the values edges() returns, so index i selects the edge
		// each action should make equal.
		String[] ids = { ALIGN_LEFT, ALIGN_CENTER, ALIGN_RIGHT, ALIGN_TOP, ALIGN_MIDDLE, ALIGN_BOTTOM };
		for (int i = 0; i < ids.length; i++) {
			// Server is selected last, which makes it GEF's primary selection, so service is the
			// object that moves to line up with it.
			select(editor, service, server);
			assertTrue(action(editor, ids[i]).isEnabled());
			action(editor, ids[i]).run();
			flush();
			// The one-pixel tolerance absorbs the rounding of the half-width centre and middle,
			// e.g. a width of 101 gives x + 50.
			assertEquals(ids[i], edges(figure(server).getBounds())[i], edges(figure(service).getBounds())[i], 1);
		}
	}

	@Test
	public void cutCopyPaste() {
		// instance() leaves the plain Server at index 0 and the template instance at index 1.
		TemplateComponent instance = instance(), server = child(0);
		MetaTemplate template = editor.getTemplate();
		Port port = ports(server).get(0);
		// Plain text on the system clipboard is not template content, so Paste must start
		// disabled.
		new Clipboard(Display.getCurrent()).setContents(new Object[] { "text" },
				new Transfer[] { TextTransfer.getInstance() });
		assertFalse(editMenu("Paste").isEnabled());
		select(editor, server, instance, port);
		click(editMenu("Copy"));
		assertTrue(editMenu("Paste").isEnabled());
		click(editMenu("Paste"));
		// Pasted copies are appended: the Server copy at index 2, the instance copy at index 3,
		// and the port copy last among the connection ports.
		TemplateObject object = (TemplateObject) child(2);
		List<Port> ports = template.getConnectionPorts();
		Port pasted = ports.get(ports.size() - 1);
		// Each copy must carry the same class, meta template, slot, connection end and layout as
		// its source, so it is pasted at the same place.
		assertEquals(Arrays.asList(((TemplateObject) server).getPrmClass(), server.getLayout(), instance.getMeta(),
				instance.getLayout(), port.getReferenceSlot(), port.getConnectionEnd(), port.getLayout()),
				Arrays.asList(object.getPrmClass(), object.getLayout(), child(3).getMeta(), child(3).getLayout(),
						pasted.getReferenceSlot(), pasted.getConnectionEnd(), pasted.getLayout()));
		select(editor, object, pasted);
		click(editMenu("Cut"));
		// Cut removes both the object and the port copy, yet Paste stays enabled and one undo
		// brings both back.
		assertFalse(template.getTemplateChildren().contains(object) || template.getConnectionPorts().contains(pasted));
		assertTrue(editMenu("Paste").isEnabled());
		stack(editor).undo();
		assertTrue(template.getTemplateChildren().contains(object) && template.getConnectionPorts().contains(pasted));
	}

	@Test
	public void zoomAndGrid() {
		TemplateComponent server = open(), service = dropClass(300, 200, "Service");
		ScalableFreeformRootEditPart root = (ScalableFreeformRootEditPart) viewer(editor).getRootEditPart();
		ZoomManager zoom = root.getZoomManager();
		// The zoom starts at 1.0 and one Zoom In step reaches 1.5.
		run(ZOOM_IN);
		assertEquals(1.5, zoom.getZoom(), 0);
		run(ZOOM_OUT);
		// Shift with the '+' character on the '=' key zooms in again after the Zoom Out, back to
		// 1.5.
		send(SWT.KeyDown, '+', '=', SWT.SHIFT);
		assertEquals(1.5, zoom.getZoom(), 0);
		send(SWT.KeyDown, '-', '-', 0);
		// The '-' key zooms out and Ctrl with the mouse wheel (count 3 in send) zooms back in,
		// ending at 1.5.
		send(SWT.MouseWheel, 10, 10, SWT.CTRL);
		assertEquals(1.5, zoom.getZoom(), 0);
		Combo combo = find(editor.getSite().getShell(), Combo.class);
		assertTrue(Arrays.asList(combo.getItems()).containsAll(Arrays.asList("400%", "Page", "Height", "Width")));
		// Selecting the 100% entry and firing Selection on the combo sets the zoom back to 1.0.
		combo.select(combo.indexOf("100%"));
		click(combo);
		assertEquals(1.0, zoom.getZoom(), 0);

		run(TOGGLE_GRID_VISIBILITY);
		assertTrue(root.getLayer(LayerConstants.GRID_LAYER).isVisible());
		drag(server, 23, 17);
		// With the grid shown, the dragged position snaps so that x and y are both multiples of
		// 12; the sum of the two remainders is zero only when both are, as the coordinates here
		// are not negative.
		assertEquals(0, server.getLayout().x % 12 + server.getLayout().y % 12);
		run(TOGGLE_GRID_VISIBILITY);
		run(TOGGLE_SNAP_TO_GEOMETRY);
		// The drag would put service's left edge 3 pixels right of server's; snapping to geometry
		// pulls it to exactly server's x.
		drag(service, server.getLayout().x + 3 - service.getLayout().x, 7);
		assertEquals(server.getLayout().x, service.getLayout().x);
	}

	@Test
	public void outlineFollowsSelectsAndCloses() throws Exception {
		// The outline is shown before the editor opens, so its page is built for the new editor.
		ContentOutline outline = (ContentOutline) page().showView(IPageLayout.ID_OUTLINE);
		TemplateComponent server = open();
		Port port = ports(server).get(0);
		Tree tree = find((Composite) outline.getCurrentPage().getControl(), Tree.class);
		assertEquals("Server", tree.getItem(0).getText());
		assertEquals("Availability", tree.getItem(0).getItem(0).getText());
		assertEquals(port.getName(), tree.getItem(1).getText());
		server.rename("Web");
		assertEquals("Web", tree.getItem(0).getText());
		// Selecting the port's tree item and firing Selection must select the port's edit part on
		// the canvas.
		tree.setSelection(tree.getItem(1));
		click(tree);
		assertEquals(part(editor, port), viewer(editor).getSelectedEditParts().get(0));
		// After one undo the port item is gone and only the Server item remains at the top level.
		stack(editor).undo();
		assertEquals(1, tree.getItemCount());
		assertNotNull(editor.getThumbnail().getParent());

		StringBuilder errors = new StringBuilder();
		// Only statuses of error severity are recorded; all others append an empty string, so
		// closing the editor must log no error.
		ILogListener log = (status, plugin) -> errors.append(status.matches(IStatus.ERROR) ? status : "");
		Platform.addLogListener(log);
		page().closeEditor(editor, false);
		flush();
		Platform.removeLogListener(log);
		assertEquals("", errors.toString());
	}

	@Test
	public void contextMenu() {
		TemplateComponent instance = instance(), server = child(0);
		String delete = ActionFactory.DELETE.getId(), open = OpenTemplateDefinitionAction.ID;
		select(editor, server);
		// The Server is not a template instance, so opening a definition is disabled for it while
		// Delete is enabled.
		assertTrue(menuAction(delete).isEnabled());
		assertFalse(menuAction(open).isEnabled());
		// Selecting the editor itself selects the canvas background, where Delete is disabled.
		select(editor, editor);
		assertFalse(menuAction(delete).isEnabled());
		select(editor, instance);
		menuAction(delete).run();
		assertFalse(editor.getTemplate().getTemplateChildren().contains(instance));
		stack(editor).undo();
		select(editor, instance);
		menuAction(open).run();
		flush();
		// Open Definition activates an editor on the very template the instance was made from.
		assertSame(instance.getMeta(), ((TemplateEditor) page().getActiveEditor()).getTemplate());
	}

	/**
	 * Opens a new template editor into the editor field and drops a Server class at (40,40).
	 */
	private TemplateComponent open() {
		editor = newTemplate();
		return dropClass(40, 40, "Server");
	}

	private TemplateComponent dropClass(int x, int y, String prmClass) {
		drop(editor, x, y, prmClass(prmClass));
		// A drop appends, so the new component is the last child.
		return child(editor.getTemplate().getTemplateChildren().size() - 1);
	}

	/** A template with a Server and an instance of another template; the instance. */
	private TemplateComponent instance() {
		// A dropped Server's parent is the template it was dropped on, so the first template
		// becomes the definition; the second open() then leaves the Server at index 0 and puts the
		// instance at index 1.
		MetaTemplate definition = (MetaTemplate) open().getParent();
		open();
		drop(editor, 300, 40, definition);
		return child(1);
	}

	private TemplateComponent child(int index) {
		return editor.getTemplate().getTemplateChildren().get(index);
	}

	/**
	 * Runs the port generation on the given component only, but returns every connection port of
	 * the template.
	 */
	private List<Port> ports(TemplateComponent component) {
		select(editor, component);
		action(editor, AutoPortGenerateAction.ID).run();
		flush();
		return editor.getTemplate().getConnectionPorts();
	}

	/**
	 * The action comes from the editor's ActionRegistry adapter; an id that is not registered
	 * fails with a NullPointerException.
	 */
	private void run(String id) {
		((ActionRegistry) editor.getAdapter(ActionRegistry.class)).getAction(id).run();
	}

	private IFigure figure(Object model) {
		return ((GraphicalEditPart) part(editor, model)).getFigure();
	}

	private Label label(Object model) {
		// The component's or port's name is shown by the first child figure, which must be a
		// Label.
		return (Label) figure(model).getChildren().get(0);
	}

	/**
	 * Returns left, centre, right, top, middle and bottom; for (10,20,100,50) that is 10, 60, 110,
	 * 20, 45, 70.
	 */
	private static int[] edges(Rectangle r) {
		return new int[] { r.x, r.x + r.width / 2, r.right(), r.y, r.y + r.height / 2, r.bottom() };
	}

	/** Direct edit opens a text on the name, holding it; the name is typed, then Enter. */
	private void rename(TemplateContainerNode<?> node, String name) {
		part(editor, node).performRequest(new Request(REQ_DIRECT_EDIT));
		// The direct-edit cell editor is the first Text control found under the canvas.
		Text text = find((Composite) viewer(editor).getControl(), Text.class);
		assertEquals(node.getName(), text.getText());
		Rectangle bounds = label(node).getBounds().getCopy();
		// The label's bounds are turned into canvas coordinates, so the edit box must open exactly
		// over the drawn name.
		label(node).translateToAbsolute(bounds);
		assertEquals(bounds.getLocation(), new Point(text.getLocation()));
		text.setText(name);
		// DefaultSelection is the event Enter sends, which commits the typed name.
		text.notifyListeners(SWT.DefaultSelection, new Event());
		flush();
	}

	private void change(Object model, Object type, int dx, int dy, int dw, int dh) {
		// Both deltas are set; the request type decides which one the edit part applies.
		ChangeBoundsRequest request = new ChangeBoundsRequest(type);
		request.setMoveDelta(new Point(dx, dy));
		request.setSizeDelta(new Dimension(dw, dh));
		// Resizing from the south-east corner grows width and height without moving the origin.
		request.setResizeDirection(PositionConstants.SOUTH_EAST);
		request.setEditParts(part(editor, model));
		// Executing on the command stack makes the change undoable, as the tests rely on.
		stack(editor).execute(part(editor, model).getCommand(request));
		flush();
	}

	private void drag(Object model, int dx, int dy) {
		// The drag grabs a point 5 pixels inside the top-left corner and converts it to canvas
		// coordinates, as the mouse events expect.
		Point p = figure(model).getBounds().getTopLeft().translate(5, 5);
		figure(model).translateToAbsolute(p);
		send(SWT.MouseDown, p.x, p.y, 0);
		// A halfway move comes before the final one, with BUTTON1 in the state mask marking the
		// held button.
		send(SWT.MouseMove, p.x + dx / 2, p.y + dy / 2, SWT.BUTTON1);
		send(SWT.MouseMove, p.x + dx, p.y + dy, SWT.BUTTON1);
		send(SWT.MouseUp, p.x + dx, p.y + dy, SWT.BUTTON1);
		flush();
	}

	/** A key (character a, code b) or mouse (at a, b) event on the canvas. */
	private void send(int type, int a, int b, int state) {
		Event event = new Event();
		// One pair of ints serves both kinds: a key reads character a and key code b, a mouse
		// event reads x = a and y = b; e.g. ('+', '=') gives character '+' on the '=' key.
		event.character = (char) a;
		event.x = a;
		event.keyCode = event.y = b;
		// A move gets no button, a wheel gets a count of 3 lines, and every other event gets
		// button 1 with a single click.
		event.button = event.count = type == SWT.MouseMove ? 0 : type == SWT.MouseWheel ? 3 : 1;
		event.stateMask = state;
		viewer(editor).getControl().notifyListeners(type, event);
	}

	private static void click(Widget widget) {
		widget.notifyListeners(SWT.Selection, new Event());
		flush();
	}

	private IAction menuAction(String id) {
		MenuManager menu = new MenuManager();
		((ContextMenuProvider) viewer(editor).getContextMenu()).buildContextMenu(menu);
		return ((ActionContributionItem) menu.find(id)).getAction();
	}

	private MenuItem editMenu(String text) {
		// Takes the first menu of the shell's menu bar.
		Menu menu = editor.getSite().getShell().getMenuBar().getItem(0).getMenu();
		// The Show event makes the menu update its items before their state is read.
		menu.notifyListeners(SWT.Show, new Event());
		// Mnemonic '&' signs are removed and only a prefix must match, so a label with an
		// accelerator after it still matches; get() throws when nothing matches.
		return Arrays.stream(menu.getItems()).filter(i -> i.getText().replace("&", "").startsWith(text)).findFirst()
				.get();
	}

	/**
	 * Depth-first in child order: a control of the type is returned before its children are
	 * searched, and null means none was found.
	 */
	private static <T> T find(Composite composite, Class<T> type) {
		for (Control control : composite.getChildren()) {
			T found = type.isInstance(control) ? type.cast(control)
					: control instanceof Composite ? find((Composite) control, type) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
