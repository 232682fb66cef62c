/*
 * Builds the delete command for the element the host edit part shows, which is a template
 * component, a port or an association, and leaves building it to UtilityCommand. Deletion is
 * blocked with null when the canvas cannot be altered or the model is of another kind.
 */
package ics.eaat.abstractmodeller.templateui.policy;

import ics.eaat.abstractmodeller.model.Association;
import ics.eaat.abstractmodeller.model.Port;
import ics.eaat.abstractmodeller.model.TemplateComponent;
import ics.eaat.abstractmodeller.templateui.command.UtilityCommand;
import ics.eaat.abstractmodeller.templateui.editor.TemplateCanvas;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

public class TemplateDeletePolicy extends ComponentEditPolicy {

	/**
	 * Supplies the alterability check and the template that component and port deletions act on.
	 */
	private TemplateCanvas canvas;
	
	public TemplateDeletePolicy(TemplateCanvas canvas) {
		this.canvas = canvas;
	}
	
	@Override
	protected Command createDeleteCommand(GroupRequest deleteRequest) {
		// Template Cannot be modified
		if ( !this.canvas.canAlter() ) return null;
		
		Object model = this.getHost().getModel();
		
		if ( model instanceof TemplateComponent ){ 
			TemplateComponent tc = (TemplateComponent) model;
			
			// Only nodes that have a parent can be deleted
			if ( !tc.hasParent()) return null;
			// Return delete command for the node
			return UtilityCommand.getDeleteCommandForTemplateComponent(tc, canvas.getTemplate());
		}
		
		else if ( model instanceof Port ){ 
			Port port = (Port) model;
			return UtilityCommand.getDeletePortComamnd( port, canvas.getTemplate());
		}
			
		else if ( model instanceof Association){
			Association association = ( Association ) model;
			// Association deletion takes no template, unlike the component and port cases.
			return UtilityCommand.getDeleteCommandForAssociation(association);
		}
		return null;
	}

}
