/*
 * Shows one template attribute as a single black name label in a flow layout, with no background
 * painted. A component figure places it in its attribute compartment and uses getIndex as the
 * constraint. setLayout moves it by constraint within whatever parent holds it.
 */
package ics.eaat.abstractmodeller.templateui.figure;

import ics.eaat.abstractmodeller.templateui.editpart.TemplateAttributeEditPart;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FlowLayout;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.jface.resource.FontDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.FontData;

public class TemplateAttributeFigure extends Figure
{
	private Label labelName = new Label();
	
	@SuppressWarnings("unused")
	private TemplateAttributeEditPart editPart;
	
	public TemplateAttributeFigure(final TemplateAttributeEditPart part)
	{
		super();
		
		this.editPart = part;
		
		FlowLayout fl = new FlowLayout();
		fl.setStretchMinorAxis(true);
		
		this.setLayoutManager(fl);
		
		labelName.setForegroundColor(ColorConstants.black);
		// The font comes from JFace's shared resources, so all figures use one SWT Font.
		labelName.setFont(JFaceResources.getResources().createFont(
					FontDescriptor.createFrom(new FontData("Segoe UI", 9, SWT.NORMAL))));
		
		this.add(labelName, 0);
		
		this.setOpaque(false);
	}
	
	public void setName(final String text)
	{
		labelName.setText(text);
	}
	
	/**
	 * The figure must already have a parent; a null rectangle leaves the current constraint
	 * unchanged.
	 */
	public void setLayout(final Rectangle rect)
	{
		if(rect != null)
			getParent().setConstraint(this, rect);
	}

	/**
	 * Always null, so TemplateComponentFigure places this figure in its compartment with a null
	 * constraint.
	 */
	public Object getIndex() 
	{
		return null;
	}
}
