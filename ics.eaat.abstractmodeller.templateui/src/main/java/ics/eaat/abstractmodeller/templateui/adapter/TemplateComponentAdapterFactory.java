/*
 * Adapter factory that answers every request for a TemplateComponent with a new
 * TemplateComponentPropertySource, whatever adapter type is asked for. The returned object serves
 * both listed interfaces.
 */
package ics.eaat.abstractmodeller.templateui.adapter;

import ics.eaat.abstractmodeller.model.TemplateComponent;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.IPropertySourceProvider;

public class TemplateComponentAdapterFactory implements IAdapterFactory
{

	public TemplateComponentAdapterFactory()
	{

	}

	@Override
	public Object getAdapter(Object adaptableObject, Class adapterType)
	{
		return new TemplateComponentPropertySource(
				(TemplateComponent) adaptableObject);
	}

	@Override
	public Class[] getAdapterList()
	{
		return new Class[] { IPropertySource.class,
				IPropertySourceProvider.class };
	}

}
