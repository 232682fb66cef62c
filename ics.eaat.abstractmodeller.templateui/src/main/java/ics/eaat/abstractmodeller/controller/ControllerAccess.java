package ics.eaat.abstractmodeller.controller;

import ics.eaat.abstractmodeller.model.Association;
import ics.eaat.abstractmodeller.model.MetaTemplate;
import ics.eaat.abstractmodeller.model.Port;
import ics.eaat.abstractmodeller.model.PrmClass;
import ics.eaat.abstractmodeller.model.ReferenceSlot;

import java.util.ArrayList;

/**
 * The changes to the template model that go through the controller: templates, template ports and
 * associations.
 */
public class ControllerAccess {

	private final Controller controller;

	ControllerAccess(Controller controller) {
		this.controller = controller;
	}

	/**
	 * Adds a template port on the slot end to the template, exposing the given ports; instances of
	 * the template get a copy of it.
	 */
	public Port addPort(MetaTemplate template, ReferenceSlot slot, PrmClass connectionEnd, ArrayList<Port> childPorts) {
		String label = slot.getParentClass() == connectionEnd ? slot.getParentToChildLabel() : slot.getChildToParentLabel();
		Port port = new Port(template, slot, connectionEnd, connectionEnd.getName() + "-->" + label);
		template.addTemplatePort(port);
		for (Port child : childPorts) {
			port.addChild(child);
		}
		return port;
	}

	/**
	 * Adds an association from the parent port to the child port, and its copies to the
	 * instances of the template that holds it.
	 */
	public Association createAssociation(String name, Port parentPort, Port childPort) {
		return createAssociation(name, null, parentPort, childPort);
	}

	/**
	 * Adds an association nested under the given parent association (none when null).
	 */
	public Association createAssociation(String name, Association parent, Port parentPort, Port childPort) {
		Association association = new Association(name, parentPort, childPort);
		association.setParent(parent);
		association.generateUnRecursive();
		association.propagate();
		return association;
	}

	public void addMetaTemplate(MetaTemplate template) {
		this.controller.templates.add(template);
		this.controller.listeners.firePropertyChange(Controller.TEMPLATES, null, template);
	}

	public void removeMetaTemplate(MetaTemplate template) {
		this.controller.templates.remove(template);
		this.controller.listeners.firePropertyChange(Controller.TEMPLATES, template, null);
	}
}
