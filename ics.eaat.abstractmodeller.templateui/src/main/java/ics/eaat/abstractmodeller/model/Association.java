package ics.eaat.abstractmodeller.model;

import java.util.ArrayList;

/**
 * A link between two components, from a port of one (the parent port) to a port of the other on
 * the same reference slot. Associations may be nested under a parent association.
 */
public class Association extends TemplateContainerNode<Association> {

	private final Port parentPort;
	private final Port childPort;

	public Association(String name, Port parentPort, Port childPort) {
		super(name);
		this.parentPort = parentPort;
		this.childPort = childPort;
	}

	public Port getParentPort() {
		return this.parentPort;
	}

	public Port getChildPort() {
		return this.childPort;
	}

	/**
	 * @return the child associations at every depth below this one.
	 */
	public ArrayList<Association> getMultilevelChildren() {
		ArrayList<Association> list = new ArrayList<Association>();
		for (Association child : this.children) {
			list.add(child);
			list.addAll(child.getMultilevelChildren());
		}
		return list;
	}

	/**
	 * Takes the association out of both ports, its parent and its meta's instances.
	 */
	@Override
	public void deleteUnRecursive() {
		this.parentPort.removeAssociation(this);
		this.childPort.removeAssociation(this);
		super.deleteUnRecursive();
	}

	/**
	 * Puts the association into both ports, its parent and its meta's instances.
	 */
	@Override
	public void generateUnRecursive() {
		this.parentPort.addAssociation(this);
		this.childPort.addAssociation(this);
		super.generateUnRecursive();
	}

	/**
	 * Deletes the association with its child associations and its copies.
	 */
	@Override
	public void delete() {
		for (Association child : getTemplateChildren()) {
			child.delete();
		}
		super.delete();
	}

	/**
	 * Makes the copy of this association, and of its children, between the copies of its ports
	 * that lie inside the given node.
	 * 
	 * @return the copy, or null when the node holds no copy of a port.
	 */
	Association copyInto(TemplateContainerNode<?> node) {
		Port parentCopy = this.parentPort.findCopyIn(node);
		Port childCopy = this.childPort.findCopyIn(node);
		if (parentCopy == null || childCopy == null) {
			return null;
		}
		Association copy = new Association(getName(), parentCopy, childCopy);
		if (this.parent != null) {
			copy.parent = ((Association) this.parent).findCopyIn(node);
		}
		copy.meta = this;
		copy.generateUnRecursive();
		for (Association child : this.children) {
			child.copyInto(node);
		}
		return copy;
	}

	private Association findCopyIn(TemplateContainerNode<?> node) {
		for (Association copy : this.instances) {
			if (copy.parentPort.getOwner().isWithin(node)) {
				return copy;
			}
		}
		return null;
	}

	/**
	 * Copies a new association into every instance of the template that holds it, at every depth.
	 */
	public void propagate() {
		TemplateContainerNode<?> template = this.parentPort.getOwner().getParent();
		if (template == null) {
			return;
		}
		for (Object instance : template.getAllInstances()) {
			Association copy = copyInto((TemplateContainerNode<?>) instance);
			if (copy != null) {
				copy.propagate();
			}
		}
	}
}
