package ics.eaat.abstractnode.node;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Base of every object shown on a canvas: it holds the object's bounds and tells its listeners
 * (the edit parts) about every change.
 */
public abstract class Node {

	public static final String PROPERTY_LAYOUT = "NodeLayout";

	private final PropertyChangeSupport listeners = new PropertyChangeSupport(this);
	private Rectangle layout;

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		// Removed first, so a part that activates twice is still told only once.
		this.listeners.removePropertyChangeListener(listener);
		this.listeners.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		this.listeners.removePropertyChangeListener(listener);
	}

	/**
	 * Fires the event whatever the values, since the listeners read only its name: no old value
	 * is passed, so PropertyChangeSupport never drops it as unchanged.
	 */
	protected void firePropertyChange(String property, Object newValue) {
		this.listeners.firePropertyChange(property, null, newValue);
	}

	public Rectangle getLayout() {
		return this.layout;
	}

	public void setLayout(Rectangle layout) {
		this.layout = layout == null ? null : layout.getCopy();
		firePropertyChange(PROPERTY_LAYOUT, this.layout);
	}
}
