package ics.eaat.abstractmodeller.model;

import ics.eaat.abstractmodeller.utilities.BiTuple;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.RGB;

/**
 * A box of a template: an object of a class or a template. It owns its connection ports and
 * attributes; a template also owns its colour profiles.
 */
public abstract class TemplateComponent extends TemplateContainerNode<TemplateComponent> {

	public static final String PROPERTY_EXISTANCE = "PROPERTY_TEMPLATE_EXISTANCE";
	public static final String PROPERTY_COLOR = "PROPERTY_TEMPLATE_COLOR";
	public static final String DEFAULT_COLOR_PROFILE = "default color profile";
	public static final String ATTRIBUTE_NAME_STYLE = "attribute name style";
	public static final String SOURCE_CONNECTION = "NodeSourceAddConnection";
	public static final String TARGET_CONNECTION = "NodeTargetAddConnection";
	private static final RGB DEFAULT_COLOR = new RGB(247, 247, 221);

	protected final List<Port> connectionPorts = new ArrayList<Port>();
	protected final List<TemplateAttribute> attributes = new ArrayList<TemplateAttribute>();
	private final ArrayList<TemplateColorProfile> colorProfiles = new ArrayList<TemplateColorProfile>();
	private TemplateColorProfile defaultProfile;
	private boolean attributeNamesAsClass;
	private RGB color;
	private String existance = "";

	protected TemplateComponent(String name) {
		super(name);
	}

	/**
	 * @return the name of what this component is made from: its class, or its template.
	 */
	public abstract String getMetaName();

	/**
	 * @return a new component of the same kind, with copies of an object's attributes but without
	 *         ports or children.
	 */
	protected abstract TemplateComponent newCopy();

	/**
	 * @return the own colour, else that of the template holding this component, else the default.
	 */
	public RGB getColor() {
		if (this.color != null) {
			return this.color;
		}
		if (this.parent instanceof TemplateComponent) {
			return ((TemplateComponent) this.parent).getColor();
		}
		return DEFAULT_COLOR;
	}

	public List<Port> getConnectionPorts() {
		return new ArrayList<Port>(this.connectionPorts);
	}

	void addConnectionPort(Port port) {
		if (!this.connectionPorts.contains(port)) {
			this.connectionPorts.add(port);
		}
		firePropertyChange(ADD_CHILD, port);
	}

	void removeConnectionPort(Port port) {
		this.connectionPorts.remove(port);
		firePropertyChange(REMOVE_CHILD, port);
	}

	/**
	 * @return a new list on every call: an object's attributes, or the attributes a template
	 *         displays.
	 */
	@SuppressWarnings("rawtypes")
	public List getAttributes() {
		return new ArrayList<TemplateAttribute>(this.attributes);
	}

	/**
	 * @return the connection ports that are not yet linked to a template port.
	 */
	public ArrayList<Port> getAvailablePorts() {
		ArrayList<Port> list = new ArrayList<Port>();
		for (Port port : this.connectionPorts) {
			if (port.isConnectable()) {
				list.add(port);
			}
		}
		return list;
	}

	/**
	 * @return the connection ports that no template port exposes yet.
	 */
	public List<Port> getAutoGenerateablePorts() {
		return getAvailablePorts();
	}

	/**
	 * @return the associations held by this component's ports, each once.
	 */
	public ArrayList<Association> getAssociations() {
		ArrayList<Association> list = new ArrayList<Association>();
		for (Port port : this.connectionPorts) {
			for (Association association : port.getAssociationsForPort()) {
				if (!list.contains(association)) {
					list.add(association);
				}
			}
		}
		return list;
	}

	/**
	 * @return every pair of a port of this component and a port of the target on the same
	 *         reference slot at opposite ends; on a slot from a class to itself both are parents.
	 */
	public ArrayList<BiTuple<Port, Port>> getPotentialAssociation(TemplateComponent target) {
		ArrayList<BiTuple<Port, Port>> list = new ArrayList<BiTuple<Port, Port>>();
		for (Port port : this.connectionPorts) {
			ReferenceSlot slot = port.getReferenceSlot();
			for (Port targetPort : target.connectionPorts) {
				if (targetPort.getReferenceSlot() == slot
						&& (port.isParent() != targetPort.isParent() || slot.getParentClass() == slot.getChildClass())) {
					list.add(new BiTuple<Port, Port>(port, targetPort));
				}
			}
		}
		return list;
	}

	/**
	 * Tells the parts of this component that its associations or port links changed.
	 */
	public void fireSourceConectionUpdate() {
		firePropertyChange(SOURCE_CONNECTION, this);
		firePropertyChange(TARGET_CONNECTION, this);
	}

	public ArrayList<TemplateColorProfile> getColorProfiles() {
		return this.colorProfiles;
	}

