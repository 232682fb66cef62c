/*
 * Forms the root of the template outline and is built for the TemplateCanvas model. Its children
 * are the template's children followed by its connection ports, both read through the main canvas.
 * A property change only rebuilds those children.
 */
package ics.eaat.abstractmodeller.templateui.outline;

import ics.eaat.abstractcanvas.CanvasBase;
import ics.eaat.abstractmodeller.templateui.editor.TemplateCanvas;

import java.beans.PropertyChangeEvent;
import java.util.List;

import org.eclipse.core.runtime.Platform;

public class TemplateOutLineEditPart extends AbstractOutLineTreeEditPart
{
	public TemplateOutLineEditPart(final CanvasBase canvas)
	{
		super(canvas);
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	public Object getAdapter(final Class key) 
	{
		TemplateCanvas tc = (TemplateCanvas)getMainCanvas();
		// Adapters are looked up for the template held by the main canvas, not for this part's own
		// model.
		return Platform.getAdapterManager().getAdapter(tc.getTemplate(), key);
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	protected List getModelChildren()
	{
		TemplateCanvas tc = (TemplateCanvas)getMainCanvas();
	
		List list = tc.getTemplate().getTemplateChildren();
		// Ports are appended, so in the tree they come after all template children.
		list.addAll(tc.getTemplate().getConnectionPorts());
		
		return list;
	}
	
	@Override
	public void propertyChange(final PropertyChangeEvent evt) 
	{
		refreshChildren();
	}
	
}
