/*
 * Adapter factory that answers every request for a TemplateAttribute with a new
 * TemplateAttributePropertySource, whatever adapter type is asked for. The returned object serves
 * both listed interfaces.
 */
package ics.eaat.abstractmodeller.templateui.adapter;

import ics.eaat.abstractmodeller.model.TemplateAttribute;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.IPropertySourceProvider;

public class TemplateAttributeAdapterfactory implements IAdapterFactory
{

	@Override
	public Object getAdapter(Object adaptableObject, Class adapterType)
	{
		return new TemplateAttributePropertySource(
				(TemplateAttribute) adaptableObject);
	}

	@Override
	public Class[] getAdapterList()
	{
		return new Class[] { IPropertySource.class,
				IPropertySourceProvider.class };
	}

}
