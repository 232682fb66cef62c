/*
 * Provides a GEF graphical editor for one MetaTemplate, which it takes from a TemplateEditorInput
 * and listens to so the editor title follows the template name until dispose. The viewer gets a
 * zoomable freeform root, zoom keys, a context menu and a palette of port and connection tools,
 * and its contents are the editor object itself, which the edit-part factory turns into parts.
 * Property-sheet requests and the editor's own property methods are forwarded to the template's
 * platform adapter. The outline page shares the canvas edit domain, selection synchronizer and key
 * handler, and shows a tree of the model above a thumbnail of the canvas.
 */
package ics.eaat.abstractmodeller.templateui.editor;

import ics.eaat.abstractcanvas.AbstractEditPartFactory;
import ics.eaat.abstractcanvas.CanvasBase;
import ics.eaat.abstractcanvas.CreationAndDirectEditTool;
import ics.eaat.abstractcanvas.TemplateEditorInput;
import ics.eaat.abstractcanvas.XmlCanvasDescriptor;
import ics.eaat.abstractmodeller.model.Association;
import ics.eaat.abstractmodeller.model.MetaTemplate;
import ics.eaat.abstractmodeller.model.Port;
import ics.eaat.abstractmodeller.model.TemplateComponent;
import ics.eaat.abstractmodeller.model.TemplateContainerNode;
import ics.eaat.abstractmodeller.model.TemplateContainerParentHood;
import ics.eaat.abstractmodeller.templateui.action.AutoPortGenerateAction;
import ics.eaat.abstractmodeller.templateui.action.CopyAction;
import ics.eaat.abstractmodeller.templateui.action.CutAction;
import ics.eaat.abstractmodeller.templateui.action.OpenTemplateAction;
import ics.eaat.abstractmodeller.templateui.action.OpenTemplateDefinitionAction;
import ics.eaat.abstractmodeller.templateui.action.PasteAction;
import ics.eaat.abstractmodeller.templateui.action.TemplateComponentAlignmentAction;
import ics.eaat.abstractmodeller.templateui.adapter.TemplateComponentPropertySource;
import ics.eaat.abstractmodeller.templateui.editpart.TemplateEditPartFactory;
import ics.eaat.abstractmodeller.templateui.outline.TemplateOutLineEditPartFactory;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.Platform;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.LightweightSystem;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.Viewport;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.draw2d.parts.ScrollableThumbnail;
import org.eclipse.gef.ContextMenuProvider;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.KeyHandler;
import org.eclipse.gef.KeyStroke;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.MouseWheelHandler;
import org.eclipse.gef.MouseWheelZoomHandler;
import org.eclipse.gef.dnd.TemplateTransferDropTargetListener;
import org.eclipse.gef.editparts.ScalableFreeformRootEditPart;
import org.eclipse.gef.editparts.ZoomListener;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.gef.palette.CombinedTemplateCreationEntry;
import org.eclipse.gef.palette.ConnectionCreationToolEntry;
import org.eclipse.gef.palette.PaletteDrawer;
import org.eclipse.gef.palette.PaletteGroup;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.gef.palette.PaletteSeparator;
import org.eclipse.gef.palette.SelectionToolEntry;
import org.eclipse.gef.requests.CreationFactory;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.GEFActionConstants;
import org.eclipse.gef.ui.actions.ToggleGridAction;
import org.eclipse.gef.ui.actions.ToggleSnapToGeometryAction;
import org.eclipse.gef.ui.actions.ZoomInAction;
import org.eclipse.gef.ui.actions.ZoomOutAction;
import org.eclipse.gef.ui.parts.ContentOutlinePage;
import org.eclipse.gef.ui.parts.TreeViewer;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.part.IPageSite;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySheetPage;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.IPropertySourceProvider;

/**
 * The editor is also the root model of its viewers and a property source; the methods that read
 * the template use the field without null checks, so they expect init to have received a
 * TemplateEditorInput.
 */
public class TemplateEditor extends TemplateAbstractEditor<TemplateContainerNode> implements PropertyChangeListener {

