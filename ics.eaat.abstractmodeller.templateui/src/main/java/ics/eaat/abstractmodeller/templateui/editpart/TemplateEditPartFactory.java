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
		// wins. A model matching none leaves o null, and the setModel call then fails.
		Object o = null;
		
		if (model instanceof TemplateCanvas)
			o = new TemplateEditPart(cb);

		if (model instanceof TemplateComponent)
			o = new TemplateComponentEditPart(cb);
		
		if (model instanceof Association)
			o = new AssociationEditPart(cb);
		
		if (model instanceof TemplateAttribute)
			o = new TemplateAttributeEditPart(cb);
		
		if (model instanceof Port)
			o = new TemplatePortEditPart(cb);
		
		if (model instanceof TemplateContainerParentHood)
			o = new TemplatePortParentHoodEditPart(cb);
		
		((AbstractGraphicalEditPart) o).setModel(model);
		// Registration happens after setModel, so the registered part already holds its model.
		registerPartModel(model, (EditPart) o);
		return (EditPart) o;

	}
	
}
