/*
 * Shows a port as an outline tree item with its name and the shared element icon, and redraws both
 * on any property change. A TemplateDeletePolicy built on the template canvas is installed in the
 * component role.
 */
package ics.eaat.abstractmodeller.templateui.outline;

import ics.eaat.abstractcanvas.CanvasBase;
import ics.eaat.abstractmodeller.model.Port;
import ics.eaat.abstractmodeller.templateui.editor.TemplateCanvas;
import ics.eaat.abstractmodeller.templateui.policy.TemplateDeletePolicy;

import java.beans.PropertyChangeEvent;

import org.eclipse.core.runtime.Platform;
import org.eclipse.gef.EditPolicy;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

public class TemplatePortOutLineEditPart extends AbstractOutLineTreeEditPart {
	
	public TemplatePortOutLineEditPart(final CanvasBase canvas) {
		super(canvas);
	}
	
	@Override
	protected void createEditPolicies(){
		// Casting to TemplateCanvas requires the part to be built with a TemplateCanvas; any other
		// canvas type throws ClassCastException here.
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new TemplateDeletePolicy((TemplateCanvas) canvas));
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	public Object getAdapter(final Class key) {
		// Adapters come from the platform adapter manager, looked up for the port model itself.
		return Platform.getAdapterManager().getAdapter(getModel(), key);
	}
	
	@Override
	protected void refreshVisuals() {
		final Port port = (Port)getModel();
		setWidgetText(port.getName());
		
		final Image image = PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_ELEMENT);
		setWidgetImage(image);
	}
	
	@Override
	public void propertyChange(final PropertyChangeEvent evt) {
		refreshVisuals();
	}
}
