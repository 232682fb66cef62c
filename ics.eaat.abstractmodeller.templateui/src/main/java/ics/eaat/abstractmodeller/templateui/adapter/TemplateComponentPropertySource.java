/*
 * Exposes a template component to the Eclipse properties view: getPropertyDescriptors decides
 * which rows appear, getPropertyValue answers each row by id, and setPropertyValue writes edits
 * back to the node. Most ids go straight to the node's own getPropertyValue and setPropertyValue.
 * A few are computed or translated here: the counts, the color, the default color profile and the
 * attribute-name style. Which rows appear depends on whether the node is a MetaTemplate, whether
 * it has children and whether it is an instance, so the set of ids that getPropertyValue can
 * receive varies with the node.
 */
package ics.eaat.abstractmodeller.templateui.adapter;

import ics.eaat.abstractcanvas.descriptor.CheckBoxListPropetryDescriptor;
import ics.eaat.abstractcanvas.descriptor.ComboPropertyDescriptor;
import ics.eaat.abstractcanvas.descriptor.TextAreaPropertyDescriptor;
import ics.eaat.abstractcanvas.descriptor.TextBoxPropertyDescriptor;
import ics.eaat.abstractmodeller.model.MetaTemplate;
import ics.eaat.abstractmodeller.model.TemplateAttribute;
import ics.eaat.abstractmodeller.model.TemplateColorProfile;
import ics.eaat.abstractmodeller.model.TemplateComponent;

import java.util.ArrayList;
import java.util.Hashtable;

