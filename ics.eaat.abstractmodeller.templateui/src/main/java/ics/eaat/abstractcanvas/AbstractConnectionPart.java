package ics.eaat.abstractcanvas;

import ics.eaat.abstractnode.node.Node;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.core.runtime.Platform;
import org.eclipse.gef.editparts.AbstractConnectionEditPart;

/**
 * Connection edit part on a canvas. While active it listens to its model when the model is a
 * {@link Node}. Changes are ignored unless a subclass overrides
 * {@link #propertyChange(PropertyChangeEvent)}.
 */
public abstract class AbstractConnectionPart extends AbstractConnectionEditPart implements PropertyChangeListener {

	private final CanvasBase canvas;

	/**
	 * @param cb the canvas this part belongs to
	 */
	public AbstractConnectionPart(CanvasBase cb) {
		this.canvas = cb;
	}

	/**
	 * @return the canvas this part belongs to
	 */
	public CanvasBase getMainCanvas() {
		return this.canvas;
	}

	/**
	 * Starts listening to the model node.
	 */
	@Override
	public void activate() {
		super.activate();
		if (getModel() instanceof Node) {
			((Node) getModel()).addPropertyChangeListener(this);
		}
	}

	/**
	 * Stops listening to the model node.
	 */
	@Override
	public void deactivate() {
		if (getModel() instanceof Node) {
			((Node) getModel()).removePropertyChangeListener(this);
		}
		super.deactivate();
	}

	/**
	 * Adapts to what the model adapts to, such as its property source, when the part itself does
	 * not.
	 */
	@Override
	@SuppressWarnings("rawtypes")
	public Object getAdapter(Class key) {
		Object adapter = super.getAdapter(key);
		return adapter != null ? adapter : Platform.getAdapterManager().getAdapter(getModel(), key);
	}

	/**
	 * Does nothing; subclasses that follow their model override it.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
	}
}
