package ics.eaat.abstractmodeller.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A class of the loaded class model: a name, its attribute names and the reference slots in which
 * it stands at either end.
 */
public class PrmClass {

	private final String name;
	private final List<String> attributeNames = new ArrayList<String>();
	private final List<ReferenceSlot> referenceSlots = new ArrayList<ReferenceSlot>();

	public PrmClass(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	public List<String> getAttributeNames() {
		return this.attributeNames;
	}

	/**
	 * @return the slots where this class is the parent or the child class, each once.
	 */
	public List<ReferenceSlot> getReferenceSlots() {
		return this.referenceSlots;
	}

	@Override
	public String toString() {
		return this.name;
	}
}
