/*
 * Builds the property list for a color profile on top of TemplateContainerPropertySource, which
 * handles values other than the attribute list. The attribute checkbox list is offered only when
 * the node is a non-instance TemplateColorProfile. Its entries are the owning MetaTemplate's
 * potential attributes, each marked by whether the profile already uses it. Reads of the attribute
 * id return whatever the profile's getAttributes returns.
 */
package ics.eaat.abstractmodeller.templateui.adapter;

import ics.eaat.abstractcanvas.descriptor.CheckBoxListPropetryDescriptor;
import ics.eaat.abstractcanvas.descriptor.TextAreaPropertyDescriptor;
import ics.eaat.abstractcanvas.descriptor.TextBoxPropertyDescriptor;
import ics.eaat.abstractmodeller.model.MetaTemplate;
import ics.eaat.abstractmodeller.model.TemplateAttribute;
import ics.eaat.abstractmodeller.model.TemplateColorProfile;
import ics.eaat.abstractmodeller.model.TemplateContainerNode;

import java.util.ArrayList;
import java.util.Hashtable;

import org.eclipse.ui.views.properties.IPropertyDescriptor;

/**
 * 
 * Exposes the name and design rationale of a color profile and, for
 * non-instance profiles, the selection of its template attributes.
 *
 */
public class TemplateColorProfilePropertySource extends
		TemplateContainerPropertySource
{

	public TemplateColorProfilePropertySource(TemplateContainerNode node)
	{
		super(node);
	}

	@Override
	public IPropertyDescriptor[] getPropertyDescriptors()
	{
		ArrayList<IPropertyDescriptor> properties = new ArrayList<IPropertyDescriptor>();
		properties.add(new TextBoxPropertyDescriptor(
				"PROPERTY_NAME", "Name", true));

		properties.add(new TextAreaPropertyDescriptor(
				"DESIGN_RATIONALE", "Design Rationale", false,
				false));
		// The instanceof check guards the cast, since the constructor accepts any
		// TemplateContainerNode.
		if (!node.isInstance() && node instanceof TemplateColorProfile)
		{
			TemplateColorProfile profile = (TemplateColorProfile) node;
			// The profile's owner must be a MetaTemplate, or this cast throws.
			MetaTemplate template = (MetaTemplate) profile.getOwner();

			// Each potential attribute of the owning template, marked if the profile uses it
			Hashtable<TemplateAttribute, Boolean> tuples = new Hashtable<TemplateAttribute, Boolean>();
			for (TemplateAttribute potAttribute : template
					.getPotentialTemplateAttributes())
			{
				// Membership relies on contains, so it depends on how TemplateAttribute defines
				// equality. Hashtable rejects null keys, so a null potential attribute would throw
				// on the put below.
				boolean exists = profile.getAttributes().contains(
						potAttribute);
				tuples.put(potAttribute, exists);
			}

			// The instance flag passed last comes from the owning template, not from the profile.
			CheckBoxListPropetryDescriptor<TemplateAttribute> attributeDescriptor = new CheckBoxListPropetryDescriptor(
					"template_color_profile_attribute",
					"Attributes", false, tuples, template.isInstance());

			properties.add(attributeDescriptor);
		}
		return properties.toArray(new IPropertyDescriptor[0]);
	}

	@Override
	public Object getPropertyValue(Object id)
	{
		// The cast assumes this id is only requested for a TemplateColorProfile, which holds when
		// the descriptor came from the branch above.
		if (id.equals("template_color_profile_attribute"))
		{
			TemplateColorProfile profile = (TemplateColorProfile) node;
			return profile.getAttributes();
		}
		return super.getPropertyValue(id);
	}

}
