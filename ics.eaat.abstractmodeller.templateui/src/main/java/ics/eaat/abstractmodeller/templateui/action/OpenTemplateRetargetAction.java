/*
 * Retarget action for opening a template. It uses the same up-arrow icons as the definition action
 * but its own id, and it delegates to the handler the active part registers under that id.
 */
package ics.eaat.abstractmodeller.templateui.action;

import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.RetargetAction;

public class OpenTemplateRetargetAction extends RetargetAction
{
	public OpenTemplateRetargetAction()
	{
		super("ics.eaat.abstractmodeller.templateui.action.OpenTemplateAction", "Open Template");
		ISharedImages sharedImages = PlatformUI.getWorkbench()
				.getSharedImages();
		setImageDescriptor(sharedImages
				.getImageDescriptor(ISharedImages.IMG_TOOL_UP));
		setDisabledImageDescriptor(sharedImages
				.getImageDescriptor(ISharedImages.IMG_TOOL_UP_DISABLED));
	}
}
