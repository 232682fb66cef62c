/*
 * Exposes a template container node to the Eclipse properties view with four rows: name, context
 * help, and read-only counts of instances and children. The two counts are computed here from the
 * node's collections and returned as strings. Every other id, read or written, goes straight to
 * the node's own getPropertyValue and setPropertyValue.
 */
package ics.eaat.abstractmodeller.templateui.adapter;

import ics.eaat.abstractcanvas.descriptor.TextAreaPropertyDescriptor;
import ics.eaat.abstractcanvas.descriptor.TextBoxPropertyDescriptor;
import ics.eaat.abstractmodeller.model.TemplateContainerNode;

import java.util.ArrayList;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.IPropertySourceProvider;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class TemplateContainerPropertySource implements IPropertySource,
		IPropertySourceProvider {

	/**
	 * Must be non-null, because the descriptor-driven methods dereference it directly.
	 */
	protected TemplateContainerNode node;

	/**
	 * Constructor of class TemplateContainerPropertySource
	 * 
	 * @param node
	 *            Source of the properties.
	 */
	public TemplateContainerPropertySource(TemplateContainerNode node) {
		this.node = node;
	}

	/**
	 * Returns itself whatever object is passed.
	 */
	public IPropertySource getPropertySource(Object object) {
		return this;
	}

	public Object getEditableValue() {
		return null;
	}

	public IPropertyDescriptor[] getPropertyDescriptors() {
		ArrayList<IPropertyDescriptor> properties = new ArrayList<IPropertyDescriptor>();
		properties.add(new TextBoxPropertyDescriptor(
				"PROPERTY_NAME", "Name", true));
		
		properties.add(new TextAreaPropertyDescriptor(
				"DESIGN_RATIONALE", "Context Help", false, false));

		properties.add(new PropertyDescriptor("Instances", "Instances"));

		properties.add(new PropertyDescriptor("Children", "Children"));
		return properties
				.toArray(new IPropertyDescriptor[] {});
	}

	public Object getPropertyValue(Object id) {
		if (id.equals("Instances"))
			return Integer.toString(this.node.getAllInstances().size());
		if (id.equals("Children"))
			return Integer.toString(this.node.getTemplateChildren().size());
		return node.getPropertyValue(id);
	}

	/**
	 * Always false, so no row counts as changed from a default; resetPropertyValue does nothing.
	 */
	public boolean isPropertySet(Object id) {
		return false;
	}

	public void resetPropertyValue(Object id) {

	}

	public void setPropertyValue(Object id, Object value) {
		this.node.setPropertyValue(id, value);
	}
}
