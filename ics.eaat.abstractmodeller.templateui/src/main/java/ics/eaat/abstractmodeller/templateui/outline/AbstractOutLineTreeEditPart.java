package ics.eaat.abstractmodeller.templateui.outline;

import ics.eaat.abstractcanvas.CanvasBase;
import ics.eaat.abstractmodeller.templateui.editor.TemplateCanvas;
import ics.eaat.abstractnode.node.Node;

import java.beans.PropertyChangeListener;

import org.eclipse.gef.editparts.AbstractTreeEditPart;

/**
 * Base of the outline tree parts. Each keeps the canvas it belongs to and, while active, listens
 * to the model node it shows: its own model, or, for the root whose model is the editor, that
 * editor's template, so the root follows the template's children.
 */
public abstract class AbstractOutLineTreeEditPart extends AbstractTreeEditPart implements PropertyChangeListener
{
	protected CanvasBase canvas;

	public AbstractOutLineTreeEditPart(final CanvasBase canvas)
	{
		this.canvas = canvas;
	}

	public CanvasBase getMainCanvas()
	{
		return canvas;
	}

	/**
	 * The node whose changes this part follows, or null if its model is neither a node nor a
	 * template canvas.
	 */
	private Node getListenedNode()
	{
		final Object model = getModel();
		if (model instanceof Node)
		{
			return (Node) model;
		}
		if (model instanceof TemplateCanvas)
		{
			return ((TemplateCanvas) model).getTemplate();
		}
		return null;
	}

	@Override
	public void activate()
	{
		super.activate();
		final Node node = getListenedNode();
		if (node != null)
		{
			node.addPropertyChangeListener(this);
		}
	}

	@Override
	public void deactivate()
	{
		final Node node = getListenedNode();
		if (node != null)
		{
			node.removePropertyChangeListener(this);
		}
		super.deactivate();
	}
}
