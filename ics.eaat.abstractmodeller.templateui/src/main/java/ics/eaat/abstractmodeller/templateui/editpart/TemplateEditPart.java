/*
 * Shows the template canvas as the root edit part: its children are the template's child
 * components followed by its connection ports, and it refreshes them when the template fires
 * change events. activate registers this part as a listener on the template and deactivate removes
 * it, so propertyChange only hears template events while the part is active. getCommand turns the
 * auto-generate request into one compound command covering every child component. getAdapter
 * builds snapping helpers from the viewer's snap and grid properties.
 */
package ics.eaat.abstractmodeller.templateui.editpart;

import ics.eaat.abstractcanvas.AbstractPart;
import ics.eaat.abstractcanvas.CanvasBase;
import ics.eaat.abstractmodeller.model.Port;
import ics.eaat.abstractmodeller.model.TemplateComponent;
import ics.eaat.abstractmodeller.templateui.command.AddPortCommand;
import ics.eaat.abstractmodeller.templateui.editor.TemplateCanvas;
import ics.eaat.abstractmodeller.templateui.figure.TemplateFigure;
import ics.eaat.abstractmodeller.templateui.policy.TemplateLayoutPolicy;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.Platform;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.CompoundSnapToHelper;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.Request;
import org.eclipse.gef.SnapToGeometry;
import org.eclipse.gef.SnapToGrid;
import org.eclipse.gef.SnapToHelper;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.editpolicies.SnapFeedbackPolicy;
import org.eclipse.swt.graphics.Color;

public class TemplateEditPart extends AbstractPart {
	
	/**
	 * Set by createFigure; refreshVisuals reaches the same figure through getFigure instead.
	 */
	private TemplateFigure fig;
	
	/**
	 * @param cb
	 * 
	 * Constructor, simply calls super
	 */
	public TemplateEditPart(CanvasBase cb) {
		super(cb);
	}

	/**
	 * Adapt to a list of snap helpers 
	 */
	@SuppressWarnings("unchecked")
	public Object getAdapter(Class key) {
		// Helpers are added geometry first, then grid, and that order is kept in the compound
		// helper. With both properties true the result wraps two helpers; with neither it returns
		// null, which leaves snapping off.
		if (key == SnapToHelper.class) {
			List<SnapToHelper> helpers = new ArrayList<SnapToHelper>();
			if (Boolean.TRUE.equals(getViewer().getProperty(
					SnapToGeometry.PROPERTY_SNAP_ENABLED)))
				helpers.add(new SnapToGeometry(this));
			if (Boolean.TRUE.equals(getViewer().getProperty(
					SnapToGrid.PROPERTY_GRID_ENABLED)))
				helpers.add(new SnapToGrid(this));

			if (helpers.size() == 0)
				return null;
			return new CompoundSnapToHelper(helpers.toArray(new SnapToHelper[] {}));
		}
		// Every other key, and the snap key never, is adapted from the model through the platform
		// adapter manager.
		return Platform.getAdapterManager().getAdapter(getModel(), key);
	}
	
	@Override
	/**
	 * Register as listener of template
	 */
	public void activate() {
		// The template listener is added only after the superclass has activated this part.
		super.activate();
		TemplateCanvas tc = (TemplateCanvas) getMainCanvas();
		tc.getTemplate().addPropertyChangeListener(this);
	}
	
	/**
	 * Unregister listener from template
	 */
	public void deactivate() {
		// Deactivating removes the listener that activate added, so a deactivated part gets no
		// more template events.
		super.deactivate();
		TemplateCanvas tc = (TemplateCanvas) getMainCanvas();
		tc.getTemplate().removePropertyChangeListener(this);
	}
	
