/*
 * Shows one template attribute as an outline tree item labelled with its name and the workbench's
 * shared element icon. Any property change reported to it redraws that label and icon; children
 * are not refreshed here.
 */
package ics.eaat.abstractmodeller.templateui.outline;

import ics.eaat.abstractcanvas.CanvasBase;
import ics.eaat.abstractmodeller.model.TemplateAttribute;

import java.beans.PropertyChangeEvent;

import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

public class TemplateAttributeOutLineEditPart extends AbstractOutLineTreeEditPart
{
	public TemplateAttributeOutLineEditPart(final CanvasBase canvas)
	{
		super(canvas);
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	public Object getAdapter(final Class key) 
	{
		// Asks the platform adapter manager using the attribute model, so adapters registered for
		// the model's type answer for this tree item.
		return Platform.getAdapterManager().getAdapter(getModel(), key);
	}
	
	@Override
	protected void refreshVisuals()
	{
		final TemplateAttribute attribute = (TemplateAttribute)getModel();
		setWidgetText(attribute.getName());
		
		final Image image = PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_ELEMENT);
		setWidgetImage(image);
	}
	
	@Override
	public void propertyChange(final PropertyChangeEvent evt) 
	{
		refreshVisuals();
	}
}
