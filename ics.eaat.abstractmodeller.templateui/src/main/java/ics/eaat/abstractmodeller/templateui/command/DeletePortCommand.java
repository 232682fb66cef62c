/*
 * Deletes one port non-recursively and restores it on undo. The constructor records the port's
 * meta reference and parent port. execute records the children and layout each time it runs, just
 * before deletion. undo restores parent and meta, regenerates the port and applies the layout
 * last.
 */
package ics.eaat.abstractmodeller.templateui.command;

import ics.eaat.abstractmodeller.model.Port;
import ics.eaat.abstractmodeller.model.PrmClass;
import ics.eaat.abstractmodeller.model.ReferenceSlot;
import ics.eaat.abstractmodeller.model.TemplateComponent;

import java.util.ArrayList;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;

public class DeletePortCommand extends Command {

	private Port port;
	private TemplateComponent tc;
	private ArrayList<Port> children;
	private ReferenceSlot reference;
	private PrmClass connectionEnd;
	private Rectangle layout;
	private TemplateComponent canvas;
	private Port parent, meta;
	private long id;

	public DeletePortCommand(Port port, TemplateComponent canvas) {
		this.port = port;

		this.meta = (Port) port.getMeta();
		this.id = port.getId();

		this.tc = port.getOwner();
		reference = port.getReferenceSlot();
		connectionEnd = port.getConnectionEnd();
		this.parent = (Port)port.getParent();
		
		this.canvas = canvas;
		
		
	}

	public boolean canExecute() {
		if (port != null) {
			return true;
		}
		return false;
	}

	public void execute() {
		// Copied into a new list so later changes to the port's children do not alter this
		// snapshot.
		children = new ArrayList<Port>(port.getTemplateChildren());
		layout = port.getLayout();
		port.deleteUnRecursive();
	}

	public void undo() {
		if(parent != null){
			port.setParent(parent);
		}
		if(meta != null){
			port.setMetaReference(meta);
		}
		
		port.generateUnRecursive();
		
		// The layout comes from the most recent execute, so undo relies on execute having run
		// first.
		port.setLayout(layout);
	}

	public Port getPort() {
		return port;
	}

}
