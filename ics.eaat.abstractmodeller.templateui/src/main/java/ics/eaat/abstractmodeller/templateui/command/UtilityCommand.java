package ics.eaat.abstractmodeller.templateui.command;

import ics.eaat.abstractmodeller.model.Association;
import ics.eaat.abstractmodeller.model.MetaTemplate;
import ics.eaat.abstractmodeller.model.Port;
import ics.eaat.abstractmodeller.model.TemplateComponent;
import ics.eaat.abstractmodeller.model.TemplateContainerNode;

import java.util.ArrayList;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;

/**
 * Static helpers that build GEF commands for deleting templates, ports and associations. Commands
 * are added in list order, and CompoundCommand runs them in that order and undoes them in reverse,
 * so the order inside each list matters.
 */
public class UtilityCommand {

	/**
	 * The canvas argument is not read. The result is a compound, labelled with the port name, that
	 * wraps the compound from getDeletePortCommand.
	 */
	public static Command getDeletePortComamnd( Port port, TemplateComponent canvas)
	{
		CompoundCommand cc = new CompoundCommand("Delete Port : " + port.getName());
		Command cmd = getDeletePortCommand(port);
		cc.add(cmd);
		return cc;
	}
	
	public static Command getCommandForDeletingTemplateComponent(TemplateComponent tc)
	{
		CompoundCommand cc = new CompoundCommand("Delete template : " + tc.getName());
		ArrayList<Command> list = new ArrayList<Command>();
		// The recursive helpers append to the list they are given and return that same list.
		list = getListCommandForDeletingTemplateComponent(list, tc);
		for(Command cmd:list)
		{
			cc.add(cmd);
		}
		return cc;
	}
	/**
	 * Method to get the delete commands for removing a template component.
	 * @param cmdList
	 * @param tc
	 * @return
	 */
	public static ArrayList<Command> getListCommandForDeletingTemplateComponent(ArrayList<Command> cmdList,
			TemplateComponent tc)
	{
		// Add the command of removing the children.
		for( TemplateComponent tcChild : tc.getTemplateChildren())
		{
			// Children and instances are collected before this component's own commands, so the
			// component's delete comes after theirs and is undone first.
			cmdList = getListCommandForDeletingTemplateComponent(cmdList, tcChild);
		}		
		// add delete commands for removing instances.
		for( TemplateContainerNode node : tc.getAllInstances())
		{
			// Assumes every instance of a TemplateComponent is itself a TemplateComponent; any
			// other node type throws ClassCastException.
			TemplateComponent component = (TemplateComponent)node;
			cmdList = getListCommandForDeletingTemplateComponent(cmdList, component);
		}		
		// add delete command if there are associations with other components.
		for( Association association : tc.getAssociations())
		{
			// The target passed is the parent of the owner of the association's parent port, not
			// tc.
			DeleteAssociationCommand cmd = new DeleteAssociationCommand(association, (TemplateComponent)association.getParentPort().getOwner().getParent());
			cmdList.add(cmd);
		}
		for( Port port : tc.getConnectionPorts())
		{
			DeletePortCommand cmd = new DeletePortCommand(port, port.getOwner());
			cmdList.add(cmd);
		}
		// finally add delete command for the template component.
		if(tc instanceof MetaTemplate && !tc.hasParent())
		{
			DeleteTemplate cmd = new DeleteTemplate((MetaTemplate) tc);
			cmdList.add(cmd);
		}
		else
		{
			DeleteTemplateComponentCommand cmd= new DeleteTemplateComponentCommand(tc, (TemplateComponent)tc.getParent());
			cmdList.add(cmd);
		}
		return cmdList;
	}
	/**
	 * Method to get the delete command for a template component, including its children and instances.
	 * @param tc
	 * @return
	 */
	public static Command getDeleteCommandForTemplateComponent(TemplateComponent tc,
			TemplateComponent canvas)
	{
		return getCommandForDeletingTemplateComponent(tc);
	}
	/**
	 * Method to get the delete command for the template
	 * @param template
	 * @return
	 */
	public static Command getDeleteCommandForTemplate(MetaTemplate template)
	{	
		return getCommandForDeletingTemplateComponent(template);
	}
	/**
	 * Method to get the command for removing any association between a parentPort and its connector ports.
	 * @param port
	 * @param addDeletePortCommand
	 * @param addDeleteAssociation
	 * @return
	 */
	public static  Command getRemovePortRelationCommandForComponent(Port port, boolean addDeletePortCommand, boolean addDeleteAssociation)
	{
		CompoundCommand cc = new CompoundCommand("Remove Port");
		ArrayList<Command> list = new ArrayList<Command>();
		list = removePortRelationCommandRecursive(list, port, addDeletePortCommand, addDeleteAssociation );
		for(Command cmd: list)
			cc.add(cmd);
		return cc;
	}
	/**
	 * Method to remove the port relation from all the instances and template children and to delete all the associations through this port.
	 * @param list
	 * @param port
	 * @param addDeletePortCommand true if required to add the deletePortCommand , false otherwise
	 * @return
	 */
	private static ArrayList<Command> removePortRelationCommandRecursive( ArrayList<Command> list, Port port, 
			boolean addDeletePortCommand, boolean addDeleteAssociation)
	{
		// Child associations are queued before the association they belong to.
		if(addDeleteAssociation)
		{
			for( Association association : port.getAssociationsForPort())
			{
				for(Association childAssociation: association.getTemplateChildren())
				{
					DeleteAssociationCommand cmd = new DeleteAssociationCommand(childAssociation, childAssociation.getParentPort().getOwner());
					list.add(cmd);
				}
				DeleteAssociationCommand cmd = new DeleteAssociationCommand(association, association.getParentPort().getOwner());
				list.add(cmd);
			}
		}
		// Climbs to the topmost parent port, collecting each ancestor's associations and instances
		// on the way up.
		if(port.hasParent())
		{
			list = removePortRelationCommandRecursive(list, (Port)port.getParent(), addDeletePortCommand, addDeleteAssociation);
		}
		for(TemplateContainerNode node : port.getAllInstances())
		{
			Port instance = (Port)node;
			list = removePortRelationCommandRecursive(list, instance, addDeletePortCommand, addDeleteAssociation);
		}
		if(addDeletePortCommand)
		{
			DeletePortCommand cmd = new DeletePortCommand(port, port.getOwner());
			list.add(cmd);
		}
		return list;
	}
	/**
	 * Method to get command for removing all the associations including parent and children port associations.
	 * @param port
	 * @return
	 */
	public static Command getDeletePortCommand(Port port)
	{
		CompoundCommand cc = new CompoundCommand("Remove Port");
		ArrayList<Command> list = new ArrayList<Command>();
		list = deletePortRecursive(list, port, true);
		for(Command cmd: list)
		{
			cc.add(cmd);
		}
		return cc;
	}
	/**
	 * Method to get the command for deleting the ports.
	 * @param list
	 * @param port
	 * @param addDeletePortCommand
	 * @return
	 */
	public static ArrayList<Command> deletePortRecursive(ArrayList<Command> list, Port port,boolean addDeletePortCommand)
	{
		// Child associations are deleted before their own association, as in
		// removePortRelationCommandRecursive.
		for(Association association : port.getAssociationsForPort())
		{
			for(Association childAssociation: association.getTemplateChildren())
			{
				DeleteAssociationCommand cmd = new DeleteAssociationCommand(childAssociation, childAssociation.getParentPort().getOwner());
				list.add(cmd);
			}
			DeleteAssociationCommand cmd = new DeleteAssociationCommand(association,association.getParentPort().getOwner());
			list.add(cmd);
		}
		if(port.hasChildren())
		{
			for(Port childPort: port.getTemplateChildren())
			{
				// The port's owner must be a MetaTemplate, or this cast throws.
				RemoveChildFromPortCommand cmd = new RemoveChildFromPortCommand(port,childPort, (MetaTemplate) port.getOwner());
				list.add(cmd);
			}
		}
		if(port.hasParent())
		{
			// Ancestors are visited with false, so their associations and child links are removed
			// but the parent ports themselves are kept.
			list = deletePortRecursive(list, ((Port)port.getParent()),false);
		}		
		for( TemplateContainerNode node: port.getAllInstances())
		{
			Port instance = (Port)node;
			// Instances inherit the caller's flag, so they are deleted only when this port is.
			list = deletePortRecursive(list, instance, addDeletePortCommand);
		}
		if(addDeletePortCommand)
		{
			DeletePortCommand cmd = new DeletePortCommand(port, port.getOwner());
			list.add(cmd);
		}
		return list;
	}
	/**
	 * Method to return the command to delete the parent child port relation ships.
	 * @param port
	 * @param childPort
	 * @return
	 */
	public static Command getRemovePortParentHoodCommand( Port port, Port childPort)
	{
		CompoundCommand cc = new CompoundCommand("Remove Port Association");
		ArrayList<Command> list = new ArrayList<Command>();
		list = removeParentChildPortRelationRecursive(list, port, childPort);
		for( Command cmd: list)
		{
			cc.add(cmd);
		}
		return cc;
	}
	/**
	 * Method to remove the instance childports to its instance parents.
	 * @param cmdList
	 * @param port
	 * @param childPort
	 * @return
	 */
	private static ArrayList<Command> removeParentChildPortRelationRecursive(ArrayList<Command> cmdList, Port port, Port childPort)
	{
		// Each instance of the child port is first detached from its own parent, before the
		// template-level link is removed.
		for(TemplateContainerNode node : childPort.getAllInstances())
		{
			Port instance = (Port) node;
			cmdList = removeParentChildPortRelationRecursive(cmdList, (Port)instance.getParent(), instance);
		}
		RemoveChildFromPortCommand cmd = new RemoveChildFromPortCommand(port, childPort, (MetaTemplate)port.getOwner());
		cmdList.add(cmd);
		
		return cmdList;
	}
	/**
	 * Method to get the command for deleting association and also the associations of the children associations if it is multilevel association.
	 * @param association
	 * @return
	 */
	public static Command getDeleteCommandForAssociation(Association association)
	{
		CompoundCommand cc = new CompoundCommand("Delete Association");
		ArrayList<Command> list = new ArrayList<Command>();
		// Direct child associations, with their instances, are removed before the association
		// itself.
		for( Association childAssociation: association.getTemplateChildren())
		{
			list = recurseForDeleteAssociation(list, childAssociation);
		}
		list = recurseForDeleteAssociation(list, association);
		for( Command cmd: list)
		{
			cc.add(cmd);
		}
		return cc;
	}
	/**
	 * Method to recursively fetch the commands for deleteing the templateAssociations.
	 * @param list
	 * @param association
	 * @return
	 */
	private static ArrayList<Command> recurseForDeleteAssociation(ArrayList<Command> list, Association association)
	{
		// Instances are deleted before the association they derive from.
		for(TemplateContainerNode node : association.getAllInstances())
		{
			Association childAssociation = (Association) node;
			list = recurseForDeleteAssociation(list, childAssociation);
		}
		// Here the owner's parent is cast to MetaTemplate, whereas the component delete path casts
		// it to TemplateComponent.
		DeleteAssociationCommand cmd = new DeleteAssociationCommand(association, (MetaTemplate)association.getParentPort().getOwner().getParent());
		list.add(cmd);
		return list;
	}
	/**
	 * Method to get the command for deleting an association together with its multilevel children.
	 * @param association
	 * @return
	 */
	public static Command deleteAssociationCommand( Association association)
	{
		CompoundCommand cc = new CompoundCommand("Delete Association : " + association);
		// Only the multilevel children are queued before the association; their instances are not
		// visited here.
		ArrayList<Association> list = association.getMultilevelChildren();
		for( Association child: list)
		{
			DeleteAssociationCommand cmd = new DeleteAssociationCommand(child, (MetaTemplate)child.getParentPort().getOwner().getParent());
			cc.add(cmd);
		}
		DeleteAssociationCommand cmd = new DeleteAssociationCommand(association, (MetaTemplate) association.getParentPort().getOwner().getParent());
		cc.add(cmd);
		return cc;
	}
	/**
	 * Method to get the command for deleting TemplateComponent
	 * @param tc
	 * @return
	 */
	private static Command getDeleteTempleteComponentCommand(TemplateComponent tc)
	{
		CompoundCommand cc = new CompoundCommand("Delete Component : " + tc.getName());
		ArrayList<Command> cmdList= new ArrayList<Command>();
		cmdList = getDeleteTempleteComponentCommandRecursive(cmdList, tc);
		for( Command cmd : cmdList)
		{
			cc.add(cmd);
		}
		return cc;
	}
	/**
	 * Method to recursively collect the delete commands for a component, its instances and its children.
	 * @param cmdList
	 * @param tc
	 * @return
	 */
	private static ArrayList<Command> getDeleteTempleteComponentCommandRecursive(ArrayList<Command> cmdList , TemplateComponent tc)
	{
		// Add the command of removing the instances.
		for( TemplateContainerNode node : tc.getAllInstances())
		{
			TemplateComponent component = (TemplateComponent)node;
			cmdList = getDeleteTempleteComponentCommandRecursive(cmdList, component);
		}
		// Add the command of removing the children.
		for( TemplateComponent tcChild : tc.getTemplateChildren())
		{
			cmdList = getDeleteTempleteComponentCommandRecursive(cmdList, tcChild);
		}
		// finally add delete command for this component
		DeleteTemplateComponentCommand cmd = new DeleteTemplateComponentCommand(tc, (TemplateComponent)tc.getParent());
		cmdList.add(cmd);
		return cmdList;
	}
}
