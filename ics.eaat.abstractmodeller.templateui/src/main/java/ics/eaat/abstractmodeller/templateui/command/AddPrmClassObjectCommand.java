/*
 * Adds a PrmClass to the canvas's template as a child component, placing it at the given layout
 * when one is supplied.
 */
package ics.eaat.abstractmodeller.templateui.command;

import ics.eaat.abstractmodeller.model.MetaTemplate;
import ics.eaat.abstractmodeller.model.PrmClass;
import ics.eaat.abstractmodeller.model.TemplateComponent;
import ics.eaat.abstractmodeller.templateui.editor.TemplateCanvas;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;

public class AddPrmClassObjectCommand extends Command {

	private MetaTemplate parent;
	private PrmClass prmClass;
	private TemplateCanvas canvas;
	private Rectangle layout;
	private TemplateComponent component;
	private boolean autoGeneratePorts;

	public AddPrmClassObjectCommand(TemplateCanvas canvas, PrmClass prmClass, Rectangle layout){
		super();
		this.canvas = canvas;
		this.parent = canvas.getTemplate();
		this.prmClass = prmClass;
		this.layout = layout;
	}
	
	public void execute(){
		this.component = parent.addPrmClass(prmClass);
		if(layout != null) this.component.setLayout(layout);
	}
	
	/**
	 * Undo removes, and redo re-adds, the same component object that execute created, so the
	 * layout set in execute stays with it.
	 */
	public void undo(){
		parent.removeChild(this.component);
	}
	
	public void redo(){
		parent.addChild(this.component);
	}	
	
}
