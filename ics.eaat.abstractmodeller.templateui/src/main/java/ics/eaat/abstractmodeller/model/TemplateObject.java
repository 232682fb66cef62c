package ics.eaat.abstractmodeller.model;

/**
 * An object of a class of the class model, placed in a template.
 */
public class TemplateObject extends TemplateComponent {

	private final PrmClass prmClass;

	public TemplateObject(PrmClass prmClass) {
		super(prmClass.getName());
		this.prmClass = prmClass;
	}

	public PrmClass getPrmClass() {
		return this.prmClass;
	}

	@Override
	public String getMetaName() {
		return this.prmClass.getName();
	}

	@Override
	protected TemplateComponent newCopy() {
		TemplateObject copy = new TemplateObject(this.prmClass);
		copy.rename(getName());
		for (TemplateAttribute attribute : this.attributes) {
			copy.attributes.add(attribute.copyFor(copy));
		}
		return copy;
	}
}
