package ics.eaat.abstractmodeller.templateui.editpart;

import ics.eaat.abstractcanvas.AbstractPart;
import ics.eaat.abstractcanvas.CanvasBase;
import ics.eaat.abstractmodeller.model.Port;
import ics.eaat.abstractmodeller.templateui.editor.TemplateCanvas;
import ics.eaat.abstractmodeller.templateui.figure.TemplatePortFigure;
import ics.eaat.abstractmodeller.templateui.policy.NameDirectEditPolicy;
import ics.eaat.abstractmodeller.templateui.policy.NameEditManager;
import ics.eaat.abstractmodeller.templateui.policy.NameEditorLocator;
import ics.eaat.abstractmodeller.templateui.policy.TemplateConnectionPolicy;
import ics.eaat.abstractmodeller.templateui.policy.TemplateDeletePolicy;

import java.beans.PropertyChangeEvent;
import java.util.List;

import org.eclipse.core.runtime.Platform;
import org.eclipse.draw2d.ChopboxAnchor;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.NodeEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.jface.viewers.TextCellEditor;

/**
 * Edit part for a connection port. It is the target end of parent-hood links to its child ports
 * and can be renamed and deleted.
 */
public class TemplatePortEditPart extends AbstractPart implements NodeEditPart {

	/**
	 * @param cb The Canvas base
	 */
	public TemplatePortEditPart(CanvasBase cb) {
		super(cb);
	}
	
	@Override
	/**
	 * @param evt PropertyChange Event
	 * 
	 * Respond to a property change.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		// Layout, name and instance changes redraw the figure. Connection events are handled
		// separately below and are not exclusive with it.
		if(evt.getPropertyName().equals("NodeLayout") ||
				evt.getPropertyName().equals("PROPERTY_NAME") ||
				evt.getPropertyName().equals("PROPERTY_INSTANCE")){
			refreshVisuals();
		}
		if (evt.getPropertyName().equals("NodeSourceAddConnection")) {
			refreshSourceConnections();
		}
		if (evt.getPropertyName().equals("NodeTargetAddConnection")) {
			refreshTargetConnections();
		}
	}
	
	@Override
	/**
	 * Create Figure for this Edit Part
	 */
	protected IFigure createFigure() {
		Port port = (Port) getModel();

		TemplatePortFigure figure = new TemplatePortFigure();
		// The label shows toString(), while direct editing starts from getName(), so the two texts
		// need not match.
		figure.setName(port.toString());
		
		return figure;
	}
	
	@Override
	/**
	 * Creates Edit policies
	 */
	protected void createEditPolicies() {
		// Connection Creation
		installEditPolicy(EditPolicy.GRAPHICAL_NODE_ROLE, new TemplateConnectionPolicy((TemplateCanvas) getMainCanvas()));
		// Component Deletion
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new TemplateDeletePolicy((TemplateCanvas) getMainCanvas()));
		// Direct Editing
		installEditPolicy(EditPolicy.DIRECT_EDIT_ROLE,
				new NameDirectEditPolicy());
	}

	/**
	 * @param key Class type to adapt
	 * @return Adapted Class
	 * 
	 * Adapt to the model
	 */
	public Object getAdapter(Class key) {
		return Platform.getAdapterManager().getAdapter(getModel(), key);
	}
	
	@Override
	/**
	 *  Update Figure
	 */
	protected void refreshVisuals() {
		Port port = (Port) getModel();

		TemplatePortFigure figure = (TemplatePortFigure) getFigure();
		figure.setName(port.toString());
		figure.setLayout(port.getLayout());
		// The figure is marked as used whenever the port has instances.
		figure.setUsed(port.hasInstances());
	}
	

	/**
	 * @return Model target connections
	 */
	@SuppressWarnings("unchecked")
	protected List getModelTargetConnections() {
		Port port = (Port) getModel();
		// Parent hoods of the port's children end here. The component part lists the same objects
		// as sources, which supplies the other end.
		return port.getChildrenParentHood();
	}

	/**
	 * @return The Anchor that connections extend from 
	 */
	public ConnectionAnchor getSourceConnectionAnchor(
			ConnectionEditPart connection) {
		// A fresh chopbox anchor is made on each call, and all four anchor methods return the same
		// kind.
		return new ChopboxAnchor(getFigure());
	}
	
	/**
	 * @return The Anchor that connections extend to 
	 */
	public ConnectionAnchor getTargetConnectionAnchor(
			ConnectionEditPart connection) {
		return new ChopboxAnchor(getFigure());
	}
	
	/**
	 * @return The Anchor that connections extend from 
	 */
	public ConnectionAnchor getSourceConnectionAnchor(Request request) {
		return new ChopboxAnchor(getFigure());
	}
	
	/**
	 * @return The Anchor that connections extend to 
	 */
	public ConnectionAnchor getTargetConnectionAnchor(Request request) {
		return new ChopboxAnchor(getFigure());
	}

	/**
	 * @param request
	 * When a request triggers a performance, this method checks immediately that it is the correct type (direct edit or open)
	 */
	public void performRequest(Request request) {
		// Types are compared by identity with the GEF constants. Both open and direct-edit
		// requests start renaming, and any other request is ignored.
		if (request.getType() == RequestConstants.REQ_DIRECT_EDIT
				|| request.getType() == RequestConstants.REQ_OPEN) {
			performDirectEditing();
		}
	}
	
	/**
	 * Sets up direct editing periphery
	 */
	private void performDirectEditing() {
		Port port = (Port) getModel();
		
		Label lbl = ((TemplatePortFigure) getFigure()).getNameLabel();
		
		// Same editor setup as for components, seeded from the port's name.
		NameEditManager manager = new NameEditManager(this,
				TextCellEditor.class,
				new NameEditorLocator(lbl), lbl, port.getName());
		manager.show();
	}
}
