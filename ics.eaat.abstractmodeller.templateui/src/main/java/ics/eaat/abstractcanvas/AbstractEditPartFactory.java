package ics.eaat.abstractcanvas;

import ics.eaat.abstractnode.node.Node;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;
import org.eclipse.gef.GraphicalEditPart;

/**
 * Edit part factory of a canvas. Subclasses create the parts and register each one with its
 * model, so the canvas can later ask where a model is drawn and give unplaced nodes a place.
 */
public abstract class AbstractEditPartFactory implements EditPartFactory {

	/**
	 * The canvas the created parts belong to.
	 */
	protected CanvasBase cb;

	/**
	 * The part last registered for each model, in registration order.
	 */
	private final Map<Object, EditPart> parts = new LinkedHashMap<Object, EditPart>();

	/**
	 * @param cb the canvas the created parts belong to
	 */
	public AbstractEditPartFactory(CanvasBase cb) {
		this.cb = cb;
	}

	/**
	 * Remembers the part created for a model. A later part for the same model replaces it.
	 *
	 * @param model the model
	 * @param part its edit part
	 */
	public void registerPartModel(Object model, EditPart part) {
		this.parts.put(model, part);
	}

	/**
	 * @param model a model
	 * @return a copy of the bounds of the figure drawing the model, or null when no graphical part
	 *         is registered for it
	 */
	public Rectangle getRegisteredLocation(Object model) {
		EditPart part = this.parts.get(model);
		if (part instanceof GraphicalEditPart) {
			return ((GraphicalEditPart) part).getFigure().getBounds().getCopy();
		}
		return null;
	}

	/**
	 * Gives every registered node that has no layout yet a place of its own: the nodes are laid
	 * out in a grid four columns wide, in registration order, with width and height -1 (the
	 * preferred size under an XY layout). Nodes that already have a layout keep it.
	 */
	public void setDefaultLocations() {
		int placed = 0;
		// Setting a layout notifies the node's parts, so the keys are copied before the loop.
		for (Object model : new ArrayList<Object>(this.parts.keySet())) {
			if (model instanceof Node && ((Node) model).getLayout() == null) {
				int x = 20 + (placed % 4) * 220;
				int y = 20 + (placed / 4) * 160;
				((Node) model).setLayout(new Rectangle(x, y, -1, -1));
				placed++;
			}
		}
	}
}
