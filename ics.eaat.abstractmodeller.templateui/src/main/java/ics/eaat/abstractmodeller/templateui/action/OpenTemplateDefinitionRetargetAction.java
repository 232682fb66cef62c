/*
 * Retarget action for opening a template definition. It has only an id, a label and up-arrow icons
 * for the enabled and disabled states, and it runs the handler the active part registers under
 * that id.
 */
package ics.eaat.abstractmodeller.templateui.action;

import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.RetargetAction;

public class OpenTemplateDefinitionRetargetAction extends RetargetAction
{
	public OpenTemplateDefinitionRetargetAction()
	{
		super("ics.eaat.abstractmodeller.templateui.action.OpenTemplateDefinitionAction",
				"Open Template Definition");
		ISharedImages sharedImages = PlatformUI.getWorkbench()
				.getSharedImages();
		setImageDescriptor(sharedImages
				.getImageDescriptor(ISharedImages.IMG_TOOL_UP));
		setDisabledImageDescriptor(sharedImages
				.getImageDescriptor(ISharedImages.IMG_TOOL_UP_DISABLED));
	}
}
