package ics.eaat.abstractmodeller.templateui.editpart;

import ics.eaat.abstractcanvas.AbstractPart;
import ics.eaat.abstractcanvas.CanvasBase;
import ics.eaat.abstractmodeller.model.Association;
import ics.eaat.abstractmodeller.model.MetaTemplate;
import ics.eaat.abstractmodeller.model.Port;
import ics.eaat.abstractmodeller.model.TemplateComponent;
import ics.eaat.abstractmodeller.templateui.command.AddPortCommand;
import ics.eaat.abstractmodeller.templateui.command.OpenTemplateCommand;
import ics.eaat.abstractmodeller.templateui.editor.TemplateCanvas;
import ics.eaat.abstractmodeller.templateui.figure.TemplateComponentFigure;
import ics.eaat.abstractmodeller.templateui.policy.ClassComponentLayoutPolicy;
import ics.eaat.abstractmodeller.templateui.policy.NameDirectEditPolicy;
import ics.eaat.abstractmodeller.templateui.policy.NameEditManager;
import ics.eaat.abstractmodeller.templateui.policy.NameEditorLocator;
import ics.eaat.abstractmodeller.templateui.policy.TemplateConnectionPolicy;
import ics.eaat.abstractmodeller.templateui.policy.TemplateDeletePolicy;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.Platform;
import org.eclipse.draw2d.ChopboxAnchor;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.NodeEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.graphics.Color;

/**
 * Edit part for a component node on the template canvas. Its children are its attributes, and it
 * is the visible end of associations and parent-hood links.
 */
public class TemplateComponentEditPart extends AbstractPart implements NodeEditPart {
	
	/**
	 * @param cb The Canvas base
	 */
	public TemplateComponentEditPart(CanvasBase cb) {
		super(cb);
	}
	
	/**
	 * @param evt Property change event, listens instead of registering as listener
	 * @see org.eclipse.gef.EditPart#propertyChange(java.beans.PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		
		// Every event refreshes the visuals. Connection and child lists are rebuilt only for the
		// named events.
		refreshVisuals();
		
		// Only "Add" connection events are handled here. Removals are not matched by name in this
		// method.
		if (evt.getPropertyName().equals("NodeSourceAddConnection")) {
			refreshSourceConnections();
		}
		if (evt.getPropertyName().equals("NodeTargetAddConnection")) {
			refreshTargetConnections();
		}
		if(evt.getPropertyName().equals("NodeAddChild") || 
				evt.getPropertyName().equals("NodeRemoveChild")){
			refreshChildren();
		}
	}
	
	/**
	 * Refreshes the source and target connections.
	 */
	public void refreshConnections() {
		refreshSourceConnections();
		refreshTargetConnections();
	}
	
	/**
	 * @return A figure for this edit part.
	 * Creates the figure
	 */
	protected IFigure createFigure() {
		TemplateComponent tc = (TemplateComponent) getModel();

		TemplateComponentFigure figure = new TemplateComponentFigure();
		figure.setName(tc.getName());
		figure.setMetaName(tc.getMetaName());
		
		return figure;
	}
		
