/*
 * Draws a link as a dashed, two-pixel-wide polyline that ends in a white-filled triangle at its
 * target end. The styling is applied to the connection figure the base part creates. Its only edit
 * policy gives the link endpoint handles, so either end can be dragged once the link is selected.
 */
package ics.eaat.abstractmodeller.templateui.editpart;

import ics.eaat.abstractcanvas.AbstractConnectionPart;
import ics.eaat.abstractcanvas.CanvasBase;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.PolygonDecoration;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.editpolicies.ConnectionEndpointEditPolicy;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;

public class TemplatePortParentHoodEditPart extends AbstractConnectionPart
{
	/**
	 * The same figure that createFigure returns, kept after it has been styled.
	 */
	private PolylineConnection connection;
	
	public TemplatePortParentHoodEditPart(final CanvasBase cb)
	{
		super(cb);
	}

	@Override
	protected IFigure createFigure() 
	{
		// The cast relies on the base part creating a PolylineConnection; any other figure type
		// throws ClassCastException here.
		connection = (PolylineConnection)super.createFigure();
		connection.setLineStyle(Graphics.LINE_DASH);
		connection.setLineWidth(2);
		
		PolygonDecoration decoration = new PolygonDecoration();
		decoration.setBackgroundColor(new Color(null, new RGB(255, 255, 255)));
		decoration.setTemplate(PolygonDecoration.TRIANGLE_TIP);
		connection.setTargetDecoration(decoration);
		
		return connection;
	}
	
	@Override
	protected void createEditPolicies() 
	{
		installEditPolicy(EditPolicy.CONNECTION_ENDPOINTS_ROLE, new ConnectionEndpointEditPolicy());
	}
}
