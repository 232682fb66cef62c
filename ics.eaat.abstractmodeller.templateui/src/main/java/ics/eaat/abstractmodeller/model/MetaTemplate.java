package ics.eaat.abstractmodeller.model;

import ics.eaat.abstractmodeller.throwables.exceptions.FaultyPreconditionException;

import java.util.ArrayList;
import java.util.List;

/**
 * A template: objects of classes and instances of other templates, the template ports that expose
 * their ports, and the attributes chosen for display. An instance of a template is a MetaTemplate
 * too, holding copies of its definition's parts; it is read-only.
 */
public class MetaTemplate extends TemplateComponent {

	public static final String TEMPLATE_ATTRIBUTE = "template_attribute";

	public MetaTemplate(String name) {
		super(name);
	}

	@Override
	public String getMetaName() {
		return isInstance() ? getMeta().getName() : "Template";
	}

	@Override
	protected TemplateComponent newCopy() {
		return new MetaTemplate(getName());
	}

	/**
	 * Adds an object of the class, with one attribute per attribute of the class and one port for
	 * each reference slot of the class at each end where the class stands.
	 */
	public TemplateComponent addPrmClass(PrmClass prmClass) {
		TemplateObject object = new TemplateObject(prmClass);
		for (String attributeName : prmClass.getAttributeNames()) {
			object.attributes.add(new TemplateAttribute(attributeName, object));
		}
		for (ReferenceSlot slot : prmClass.getReferenceSlots()) {
			if (slot.getParentClass() == prmClass) {
				object.connectionPorts.add(new Port(object, slot, prmClass, slot.getParentToChildLabel()));
			}
			if (slot.getChildClass() == prmClass && slot.getParentClass() != prmClass) {
				object.connectionPorts.add(new Port(object, slot, prmClass, slot.getChildToParentLabel()));
			}
		}
		addChild(object);
		return object;
	}

	/**
	 * Adds an instance of the template (of its definition, when it is an instance itself).
	 * 
	 * @return the new components.
	 * @throws FaultyPreconditionException
	 *             when the definition is this template or holds an instance of it.
	 */
	public ArrayList<TemplateComponent> addObject(MetaTemplate template) throws FaultyPreconditionException {
		MetaTemplate definition = template.isInstance() ? (MetaTemplate) template.getMeta() : template;
		if (definition == this) {
			throw new FaultyPreconditionException("Template " + getName() + " cannot hold an instance of itself.");
		}
		if (definition.holdsInstanceOf(this)) {
			throw new FaultyPreconditionException("Template " + definition.getName() + " holds an instance of "
					+ getName() + ", so it cannot be placed in it.");
		}
		ArrayList<TemplateComponent> list = new ArrayList<TemplateComponent>();
		TemplateComponent instance = definition.instantiate();
		addChild(instance);
		list.add(instance);
		return list;
	}

	/**
	 * @return true when an instance of the template lies in this one at any depth.
	 */
	private boolean holdsInstanceOf(MetaTemplate template) {
		for (TemplateComponent child : this.children) {
			if (child instanceof MetaTemplate && (child.getMeta() == template
					|| ((MetaTemplate) child).holdsInstanceOf(template)
					|| ((MetaTemplate) child.getMeta()).holdsInstanceOf(template))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Adds the component, with all that was copied with it linked to its originals again.
	 */
	@Override
	public void addChild(TemplateContainerNode child) {
		attachChild(child);
		((TemplateComponent) child).setAttached(true);
	}

	/**
	 * Removes the component, and unlinks all that was copied with it from its originals.
	 */
	@Override
	public void removeChild(TemplateContainerNode child) {
		detachChild(child);
		((TemplateComponent) child).setAttached(false);
	}

	/**
	 * Adds a template port, and a copy of it to every instance of this template.
	 */
	public void addTemplatePort(Port port) {
		addConnectionPort(port);
		for (TemplateComponent instance : this.instances) {
			((MetaTemplate) instance).addTemplatePort(port.copyFor(instance));
		}
	}

	/**
	 * @return the connection ports of all children.
	 */
	public ArrayList<Port> getPotentialPorts() {
		ArrayList<Port> list = new ArrayList<Port>();
		for (TemplateComponent child : this.children) {
			list.addAll(child.getConnectionPorts());
		}
		return list;
	}

	/**
	 * @return the attributes of all children.
	 */
	@SuppressWarnings("unchecked")
	public List<TemplateAttribute> getPotentialTemplateAttributes() {
		List<TemplateAttribute> list = new ArrayList<TemplateAttribute>();
		for (TemplateComponent child : this.children) {
			list.addAll(child.getAttributes());
		}
		return list;
	}

	/**
	 * @return the attributes chosen for display; for an instance, the copies of those its
	 *         definition displays.
	 */
	@Override
	@SuppressWarnings("rawtypes")
	public List getAttributes() {
		if (!isInstance()) {
			return super.getAttributes();
		}
		List<TemplateAttribute> list = new ArrayList<TemplateAttribute>();
		for (Object attribute : ((MetaTemplate) getMeta()).getAttributes()) {
			TemplateAttribute copy = ((TemplateAttribute) attribute).findCopyIn(this);
			if (copy != null) {
				list.add(copy);
			}
		}
		return list;
	}

	@Override
	public Object getPropertyValue(Object id) {
		if (TEMPLATE_ATTRIBUTE.equals(id)) {
			return getAttributes();
		}
		return super.getPropertyValue(id);
	}

	/**
	 * The displayed attributes are set as a list; the boxes of the instances follow.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void setPropertyValue(Object id, Object value) {
		if (TEMPLATE_ATTRIBUTE.equals(id)) {
			this.attributes.clear();
			this.attributes.addAll((List<TemplateAttribute>) value);
			firePropertyChange(TEMPLATE_ATTRIBUTE, value);
			for (TemplateAttribute attribute : getPotentialTemplateAttributes()) {
				attribute.fireNameChange();
			}
			fireInstancesChildren();
		} else {
			super.setPropertyValue(id, value);
		}
	}
}
