package ics.eaat.abstractcanvas;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * A drawing canvas holding objects of type T. Edit parts and edit part factories keep a reference
 * to their canvas through this type. The canvas is also the property source shown when nothing on
 * it is selected.
 *
 * @param <T> the type of the objects placed on the canvas
 */
public interface CanvasBase<T> extends IPropertySource {

	/**
	 * How connections between the canvas objects are routed.
	 */
	public enum RoutingMethod {
		/** Connections follow the bend points the user set. */
		MANUAL,
		/** Connections run in horizontal and vertical segments only. */
		MANHATTAN,
		/** Connections take the shortest path around the objects. */
		SHORTEST_PATH
	}

	/**
	 * @return the identifier of the document shown on the canvas
	 */
	public long getId();

	/**
	 * @return the name of the document shown on the canvas
	 */
	public String getName();

	/**
	 * @return the id of the editor that shows this canvas
	 */
	public String getEditorId();

	/**
	 * @return the file extension of the canvas documents
	 */
	public String getEditorExtension();

	/**
	 * @return the current editing mode
	 */
	public int getCurrentMode();

	/**
	 * Switches to another editing mode.
	 *
	 * @param mode the new mode
	 */
	public void changeMode(int mode);

	/**
	 * @return whether objects may be copied from the canvas
	 */
	public boolean isCopyAllowed();

	/**
	 * @return whether objects may be pasted on the canvas
	 */
	public boolean isPasteAllowed();

	/**
	 * @return whether the canvas offers a palette (spelling kept as used by the implementations)
	 */
	public boolean isPlatteAllowed();

	/**
	 * @return whether objects may be dropped on the canvas
	 */
	public boolean isDropAllowed();

	/**
	 * @param obj a dragged object
	 * @return whether that object may be dropped on the canvas
	 */
	public boolean isDropableObject(Object obj);

	/**
	 * Called after an object was dropped on the canvas.
	 *
	 * @param obj the dropped object
	 */
	public void objectDroped(Object obj);

	/**
	 * Writes the canvas details into a canvas document.
	 *
	 * @param reader the document descriptor
	 */
	public void saveCanvasDetails(XmlCanvasDescriptor reader);

	/**
	 * Reads the canvas details back from a canvas document.
	 *
	 * @param reader the document descriptor
	 */
	public void resolveCanvasDocument(XmlCanvasDescriptor reader);

	/**
	 * @return the contents shown on the canvas
	 */
	public List<?> getContents();

	/**
	 * @return whether the view point is kept in step with other views
	 */
	public boolean isViewPointSynchronized();

	/**
	 * @return the objects placed on the canvas
	 */
	public List<T> getObjects();

	/**
	 * @return the model behind the canvas
	 */
	public Object getModel();

	/**
	 * @param obj the object to add
	 * @return whether the object was added
	 */
	public boolean addObject(T obj);

	/**
	 * @param obj the object to remove
	 * @return whether the object was removed
	 */
	public boolean removeObject(T obj);

	/**
	 * @return the number of objects on the canvas
	 */
	public int getTotalObjects();

	/**
	 * @param obj an object
	 * @return whether the object is on the canvas
	 */
	public boolean containsObject(T obj);

	/**
	 * @return the thumbnail figure of the canvas, or null if there is none
	 */
	public IFigure getThumbnail();

	/**
	 * Places an object on the canvas.
	 *
	 * @param obj the object
	 * @param rect its new bounds
	 */
	public void setObjectLocation(T obj, Rectangle rect);

	/**
	 * @param obj an object on the canvas
	 * @return its bounds on the canvas
	 */
	public Rectangle getObjectLocation(T obj);

	/**
	 * @return the type of the objects on the canvas
	 */
	public Class<?> getType();

	/**
	 * Applies the current filters to the canvas again.
	 */
	public void refreshFilters();

	/**
	 * Moves an object behind all others.
	 *
	 * @param obj the object
	 * @return its new index
	 */
	public int sendToBack(T obj);

	/**
	 * Moves an object in front of all others.
	 *
	 * @param obj the object
	 * @return its new index
	 */
	public int bringToFront(T obj);

	/**
	 * Moves an object to another place in the drawing order.
	 *
	 * @param obj the object
	 * @param index its new index
	 */
	public void changeOrder(T obj, int index);

	/**
	 * Makes the palette's default tool the active tool.
	 */
	public void selectDefaultTool();

	/**
	 * Sets how connections are routed (spelling kept as used by the implementations).
	 *
	 * @param method the routing method
	 */
	public void setRountingMethod(RoutingMethod method);

	/**
	 * @return how connections are routed
	 */
	public RoutingMethod getRoutingMethod();

	/**
	 * Called before the grid is shown (spelling kept as used by the implementations).
	 */
	public void befireGridVisible();

	/**
	 * Called after the grid was hidden.
	 */
	public void afterGridHidden();

	/**
	 * Selects an object on the canvas.
	 *
	 * @param obj the object
	 */
	public void setSelected(Object obj);

	/**
	 * Translates a point into canvas coordinates.
	 *
	 * @param p the point
	 * @return the translated point
	 */
	public Point translate(Point p);

	/**
	 * @param listener a listener to notify of canvas property changes
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener);

	/**
	 * @return the support holding the canvas's property change listeners
	 */
	public PropertyChangeSupport getPropertyListeners();

	/**
	 * @param listener a listener added before
	 */
	public void removePropertyChangeListener(PropertyChangeListener listener);

	/**
	 * @param multiple whether the properties of several selected objects are shown together
	 */
	public void setMultipleSelectionModeForProperties(boolean multiple);

	/**
	 * @return whether the properties of several selected objects are shown together
	 */
	public boolean isMultipleSelectionModeForProperties();

	/**
	 * @param obj a connection model
	 * @return its bend points
	 */
	public ArrayList<Point> getBendPoints(Object obj);

	/**
	 * @param obj a connection model
	 * @param points its new bend points
	 */
	public void setBendPoints(Object obj, ArrayList<Point> points);
}
