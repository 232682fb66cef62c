package ics.eaat.abstractmodeller.model;

/**
 * A reference of the class model from a parent class to a child class, labelled for each
 * direction. A slot may lead from a class to itself.
 */
public class ReferenceSlot {

	private final PrmClass parentClass;
	private final PrmClass childClass;
	private final String label;
	private final String parentToChildLabel;
	private final String childToParentLabel;

	/**
	 * Creates the slot and records it in both classes (once when they are the same class).
	 */
	public ReferenceSlot(PrmClass parentClass, PrmClass childClass, String label, String parentToChildLabel,
			String childToParentLabel) {
		this.parentClass = parentClass;
		this.childClass = childClass;
		this.label = label;
		this.parentToChildLabel = parentToChildLabel;
		this.childToParentLabel = childToParentLabel;
		parentClass.getReferenceSlots().add(this);
		if (childClass != parentClass) {
			childClass.getReferenceSlots().add(this);
		}
	}

	public PrmClass getParentClass() {
		return this.parentClass;
	}

	public PrmClass getChildClass() {
		return this.childClass;
	}

	public String getLabel() {
		return this.label;
	}

	public String getParentToChildLabel() {
		return this.parentToChildLabel;
	}

	public String getChildToParentLabel() {
		return this.childToParentLabel;
	}

	@Override
	public String toString() {
		return this.parentClass.getName() + "-" + this.label + "-" + this.childClass.getName();
	}
}