	public static final String Editor_ID = "ics.eaat.abstractmodeller.templateui.editor.TemplateEditor";
	/**
	 * Palette built by getPaletteRoot; a fresh one replaces it on each call.
	 */
	private PaletteRoot root;
	/**
	 * Zoom key bindings built in configureGraphicalViewer and handed to the outline tree in
	 * OutlinePage.init, so the same keys act in both viewers.
	 */
	private KeyHandler keyHandler;
	/**
	 * Model being edited; assigned only in init, and read by the name, id, alterability and
	 * property methods.
	 */
	private MetaTemplate template;
	/**
	 * Created by the outline page and reset to null when that page or the canvas control is
	 * disposed, so getThumbnail can return null.
	 */
	private ScrollableThumbnail thumbnail;
	/**
	 * Outline composite holding the tree and the thumbnail canvas; set in
	 * OutlinePage.createControl and returned by its getControl.
	 */
	private SashForm sash;
	/**
	 * Created on the first property-sheet adapter request and reused after that.
	 */
	private CustomPropertySheetPage propertySheetPage;

	@Override
	public void init(final IEditorSite site, final IEditorInput input) throws PartInitException {
		// Only this input type carries a template; registering as a listener lets propertyChange
		// retitle the editor when the template fires a change.
		if (input instanceof TemplateEditorInput) {
			this.template = ((TemplateEditorInput) input).getTemplate();
			this.template.addPropertyChangeListener(this);
		}
		super.init(site, input);
	}

	@Override
	protected void initializeGraphicalViewer() {
		// setContents(this) makes the editor object the root model, so the factory from
		// initializeEditPartFactory builds the top edit part for it.
		super.initializeGraphicalViewer();
		GraphicalViewer viewer = getGraphicalViewer();
		viewer.setContents(this);
		// Initial title from the template; propertyChange keeps it current afterwards.
		this.setPartName(getName());
		getEdiPartFactory().setDefaultLocations();
		// Drops onto the canvas become creation requests through DropListener.getFactory.
		viewer.addDropTargetListener(new DropListener(viewer));

	}

	@Override
	protected void initializeActionRegistry() {
		// Each action is registered and its id added to the selection actions, so the GEF editor
		// updates its enablement whenever the canvas selection changes. The six alignment actions
		// differ only in the PositionConstants value they receive.
		ActionRegistry registry = getActionRegistry();
		IAction action = new OpenTemplateAction(this);
		registry.registerAction(action);
		getSelectionActions().add(action.getId());

		action = new AutoPortGenerateAction(this);
		registry.registerAction(action);
		getSelectionActions().add(action.getId());

		action = new OpenTemplateDefinitionAction(this);
		registry.registerAction(action);
		getSelectionActions().add(action.getId());

		action = new CutAction(this);
		registry.registerAction(action);
		getSelectionActions().add(action.getId());

		action = new CopyAction(this);
		registry.registerAction(action);
		getSelectionActions().add(action.getId());

		action = new PasteAction(this);
		registry.registerAction(action);
		getSelectionActions().add(action.getId());

		action = new TemplateComponentAlignmentAction(this, PositionConstants.LEFT);
		registry.registerAction(action);
		getSelectionActions().add(action.getId());

		action = new TemplateComponentAlignmentAction(this, PositionConstants.RIGHT);
		registry.registerAction(action);
		getSelectionActions().add(action.getId());

		action = new TemplateComponentAlignmentAction(this, PositionConstants.TOP);
		registry.registerAction(action);
		getSelectionActions().add(action.getId());

		action = new TemplateComponentAlignmentAction(this, PositionConstants.BOTTOM);
		registry.registerAction(action);
		getSelectionActions().add(action.getId());

		action = new TemplateComponentAlignmentAction(this, PositionConstants.CENTER);
		registry.registerAction(action);
		getSelectionActions().add(action.getId());

		action = new TemplateComponentAlignmentAction(this, PositionConstants.MIDDLE);
		registry.registerAction(action);
		getSelectionActions().add(action.getId());

		super.initializeActionRegistry();
	}

