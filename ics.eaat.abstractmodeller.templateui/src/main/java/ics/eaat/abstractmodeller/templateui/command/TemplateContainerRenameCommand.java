/*
 * Renames a container node, and undo restores the earlier name.
 */
package ics.eaat.abstractmodeller.templateui.command;

import ics.eaat.abstractmodeller.model.TemplateContainerNode;

import org.eclipse.gef.commands.Command;

public class TemplateContainerRenameCommand extends Command {

	private TemplateContainerNode container;
	private String oldName, newName;

	public TemplateContainerRenameCommand(TemplateContainerNode container,
			String newName) {
		this.container = container;
		this.newName = newName;
		// The old name is taken at construction, so undo returns to the name the node had when the
		// command was built.
		this.oldName = container.getName();
	}
	
	public boolean canExecute(){
		// Rejects a null, empty or unchanged name, so a no-op rename never enters the command
		// stack.
		if(newName == null || newName.equals(oldName) || newName.equals("")){
			return false;
		}
		return true;
	}

	public void execute() {
		container.rename(newName);
	}

	public void undo() {
		container.rename(oldName);
	}

}
