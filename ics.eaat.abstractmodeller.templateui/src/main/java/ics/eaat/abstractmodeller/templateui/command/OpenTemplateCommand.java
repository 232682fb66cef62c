/*
 * Opens the editor for a template through the controller; canUndo reports true whenever a template
 * is set, and undo keeps the behaviour inherited from GEF Command.
 */
package ics.eaat.abstractmodeller.templateui.command;

import ics.eaat.abstractmodeller.controller.Controller;
import ics.eaat.abstractmodeller.model.MetaTemplate;

import org.eclipse.gef.commands.Command;
import org.eclipse.ui.PlatformUI;

public class OpenTemplateCommand extends Command{

	private MetaTemplate template;

	public OpenTemplateCommand(MetaTemplate template) {
		this.template = template;
	}
	

	@Override
	public boolean canExecute() {
		if(template != null){
			return true;
		}
		return false;
	}
	
	@Override
	public void execute() {
		Controller.getIntance(PlatformUI.getWorkbench()).openTemplateEditor(template);
	}


	@Override
	public boolean canUndo() {
		return this.canExecute();
	}
	
}