import org.eclipse.ui.views.properties.ColorPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.IPropertySourceProvider;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class TemplateComponentPropertySource implements IPropertySource,
		IPropertySourceProvider {
	
	// Default color profiel markers
	private String PROPERTY_DEFAULT_COLOR_PROFILE_READONLY = "read onlyl profile";

	/**
	 * Model object that every read and write goes to; the methods dereference it directly, so it
	 * must be non-null.
	 */
	protected TemplateComponent node;

	/**
	 * Constructor of class TemplateComponentPropertySource
	 * 
	 * @param node
	 *            Source of the properties.
	 */
	public TemplateComponentPropertySource(TemplateComponent node) {
		this.node = node;
	}

	public IPropertyDescriptor[] getPropertyDescriptors() {
		ArrayList<IPropertyDescriptor> properties = new ArrayList<IPropertyDescriptor>();
		
		// These first seven rows appear for every node, whatever its type or state.
		properties.add(new TextBoxPropertyDescriptor(
				"PROPERTY_NAME", "Name", true));
		
		properties.add(new TextAreaPropertyDescriptor(
				"DESIGN_RATIONALE", "Context Help", false, false));

		properties.add(new PropertyDescriptor("Instances", "Instances"));

		properties.add(new PropertyDescriptor("Children", "Children"));

		properties.add(new PropertyDescriptor("Ports", "Ports"));
		
		properties.add(new TextBoxPropertyDescriptor("PROPERTY_TEMPLATE_EXISTANCE", "Existance", true));
		
		properties.add(new ColorPropertyDescriptor("PROPERTY_TEMPLATE_COLOR", "Color"));
		// Make Attributes to be displayed editable
		if(this.node.hasChildren() && this.node instanceof MetaTemplate)
		{
		// Only a MetaTemplate that has children gets the attribute checklist.
		MetaTemplate template = (MetaTemplate) this.node;
		Hashtable<TemplateAttribute, Boolean> tuples = new Hashtable<TemplateAttribute, Boolean>();
		// Maps each potential attribute to whether the template already has it; for example,
		// potentials {A,B,C} with attributes {B} give A=false, B=true, C=false. Hashtable.put
		// throws NullPointerException on a null key.
		for(TemplateAttribute potAttribute : template.getPotentialTemplateAttributes())
		{
			boolean exists = template.getAttributes().contains(potAttribute);
			tuples.put(potAttribute, exists);
		}			
		CheckBoxListPropetryDescriptor<TemplateAttribute> attributeDescriptor = 
			new CheckBoxListPropetryDescriptor<TemplateAttribute>
			("template_attribute", "Display Attributes", false, tuples , template.isInstance());
		properties.add(attributeDescriptor);	
		}
		
		// A non-instance MetaTemplate gets two editable combos, and an instance MetaTemplate gets
		// a read-only profile row instead; any other node gets neither.
		if(!this.node.isInstance() && this.node instanceof MetaTemplate)
		{
			MetaTemplate template = (MetaTemplate) this.node;			
			// Combo items come from getColorProfileArray, so getPropertyValue must return an index
			// in that same profile order.
			ComboPropertyDescriptor combo = new ComboPropertyDescriptor ("default color profile", 
					"Default Color Profile", getColorProfileArray(template), true);
			properties.add(combo);
			// Item "false" is index 0 and "true" is index 1; getPropertyValue and setPropertyValue
			// convert between that index and the boolean.
			ComboPropertyDescriptor attributeNameStyle = new ComboPropertyDescriptor("attribute name style",
					"Attribute Name as Class", new String[]{"false","true"}, true);
			properties.add(attributeNameStyle);
		}
		else if(this.node.isInstance() && this.node instanceof MetaTemplate){			
			PropertyDescriptor profileDesc = new PropertyDescriptor(PROPERTY_DEFAULT_COLOR_PROFILE_READONLY,
					"Default Color Profile");
			properties.add(profileDesc);
		}
		return properties.toArray(new IPropertyDescriptor[] {});
	}
	
	/**
	 * Gets a list of all available color profiles as array of Strings.
	 * @param tc: The TemplateComponent owning color profiles
	 * @return String-Array of color profiles.
	 */
	private String[] getColorProfileArray(TemplateComponent tc) {
		// Falls back to an empty array when tc is null or has no profiles, so the combo offers no
		// choices instead of failing.
		if(tc != null)
		{
		ArrayList<TemplateColorProfile> list = tc.getColorProfiles();
		if(list != null && !list.isEmpty()){
		 String[] array = new String[list.size()];
		 for(int i=0; i < list.size(); i++) {
			 // Labels follow list order, so array index i matches the list index that
			 // getPropertyValue returns through indexOf.
			 array[i] = list.get(i).toString();
		 }		 
		 return array;
		}
		}
		return new String[0];
	}

	/**
	 * Instance, child and port counts are returned as Strings for the read-only rows.
	 */
	public Object getPropertyValue(Object id) {
		if (id.equals("Instances"))
			return Integer.toString(this.node.getAllInstances().size());
		if (id.equals("Children"))
			return Integer.toString(this.node.getTemplateChildren().size());
		if (id.equals("Ports"))
		{
			return Integer.toString(this.node.getConnectionPorts().size());
		}
		// Returns the default profile's Integer position in getColorProfiles, which is the combo
		// index; it returns -1 when there is no default, and indexOf also gives -1 if the profile
		// is missing from the list.
		if(id.equals("default color profile"))
		{
			TemplateColorProfile profile = this.node.getDefaultTemplateProfile();
			if(profile != null){
				return this.node.getColorProfiles().indexOf(profile);		
			}
			return -1;
		}
		// Converts the boolean to a combo index: true gives 1 and false gives 0.
		if(id.equals("attribute name style"))
		{
			if(this.node.isAttributeNamesAsClass())
				return 1;
			else return 0;
		}
		if(id.equals(PROPERTY_DEFAULT_COLOR_PROFILE_READONLY)){
			TemplateColorProfile profile = this.node.getDefaultTemplateProfile();
			if(profile != null){
				return profile.toString();
			}
			return "";
		}
		if(id.equals("PROPERTY_TEMPLATE_COLOR"))
		{
			return this.node.getColor();
		}		
		// Any id not handled above is answered by the node, including the name, the context help,
		// the existence row and the attribute checklist.
		return node.getPropertyValue(id);
	}

	/**
	 * Returns itself whatever object is passed.
	 */
	public IPropertySource getPropertySource(Object object) {
		return this;
	}

	/**
	 * Always false, so no row counts as changed from a default; resetPropertyValue does nothing.
	 */
	public boolean isPropertySet(Object id) {
		return false;
	}

	public void resetPropertyValue(Object id) {
	}

	public Object getEditableValue() {		
		return null;
	}

	/**
	 * The profile combo index is passed to the node unchanged as an Integer. The style index
	 * becomes a boolean, where 1 gives true and any other Integer gives false, and a value that is
	 * not an Integer is dropped. Every other id goes to the node as given.
	 */
	public void setPropertyValue(Object id, Object value) {
		if(id.equals("default color profile"))
		{
			this.node.setPropertyValue(id, value);
		}
		else if(id.equals("attribute name style"))
		{
			if(value instanceof Integer)
			{
				int index = Integer.parseInt(value.toString());
				boolean bvalue = false;
				if(index == 1) bvalue = true;
				this.node.setPropertyValue(id, bvalue);
			}			
		}
		else
		this.node.setPropertyValue(id, value);		
		
	}

}
