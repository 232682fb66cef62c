/*
 * Adapts TemplateContainerNode objects for the properties view by wrapping each one in a new
 * TemplateContainerPropertySource, whichever adapter type is requested.
 */
package ics.eaat.abstractmodeller.templateui.adapter;

import ics.eaat.abstractmodeller.model.TemplateContainerNode;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.IPropertySourceProvider;

public class TemplateContainerNodeAdapterFactory implements IAdapterFactory {

	public Object getAdapter(Object adaptableObject, Class adapterType) {
		return new TemplateContainerPropertySource(
				(TemplateContainerNode) adaptableObject
				);
	}

	public Class[] getAdapterList() {
		return new Class[]{IPropertySource.class, IPropertySourceProvider.class};
	}
}
