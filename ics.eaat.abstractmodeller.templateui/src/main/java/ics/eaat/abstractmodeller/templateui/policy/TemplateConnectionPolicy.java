package ics.eaat.abstractmodeller.templateui.policy;

import ics.eaat.abstractmodeller.model.Association;
import ics.eaat.abstractmodeller.model.Port;
import ics.eaat.abstractmodeller.model.TemplateComponent;
import ics.eaat.abstractmodeller.model.TemplateContainerNode;
import ics.eaat.abstractmodeller.model.TemplateContainerParentHood;
import ics.eaat.abstractmodeller.templateui.command.AddChildToPortCommand;
import ics.eaat.abstractmodeller.templateui.command.CreateTemplateConnectionCommand;
import ics.eaat.abstractmodeller.templateui.command.UtilityCommand;
import ics.eaat.abstractmodeller.templateui.editor.TemplateCanvas;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.editpolicies.GraphicalNodeEditPolicy;
import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.gef.requests.ReconnectRequest;

/**
 * Handles the action and commands related to the creation of connection 
 * on the Template Canvas (Association and Port Parent hood).
 *
 */
public class TemplateConnectionPolicy extends GraphicalNodeEditPolicy {

	/**
	 * Every command getter returns null when this canvas says the template cannot be altered,
	 * which disables connecting on it.
	 */
	private TemplateCanvas canvas;
	
	public TemplateConnectionPolicy( TemplateCanvas canvas) {
		this.canvas = canvas;
	}

	/**
	 * When connecting the edge, this method is called. It should return the 
	 * proper connection command for adding the edge to the model.
	 * Returns the command contributed to the given request by all the nodes and 
	 * connections.
	 */
	@Override
	protected Command getConnectionCompleteCommand(CreateConnectionRequest request) {
		// Template Cannot be modified
		if ( !this.canvas.canAlter() ) return null;
		
		// The object type is compared by exact class, so only a request for Association itself or
		// TemplateContainerParentHood itself is handled here.
		if ( request.getNewObjectType() == Association.class){
			Object model = this.getHost().getModel();
			if ( model instanceof TemplateComponent ){ // Class or Interface Component
				TemplateComponent tc =  (TemplateComponent) model; 
				// The start command is the one getConnectionCreateCommand stored on the source;
				// the target only fills in its target end and returns that same command.
				if ((request.getStartCommand() != null) &&
					 ( request.getStartCommand() instanceof CreateTemplateConnectionCommand)){
					
					CreateTemplateConnectionCommand cmd = (CreateTemplateConnectionCommand) request.getStartCommand();
					cmd.setTarget(tc);
					return cmd;
				}
			}
		}
		else if ( request.getNewObjectType() == TemplateContainerParentHood.class){
			Object model = this.getHost().getModel();
			if ( model == null || request.getStartCommand() == null)
				return null;
			
			// This assumes the host model is a TemplateContainerNode and the start command is the
			// AddChildToPortCommand created on the source.
			TemplateContainerNode containerNode = (TemplateContainerNode) this.getHost().getModel();
			AddChildToPortCommand cmd = (AddChildToPortCommand) request.getStartCommand();
			if ( containerNode instanceof TemplateComponent ){ // Class or Interface Component
				TemplateComponent tc = (TemplateComponent) containerNode;
				cmd.setChildPortOwner(tc);
				return cmd;
			}
			else if ( containerNode instanceof Port){
				// Add the port relation 
				cmd.setParentPort((Port) containerNode);
				
				// check if there is already a port relation
				CompoundCommand cc = new CompoundCommand("Create port relation");
				// Any existing port relation is removed before the new one is added. Both are in
				// one compound, so a single undo restores the old relation as well. Without such a
				// relation the removal is an empty compound, which could not execute.
				Command removeRelation = UtilityCommand.getRemovePortRelationCommandForComponent(cmd.getParentPort(), false, true);
				if (removeRelation.canExecute()) cc.add(removeRelation);
				cc.add(cmd);
				return cc;
			}
		
		}
		return null;
	}

	/**
	 * Returns whether an edge can be created between two nodes, and if so, 
	 * the connection create command necessary to create the edge. Returns the 
	 * command contributed to the given request by all the nodes and connections.
	 */
	@Override
	protected Command getConnectionCreateCommand(CreateConnectionRequest request) {
		// Template Cannot be modified
		if ( !this.canvas.canAlter() ) return null;
		
		if ( request.getNewObjectType() == Association.class){
			Object model = this.getHost().getModel();
			if ( model instanceof TemplateComponent ){ // Class or Interface Component
				TemplateComponent tc =  (TemplateComponent) model; 
				CreateTemplateConnectionCommand cmd = new CreateTemplateConnectionCommand( tc, canvas);
				// Stored on the request so that getConnectionCompleteCommand on the target can
				// find this command and set its target.
				request.setStartCommand(cmd);
				return cmd;
			}
		}
		else if ( request.getNewObjectType() == TemplateContainerParentHood.class){
			Object model = this.getHost().getModel();
			if ( model == null ) return null;
			
			TemplateContainerNode containerNode = (TemplateContainerNode) model;
			if ( containerNode instanceof TemplateComponent ){ // Class or Interface Component
				// The source of a parenthood connection may be a component or a port. The target
				// end is set later in getConnectionCompleteCommand.
				AddChildToPortCommand cmd = new AddChildToPortCommand( (TemplateComponent) containerNode);
				request.setStartCommand(cmd);
				return cmd;
			}
			else if ( containerNode instanceof Port){
				AddChildToPortCommand cmd = new AddChildToPortCommand( (Port) containerNode);
				request.setStartCommand(cmd);
				return cmd;
			}
		
		}
		return null;
	}

	/**
	 * This command returns null, ReconnectTarget is not supported.
	 */
	@Override
	protected Command getReconnectTargetCommand(ReconnectRequest request) {
		// Reconnect target is not supported
		return null;
	}

	/**
	 * This command returns null, ReconnectSource is not supported.
	 */
	@Override
	protected Command getReconnectSourceCommand(ReconnectRequest request) {
		// Reconnect source is not supported
		return null;
	}

}
