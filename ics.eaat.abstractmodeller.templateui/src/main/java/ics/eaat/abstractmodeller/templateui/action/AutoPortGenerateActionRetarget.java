/*
 * Defines a retarget action for automatic port generation. It carries only an id, a label and
 * synced icons for the enabled and disabled states, and runs whatever handler the active part
 * registers under that id.
 */
package ics.eaat.abstractmodeller.templateui.action;

import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.RetargetAction;

public class AutoPortGenerateActionRetarget extends RetargetAction
{

	public AutoPortGenerateActionRetarget()
	{
		super("ics.eaat.abstractmodeller.templateui.action.AutoPortGenerateAction",
				"Generate Ports Automatically");
		ISharedImages sharedImages = PlatformUI.getWorkbench()
				.getSharedImages();
		setImageDescriptor(sharedImages
				.getImageDescriptor(ISharedImages.IMG_ELCL_SYNCED));
		setDisabledImageDescriptor(sharedImages
				.getImageDescriptor(ISharedImages.IMG_ELCL_SYNCED_DISABLED));
	}

}
