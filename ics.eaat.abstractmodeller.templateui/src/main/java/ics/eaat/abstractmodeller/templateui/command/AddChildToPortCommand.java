package ics.eaat.abstractmodeller.templateui.command;

import ics.eaat.abstractmodeller.model.Port;
import ics.eaat.abstractmodeller.model.TemplateComponent;

import java.util.ArrayList;

import org.eclipse.gef.commands.Command;

/**
 * The AddChildToPortCommand is used to create an automatic link between a pair
 * of connection ports. It establishes a connection from a parent port to a child
 * port that is defined in the surrounding UI.
 * 
 * 
 */
public class AddChildToPortCommand extends Command {

	/**
	 * The parent port of this connection.
	 */
	private Port parentPort;

	/**
	 * A list of child ports (From Associations) that shall be connected to this port.
	 */
	private ArrayList<Port> childPorts;

	/**
	 * Owner of Child-Port
	 */
	private TemplateComponent childPortOwner;

	/**
	 * Constructor of class AddChildToPortCommand
	 * 
	 * @param childPortOwner
	 *            the owner of the child port
	 */
	public AddChildToPortCommand(TemplateComponent childPortOwner) {
		super();
		this.childPortOwner = childPortOwner;
		// Initiate Array of child ports
		childPorts = new ArrayList<Port>();
	}

	/**
	 * @param parentPort
	 *            the parentPort to set
	 */
	public AddChildToPortCommand(Port parentPort) {
		super();
		this.parentPort = parentPort;
		// Initiate Array of child ports
		childPorts = new ArrayList<Port>();
	}

	/**
	 * @param parentPort
	 *            the parentPort to set
	 */
	public void setParentPort(Port parentPort) {
		this.parentPort = parentPort;
	}
	
	public void setChildPortOwner(TemplateComponent childPortOwner) {
		this.childPortOwner = childPortOwner;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.gef.commands.Command#execute()
	 */
	public void execute() {
		// A candidate port is skipped if it is already a child of the parent, if its connection
		// end or reference slot is a different object, or if either port cannot connect. The first
		// port that passes is taken.
		if (this.parentPort != null&& this.childPortOwner != null) {
			ArrayList<Port> potentialPorts =
				this.childPortOwner.getAvailablePorts();
			// Only the first matching port is connected
			for(Port pp : potentialPorts)
			{
				if(this.parentPort.hasChild(pp) ||
						pp.getConnectionEnd()!= this.parentPort.getConnectionEnd()||
						pp.getReferenceSlot()!= this.parentPort.getReferenceSlot())
				{
					continue;
				}
				if(!pp.isConnectable() || !parentPort.isConnectable()) continue;
				this.childPorts.add(pp);
				break;
			}
		}
		// When nothing matched, the list stays empty, nothing is linked, and undo has nothing to
		// remove.
		if (this.childPorts != null && !this.childPorts.isEmpty()) {
			for (Port child : this.childPorts) {
				this.parentPort.addChild(child);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.gef.commands.Command#undo()
	 */
	public void undo() {
		// Undo removes exactly the ports collected by execute.
		for (Port child : this.childPorts) {
			this.parentPort.removeChild(child);
		}
	}

	/**
	 * @return the parentPort
	 */
	public Port getParentPort() {
		return parentPort;
	}

}
