package ics.eaat.abstractmodeller.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One end of a reference slot on a component, through which the component takes part in
 * associations. A template port exposes ports of the template's components: those are its
 * children, and it is their parent.
 */
public class Port extends TemplateContainerNode<Port> {

	private final TemplateComponent owner;
	private final ReferenceSlot referenceSlot;
	private final PrmClass connectionEnd;
	private final List<Association> associations = new ArrayList<Association>();
	private final TemplateContainerParentHood parentHood = new TemplateContainerParentHood();

	public Port(TemplateComponent owner, ReferenceSlot referenceSlot, PrmClass connectionEnd, String name) {
		super(name);
		this.owner = owner;
		this.referenceSlot = referenceSlot;
		this.connectionEnd = connectionEnd;
	}

	public TemplateComponent getOwner() {
		return this.owner;
	}

	public ReferenceSlot getReferenceSlot() {
		return this.referenceSlot;
	}

	/**
	 * @return the class at this port's end of its reference slot.
	 */
	public PrmClass getConnectionEnd() {
		return this.connectionEnd;
	}

	/**
	 * @return true when this port is at the parent end of its slot.
	 */
	public boolean isParent() {
		return this.connectionEnd == this.referenceSlot.getParentClass();
	}

	/**
	 * @return true while the port is not linked to a template port.
	 */
	public boolean isConnectable() {
		return this.parent == null;
	}

	public List<Association> getAssociationsForPort() {
		return new ArrayList<Association>(this.associations);
	}

	void addAssociation(Association association) {
		if (!this.associations.contains(association)) {
			this.associations.add(association);
		}
		this.owner.fireSourceConectionUpdate();
	}

	void removeAssociation(Association association) {
		this.associations.remove(association);
		this.owner.fireSourceConectionUpdate();
	}

	public TemplateContainerParentHood getParentHood() {
		return this.parentHood;
	}

	/**
	 * @return the links of this port's children to it.
	 */
	@SuppressWarnings("rawtypes")
	public List getChildrenParentHood() {
		List<TemplateContainerParentHood> list = new ArrayList<TemplateContainerParentHood>();
		for (Port child : this.children) {
			list.add(child.parentHood);
		}
		return list;
	}

	@Override
	protected void attachChild(TemplateContainerNode child) {
		super.attachChild(child);
		fireLinkUpdate((Port) child);
	}

	@Override
	protected void detachChild(TemplateContainerNode child) {
		super.detachChild(child);
		fireLinkUpdate((Port) child);
	}

	private void fireLinkUpdate(Port child) {
		firePropertyChange(TemplateComponent.TARGET_CONNECTION, child);
		child.owner.fireSourceConectionUpdate();
	}

	/**
	 * Links the child port to this one, and the child's copies to this port's copies.
	 */
	@Override
	public void addChild(TemplateContainerNode child) {
		attachChild(child);
		for (Port instance : this.instances) {
			Port childCopy = ((Port) child).findCopyIn(instance.owner);
			if (childCopy != null) {
				instance.addChild(childCopy);
			}
		}
	}

	/**
	 * Unlinks the child port from this one, and the child's copies from this port's copies.
	 */
	@Override
	public void removeChild(TemplateContainerNode child) {
		removeChildUnRecursive((Port) child);
		for (Port instance : this.instances) {
			Port childCopy = ((Port) child).findCopyIn(instance.owner);
			if (childCopy != null) {
				instance.removeChild(childCopy);
			}
		}
	}

	public void addChildUnRecursive(Port child) {
		attachChild(child);
	}

	public void removeChildUnRecursive(Port child) {
		child.parent = null;
		detachChild(child);
	}

	/**
	 * Takes the port out of its owner, its parent port and its meta's instances.
	 */
	@Override
	public void deleteUnRecursive() {
		if (this.owner.connectionPorts.contains(this)) {
			this.owner.removeConnectionPort(this);
		}
		super.deleteUnRecursive();
	}

	@Override
	public void generateUnRecursive() {
		if (!this.owner.connectionPorts.contains(this)) {
			this.owner.addConnectionPort(this);
		}
		super.generateUnRecursive();
	}

	/**
	 * Deletes the port with its associations, its links to its children and its copies.
	 */
	@Override
	public void delete() {
		for (Association association : getAssociationsForPort()) {
			association.delete();
		}
		for (Port child : getTemplateChildren()) {
			removeChildUnRecursive(child);
		}
		super.delete();
	}

	/**
	 * Makes an instance copy of this port, owned by the given component.
	 */
	Port copyFor(TemplateComponent newOwner) {
		Port copy = new Port(newOwner, this.referenceSlot, this.connectionEnd, getName());
		copy.setLayout(getLayout());
		addInstance(copy);
		return copy;
	}

	/**
	 * @return the copy of this port whose owner lies inside the given node, or null.
	 */
	Port findCopyIn(TemplateContainerNode<?> node) {
		for (Port copy : this.instances) {
			if (copy.owner.isWithin(node)) {
				return copy;
			}
		}
		return null;
	}
}
