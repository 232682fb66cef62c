/*
 * Deletes one association non-recursively and restores it on undo. The constructor records the
 * association's two ports, their owners, its parent association and its meta reference before
 * anything is deleted, because undo must attach the parent and meta again before
 * generateUnRecursive rebuilds it.
 */
package ics.eaat.abstractmodeller.templateui.command;

import ics.eaat.abstractmodeller.model.Association;
import ics.eaat.abstractmodeller.model.Port;
import ics.eaat.abstractmodeller.model.TemplateComponent;

import org.eclipse.gef.commands.Command;

public class DeleteAssociationCommand extends Command {

	private Association association;
	private TemplateComponent source, target;
	private Port mainSourcePort, mainTargetPort;
	private Association parent, meta;
	private TemplateComponent canvas;

	public DeleteAssociationCommand(Association association,
			TemplateComponent canvas) {
		super("Delete Association");
		this.association = association;
		// getParentPort gives the source end and getChildPort the target end; getOwner is called
		// on each at once, so both must be non-null here.
		mainSourcePort = association.getParentPort();
		source = mainSourcePort.getOwner();
		mainTargetPort = association.getChildPort();
		target = mainTargetPort.getOwner();

		this.parent = (Association) association.getParent();

		this.meta = (Association) association.getMeta();

		this.canvas = canvas;
	}

	public boolean canExecute() {
		if (association != null) {
			return true;
		}
		return false;
	}

	public void execute() {
		association.deleteUnRecursive();
	}

	public void undo() {
		// Parent and meta are restored only when they existed, and always before regeneration.
		if (parent != null) {
			association.setParent(parent);
		}
		if (meta != null) {
			association.setMetaReference(meta);
		}
		association.generateUnRecursive();
	}

	public Port getMainSourcePort() {
		return mainSourcePort;
	}

	public Port getMainTargetPort() {
		return mainTargetPort;
	}

	public Association getAssociation() {
		return association;
	}

	/**
	 * Shows the two owner names, e.g. "Pump->Valve".
	 */
	public String toString() {
		if (mainSourcePort != null && mainTargetPort != null) {
			return mainSourcePort.getOwner().getName() + "->"
					+ mainTargetPort.getOwner().getName();
		} else {
			return super.toString();
		}
	}

}
