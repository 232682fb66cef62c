package ics.eaat.abstractmodeller.templateui.editpart;

import ics.eaat.abstractcanvas.AbstractEditPartFactory;
import ics.eaat.abstractcanvas.CanvasBase;
import ics.eaat.abstractmodeller.model.Association;
import ics.eaat.abstractmodeller.model.Port;
import ics.eaat.abstractmodeller.model.TemplateAttribute;
import ics.eaat.abstractmodeller.model.TemplateComponent;
import ics.eaat.abstractmodeller.model.TemplateContainerParentHood;
import ics.eaat.abstractmodeller.templateui.editor.TemplateCanvas;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;

/**
 * Maps each model type to its edit part and registers the pair with the canvas base.
 */
public class TemplateEditPartFactory extends AbstractEditPartFactory {

	/**
	 * @param cb The Canvas base
	 */
	public TemplateEditPartFactory(CanvasBase cb) {
		super(cb);
	}
	
	/**
	 * @param context The context that this model will be created in
	 * @param model The model to create an Edit Part for
	 * @return The resulting Edit Part
	 * Creates an edit part for the model and registers it.
	 */
	public EditPart createEditPart(EditPart context, Object model) {
		// The checks are independent, so if a model matches several types the last matching check
		// wins. A model matching none leaves part null, and the setModel call then fails.
		AbstractGraphicalEditPart part = null;
		
		if (model instanceof TemplateCanvas)
			part = new TemplateEditPart(cb);

		if (model instanceof TemplateComponent)
			part = new TemplateComponentEditPart(cb);
		
		if (model instanceof Association)
			part = new AssociationEditPart(cb);
		
		if (model instanceof TemplateAttribute)
			part = new TemplateAttributeEditPart(cb);
		
		if (model instanceof Port)
			part = new TemplatePortEditPart(cb);
		
		if (model instanceof TemplateContainerParentHood)
			part = new TemplatePortParentHoodEditPart(cb);
		
		part.setModel(model);
		// Registration happens after setModel, so the registered part already holds its model.
		registerPartModel(model, part);
		return part;

	}
	
}
