/*
 * Retarget action for the standard Paste id, delegating to the active part's paste handler.
 */
package ics.eaat.abstractmodeller.templateui.action;

import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.RetargetAction;

public class PasteRetargetAction extends RetargetAction
{
	public PasteRetargetAction()
	{
		super(ActionFactory.PASTE.getId(), "Paste");
	}
}
