package ics.eaat.abstractmodeller.templateui.figure;

import org.eclipse.draw2d.AbstractBorder;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.ToolbarLayout;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Compartment of a component box, like the attribute compartment of a UML class: its children are
 * stacked vertically, stretched to its width, 2 pixels apart.
 */
public class CompartmentFigure extends Figure
{
	public CompartmentFigure()
	{
		ToolbarLayout layout = new ToolbarLayout();
		layout.setStretchMinorAxis(true);
		layout.setSpacing(2);
		setLayoutManager(layout);
	}

	public void removeBorder()
	{
		setBorder(null);
	}

	/**
	 * A 1-pixel separator line along the top edge, with small insets around the contents.
	 */
	public void setDefaultBorder()
	{
		setBorder(new SeparatorBorder());
	}

	/**
	 * Draws one line on top only, in the figure's foreground colour.
	 */
	private static class SeparatorBorder extends AbstractBorder
	{
		private static final Insets INSETS = new Insets(3, 2, 2, 2);

		@Override
		public Insets getInsets(final IFigure figure)
		{
			return INSETS;
		}

		@Override
		public void paint(final IFigure figure, final Graphics graphics, final Insets insets)
		{
			Rectangle r = getPaintRectangle(figure, insets);
			graphics.setLineWidth(1);
			graphics.drawLine(r.x, r.y, r.right() - 1, r.y);
		}
	}
}
