package ics.eaat.abstractmodeller.templateui.editpart;

import ics.eaat.abstractcanvas.AbstractConnectionPart;
import ics.eaat.abstractcanvas.CanvasBase;
import ics.eaat.abstractmodeller.model.Association;
import ics.eaat.abstractmodeller.templateui.editor.TemplateCanvas;
import ics.eaat.abstractmodeller.templateui.policy.TemplateDeletePolicy;

import java.beans.PropertyChangeEvent;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.MidpointLocator;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.editpolicies.ConnectionEndpointEditPolicy;

/**
 * Edit part for an association, drawn as a solid two-pixel line with the reference slot's label at
 * its midpoint. The label and connection fields are set only in createFigure, so refreshVisuals
 * and setUsed must not run before the figure exists.
 */
public class AssociationEditPart extends AbstractConnectionPart {
	
	private Label label;
	private PolylineConnection connection;
	
	/**
	 * @param cb The Canvas base
	 * Constructor
	 */
	public AssociationEditPart(CanvasBase cb) {
		super(cb);
	}

	@Override
	/**
	 *  Creates connection figure for the model association
	 */
	protected IFigure createFigure() {
		
		// The model must be an Association whose parent port has a reference slot, or building the
		// label text fails.
		Association association = (Association) getModel();
		
		connection = (PolylineConnection) super.createFigure();
		
		connection.setLineStyle(Graphics.LINE_SOLID);
		connection.setLineWidth(2);
		
		// Add name text
		label = new Label();
		// The same text is set again in refreshVisuals, so both places must stay in step.
		label.setText(association.getParentPort().getReferenceSlot().getLabel());
		// Opaque, so the line does not show through the text.
		label.setOpaque(true);
		// Segment index 0 centres the label on the first segment, between the first and second
		// points. With bendpoints it stays on that first leg, not at the middle of the whole line.
		connection.add(label, new MidpointLocator(connection, 0));
		
		return connection;
	}

	@Override
	/**
	 * Creates the Edit Policies that are used for the corresponding figure
	 */
	protected void createEditPolicies() {
		// Link Deletion
		installEditPolicy(EditPolicy.CONNECTION_ENDPOINTS_ROLE,
				new ConnectionEndpointEditPolicy());
		
		// Component Deletion
		installEditPolicy(EditPolicy.COMPONENT_ROLE,
				new TemplateDeletePolicy((TemplateCanvas) getMainCanvas()));
	}
	
	@Override
	/**
	 * Update Figure
	 */
	protected void refreshVisuals() {

		Association association = (Association) getModel();
		label.setText(association.getParentPort().getReferenceSlot().getLabel());
	}
	
	/**
	 * @param evt PropertyChange Event
	 * 
	 * Respond to a property change.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		// Any property change only re-reads the label text. The used border is set from outside
		// through setUsed.
		refreshVisuals();
	}

	/**
	 * @param used True if this association is part of an instance.
	 * Update the figure.
	 */
	public void setUsed(boolean used) {
		// A red border marks an association used by an instance. Null removes the border again
		// when it is no longer used.
		if(used) {
			connection.setBorder(new LineBorder(ColorConstants.red));
		}
		else {
			connection.setBorder(null);
		}
	}
	
}
