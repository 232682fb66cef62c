/*
 * Adapts one TemplateAttribute to the Properties view with a single text-box property. Reads and
 * writes of values are forwarded unchanged to the attribute itself.
 */
package ics.eaat.abstractmodeller.templateui.adapter;

import ics.eaat.abstractcanvas.descriptor.TextBoxPropertyDescriptor;
import ics.eaat.abstractmodeller.model.TemplateAttribute;

import java.util.ArrayList;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.IPropertySourceProvider;

/**
 * 
 * This PropertySource class exposes the evidence property of a TemplateAttribute.
 *
 */
public class TemplateAttributePropertySource implements IPropertySource,
		IPropertySourceProvider
{
	protected TemplateAttribute tAttribute;

	public TemplateAttributePropertySource(TemplateAttribute tAttribute)
	{
		this.tAttribute = tAttribute;

	}

	@Override
	public IPropertySource getPropertySource(Object object)
	{
		// Acts as its own provider and returns itself for any object, so it always edits the
		// attribute given to the constructor.
		return this;
	}

	@Override
	public Object getEditableValue()
	{
		return null;
	}

	@Override
	public IPropertyDescriptor[] getPropertyDescriptors()
	{
		ArrayList<IPropertyDescriptor> properties = new ArrayList<IPropertyDescriptor>();
		properties.add(new TextBoxPropertyDescriptor(
				"TemplateAttribute_Evidence", "Evidence", true));
		return properties.toArray(new IPropertyDescriptor[0]);
	}

	@Override
	public Object getPropertyValue(Object id)
	{
		// Any id, not only the one described above, is passed straight to the attribute.
		return tAttribute.getPropertyValue(id);
	}

	@Override
	public boolean isPropertySet(Object id)
	{
		// No property is reported as set, and resetPropertyValue below is empty, so a reset leaves
		// the attribute unchanged.
		return false;
	}

	@Override
	public void resetPropertyValue(Object id)
	{
	}

	@Override
	public void setPropertyValue(Object id, Object value)
	{
		tAttribute.setPropertyValue(id, value);
	}
}
