package ics.eaat.abstractcanvas;

import ics.eaat.abstractnode.node.Node;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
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
	 * Gives every node drawn straight on the canvas that has no layout yet a place of its own: a
	 * free cell of a grid four columns wide, taken in registration order, with width and height -1
	 * (the preferred size under an XY layout). A cell is free when no other node on the canvas has
	 * its top left corner in it. Nodes that already have a layout keep it, and nodes drawn inside
	 * others (such as attribute rows) are left to their container's layout.
	 */
	public void setDefaultLocations() {
		List<Node> unplaced = new ArrayList<Node>();
		List<Rectangle> taken = new ArrayList<Rectangle>();
		for (Map.Entry<Object, EditPart> entry : this.parts.entrySet()) {
			EditPart part = entry.getValue();
			if (entry.getKey() instanceof Node && part.getViewer() != null
					&& part.getParent() == part.getViewer().getContents()) {
				Node node = (Node) entry.getKey();
				if (node.getLayout() == null) {
					unplaced.add(node);
				} else {
					taken.add(node.getLayout());
				}
			}
		}
		int cell = 0;
		// Setting a layout notifies the node's parts, so the nodes were collected before.
		for (Node node : unplaced) {
			Rectangle place;
			do {
				place = new Rectangle(20 + (cell % 4) * 220, 20 + (cell / 4) * 160, 220, 160);
				cell++;
			} while (holdsCorner(place, taken));
			node.setLayout(new Rectangle(place.x, place.y, -1, -1));
		}
	}

	private static boolean holdsCorner(Rectangle cell, List<Rectangle> layouts) {
		for (Rectangle layout : layouts) {
			if (cell.contains(layout.getTopLeft())) {
				return true;
			}
		}
		return false;
	}
}
