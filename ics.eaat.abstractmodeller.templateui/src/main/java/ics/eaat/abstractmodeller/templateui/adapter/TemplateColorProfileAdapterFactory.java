/*
 * Adapter factory that answers every request for a TemplateColorProfile with a new
 * TemplateColorProfilePropertySource, whatever adapter type is asked for. The returned object
 * serves both listed interfaces.
 */
package ics.eaat.abstractmodeller.templateui.adapter;

import ics.eaat.abstractmodeller.model.TemplateColorProfile;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.IPropertySourceProvider;

public class TemplateColorProfileAdapterFactory implements IAdapterFactory
{

	public TemplateColorProfileAdapterFactory()
	{
	}

	@Override
	public Object getAdapter(Object adaptableObject, Class adapterType)
	{
		return new TemplateColorProfilePropertySource(
				(TemplateColorProfile) adaptableObject);
	}

	@Override
	public Class[] getAdapterList()
	{
		return new Class[] { IPropertySource.class,
				IPropertySourceProvider.class };
	}

}
