/*
 * Shows a template component as an outline tree item with its name and the shared element icon,
 * and its children are the component's attributes. The factory turns each attribute into its own
 * tree part. A TemplateDeletePolicy built on the template canvas fills the component role. On a
 * property change the children are refreshed before the label, so both added or removed attributes
 * and a new name show.
 */
package ics.eaat.abstractmodeller.templateui.outline;

import ics.eaat.abstractcanvas.CanvasBase;
import ics.eaat.abstractmodeller.model.TemplateComponent;
import ics.eaat.abstractmodeller.templateui.editor.TemplateCanvas;
import ics.eaat.abstractmodeller.templateui.policy.TemplateDeletePolicy;

import java.beans.PropertyChangeEvent;
import java.util.List;

import org.eclipse.core.runtime.Platform;
import org.eclipse.gef.EditPolicy;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

public class TemplateComponentOutLineEditPart extends AbstractOutLineTreeEditPart
{
	public TemplateComponentOutLineEditPart(final CanvasBase canvas)
	{
		super(canvas);
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	public Object getAdapter(final Class key) 
	{
		return Platform.getAdapterManager().getAdapter(getModel(), key);
	}
	
	@Override
	protected void createEditPolicies() 
	{
		// The cast needs the part's canvas to be a TemplateCanvas; any other canvas type throws
		// ClassCastException when policies are installed.
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new TemplateDeletePolicy((TemplateCanvas) canvas));
	}
	
	@Override
	protected void refreshVisuals()
	{
		final TemplateComponent component = (TemplateComponent)getModel();
		setWidgetText(component.getName());

		final Image image = PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_ELEMENT);
		setWidgetImage(image);
	}
	
	@Override
	public void propertyChange(final PropertyChangeEvent evt) 
	{
		refreshChildren();
		refreshVisuals();
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	protected List getModelChildren()
	{
		final TemplateComponent component = (TemplateComponent)getModel();
		// The order of this list is the order of the attribute items under this node.
		return component.getAttributes();
	}
}
