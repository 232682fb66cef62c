/*
 * Draws a template port as an opaque, pinkish-grey box with a thin border and a single black name
 * label in a flow layout. setUsed switches the border to red and back, and setLayout repositions
 * the box through its parent's constraint. getNameLabel hands out the label itself, so callers
 * work on the same label the figure shows.
 */
package ics.eaat.abstractmodeller.templateui.figure;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FlowLayout;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.jface.resource.FontDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.FontData;

public class TemplatePortFigure extends Figure
{
	private Label labelName = new Label();
	
	public TemplatePortFigure()
	{
		super();
		
		FlowLayout fl = new FlowLayout();
		fl.setStretchMinorAxis(true);
		
		this.setLayoutManager(fl);
		
		labelName.setForegroundColor(ColorConstants.black);
		// The font comes from JFace's shared resources, so all figures use one SWT Font.
		labelName.setFont( JFaceResources.getResources().createFont(
					FontDescriptor.createFrom(new FontData("Segoe UI", 9, SWT.NORMAL))));
		
		this.add(labelName, 0);
		this.setBackgroundColor(new Color(null, 233, 222, 221));
		this.setOpaque(true);
		
		this.setBorder(new LineBorder(1));
	}
	
	public void setName(final String text)
	{
		labelName.setText(text);
	}
	
	/**
	 * Needs the figure to have a parent already; a null rectangle is ignored.
	 */
	public void setLayout(final Rectangle rect)
	{
		if(rect != null)
			this.getParent().setConstraint(this, rect);
	}
	
	/**
	 * The red border keeps LineBorder's default width of 1, so it matches the unused border in
	 * size.
	 */
	public void setUsed(final boolean isUsed)
	{
		if(isUsed)
			setBorder(new LineBorder(ColorConstants.red));
		else
			setBorder(new LineBorder(1));
	}
	
	public Label getNameLabel()
	{
		return labelName;
	}
}
