/*
 * Retarget action bound to the standard Copy id and labelled with GEF's copy text, so the active
 * part's own copy handler runs.
 */
package ics.eaat.abstractmodeller.templateui.action;

import org.eclipse.gef.internal.GEFMessages;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.RetargetAction;

public class CopyRetargetAction extends RetargetAction
{
	public CopyRetargetAction()
	{
		super(ActionFactory.COPY.getId(), GEFMessages.CopyAction_Label);
	}
}
