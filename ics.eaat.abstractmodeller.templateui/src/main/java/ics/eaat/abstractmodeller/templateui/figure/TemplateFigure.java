/*
 * A transparent freeform layer that lays out its children by their own rectangle constraints;
 * setColor only sets its background colour.
 */
package ics.eaat.abstractmodeller.templateui.figure;

import org.eclipse.draw2d.FreeformLayer;
import org.eclipse.draw2d.FreeformLayout;
import org.eclipse.swt.graphics.Color;

public class TemplateFigure extends FreeformLayer
{
	public TemplateFigure()
	{
		super();
		
		this.setLayoutManager(new FreeformLayout());
		
		this.setOpaque(false);
	}
	
	public void setColor(final Color color)
	{
		this.setBackgroundColor(color);
	}
}
