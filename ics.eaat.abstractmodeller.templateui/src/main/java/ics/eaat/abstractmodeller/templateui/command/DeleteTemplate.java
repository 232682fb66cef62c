/*
 * Closes the template's editor view and then removes the template from the controller; undo adds
 * it back and reopens its editor, the reverse of those steps.
 */
package ics.eaat.abstractmodeller.templateui.command;

import ics.eaat.abstractmodeller.controller.Controller;
import ics.eaat.abstractmodeller.model.MetaTemplate;

import org.eclipse.gef.commands.Command;
import org.eclipse.ui.PlatformUI;

public class DeleteTemplate extends Command {

	private MetaTemplate template;

	public DeleteTemplate(MetaTemplate template) {
		this.template = template;
	}

	public void execute() {
		Controller.getIntance(PlatformUI.getWorkbench()).closeTemplateView(template);
		Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().removeMetaTemplate(template);
	}

	public void undo() {
		Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().addMetaTemplate(this.template);
		Controller.getIntance(PlatformUI.getWorkbench()).openTemplateEditor(this.template);
	}

}
