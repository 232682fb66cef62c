package ics.eaat.abstractmodeller.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A named colour profile of a template: the subset of the template's potential attributes that it
 * holds.
 */
public class TemplateColorProfile extends TemplateContainerNode<TemplateColorProfile> {

	public static final String PROFILE_ATTRIBUTES = "template_color_profile_attribute";

	private final TemplateComponent owner;
	private final List<TemplateAttribute> attributes = new ArrayList<TemplateAttribute>();

	public TemplateColorProfile(TemplateComponent owner, String name) {
		super(name);
		this.owner = owner;
	}

	public TemplateComponent getOwner() {
		return this.owner;
	}

	/**
	 * @return a new list on every call.
	 */
	public List<TemplateAttribute> getAttributes() {
		return new ArrayList<TemplateAttribute>(this.attributes);
	}

	/**
	 * Makes an instance copy of this profile for the given owner, holding the copies of this
	 * profile's attributes that lie inside it.
	 */
	TemplateColorProfile copyFor(TemplateComponent newOwner) {
		TemplateColorProfile copy = new TemplateColorProfile(newOwner, getName());
		for (TemplateAttribute attribute : this.attributes) {
			TemplateAttribute attributeCopy = attribute.findCopyIn(newOwner);
			if (attributeCopy != null) {
				copy.attributes.add(attributeCopy);
			}
		}
		addInstance(copy);
		return copy;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void setPropertyValue(Object id, Object value) {
		if (PROFILE_ATTRIBUTES.equals(id)) {
			this.attributes.clear();
			this.attributes.addAll((List<TemplateAttribute>) value);
			firePropertyChange(PROFILE_ATTRIBUTES, value);
		} else {
			super.setPropertyValue(id, value);
		}
	}
}