	public TemplateColorProfile getDefaultTemplateProfile() {
		return this.defaultProfile;
	}

	/**
	 * Adds a colour profile, which becomes the default when there is none yet.
	 */
	public void addColorProfile(TemplateColorProfile profile) {
		this.colorProfiles.add(profile);
		if (this.defaultProfile == null) {
			this.defaultProfile = profile;
		}
	}

	public boolean isAttributeNamesAsClass() {
		return this.attributeNamesAsClass;
	}

	/**
	 * @return the associations between the ports of two of this component's children.
	 */
	protected List<Association> getInnerAssociations() {
		List<Association> list = new ArrayList<Association>();
		for (TemplateComponent child : this.children) {
			for (Association association : child.getAssociations()) {
				if (!list.contains(association) && association.getParentPort().getOwner().getParent() == this
						&& association.getChildPort().getOwner().getParent() == this) {
					list.add(association);
				}
			}
		}
		return list;
	}

	/**
	 * Makes an instance copy of this component: copies of its children, ports, port links, inner
	 * associations and colour profiles (and an object's attributes, see newCopy), each copy an
	 * instance of its original.
	 */
	protected TemplateComponent instantiate() {
		TemplateComponent copy = newCopy();
		copy.setLayout(getLayout());
		copy.color = this.color;
		copy.existance = this.existance;
		copy.attributeNamesAsClass = this.attributeNamesAsClass;
		addInstance(copy);
		for (TemplateComponent child : this.children) {
			TemplateComponent childCopy = child.instantiate();
			copy.children.add(childCopy);
			childCopy.parent = copy;
		}
		for (Port port : this.connectionPorts) {
			copy.connectionPorts.add(port.copyFor(copy));
		}
		for (Port port : this.connectionPorts) {
			Port portCopy = port.findCopyIn(copy);
			for (Port child : port.getTemplateChildren()) {
				Port childCopy = child.findCopyIn(copy);
				if (childCopy != null) {
					portCopy.attachChild(childCopy);
				}
			}
		}
		for (Association association : getInnerAssociations()) {
			if (association.getParent() == null) {
				association.copyInto(copy);
			}
		}
		for (TemplateColorProfile profile : this.colorProfiles) {
			TemplateColorProfile profileCopy = profile.copyFor(copy);
			copy.colorProfiles.add(profileCopy);
			if (profile == this.defaultProfile) {
				copy.defaultProfile = profileCopy;
			}
		}
		return copy;
	}

	/**
	 * Adds this component and all that was copied with it to their originals' instances, or takes
	 * them out, as the component is added to or removed from its template.
	 */
	void setAttached(boolean attached) {
		setAttachedToMeta(attached);
		for (TemplateAttribute attribute : this.attributes) {
			attribute.setAttached(attached);
		}
		for (Port port : this.connectionPorts) {
			port.setAttachedToMeta(attached);
		}
		for (TemplateComponent child : this.children) {
			child.setAttached(attached);
		}
		for (Association association : getInnerAssociations()) {
			association.setAttachedToMeta(attached);
		}
	}

	/**
	 * Tells the boxes of this component's instances, at every depth, that their attribute rows
	 * changed.
	 */
	void fireInstancesChildren() {
		for (TemplateComponent instance : this.instances) {
			instance.firePropertyChange(ADD_CHILD, instance);
			instance.fireInstancesChildren();
		}
	}

	@Override
	public Object getPropertyValue(Object id) {
		if (PROPERTY_EXISTANCE.equals(id)) {
			return this.existance;
		}
		return super.getPropertyValue(id);
	}

	@Override
	public void setPropertyValue(Object id, Object value) {
		if (PROPERTY_EXISTANCE.equals(id)) {
			this.existance = (String) value;
			firePropertyChange(PROPERTY_EXISTANCE, value);
		} else if (PROPERTY_COLOR.equals(id)) {
			this.color = (RGB) value;
			firePropertyChange(PROPERTY_COLOR, value);
			// The boxes that take their colour from this one are redrawn too.
			for (TemplateComponent child : this.children) {
				if (child.color == null) {
					child.firePropertyChange(PROPERTY_COLOR, value);
				}
			}
		} else if (DEFAULT_COLOR_PROFILE.equals(id)) {
			int index = (Integer) value;
			if (index >= 0 && index < this.colorProfiles.size()) {
				this.defaultProfile = this.colorProfiles.get(index);
				firePropertyChange(DEFAULT_COLOR_PROFILE, this.defaultProfile);
			}
		} else if (ATTRIBUTE_NAME_STYLE.equals(id)) {
			this.attributeNamesAsClass = (Boolean) value;
			for (TemplateComponent child : this.children) {
				for (TemplateAttribute attribute : child.attributes) {
					attribute.fireNameChange();
				}
			}
		} else {
			super.setPropertyValue(id, value);
		}
	}
}
