/*
 * Draws a template component as an opaque pale box with a line border, stacking its name, its
 * meta-name and an attribute compartment from top to bottom. The add and remove overrides send
 * attribute figures into the compartment, so the box's own stack keeps just the two labels and the
 * compartment. setUsed swaps the border to red and back, and setLayout positions the whole box
 * through its parent's constraint.
 */
package ics.eaat.abstractmodeller.templateui.figure;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.ToolbarLayout;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.jface.resource.FontDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.FontData;

public class TemplateComponentFigure extends Figure
{
	private Label labelName = new Label();
	
	private Label labelMetaName = new Label();
	
	private CompartmentFigure attributeCompartment = new CompartmentFigure();
		
	public TemplateComponentFigure()
	{
		super();
		
		attributeCompartment.removeBorder();
		
		ToolbarLayout layout = new ToolbarLayout();
		layout.setStretchMinorAxis(true);
		// Stretching makes each child fill the figure's width, and 5 pixels separate the stacked
		// children.
		layout.setSpacing(5);
	
		this.setLayoutManager(layout);
		
		
		labelName.setForegroundColor(ColorConstants.black);
		labelName.setFont(JFaceResources.getResources().createFont(
					FontDescriptor.createFrom(new FontData("Segoe UI", 10, SWT.BOLD))));
		
		
		// Both labels are inserted at index 0, so the name, added second, ends up above the
		// meta-name; the compartment is appended last, below both.
		this.add(labelMetaName, 0);
		this.add(labelName, 0);
		this.add(attributeCompartment);
		
		attributeCompartment.setDefaultBorder();
		
		this.setBackgroundColor(new Color(null, 247, 247, 221));
		
		this.setBorder(new LineBorder(1));
		this.setOpaque(true);
	}
	
	/**
	 * A meta-name of Pump shows as <<Pump>>; a null meta-name shows as <<null>>.
	 */
	public void setMetaName(final String metaName)
	{
		labelMetaName.setText("<<" + metaName + ">>");
	}
	
	public void setName(final String text)
	{
		labelName.setText(text);
	}
	
	public void setLayout(final Rectangle rect)
	{
		if(rect != null)
			this.getParent().setConstraint(this, rect);
	}
	
	/**
	 * LineBorder(Color) keeps the default width of 1, so only the colour marks the used state.
	 */
	public void setUsed(final boolean isUsed)
	{
		if(isUsed)
			setBorder(new LineBorder(ColorConstants.red));
		else
			setBorder(new LineBorder(1));
	}
	
	public void setColor(final Color color)
	{
		this.setBackgroundColor(color);
	}
	
	public Label getNameLabel()
	{
		return labelName;
	}
	
	/**
	 * Figure's shorter add overloads call this method, so the constructor's own labels and
	 * compartment also pass through here and reach super.add.
	 */
	@Override
	public void add(final IFigure figure, final Object constraint, final int index) 
	{
		if(figure instanceof TemplateAttributeFigure)
		{
			attributeCompartment.add(figure, ((TemplateAttributeFigure)figure).getIndex());
		}
		else
		{
			super.add(figure, constraint, index);
		}
	}

	@Override
	public void remove(final IFigure figure) 
	{
		if(figure instanceof TemplateAttributeFigure)
		{
			attributeCompartment.remove(figure);
		}
		else
		{
			super.remove(figure);
		}
	}
}
