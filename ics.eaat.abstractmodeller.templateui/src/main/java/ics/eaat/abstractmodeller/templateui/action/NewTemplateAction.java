/*
 * Action that asks the workbench-wide Controller to add a default template, passing an empty
 * string. Its id and perspective icon are fixed in the constructor.
 */
package ics.eaat.abstractmodeller.templateui.action;

import ics.eaat.abstractmodeller.controller.Controller;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

public class NewTemplateAction extends Action
{

	public NewTemplateAction()
	{
		super("New Template");
		this.setId("ics.eaat.abstractmodeller.templateui.action.NewTemplateAction");

		setImageDescriptor(PlatformUI
				.getWorkbench()
				.getSharedImages()
				.getImageDescriptor(
						ISharedImages.IMG_ETOOL_DEF_PERSPECTIVE));
	}

	public void run()
	{
		Controller.getIntance(PlatformUI.getWorkbench())
				.addDefaultTemplate("");
	}
}
