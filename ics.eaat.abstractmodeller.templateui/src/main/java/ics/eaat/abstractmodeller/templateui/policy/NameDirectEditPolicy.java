/*
 * Turns a finished in-place text edit on a template container node into a rename command, and
 * shows no live feedback while the user types.
 */
package ics.eaat.abstractmodeller.templateui.policy;

import ics.eaat.abstractmodeller.model.TemplateContainerNode;
import ics.eaat.abstractmodeller.templateui.command.TemplateContainerRenameCommand;
import ics.eaat.abstractnode.node.Node;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.DirectEditPolicy;
import org.eclipse.gef.requests.DirectEditRequest;

public class NameDirectEditPolicy extends DirectEditPolicy {

	@Override
	protected Command getDirectEditCommand(DirectEditRequest request) {
		String value = (String)request.getCellEditor().getValue();
		Node n = (Node) this.getHost().getModel();
		// Null or empty text, or a host model that is not a TemplateContainerNode, returns null,
		// so GEF offers no executable edit and the name stays as it was.
		if ( value != null && !value.equals("") && n instanceof TemplateContainerNode){
			TemplateContainerNode container = (TemplateContainerNode) n;
			return new TemplateContainerRenameCommand(container, value);
		}
		return null;
	}

	@Override
	protected void showCurrentEditValue(DirectEditRequest request) {
		// no feedback to show

	}

}
