package ics.eaat.abstractmodeller.templateui.policy;

import ics.eaat.abstractmodeller.templateui.editor.TemplateCanvas;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.OrderedLayoutEditPolicy;
import org.eclipse.gef.requests.CreateRequest;

/**
 * Layout policy of a component, whose children are its attribute rows. It only gives each row the
 * inherited non-resizable selection, so an attribute can be selected (and shown in the Properties
 * view); attributes are never created, added or moved from the canvas, so every command is null.
 * FlowLayoutEditPolicy is not used: in GEF 3.2 its feedback casts the layout to FlowLayout, and the
 * rows sit in a ToolbarLayout.
 */
public class ClassComponentLayoutPolicy extends OrderedLayoutEditPolicy {

	/**
	 * @param canvas the canvas of the component; the policy needs nothing from it
	 */
	public ClassComponentLayoutPolicy(TemplateCanvas canvas) {
	}

	@Override
	protected Command createAddCommand(EditPart child, EditPart after) {
		return null;
	}

	@Override
	protected Command createMoveChildCommand(EditPart child, EditPart after) {
		return null;
	}

	@Override
	protected EditPart getInsertionReference(Request request) {
		return null;
	}

	@Override
	protected Command getCreateCommand(CreateRequest request) {
		return null;
	}
}
