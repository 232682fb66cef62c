package ics.eaat.abstractmodeller.model;

import ics.eaat.abstractnode.node.Node;

import java.util.ArrayList;
import java.util.List;

/**
 * An attribute of a template object, taken from its class, or the copy of one inside a template
 * instance. It keeps the evidence a user writes for it.
 */
public class TemplateAttribute extends Node {

	public static final String EVIDENCE = "TemplateAttribute_Evidence";
	public static final String ATTRIBUTE_NAME = "AttributeName";

	private final String name;
	private final TemplateComponent owner;
	private TemplateAttribute meta;
	private final List<TemplateAttribute> instances = new ArrayList<TemplateAttribute>();
	private String evidence = "";

	public TemplateAttribute(String name, TemplateComponent owner) {
		this.name = name;
		this.owner = owner;
	}

	/**
	 * A copy is named as its original. An attribute that its template displays is named after its
	 * object as well when the template says so, as in "Server.Availability".
	 */
	public String getName() {
		if (this.meta != null) {
			return this.meta.getName();
		}
		if (this.owner.getParent() instanceof MetaTemplate) {
			MetaTemplate template = (MetaTemplate) this.owner.getParent();
			if (template.isAttributeNamesAsClass() && template.getAttributes().contains(this)) {
				return this.owner.getName() + "." + this.name;
			}
		}
		return this.name;
	}

	/**
	 * Names the object as well, so that lists of attributes from several objects can be told
	 * apart.
	 */
	@Override
	public String toString() {
		return this.owner.getName() + "." + this.name;
	}

	/**
	 * @return the place of this attribute in its owner's list.
	 */
	public int getIndex() {
		return this.owner.getAttributes().indexOf(this);
	}

	/**
	 * Makes an instance copy of this attribute for the given owner.
	 */
	TemplateAttribute copyFor(TemplateComponent newOwner) {
		TemplateAttribute copy = new TemplateAttribute(this.name, newOwner);
		copy.meta = this;
		this.instances.add(copy);
		return copy;
	}

	/**
	 * @return the copy of this attribute that lies inside the given node, or null.
	 */
	TemplateAttribute findCopyIn(TemplateComponent node) {
		for (TemplateAttribute copy : this.instances) {
			if (copy.owner.isWithin(node)) {
				return copy;
			}
		}
		return null;
	}

	/**
	 * Adds this copy to its original's instances, or takes it out.
	 */
	void setAttached(boolean attached) {
		if (this.meta != null) {
			this.meta.instances.remove(this);
			if (attached) {
				this.meta.instances.add(this);
			}
		}
	}

	/**
	 * Tells the parts showing this attribute and its copies that its name may have changed.
	 */
	void fireNameChange() {
		firePropertyChange(ATTRIBUTE_NAME, getName());
		for (TemplateAttribute copy : this.instances) {
			copy.fireNameChange();
		}
	}

	public Object getPropertyValue(Object id) {
		return EVIDENCE.equals(id) ? this.evidence : null;
	}

	public void setPropertyValue(Object id, Object value) {
		if (EVIDENCE.equals(id)) {
			this.evidence = (String) value;
			firePropertyChange(EVIDENCE, value);
		}
	}
}
