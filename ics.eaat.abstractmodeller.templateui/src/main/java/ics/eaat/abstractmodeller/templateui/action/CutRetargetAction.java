/*
 * Retarget action for the standard Cut id, so whatever cut handler the active part registers runs.
 */
package ics.eaat.abstractmodeller.templateui.action;

import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.RetargetAction;

public class CutRetargetAction extends RetargetAction
{

	public CutRetargetAction()
	{
		super(ActionFactory.CUT.getId(), "Cut");
	}

}
