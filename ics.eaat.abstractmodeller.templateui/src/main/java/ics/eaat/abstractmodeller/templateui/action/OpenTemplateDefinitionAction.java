package ics.eaat.abstractmodeller.templateui.action;

import ics.eaat.abstractmodeller.model.MetaTemplate;
import ics.eaat.abstractmodeller.templateui.editor.TemplateCanvas;

/**
 * Opens the editor of the definition of every selected template instance. It works like
 * OpenTemplateAction, under its own id, which is also the request type the edit parts answer.
 */
public class OpenTemplateDefinitionAction extends OpenTemplateAction
{
	public static final String ID = "ics.eaat.abstractmodeller.templateui.action.OpenTemplateDefinitionAction";

	public OpenTemplateDefinitionAction(TemplateCanvas canvas)
	{
		super(canvas);
		setId(ID);
		setText("Open Template Definition");
	}

	/**
	 * Only an instance has a definition to open.
	 */
	protected boolean accepts(MetaTemplate template)
	{
		return template.getMeta() != null;
	}
}
