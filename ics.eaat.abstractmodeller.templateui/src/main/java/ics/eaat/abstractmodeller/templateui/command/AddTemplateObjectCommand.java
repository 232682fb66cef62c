/*
 * Drops a template onto the canvas template by instantiating it through addObject and placing each
 * resulting component at the drop layout. The returned component list is kept, so undo removes and
 * redo re-adds those same objects, and a failed instantiation leaves the list null.
 */
package ics.eaat.abstractmodeller.templateui.command;

import ics.eaat.abstractmodeller.controller.Controller;
import ics.eaat.abstractmodeller.model.MetaTemplate;
import ics.eaat.abstractmodeller.model.TemplateComponent;
import ics.eaat.abstractmodeller.templateui.editor.TemplateCanvas;
import ics.eaat.abstractmodeller.throwables.exceptions.FaultyPreconditionException;

import java.util.ArrayList;

import org.eclipse.core.runtime.Status;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;
import org.eclipse.ui.PlatformUI;

public class AddTemplateObjectCommand extends Command {

	private TemplateCanvas canvas;
	private MetaTemplate droppedTemplate;
	/**
	 * Components returned by addObject; null until execute succeeds.
	 */
	private ArrayList<TemplateComponent> instantiatedTemplate;
	private Rectangle layout;

	public AddTemplateObjectCommand(TemplateCanvas canvas,
			MetaTemplate droppedTemplate, Rectangle layout) {
		super();
		this.canvas = canvas;
		this.droppedTemplate = droppedTemplate;
		this.layout = layout;
	}

	/**
	 * If addObject throws a FaultyPreconditionException, the message is logged as a warning.
	 * instantiatedTemplate then stays null, which makes canUndo false.
	 */
	public void execute() {
		try {
			this.instantiatedTemplate = this.canvas.getTemplate().addObject(
					droppedTemplate);
			// Set Location of the object
			for (TemplateComponent component : this.instantiatedTemplate) {
				// Every component gets the same rectangle, so all land at the drop position; with
				// a null layout no location is set.
				if (this.layout != null) {
					this.canvas.setObjectLocation(component, this.layout);
				}
			}
		} catch (FaultyPreconditionException e) {
			Controller.getIntance(PlatformUI.getWorkbench()).addToErrorLog(
					Status.WARNING, "ics.eaat.abstractmodeller.templateui", e.getMessage());
		}
	}
	
	public boolean canUndo(){
		if(this.instantiatedTemplate != null) return true;
		else return false;
	}
	
	public void undo(){
		// Runs only after a successful execute, which canUndo guarantees, because the list is null
		// otherwise.
		for(TemplateComponent tc : this.instantiatedTemplate){
			this.canvas.getTemplate().removeChild(tc);
		}
	}

	/**
	 * Redo re-adds the components created by execute rather than instantiating the template again.
	 */
	public void redo() {
		for(TemplateComponent tc : this.instantiatedTemplate){
			this.canvas.getTemplate().addChild(tc);
		}

	}

}