	@Override
	protected void configureGraphicalViewer() {
		super.configureGraphicalViewer();

		final GraphicalViewer viewer = getGraphicalViewer();
		// The factory must be set before initializeGraphicalViewer assigns contents, since
		// contents are turned into edit parts by it.
		this.getGraphicalViewer().setEditPartFactory(getEdiPartFactory());

		// The scalable freeform root gives the canvas an unbounded drawing area and the
		// ZoomManager used below; OutlinePage casts the viewer root back to this type for the
		// thumbnail.
		final ScalableFreeformRootEditPart rootEditPart = new CustomRootEditPart();
		viewer.setRootEditPart(rootEditPart);

		final ZoomManager manager = rootEditPart.getZoomManager();
		manager.addZoomListener(new ZoomListener() {

			@Override
			public void zoomChanged(double zoom) {
				runZoomCommand(manager, zoom);

			}
		});

		// These are registered before the key bindings below because the bindings look the zoom
		// actions up by id; without the ZoomInAction and ZoomOutAction registrations those lookups
		// would hand null to the key handler.
		getActionRegistry().registerAction(new ToggleGridAction(getGraphicalViewer()));
		getActionRegistry().registerAction(new ToggleSnapToGeometryAction(getGraphicalViewer()));
		getActionRegistry().registerAction(new ZoomInAction(manager));
		getActionRegistry().registerAction(new ZoomOutAction(manager));

		// zoomLevels is inherited; the three FIT_ entries are added as named choices that the zoom
		// manager resolves against the current canvas size.
		manager.setZoomLevels(zoomLevels);
		final ArrayList<String> zoomContributions = new ArrayList<>();
		zoomContributions.add(ZoomManager.FIT_ALL);
		zoomContributions.add(ZoomManager.FIT_HEIGHT);
		zoomContributions.add(ZoomManager.FIT_WIDTH);
		manager.setZoomLevelContributions(zoomContributions);

		this.keyHandler = new KeyHandler();
		// Matches '+' and '-' on the keypad, with no modifier keys held, and on the main keyboard,
		// where '+' is Shift and '='.
		this.keyHandler.put(KeyStroke.getPressed('+', SWT.KEYPAD_ADD, 0),
				getActionRegistry().getAction(GEFActionConstants.ZOOM_IN));
		this.keyHandler.put(KeyStroke.getPressed('-', SWT.KEYPAD_SUBTRACT, 0),
				getActionRegistry().getAction(GEFActionConstants.ZOOM_OUT));
		this.keyHandler.put(KeyStroke.getPressed('+', '=', SWT.SHIFT),
				getActionRegistry().getAction(GEFActionConstants.ZOOM_IN));
		this.keyHandler.put(KeyStroke.getPressed('-', '-', 0),
				getActionRegistry().getAction(GEFActionConstants.ZOOM_OUT));

		// Holding Ctrl while turning the mouse wheel zooms the canvas instead of scrolling it.
		viewer.setProperty(MouseWheelHandler.KeyGenerator.getKey(SWT.CTRL), MouseWheelZoomHandler.SINGLETON);
		viewer.setKeyHandler(this.keyHandler);

		final MenuManager menuMgr = new MenuManager("ContextMenu");
		// The additions separator gives contributions registered through the site a place to go
		// in this menu.
		menuMgr.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));
		// The manager's menu is attached to the viewer control and registered with the site
		// together with the viewer as its selection provider.
		Menu menu = menuMgr.createContextMenu(viewer.getControl());
		viewer.getControl().setMenu(menu);
		getSite().registerContextMenu(menuMgr, viewer);

		// The provider builds the viewer's menu from this editor's action registry.
		final ContextMenuProvider provider = new EditorContextMenuProvider(viewer, getActionRegistry());
		viewer.setContextMenu(provider);
	}

	private void runZoomCommand(final ZoomManager manager, final double zoom) {
	}

	/**
	 * Turns objects dragged onto the canvas into creation factories.
	 */
	private class DropListener extends TemplateTransferDropTargetListener {
		public DropListener(final EditPartViewer viewer) {
			super(viewer);
		}

		@Override
		protected CreationFactory getFactory(final Object template) {
			// Only a non-null template dropped on an alterable editor creates real objects: a List
			// is wrapped in a TemplateCreationFactory, and a ready-made CreationFactory, such as a
			// palette entry's factory, is used as it is.
			if (template != null && TemplateEditor.this.isDropAllowed() && TemplateEditor.this.canAlter()) {
				if (template instanceof List) {
					return new TemplateCreationFactory((List) template);
				}
				if (template instanceof CreationFactory) {
					return (CreationFactory) template;
				}
			}
			// Every other case falls back to a TemplateCreationFactory built with no arguments;
			// for example, dropping the Port palette entry on a template whose isInstance() is
			// true ends here because canAlter() is false.
			return new TemplateCreationFactory();
		}
	}

	@Override
	public long getId() {
		// Id and name come straight from the bound template.
		return this.template.getId();
	}

	@Override
	public String getName() {
		return this.template.getName();
	}

	@Override
	public String getEditorId() {
		return null;
	}

	@Override
	public String getEditorExtension() {
		return null;
	}

	@Override
	public int getCurrentMode() {
		return 0;
	}

	@Override
	public void changeMode(int mode) {

	}

	@Override
	public boolean isCopyAllowed() {
		return false;
	}

	@Override
	public boolean isPasteAllowed() {
		return false;
	}

	@Override
	public boolean isPlatteAllowed() {
		return false;
	}

	@Override
	public boolean isDropAllowed() {
		return true;
	}

	@Override
	public boolean isDropableObject(Object obj) {
		return false;
	}

	@Override
	public void objectDroped(Object obj) {
	}

	@Override
	public void saveCanvasDetails(XmlCanvasDescriptor reader) {
	}

	@Override
	public void resolveCanvasDocument(XmlCanvasDescriptor reader) {
	}

	@Override
	public List<?> getContents() {
		return null;
	}

	@Override
	public boolean isViewPointSynchronized() {
		return false;
	}

	@Override
	public List<TemplateContainerNode> getObjects() {
		return null;
	}

	@Override
	public Object getModel() {
		return null;
	}

	@Override
	public boolean addObject(final TemplateContainerNode obj) {
		return false;
	}

	@Override
	public boolean removeObject(final TemplateContainerNode obj) {
		if (obj instanceof TemplateComponent) {
			TemplateComponent tc = (TemplateComponent) obj;
			tc.fireSourceConectionUpdate();
			tc.fireSourceConectionUpdate();

		}
		return false;

	}

	@Override
	public int getTotalObjects() {
		return 0;
	}

	@Override
	public boolean containsObject(final TemplateContainerNode obj) {
		return false;
	}

	@Override
	public IFigure getThumbnail() {
		// Null until the outline page builds its thumbnail, and null again once that page or the
		// canvas control is disposed.
		return this.thumbnail;
	}

	@Override
	public void setObjectLocation(final TemplateContainerNode obj, final Rectangle rect) {
		// Bounds are written into the model node, whereas getObjectLocation reads the location
		// registered in the edit-part factory, so the two use separate sources.
		obj.setLayout(rect);
	}

	@Override
	public Rectangle getObjectLocation(final TemplateContainerNode obj) {
		return getEdiPartFactory().getRegisteredLocation(obj);
	}

	@Override
	public Class getType() {
		return null;
	}

	@Override
	public void refreshFilters() {
	}

	@Override
	public int sendToBack(final TemplateContainerNode objs) {
		return 0;
	}

	@Override
	public int bringToFront(final TemplateContainerNode objs) {
		return 0;
	}

	@Override
	public void changeOrder(final TemplateContainerNode obj, final int index) {
	}

	@Override
	public void selectDefaultTool() {
		getEditDomain().setActiveTool(getEditDomain().getDefaultTool());
	}

	@Override
	public void setRountingMethod(final CanvasBase.RoutingMethod method) {
	}

	@Override
	public CanvasBase.RoutingMethod getRoutingMethod() {
		return null;
	}

	@Override
	public void befireGridVisible() {
	}

	@Override
	public void afterGridHidden() {
	}

	@Override
	public void setSelected(Object obj) {
	}

	@Override
	public Point translate(final Point p) {
		return null;
	}

	@Override
	public void addPropertyChangeListener(final PropertyChangeListener listener) {
	}

	@Override
	public PropertyChangeSupport getPropertyListeners() {
		return null;
	}

	@Override
	public void removePropertyChangeListener(final PropertyChangeListener listener) {
	}

	@Override
	public void setMultipleSelectionModeForProperties(boolean multiple) {
	}

	@Override
	public boolean isMultipleSelectionModeForProperties() {
		return false;
	}

	@Override
	public Object getEditableValue() {
		return null;
	}

	@Override
	public IPropertyDescriptor[] getPropertyDescriptors() {
		// Each property call looks up the template's IPropertySource through the platform adapter
		// manager and casts it, so the property sheet shows the template's properties; the cast
		// needs the adapter registered for MetaTemplate to be a TemplateComponentPropertySource.
		TemplateComponentPropertySource source = (TemplateComponentPropertySource) Platform.getAdapterManager()
				.getAdapter(this.template, IPropertySource.class);
		return source.getPropertyDescriptors();

	}

	@Override
	public Object getPropertyValue(Object id) {
		TemplateComponentPropertySource source = (TemplateComponentPropertySource) Platform.getAdapterManager()
				.getAdapter(this.template, IPropertySource.class);
		return source.getPropertyValue(id);
	}

	@Override
	public boolean isPropertySet(Object id) {
		return false;
	}

	@Override
	public void resetPropertyValue(Object id) {
	}

	@Override
	public void setPropertyValue(Object id, Object value) {
		// The new value goes through the same adapter lookup as getPropertyValue, repeated on
		// every call.
		TemplateComponentPropertySource source = (TemplateComponentPropertySource) Platform.getAdapterManager()
				.getAdapter(this.template, IPropertySource.class);
		source.setPropertyValue(id, value);

	}

	@Override
	protected AbstractEditPartFactory initializeEditPartFactory() {
		// The factory is given this editor, which is also the root model set in
		// initializeGraphicalViewer.
		return new TemplateEditPartFactory(this);
	}

	@Override
	protected PaletteRoot getPaletteRoot() {
		// A new palette is built on each call and kept in root.
		root = new PaletteRoot();

		PaletteGroup manipGroup = new PaletteGroup("EAAT");

		SelectionToolEntry selectionToolEntry = new SelectionToolEntry();
		manipGroup.add(selectionToolEntry);
		// The selection tool is the palette's default entry.
		root.setDefaultEntry(selectionToolEntry);
		root.add(manipGroup);

		root.add(new PaletteSeparator());

		PaletteGroup instGroup = new PaletteGroup("Model Components");
		root.add(instGroup);

		// The factory is given the Port class and also serves as the entry's drag template, so
		// dragging it to the canvas reaches DropListener as a CreationFactory; the two nulls leave
		// the entry without icons, and CreationAndDirectEditTool is the tool used for it.
		CombinedTemplateCreationEntry addPortEntry = new CombinedTemplateCreationEntry("Port", "Create New Port",
				new TemplateCreationFactory(Port.class), null, null);
		addPortEntry.setToolClass(CreationAndDirectEditTool.class);
		instGroup.add(addPortEntry);

		PaletteDrawer connectionElements = new PaletteDrawer("Connecting Elements");
		root.add(connectionElements);

		// Both connection tools create through TemplateCreationFactory, one for Association and
		// one for TemplateContainerParentHood, the link from a component's port to a template
		// port; neither has icons.
		connectionElements.add(new ConnectionCreationToolEntry("Association", "Create Connections",
				new TemplateCreationFactory(Association.class), null, null));
		connectionElements.add(new ConnectionCreationToolEntry("Port Link", "Link a component's port to a template port",
				new TemplateCreationFactory(TemplateContainerParentHood.class), null, null));

		return root;
	}

	/**
	 * Adds nothing to ScalableFreeformRootEditPart; configureGraphicalViewer installs it as the
	 * viewer root.
	 */
	class CustomRootEditPart extends ScalableFreeformRootEditPart {

	}

	@Override
	public MetaTemplate getTemplate() {
		return this.template;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Any change event from the template re-reads its name, whichever property changed.
		this.setPartName(this.template.getName());
	}

	@Override
	public void dispose() {
		// The template outlives its editor, so a closed editor no longer follows its name.
		this.template.removePropertyChangeListener(this);
		super.dispose();
	}

	@Override
	public boolean canAlter() {
		// A template that is an instance cannot be altered; DropListener checks this before
		// creating objects from a drop.
		return !this.template.isInstance();
	}

	@Override
	public Object getAdapter(Class type) {
		if (type == IContentOutlinePage.class) {
			// Each request gets a new outline page, which stores its sash and thumbnail in editor
			// fields when its control is created.
			return new OutlinePage();
		}
		if (type == IPropertySheetPage.class) {

			if (this.propertySheetPage == null) {

				// Built once with the editor's command stack and undo and redo actions, then
				// shared by later requests.
				this.propertySheetPage = new CustomPropertySheetPage(getEditDomain().getCommandStack(),
						getActionRegistry().getAction(ActionFactory.UNDO.getId()),
						getActionRegistry().getAction(ActionFactory.REDO.getId()));

			}
			return this.propertySheetPage;
		}
		if (type == IPropertySource.class || type == IPropertySourceProvider.class) {

			// Property-source requests are answered by the template's adapters rather than by the
			// editor.
			return Platform.getAdapterManager().getAdapter(this.template, type);
		}

		return super.getAdapter(type);
	}

	@Override
	public void setFocus() {
		getGraphicalControl().setFocus();
	}

	/**
	 * Outline content: a vertical sash with the model tree above and a thumbnail of the canvas
	 * below.
	 */
	protected class OutlinePage extends ContentOutlinePage {

		private DisposeListener disposeListener;

		public OutlinePage() {
			// A GEF TreeViewer, so outline entries are edit parts made by
			// TemplateOutLineEditPartFactory.
			super(new TreeViewer());

		}

		@Override
		public void createControl(final Composite parent) {

			// The sash is stored on the editor so getControl can return it; the tree shares the
			// canvas edit domain and shows the same root object, the editor.
			TemplateEditor.this.sash = new SashForm(parent, SWT.VERTICAL);
			getViewer().createControl(TemplateEditor.this.sash);
			getViewer().setEditDomain(getEditDomain());
			getViewer().setEditPartFactory(new TemplateOutLineEditPartFactory(TemplateEditor.this));
			getViewer().setContents(TemplateEditor.this);

			// Registering with the selection synchronizer keeps tree and canvas selections in
			// step; dispose unregisters the tree.
			getSelectionSynchronizer().addViewer(getViewer());

			// The thumbnail follows the canvas viewport and draws the printable layers of the root
			// edit part. Both casts rely on the root set in configureGraphicalViewer.
			TemplateEditor.this.thumbnail = new ScrollableThumbnail((Viewport) ((ScalableFreeformRootEditPart) TemplateEditor.this
					.getGraphicalViewer().getRootEditPart()).getFigure());

			TemplateEditor.this.thumbnail.setSource(((ScalableFreeformRootEditPart) TemplateEditor.this
					.getGraphicalViewer().getRootEditPart()).getLayer(LayerConstants.PRINTABLE_LAYERS));
			// The thumbnail is drawn on a bordered canvas added to the sash after the tree, so it
			// sits below it.
			new LightweightSystem(new Canvas(TemplateEditor.this.sash, SWT.BORDER)).setContents(TemplateEditor.this.thumbnail);

			// If the canvas control goes away before the outline, this listener stops the
			// thumbnail that follows its viewport.
			this.disposeListener = new DisposeListener() {
				@Override
				public void widgetDisposed(DisposeEvent e) {
					stopThumbnail();
				}
			};

			getGraphicalViewer().getControl().addDisposeListener(this.disposeListener);

		}

		@Override
		public void init(final IPageSite pageSite) {
			super.init(pageSite);

			// The editor's undo, redo and delete actions become global handlers, so these commands
			// keep working while the outline has focus.
			IActionBars bars = getSite().getActionBars();

			bars.setGlobalActionHandler(ActionFactory.UNDO.getId(),
					getActionRegistry().getAction(ActionFactory.UNDO.getId()));
			bars.setGlobalActionHandler(ActionFactory.REDO.getId(),
					getActionRegistry().getAction(ActionFactory.REDO.getId()));
			bars.setGlobalActionHandler(ActionFactory.DELETE.getId(),
					getActionRegistry().getAction(ActionFactory.DELETE.getId()));

			bars.updateActionBars();

			// Sharing the canvas key handler gives the tree the same zoom keys.
			getViewer().setKeyHandler(TemplateEditor.this.keyHandler);
		}

		@Override
		public Control getControl() {
			// Returns the sash built in createControl rather than the tree control, so the outline
			// view shows the whole composite.
			return TemplateEditor.this.sash;
		}

		@Override
		public void dispose() {
			getSelectionSynchronizer().removeViewer(getViewer());
			// The listener is removed only while the canvas control still exists; a disposed
			// control has already fired it.
			if (getGraphicalViewer().getControl() != null && !getGraphicalViewer().getControl().isDisposed()) {
				getGraphicalViewer().getControl().removeDisposeListener(this.disposeListener);
			}
			// A closed outline stops its thumbnail too; showing the outline again makes a new one.
			stopThumbnail();
			super.dispose();
		}

		/**
		 * Deactivates and drops the thumbnail, if there is one.
		 */
		private void stopThumbnail() {
			// Clearing the field lets both the dispose listener and dispose call this in either
			// order; the second call finds nothing to do.
			if (TemplateEditor.this.thumbnail != null) {
				TemplateEditor.this.thumbnail.deactivate();
				TemplateEditor.this.thumbnail = null;
			}
		}
	}

	@Override
	public ArrayList<Point> getBendPoints(Object obj) {
		return null;
	}

	@Override
	public void setBendPoints(Object obj, ArrayList<Point> points) {

	}

}
