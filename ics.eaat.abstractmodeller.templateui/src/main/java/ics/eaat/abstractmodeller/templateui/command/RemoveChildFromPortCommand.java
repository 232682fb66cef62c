/*
 * Detaches a child port from its parent port non-recursively, and undo attaches it again. Both
 * ports are kept, so the same child object returns to the same parent. canExecute always allows
 * the command.
 */
package ics.eaat.abstractmodeller.templateui.command;

import ics.eaat.abstractmodeller.model.MetaTemplate;
import ics.eaat.abstractmodeller.model.Port;
import ics.eaat.abstractmodeller.model.TemplateComponent;

import org.eclipse.gef.commands.Command;

public class RemoveChildFromPortCommand extends Command {

	private Port parent;
	private Port child;
	private MetaTemplate canvas;
	private TemplateComponent parentOwner, childOwner;
	private long parentPortID, childPortID, parentOwnerID, childOwnerID;

	/**
	 * Both ports and their owners must be non-null, since their ids are read here.
	 */
	public RemoveChildFromPortCommand(Port parent, Port child, MetaTemplate canvas) {
		this.parent = parent;
		this.child = child;
		this.canvas = canvas;
		this.parentPortID = parent.getId();
		this.childPortID = child.getId();
		this.parentOwner = parent.getOwner();
		this.childOwner = child.getOwner();
		this.parentOwnerID = parentOwner.getId();
		this.childOwnerID = childOwner.getId();
	}

	public boolean canExecute() {
		return true;
	}

	public void execute() {
		parent.removeChildUnRecursive(child);
	}

	public void undo() {
		parent.addChildUnRecursive(child);
	}

	public Port getParent() {
		return parent;
	}

	public Port getChild() {
		return child;
	}

	/**
	 * Gives e.g. "Remove port out----in" when both ports are set.
	 */
	public String toString() {
		if (parent != null && child != null) {
			return "Remove port " + parent.getName() + "----"
					+ child.getName();
		} else {
			return super.toString();
		}
	}

}
