/*
 * Moves or resizes a container node; undo restores the bounds it had when the command was built,
 * not when execute ran.
 */
package ics.eaat.abstractmodeller.templateui.command;

import ics.eaat.abstractmodeller.model.TemplateContainerNode;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;

public class TemplateContainerNodeLayoutCommand extends Command{


	private TemplateContainerNode tc;
	private Rectangle layout;
	private Rectangle oldLayout;

	public TemplateContainerNodeLayoutCommand(TemplateContainerNode tc,
			Rectangle layout) {
		this.tc = tc;
		this.layout = layout;
		// Example: a node at (0,0,100,50) moved to (10,10,100,50) returns to (0,0,100,50) on undo.
		this.oldLayout = tc.getLayout();
	}

	public void execute() {
		tc.setLayout(layout);
	}

	public void undo() {
		tc.setLayout(oldLayout);
	}

}
