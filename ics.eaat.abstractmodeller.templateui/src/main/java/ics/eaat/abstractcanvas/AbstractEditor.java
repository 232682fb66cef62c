package ics.eaat.abstractcanvas;

import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.gef.editparts.ScalableFreeformRootEditPart;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.gef.ui.parts.GraphicalEditorWithFlyoutPalette;
import org.eclipse.gef.ui.views.palette.PalettePage;
import org.eclipse.swt.widgets.Composite;

/**
 * Base of the canvas editors: a GEF editor with a flyout palette that is shown or left out, as
 * the constructor says. It owns the edit domain, the zoom levels offered to the zoom manager and
 * the edit part factory, which subclasses supply through {@link #initializeEditPartFactory()}.
 * The editor never becomes dirty.
 *
 * @param <T> the type of the objects placed on the canvas
 */
public abstract class AbstractEditor<T> extends GraphicalEditorWithFlyoutPalette implements CanvasBase<T> {

	/**
	 * The zoom levels offered by the zoom manager, 1.0 being the actual size.
	 */
	protected double[] zoomLevels = { 0.25, 0.5, 0.75, 1.0, 1.5, 2.0, 2.5, 3.0, 4.0 };

	private final boolean showPalette;

	private AbstractEditPartFactory editPartFactory;

	/**
	 * Creates the editor with its own edit domain.
	 *
	 * @param showPalette whether the flyout palette is shown next to the canvas
	 */
	public AbstractEditor(boolean showPalette) {
		this.showPalette = showPalette;
		setEditDomain(new DefaultEditDomain(this));
	}

	/**
	 * Creates the edit part factory of the canvas. Called once, on first use.
	 *
	 * @return the factory
	 */
	protected abstract AbstractEditPartFactory initializeEditPartFactory();

	/**
	 * @return the edit part factory of the canvas, created on the first call
	 */
	protected AbstractEditPartFactory getEdiPartFactory() {
		if (this.editPartFactory == null) {
			this.editPartFactory = initializeEditPartFactory();
		}
		return this.editPartFactory;
	}

	/**
	 * Without a palette, the canvas fills the editor alone and no flyout composite is made.
	 */
	@Override
	public void createPartControl(Composite parent) {
		if (this.showPalette) {
			super.createPartControl(parent);
		} else {
			createGraphicalViewer(parent);
		}
	}

	/**
	 * The base step hooks the viewer to the flyout composite, which exists only with a palette.
	 */
	@Override
	protected void initializeGraphicalViewer() {
		if (this.showPalette) {
			super.initializeGraphicalViewer();
		}
	}

	/**
	 * Without a palette, no palette page is offered to the Palette view either. The zoom manager
	 * of a zoomable canvas serves the zoom tool bar.
	 */
	@Override
	@SuppressWarnings("rawtypes")
	public Object getAdapter(Class type) {
		if (type == PalettePage.class && !this.showPalette) {
			return null;
		}
		if (type == ZoomManager.class && getGraphicalViewer() != null
				&& getGraphicalViewer().getRootEditPart() instanceof ScalableFreeformRootEditPart) {
			return ((ScalableFreeformRootEditPart) getGraphicalViewer().getRootEditPart()).getZoomManager();
		}
		return super.getAdapter(type);
	}

	/**
	 * Changes are not saved by this editor, so it is never dirty.
	 */
	@Override
	public boolean isDirty() {
		return false;
	}
}