	@Override
	/**
	 * @see ics.eaat.abstractcanvas.AbstractPart#createEditPolicies
	 */
	protected void createEditPolicies() {

		// Layout Modifier
		installEditPolicy(EditPolicy.LAYOUT_ROLE, new ClassComponentLayoutPolicy((TemplateCanvas) getMainCanvas()));
		// Connection Creation
		installEditPolicy(EditPolicy.GRAPHICAL_NODE_ROLE, new TemplateConnectionPolicy((TemplateCanvas) getMainCanvas()));
		// Component Deletion
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new TemplateDeletePolicy((TemplateCanvas) getMainCanvas()));
		// Direct Editing
		installEditPolicy(EditPolicy.DIRECT_EDIT_ROLE,
				new NameDirectEditPolicy());
	}
	
	/**
	 * @param request A request to perform on the edit part
	 * @return The resulting command
	 * Get A command for the request
	 */
	public Command getCommand(Request request) {
	
		TemplateComponent tc = (TemplateComponent) getModel();
		
		// Request types are compared by the action's full class name as a string. Renaming or
		// moving that action class stops these branches from matching.
		if(request.getType().equals("ics.eaat.abstractmodeller.templateui.action.OpenTemplateAction")) {
			// Open template view, if this component is a template
			if(tc instanceof MetaTemplate) {
				// If the component is not a MetaTemplate, no value is returned here and the
				// request falls through to super.getCommand.
				return new OpenTemplateCommand((MetaTemplate) tc);
			}
		}
		else if(request.getType().equals("ics.eaat.abstractmodeller.templateui.action.OpenTemplateDefinitionAction")) {
			// Open template definition, if this component is an instance of a template
			if(tc.getMeta() instanceof MetaTemplate) {
				return new OpenTemplateCommand((MetaTemplate) tc.getMeta());
			}
		}
		else if(request.getType().equals("ics.eaat.abstractmodeller.templateui.action.AutoPortGenerateAction")) {
			// Creates a compound command, adding each potential port one at a time per class. (Wrapping)
			CompoundCommand cc = new CompoundCommand("Create Potential Ports");
			Rectangle rect = tc.getLayout();
			int num = 0;
			for(Port potentialPort: tc.getAutoGenerateablePorts()) {
				// Each port is placed 200 to the right of the component, same size, stacked 100
				// apart. For example, a component at (50,40) gets ports at (250,40), (250,140) and
				// (250,240).
				Rectangle portLayout = new Rectangle(rect.x + 200,rect.y + num*100, rect.width, rect.height);
				AddPortCommand apc = new AddPortCommand((TemplateCanvas) getMainCanvas(), portLayout);
				ArrayList<Port> childPorts = new ArrayList<Port>();
				childPorts.add(potentialPort);
				apc.setChildPorts(childPorts);
				apc.setReference(potentialPort.getReferenceSlot(), potentialPort.getConnectionEnd());
				cc.add(apc);
				num++;
			}
			return cc;
		}
		
		return super.getCommand(request);
	}
	
	/**
	 * @param request A request to perform on the edit part
	 */
	public void performRequest(Request request) {
		// Types are compared by identity with the GEF constants. A double-click (open) and an
		// explicit direct-edit both start name editing, and any other request is ignored.
		if (request.getType() == RequestConstants.REQ_DIRECT_EDIT
				|| request.getType() == RequestConstants.REQ_OPEN) {
			performDirectEditing();
		}
	}
	
	/**
	 * Called to semi-automatically set up name editor
	 */
	private void performDirectEditing() {
		
		TemplateComponent tc = (TemplateComponent) getModel();
		Label lbl = ((TemplateComponentFigure) getFigure()).getNameLabel();
		
		// The editor starts from the model name and is positioned over the figure's name label.
		NameEditManager manager = new NameEditManager(this,
				TextCellEditor.class,
				new NameEditorLocator(lbl), lbl, tc.getName());
		manager.show();
	}
	
	/**
	 * @param key Class type to adapt
	 * @return Adapted Class
	 * 
	 * Adapt via the superclass first, then to the model
	 */
	public Object getAdapter(Class key) {
		// The superclass gets the first chance to adapt, and the model is tried only when it
		// returns null.
		Object adapter = super.getAdapter(key);
		if (adapter == null)
			return Platform.getAdapterManager().getAdapter(getModel(), key);
		return adapter;
	}

	/**
	 * Updates the graphical layout of this edit part.
	 */
	protected void refreshVisuals() {
		
		super.refreshVisuals();
		
		TemplateComponentFigure figure = (TemplateComponentFigure) getFigure();
		TemplateComponent tc = (TemplateComponent) getModel();
		
		figure.setName(tc.getName());
		figure.setMetaName(tc.getMetaName());
		figure.setLayout(tc.getLayout());
		// Change border, depending on whether instances exist
		if (tc.hasInstances()) {
			figure.setUsed(true);
		} else {
			figure.setUsed(false);
		}
		figure.setColor(new Color(null, tc.getColor()));
		
	}
	
	/**
	 * @return The Anchor that connections extend from 
	 */
	public ConnectionAnchor getSourceConnectionAnchor(
			ConnectionEditPart connection) {
		// A fresh chopbox anchor is made on each call. All four anchor methods behave the same, so
		// line ends are clipped to the figure's bounds and aim at its centre.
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
	 * @return Model source connections
	 */
	@SuppressWarnings("unchecked")
	protected List getModelSourceConnections() {
		TemplateCanvas canvas = (TemplateCanvas) getMainCanvas();
		List<TemplateComponent> available = canvas.getTemplate().getTemplateChildren();
		TemplateComponent tc = (TemplateComponent) getModel();
		
		// An association is listed as a source only on the part owning its parent port. The
		// matching target list uses the child port, so each association is handed out once from
		// each end.
		ArrayList<Association> list = tc.getAssociations();
		ArrayList<Object> source = new ArrayList<Object>();
		
		// If this component owns the parent port of an associated port, 
		// it wants this association to be in its list.
		for(Association association: list) {
			// The other end must also be a child shown on the canvas. Otherwise the association is
			// skipped, since its far end has no edit part here.
			if(association.getParentPort().getOwner() == tc && 
					available.contains(association.getChildPort().getOwner())){
				source.add(association);
			}
		}
		// Add all parent associations that have this component contained within
		for(Port port: tc.getConnectionPorts()) {
			// A parent hood is listed only when the parent port also holds this port as a child.
			// The port part's target list, built from its parent hoods, supplies the other end.
			if(port.hasParent() && ((Port)port.getParent()).hasChild(port)) {
				source.add(port.getParentHood());
			}
		}
		
		return source;
	}
	
	/**
	 * @return Model target connections
	 */
	@SuppressWarnings("unchecked")
	protected List getModelTargetConnections() {
		TemplateComponent tc = (TemplateComponent) getModel();
		TemplateCanvas canvas = (TemplateCanvas) getMainCanvas();
		List<TemplateComponent> available = canvas.getTemplate().getTemplateChildren();
		ArrayList<Association> list = tc.getAssociations();
		ArrayList<Object> target = new ArrayList<Object>();
		
		// If this component owns the child port of an associated port, 
		// it wants this association to be in its list.
		for(Association association: list) {
			// Mirror of the source rule, with parent and child swapped.
			if(association.getChildPort().getOwner() == tc &&
					available.contains(association.getParentPort().getOwner())){
				target.add(association);
			}
		}
		return target;
	}
	
	/**
	 * @return Children of this model.
	 */
	@SuppressWarnings("unchecked")
	protected List getModelChildren() {
		TemplateComponent tc = (TemplateComponent) getModel();
		return tc.getAttributes();
	}
	
}
