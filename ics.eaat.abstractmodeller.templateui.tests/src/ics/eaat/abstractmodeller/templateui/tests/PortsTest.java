/*
 * Tests ports, port links and associations on template canvases and deleting them with undo and
 * redo. Each test builds templates with newTemplate and drop, makes ports with the generation
 * action, the port tool or connect, and checks the model after each undo and redo. Where a step
 * opens a dialog, answer is called first with the dialog's title and the choice to make. Templates
 * dropped into other editors check that changes to a template reach its instances. The @After
 * method closes all editors without saving.
 */
package ics.eaat.abstractmodeller.templateui.tests;

import static ics.eaat.abstractmodeller.templateui.tests.Workbench.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import ics.eaat.abstractmodeller.model.Association;
import ics.eaat.abstractmodeller.model.MetaTemplate;
import ics.eaat.abstractmodeller.model.Port;
import ics.eaat.abstractmodeller.model.TemplateComponent;
import ics.eaat.abstractmodeller.model.TemplateContainerParentHood;
import ics.eaat.abstractmodeller.templateui.editor.TemplateCreationFactory;
import ics.eaat.abstractmodeller.templateui.editor.TemplateEditor;
import ics.eaat.abstractmodeller.templateui.editpart.AssociationEditPart;

import java.util.Arrays;
import java.util.Collections;

import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.GroupRequest;
import org.junit.After;
import org.junit.Test;

/**
 * Ports, port links and associations, and deleting them with undo.
 */
public class PortsTest {

	/**
	 * The port generation action is looked up by this id in the editor's actions.
	 */
	private static final String AUTO_PORTS = "ics.eaat.abstractmodeller.templateui.action.AutoPortGenerateAction";

	@After
	public void closeEditors() {
		page().closeAllEditors(false);
		flush();
	}

	/**
	 * Exact-name search over the component's ports; a missing name throws with that name, so a
	 * renamed port fails loudly instead of yielding null. Templates and instances are passed too,
	 * as they are components.
	 */
	private static Port port(TemplateComponent component, String name) {
		for (Port port : component.getConnectionPorts()) {
			if (port.getName().equals(name)) {
				return port;
			}
		}
		throw new IllegalArgumentException(name);
	}

	/**
	 * Children are indexed in the order they were dropped.
	 */
	private static TemplateComponent child(TemplateEditor editor, int index) {
		return editor.getTemplate().getTemplateChildren().get(index);
	}

	@Test
	public void portToolAsksForSlotEndAndPortsAndUndoesAndRedoes() {
		TemplateEditor editor = newTemplate();
		MetaTemplate template = editor.getTemplate();
		drop(editor, 10, 10, prmClass("Server"));
		Port runs = port(child(editor, 0), "runs");

		// Cancelling the type dialog must create no port at all.
		answer("Select associations Type", "Cancel");
		create(editor, new TemplateCreationFactory(Port.class), 300, 40);
		assertEquals(0, template.getConnectionPorts().size());

		// Choosing the Server's runs association and the Server end creates one port whose only
		// child is the Server's runs port.
		answer("Select associations Type", "Server-->runs");
		answer("Select Connection Ends", "Server");
		create(editor, new TemplateCreationFactory(Port.class), 300, 40);
		Port port = template.getConnectionPorts().get(0);
		assertEquals(Collections.singletonList(runs), port.getTemplateChildren());
		// The link between runs and its new port gets its own edit part.
		assertNotNull(part(editor, runs.getParentHood()));

		// Undo removes the port and makes runs connectable again; redo brings back a port at the x
		// of the drop point (300) that is again runs' parent.
		stack(editor).undo();
		assertEquals(0, template.getConnectionPorts().size());
		assertTrue(runs.isConnectable());
		stack(editor).redo();
		port = template.getConnectionPorts().get(0);
		assertEquals(300, port.getLayout().x);
		assertSame(port, runs.getParent());
	}

	@Test
	public void generatedPortsForOneComponentOrTheWholeCanvasUndoInOneStep() {
		TemplateEditor editor = newTemplate();
		MetaTemplate template = editor.getTemplate();
		drop(editor, 10, 10, prmClass("Server"));
		drop(editor, 10, 300, prmClass("Service"));

		select(editor, child(editor, 0));
		action(editor, AUTO_PORTS).run();
		// The Server alone gets three ports.
		assertEquals(3, template.getConnectionPorts().size());
		// The second one sits at (210,110), that is 200 across and 100 down from the Server
		// dropped at (10,10).
		assertEquals(210, template.getConnectionPorts().get(1).getLayout().x);
		assertEquals(110, template.getConnectionPorts().get(1).getLayout().y);
		assertTrue(child(editor, 0).getAutoGenerateablePorts().isEmpty());
		// One undo removes all three generated ports.
		stack(editor).undo();
		assertEquals(0, template.getConnectionPorts().size());

		// Selecting the canvas generates ports for every component: five in all, two more than for
		// the Server alone.
		select(editor, editor);
		action(editor, AUTO_PORTS).run();
		assertEquals(5, template.getConnectionPorts().size());
		stack(editor).undo();
		assertEquals(0, template.getConnectionPorts().size());
	}

