/*
 * Supplies the XY layout commands for the template canvas: moving or resizing template container
 * nodes, and dropping class objects, templates or a port at a location. A create request carrying
 * a List becomes one compound with an add command for each recognised element, all placed at the
 * same constraint. A Port type yields a single add-port command. Move and resize are refused when
 * the canvas cannot be altered, and models that are not container nodes fall back to the
 * superclass.
 */
package ics.eaat.abstractmodeller.templateui.policy;

import ics.eaat.abstractmodeller.model.MetaTemplate;
import ics.eaat.abstractmodeller.model.Port;
import ics.eaat.abstractmodeller.model.PrmClass;
import ics.eaat.abstractmodeller.model.TemplateContainerNode;
import ics.eaat.abstractmodeller.templateui.command.AddPortCommand;
import ics.eaat.abstractmodeller.templateui.command.AddPrmClassObjectCommand;
import ics.eaat.abstractmodeller.templateui.command.AddTemplateObjectCommand;
import ics.eaat.abstractmodeller.templateui.command.TemplateContainerNodeLayoutCommand;
import ics.eaat.abstractmodeller.templateui.editor.TemplateCanvas;

import java.util.List;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.editpolicies.XYLayoutEditPolicy;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.requests.CreateRequest;

/**
 * A XYLayoutEditPolicy for the Template Canvas,
 * it is responsible for creating commands for the objects to be added in the
 * canvas when the create request is received.
 *
 */
public class TemplateLayoutPolicy extends XYLayoutEditPolicy {
	
	/**
	 * Gives the alterability check for moves and is handed to every add command it creates.
	 */
	private TemplateCanvas canvas;
	
	public TemplateLayoutPolicy(TemplateCanvas canvas){
		this.canvas = canvas;
	}
	
	@Override
	protected Command createChangeConstraintCommand(ChangeBoundsRequest request,
			EditPart child, Object constraint) {
		Object model = child.getModel();
		// Template Cannot be modified
		if ( !this.canvas.canAlter() ) return null;
		
		if ( model instanceof TemplateContainerNode ){
			// Wrapping the single layout command in a compound gives it the label "Move " followed
			// by the model's toString.
			CompoundCommand cc = new CompoundCommand("Move " + model.toString());
			TemplateContainerNode<?> tc = (TemplateContainerNode<?>)model;
			TemplateContainerNodeLayoutCommand cmd = new TemplateContainerNodeLayoutCommand(tc, 
					 (Rectangle) constraint);
			cc.add(cmd);
			return cc;
		}
		
		return super.createChangeConstraintCommand(request, child, constraint);
	}

	/**
	 * Returns the command that adds the requested objects (class objects,
	 * templates or a port) at the requested location.
	 */
	@Override
	protected Command getCreateCommand(CreateRequest request) {
		// Computed once, so every object in a dropped list gets the same bounds; dropping two
		// classes places both at one rectangle.
		Rectangle constraint = (Rectangle) this.getConstraintFor(request);
		
		if ( request.getNewObjectType() == List.class){
			Object objNew = request.getNewObject();
			if ( objNew instanceof List<?>){
				@SuppressWarnings("rawtypes")
				List list = (List) objNew;
				CompoundCommand cc = new CompoundCommand("Adding Objects");
				// Elements that are neither PrmClass nor MetaTemplate are skipped. A list with
				// none of them still returns the compound, which holds no commands and so cannot
				// execute.
				for ( Object obj: list ){
					if ( obj instanceof PrmClass){
						PrmClass prmClass = (PrmClass) obj;
						AddPrmClassObjectCommand cmd = new AddPrmClassObjectCommand(canvas, prmClass, constraint);
						cc.add(cmd);
					}
					else if ( obj instanceof MetaTemplate ){
						MetaTemplate metaTemp = (MetaTemplate) obj;
						AddTemplateObjectCommand cmd = new AddTemplateObjectCommand(canvas, metaTemp, constraint);
						cc.add(cmd);
					}
				}
				return cc;
			}
		}
		
		else if ( request.getNewObjectType() == Port.class ){
			return new AddPortCommand( canvas, constraint);
		}
		
		// Any other new object type gets no create command.
		return null;
	}

	/**
	 * GEF 3.2 declares this form abstract; the three-argument form above answers every request.
	 */
	@Override
	protected Command createChangeConstraintCommand(EditPart child, Object constraint) {
		return null;
	}

}
