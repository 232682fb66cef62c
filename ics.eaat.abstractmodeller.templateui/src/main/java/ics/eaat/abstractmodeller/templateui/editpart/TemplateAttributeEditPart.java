package ics.eaat.abstractmodeller.templateui.editpart;

import ics.eaat.abstractcanvas.AbstractPart;
import ics.eaat.abstractcanvas.CanvasBase;
import ics.eaat.abstractmodeller.model.TemplateAttribute;
import ics.eaat.abstractmodeller.templateui.editor.TemplateCanvas;
import ics.eaat.abstractmodeller.templateui.figure.TemplateAttributeFigure;
import ics.eaat.abstractmodeller.templateui.policy.TemplateDeletePolicy;

import java.beans.PropertyChangeEvent;

import org.eclipse.core.runtime.Platform;
import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.EditPolicy;

/**
 * Edit part for one attribute row inside a template component. It takes no connections and can
 * only be deleted.
 */
public class TemplateAttributeEditPart extends AbstractPart {

	/**
	 * @param cb The Canvas base
	 * Constructor, simply calls super
	 */
	public TemplateAttributeEditPart(CanvasBase cb) {
		super(cb);
	}
	
	/**
	 * @param evt Property change event, listens instead of registering as listener
	 * @see org.eclipse.gef.EditPart#propertyChange(java.beans.PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		// Only a rename is redrawn. Other attribute events leave the figure as it is until
		// refreshVisuals is called from elsewhere.
		if (evt.getPropertyName().equals("AttributeName")) {
			refreshVisuals();
		}
	}
	
	/**
	 * @return A figure for this edit part.
	 * Creates the figure
	 */
	protected IFigure createFigure() {

		TemplateAttribute attribute = (TemplateAttribute) getModel();
		
		// The figure is given this part, unlike the other figures here, which are built without
		// one.
		TemplateAttributeFigure fig = new TemplateAttributeFigure(this);
		fig.setName(attribute.getName());
		return fig;
	}
	
	/**
	 * @return The scope order index
	 */
	public int getIndex() {
		// Reads the model's index each time, so it always reflects the current model order.
		TemplateAttribute attribute = (TemplateAttribute) getModel();
		return attribute.getIndex();
	}
	
	@SuppressWarnings("unchecked")
	public Object getAdapter(Class key) {
		// Adapts to the model only and does not consult the superclass first.
		return Platform.getAdapterManager().getAdapter(getModel(), key);
	}
	
	/**
	 * @see ics.eaat.abstractcanvas.AbstractPart#createEditPolicies() 
	 */
	protected void createEditPolicies() {
		// Component Deletion
		installEditPolicy(EditPolicy.COMPONENT_ROLE,
				new TemplateDeletePolicy((TemplateCanvas) getMainCanvas()));
	}
	
	/**
	 * @see ics.eaat.abstractcanvas.AbstractPart#refreshVisuals()
	 */
	protected void refreshVisuals() {
		// The superclass refresh runs first, then the name is re-read from the model.
		super.refreshVisuals();
		
		TemplateAttribute attribute = (TemplateAttribute) getModel();
		
		TemplateAttributeFigure fig = (TemplateAttributeFigure) getFigure();
		fig.setName(attribute.getName());
	}

}
