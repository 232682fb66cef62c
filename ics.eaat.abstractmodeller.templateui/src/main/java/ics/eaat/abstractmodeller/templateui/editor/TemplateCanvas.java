package ics.eaat.abstractmodeller.templateui.editor;

import ics.eaat.abstractcanvas.CanvasBase;
import ics.eaat.abstractmodeller.model.MetaTemplate;

/**
 * A canvas tied to a single MetaTemplate, which getTemplate returns.
 */
public interface TemplateCanvas<T> extends CanvasBase<T> {

	/**
	 * Method to get the MetaTemplate associated with this canvas
	 * @return
	 */
	public abstract MetaTemplate getTemplate();
	
	/**
	 * Method to check if the given template can be modified.
	 * @return
	 */
	public abstract boolean canAlter();

}
