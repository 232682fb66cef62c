package ics.eaat.abstractmodeller.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A named node of a template with a parent, children of its own kind, and instance links: meta is
 * the node this one is a copy of, instances are the copies made of this one.
 * 
 * @param <T>
 *            the type of the children
 */
public abstract class TemplateContainerNode<T extends TemplateContainerNode<T>> extends ModelNode {

	public static final String PROPERTY_NAME = "PROPERTY_NAME";
	public static final String DESIGN_RATIONALE = "DESIGN_RATIONALE";
	public static final String ADD_CHILD = "NodeAddChild";
	public static final String REMOVE_CHILD = "NodeRemoveChild";
	public static final String PROPERTY_INSTANCE = "PROPERTY_INSTANCE";

	private String name;
	private String designRationale = "";
	protected TemplateContainerNode<?> parent;
	protected final List<T> children = new ArrayList<T>();
	protected TemplateContainerNode<?> meta;
	protected final List<T> instances = new ArrayList<T>();

	protected TemplateContainerNode(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	public void rename(String newName) {
		this.name = newName;
		firePropertyChange(PROPERTY_NAME, newName);
	}

	@Override
	public String toString() {
		return getName();
	}

	public TemplateContainerNode<?> getParent() {
		return this.parent;
	}

	public void setParent(TemplateContainerNode parent) {
		this.parent = parent;
	}

	public boolean hasParent() {
		return this.parent != null;
	}

	/**
	 * @return a new list on every call, which the caller may change.
	 */
	public List<T> getTemplateChildren() {
		return new ArrayList<T>(this.children);
	}

	public boolean hasChildren() {
		return !this.children.isEmpty();
	}

	public boolean hasChild(TemplateContainerNode child) {
		return this.children.contains(child);
	}

	public void addChild(TemplateContainerNode child) {
		attachChild(child);
	}

	public void removeChild(TemplateContainerNode child) {
		detachChild(child);
	}

	/**
	 * Makes the node a child of this one, once, and nothing more.
	 */
	@SuppressWarnings("unchecked")
	protected void attachChild(TemplateContainerNode child) {
		if (!this.children.contains(child)) {
			this.children.add((T) child);
		}
		child.parent = this;
		firePropertyChange(ADD_CHILD, child);
	}

	/**
	 * Takes the node out of this node's children, and nothing more.
	 */
	protected void detachChild(TemplateContainerNode child) {
		this.children.remove(child);
		firePropertyChange(REMOVE_CHILD, child);
	}

	public TemplateContainerNode<?> getMeta() {
		return this.meta;
	}

	public void setMetaReference(TemplateContainerNode meta) {
		this.meta = meta;
	}

	/**
	 * @return true when this node is a copy of another node.
	 */
	public boolean isInstance() {
		return this.meta != null;
	}

	public List<T> getAllInstances() {
		return new ArrayList<T>(this.instances);
	}

	public boolean hasInstances() {
		return !this.instances.isEmpty();
	}

	/**
	 * Records the copy as an instance of this node and this node as its meta.
	 */
	@SuppressWarnings("unchecked")
	protected void addInstance(TemplateContainerNode copy) {
		copy.meta = this;
		if (!this.instances.contains(copy)) {
			this.instances.add((T) copy);
		}
		firePropertyChange(PROPERTY_INSTANCE, copy);
	}

	protected void removeInstance(TemplateContainerNode copy) {
		this.instances.remove(copy);
		firePropertyChange(PROPERTY_INSTANCE, copy);
	}

	/**
	 * Adds this copy to its meta's instances, or takes it out.
	 */
	void setAttachedToMeta(boolean attached) {
		if (this.meta != null) {
			if (attached) {
				this.meta.addInstance(this);
			} else {
				this.meta.removeInstance(this);
			}
		}
	}

	/**
	 * @return true when this node is the given node or lies inside it.
	 */
	public boolean isWithin(TemplateContainerNode<?> node) {
		for (TemplateContainerNode<?> n = this; n != null; n = n.parent) {
			if (n == node) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Takes exactly this node out of the lists that hold it: its parent's children and its meta's
	 * instances. What hangs on it stays, for generateUnRecursive to put back.
	 */
	public void deleteUnRecursive() {
		if (this.parent != null && this.parent.children.contains(this)) {
			this.parent.detachChild(this);
		}
		if (this.meta != null) {
			this.meta.removeInstance(this);
		}
	}

	/**
	 * Puts this node back into the lists of its parent and meta, as deleteUnRecursive found them.
	 */
	public void generateUnRecursive() {
		if (this.parent != null && !this.parent.children.contains(this)) {
			this.parent.attachChild(this);
		}
		if (this.meta != null) {
			this.meta.addInstance(this);
		}
	}

	/**
	 * Deletes this node with its instances.
	 */
	public void delete() {
		for (T instance : getAllInstances()) {
			instance.delete();
		}
		deleteUnRecursive();
	}

	public Object getPropertyValue(Object id) {
		if (PROPERTY_NAME.equals(id)) {
			return getName();
		}
		if (DESIGN_RATIONALE.equals(id)) {
			return this.designRationale;
		}
		return null;
	}

	public void setPropertyValue(Object id, Object value) {
		if (PROPERTY_NAME.equals(id)) {
			rename((String) value);
		} else if (DESIGN_RATIONALE.equals(id)) {
			this.designRationale = (String) value;
			firePropertyChange(DESIGN_RATIONALE, value);
		}
	}
}
