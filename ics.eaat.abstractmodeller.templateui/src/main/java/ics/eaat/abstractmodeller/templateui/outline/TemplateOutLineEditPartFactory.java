/*
 * Creates outline tree parts by model type, with separate parts for components, the canvas itself,
 * attributes and ports. Each part created gets its model set and is passed to registerPartModel
 * before it is returned.
 */
package ics.eaat.abstractmodeller.templateui.outline;

import ics.eaat.abstractcanvas.AbstractEditPartFactory;
import ics.eaat.abstractcanvas.CanvasBase;
import ics.eaat.abstractmodeller.model.Port;
import ics.eaat.abstractmodeller.model.TemplateAttribute;
import ics.eaat.abstractmodeller.model.TemplateComponent;
import ics.eaat.abstractmodeller.templateui.editor.TemplateCanvas;

import org.eclipse.gef.EditPart;

public class TemplateOutLineEditPartFactory extends AbstractEditPartFactory
{
	public TemplateOutLineEditPartFactory(final CanvasBase cb)
	{
		super(cb);
	}

	@Override
	public EditPart createEditPart(final EditPart context, final Object model) 
	{
		EditPart part = null;
		
		// The first matching instanceof test wins; a Port model, for example, fails the first
		// three tests and yields a TemplatePortOutLineEditPart.
		if(model instanceof TemplateComponent)
		{
			part = new TemplateComponentOutLineEditPart(cb);
		}
		else if(model instanceof TemplateCanvas)
		{
			part = new TemplateOutLineEditPart(cb);
		}
		else if(model instanceof TemplateAttribute)
		{
			part = new TemplateAttributeOutLineEditPart(cb);
		}
		else if( model instanceof Port)
		{
			part = new TemplatePortOutLineEditPart(cb);
		}

		part.setModel(model);
		registerPartModel(model, part);
		
		return part;
	}

}