	/**
	 * Responds to the AutoPortGenerateAction, by generating every possible port of every connected class.
	 */
	public Command getCommand(Request request) {
		
		TemplateCanvas canvas = (TemplateCanvas) getMainCanvas();
		TemplateComponent tc = canvas.getTemplate();
		
		if(request.getType().equals("ics.eaat.abstractmodeller.templateui.action.AutoPortGenerateAction")) {
			// If no child component has ports to generate, the compound command is returned empty.
			CompoundCommand cc = new CompoundCommand("Create Potential Ports");
			for(TemplateComponent component: tc.getTemplateChildren()) {
				Rectangle rect = component.getLayout();
				// num restarts for each component, so its new ports stack in a column 200 pixels
				// to its right, 100 pixels apart. For a component at (10, 20), its second port
				// (num = 1) is placed at (210, 120) with the component's own width and height.
				int num = 0;
				for(Port potentialPort: component.getAutoGenerateablePorts()) {
					Rectangle portLayout = new Rectangle(rect.x + 200,rect.y + num*100, rect.width, rect.height);
					AddPortCommand apc = new AddPortCommand((TemplateCanvas) getMainCanvas(), portLayout);
					ArrayList<Port> childPorts = new ArrayList<Port>();
					childPorts.add(potentialPort);
					apc.setChildPorts(childPorts);
					apc.setReference(potentialPort.getReferenceSlot(), potentialPort.getConnectionEnd());
					cc.add(apc);
					num++;
				}
			}
			return cc;
		}
		
		return super.getCommand(request);
	}
	
	/**
	 * @param evt
	 * 
	 * Tracks changes in the model, to determine needed refreshes.
	 */
	public void propertyChange(PropertyChangeEvent evt) {

		if (evt.getPropertyName().equals("NodeLayout") ||
				evt.getPropertyName().equals("PROPERTY_TEMPLATE_COLOR")) {
			refreshVisuals();
		} 
		else if (evt.getPropertyName().equals("NodeAddChild") ||
				evt.getPropertyName().equals("NodeRemoveChild")){
			
			// After the children are rebuilt, each component part re-reads its connections. Its
			// association lists keep only links whose other end is among the template children, so
			// adding or removing a child can change them.
			refreshChildren();
			List<AbstractPart> children = getChildren();
			for(AbstractPart part: children){
				if (part instanceof TemplateComponentEditPart) {
					((TemplateComponentEditPart) part).refreshConnections();
				}
			}
		} 
		else if(evt.getPropertyName().equals("PROPERTY_INSTANCE") ||
				evt.getPropertyName().equals("PROPERTY_TEMPLATE_COLOR")) {
			refreshVisuals();
		}
	}
	
	/**
	 * Creates a figure for this edit part and returns it
	 */
	protected IFigure createFigure() {
		fig = new TemplateFigure();
		return fig;
	}

	/**
	 * Creates the Edit Policies that are used for the corresponding figure
	 */
	protected void createEditPolicies() {
		installEditPolicy(EditPolicy.LAYOUT_ROLE,
				new TemplateLayoutPolicy((TemplateCanvas) getMainCanvas()));
		installEditPolicy("Snap Feedback",
				new SnapFeedbackPolicy());
	}
	
	/**
	 * @return The list of children models for this Edit Part
	 */
	@SuppressWarnings("unchecked")
	protected List getModelChildren() {
		TemplateCanvas tc = (TemplateCanvas) getMainCanvas();
		List list = tc.getTemplate().getTemplateChildren();
		// Ports come after the components in the child list.
		list.addAll(tc.getTemplate().getConnectionPorts());
		return list;
	}
	
	@Override
	/**
	 *  Updates the graphical presentation of this edit part.
	 */
	protected void refreshVisuals() {
		TemplateFigure figure = (TemplateFigure) getFigure();
		TemplateCanvas tc = (TemplateCanvas) getMainCanvas();
		
		// The color is read from the template on every refresh, before the superclass refresh
		// runs.
		figure.setColor(new Color(null, tc.getTemplate().getColor()));
		
		super.refreshVisuals();
	}
}