	@Test
	public void associationsConnectMatchingPortsAndAskTheDirectionOnASlotToItself() {
		TemplateEditor editor = newTemplate();
		drop(editor, 10, 10, prmClass("Server"));
		drop(editor, 300, 10, prmClass("Service"));
		drop(editor, 10, 300, prmClass("Server"));
		TemplateComponent server = child(editor, 0);
		TemplateComponent service = child(editor, 1);
		TemplateComponent backup = child(editor, 2);

		// An association from a component to itself cannot execute.
		assertFalse(connect(editor, Association.class, server, server).canExecute());
		connect(editor, Association.class, server, service);
		Association association = server.getAssociations().get(0);
		// The association's child end is the Service's runs on port, and the connection's first
		// child label shows runs.
		assertSame(port(service, "runs on"), association.getChildPort());
		AssociationEditPart part = (AssociationEditPart) part(editor, association);
		Label label = (Label) ((PolylineConnection) part.getFigure()).getChildren().get(0);
		assertEquals("runs", label.getText());
		stack(editor).undo();
		assertTrue(service.getAssociations().isEmpty());
		stack(editor).redo();
		assertEquals(1, service.getAssociations().size());

		// Two Servers share the same slot, so the direction is asked; closing the dialog without a
		// choice creates nothing.
		answer("Direction Confirmation", null);
		connect(editor, Association.class, server, backup);
		assertTrue(backup.getAssociations().isEmpty());
		// Choosing Change Direction creates the association reversed, with its parent port on the
		// backup Server.
		answer("Direction Confirmation", "Change Direction");
		connect(editor, Association.class, server, backup);
		assertSame(backup, backup.getAssociations().get(0).getParentPort().getOwner());
	}

	@Test
	public void portLinkLinksAFreePortAndReplacesTheTemplatePortsEarlierRelations() {
		TemplateEditor a = newTemplate();
		drop(a, 10, 10, prmClass("Server"));
		select(a, child(a, 0));
		action(a, AUTO_PORTS).run();
		// Generating ports for the Server exposes the template port named Server-->runs.
		Port exposed = port(a.getTemplate(), "Server-->runs");
		drop(a, 10, 300, prmClass("Server"));
		Port runs = port(child(a, 1), "runs");
		// Linking the second Server to the exposed port makes the port runs' parent; drawing the
		// link from the other end gives the same result.
		connect(a, TemplateContainerParentHood.class, child(a, 1), exposed);
		assertSame(exposed, runs.getParent());
		assertNotNull(part(a, runs.getParentHood()));
		stack(a).undo();
		assertTrue(runs.isConnectable());
		connect(a, TemplateContainerParentHood.class, exposed, child(a, 1));
		assertSame(exposed, runs.getParent());
		stack(a).undo();

		// Template b holds an instance of a and an association from that instance to a Service.
		TemplateEditor b = newTemplate();
		drop(b, 10, 10, a.getTemplate());
		drop(b, 300, 10, prmClass("Service"));
		connect(b, Association.class, child(b, 0), child(b, 1));
		assertEquals(1, child(b, 1).getAssociations().size());
		page().activate(a);
		// Linking the exposed port again replaces its earlier relations: it stays a port of a,
		// while b's association through the instance is removed.
		connect(a, TemplateContainerParentHood.class, child(a, 1), exposed);
		assertSame(exposed, runs.getParent());
		assertTrue(a.getTemplate().getConnectionPorts().contains(exposed));
		assertTrue(child(b, 1).getAssociations().isEmpty());
		// Undo frees runs again and restores b's association.
		stack(a).undo();
		assertTrue(runs.isConnectable());
		assertEquals(1, child(b, 1).getAssociations().size());
	}

	@Test
	public void additionsReachInstancesAndDeletionsCascadeAndUndo() {
		TemplateEditor a = newTemplate();
		drop(a, 10, 10, prmClass("Server"));
		drop(a, 300, 10, prmClass("Service"));
		TemplateEditor b = newTemplate();
		drop(b, 10, 10, a.getTemplate());
		// An instance of template a dropped into b is itself a MetaTemplate.
		MetaTemplate instance = (MetaTemplate) child(b, 0);

		page().activate(a);
		TemplateComponent server = child(a, 0);
		// The association and the ports added in a must reach the Server copy inside b's instance,
		// and the copy's runs port must be linked to the instance's Server-->runs port.
		connect(a, Association.class, server, child(a, 1));
		select(a, server);
		action(a, AUTO_PORTS).run();
		Port exposed = port(a.getTemplate(), "Server-->runs");
		TemplateComponent serverCopy = instance.getTemplateChildren().get(0);
		assertEquals(1, serverCopy.getAssociations().size());
		assertEquals(3, instance.getConnectionPorts().size());
		assertSame(port(instance, "Server-->runs"), port(serverCopy, "runs").getParent());

		// The port, the association and the Server are each deleted, undone, then redone and
		// undone again, so the instance must be back in full after each round.
		for (Object model : Arrays.asList(exposed, server.getAssociations().get(0), server)) {
			Command delete = part(a, model).getCommand(new GroupRequest(RequestConstants.REQ_DELETE));
			stack(a).execute(delete);
			// part(a, a) is the canvas part; the deleted model's part must no longer be among its
			// children.
			assertFalse(((GraphicalEditPart) part(a, a)).getChildren().contains(part(a, model)));
			stack(a).undo();
			assertEquals(1, serverCopy.getAssociations().size());
			assertEquals(3, instance.getConnectionPorts().size());
			assertSame(exposed, port(server, "runs").getParent());
			stack(a).redo();
			stack(a).undo();
		}
		// Deleting the Server for good leaves the Service alone in a and in the instance, without
		// associations.
		stack(a).execute(part(a, server).getCommand(new GroupRequest(RequestConstants.REQ_DELETE)));
		assertEquals(1, a.getTemplate().getTemplateChildren().size());
		assertEquals(1, instance.getTemplateChildren().size());
		assertTrue(child(a, 0).getAssociations().isEmpty());
	}
}
