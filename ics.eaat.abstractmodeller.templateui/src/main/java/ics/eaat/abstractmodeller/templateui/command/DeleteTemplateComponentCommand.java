/*
 * Deletes a template component non-recursively and restores it on undo. The constructor records
 * its meta reference. undo reattaches that meta, reparents the component onto the canvas and then
 * regenerates it. The command runs only when both the component and the canvas are given.
 */
package ics.eaat.abstractmodeller.templateui.command;

import ics.eaat.abstractmodeller.model.TemplateComponent;

import org.eclipse.gef.commands.Command;

public class DeleteTemplateComponentCommand extends Command {

	private TemplateComponent templateComponent;
	private TemplateComponent canvas;
	private TemplateComponent meta;

	public DeleteTemplateComponentCommand(TemplateComponent templateComponent,
			TemplateComponent canvas) {
		this.templateComponent = templateComponent;
		this.canvas = canvas;
		meta = (TemplateComponent) templateComponent.getMeta();
	}

	public boolean canExecute() {
		if (templateComponent != null && canvas != null) {
			return true;
		}
		return false;
	}

	public void execute() {
		templateComponent.deleteUnRecursive();
	}

	public void undo() {

		// Meta and parent are set before generateUnRecursive so the component is rebuilt in place.
		if (meta != null) {
			templateComponent.setMetaReference(meta);
		}
		if (canvas != null) {
			templateComponent.setParent(canvas);
		}
		templateComponent.generateUnRecursive();

	}

	/**
	 * Falls back to the default Command text when there is no component.
	 */
	public String toString() {
		if (templateComponent != null) {
			return templateComponent.getName();
		} else {
			return super.toString();
		}
	}

}
