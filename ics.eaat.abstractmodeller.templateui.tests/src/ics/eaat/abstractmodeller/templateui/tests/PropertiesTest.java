/*
 * Tests the Properties view on a template, a component, a port, an association, a colour profile
 * and an attribute. Each test gets the view's tree from sheet() for a selection, reads rows by
 * display name through text() and row(), and changes them through edit() for cell editors or
 * dialog() for rows that open a dialog. waitForAdapters runs before each test and gives the
 * property source adapters time to appear. Undo on the editor's stack then reverses the edits, and
 * the @After method closes all editors without saving.
 */
package ics.eaat.abstractmodeller.templateui.tests;

import static ics.eaat.abstractmodeller.templateui.tests.Workbench.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import ics.eaat.abstractmodeller.model.Association;
import ics.eaat.abstractmodeller.model.MetaTemplate;
import ics.eaat.abstractmodeller.model.Port;
import ics.eaat.abstractmodeller.model.TemplateAttribute;
import ics.eaat.abstractmodeller.model.TemplateColorProfile;
import ics.eaat.abstractmodeller.model.TemplateComponent;
import ics.eaat.abstractmodeller.templateui.TemplateView;
import ics.eaat.abstractmodeller.templateui.action.AutoPortGenerateAction;
import ics.eaat.abstractmodeller.templateui.command.CreateTemplateConnectionCommand;
import ics.eaat.abstractmodeller.templateui.editor.TemplateEditor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.core.runtime.Platform;
import org.eclipse.draw2d.Label;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.views.properties.IPropertySheetEntry;
import org.eclipse.ui.views.properties.IPropertySheetPage;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertySheet;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The Properties view on each kind of property source: the template (canvas background), a
 * component, a port and an association, a colour profile chosen in the view, an attribute. Rows
 * are edited through their cell editors and dialogs as a user would; Undo on the editor's stack
 * takes the edits back.
 */
public class PropertiesTest {

	@Before
	public void waitForAdapters() throws InterruptedException {
		// Up to 500 rounds of 20 ms, about ten seconds, probing with a throwaway template; the
		// loop stops as soon as an adapter is returned and does not fail if none appears.
		for (int i = 0; i < 500
				&& Platform.getAdapterManager().getAdapter(new MetaTemplate(""), IPropertySource.class) == null; i++) {
			flush();
			Thread.sleep(20);
		}
	}

	@After
	public void closeEditors() {
		page().closeAllEditors(false);
		flush();
	}

	@Test
	public void templateRowsRenameRecolourAndChooseProfileAndShownAttributes() throws Exception {
		TemplateEditor a = newTemplate();
		MetaTemplate template = a.getTemplate();
		drop(a, 10, 10, prmClass("Server"));
		TemplateComponent server = template.getTemplateChildren().get(0);
		// The added Night profile becomes choice 1 of the Default Color Profile row.
		template.addColorProfile(new TemplateColorProfile(template, "Night"));
		TemplateEditor b = newTemplate();
		// Template b holds an instance of the template, so its box shows the attributes that
		// Display Attributes selects.
		drop(b, 50, 50, template);
		GraphicalEditPart box = (GraphicalEditPart) part(b, b.getTemplate().getTemplateChildren().get(0));
		String name = a.getTitle();
		RGB before = colour(part(a, server));
		Tree tree = sheet(a, a);
		// Location is ticked before the undo mark is taken, so it stays shown after the undo loop.
		dialog(tree, "Display Attributes", "Server.Location");
		// One instance, one child, no ports, the default profile, and false.
		assertEquals("1 1 0 Default Profile false",
				text(tree, "Instances", "Children", "Ports", "Default Color Profile", "Attribute Name as Class"));

		// Undo command at this point; the loop below undoes until it is on top again, taking back
		// only the later edits.
		Command mark = stack(a).getUndoCommand();
		edit(tree, "Name", "Web Farm");
		dialog(tree, "Context Help", "Hosts\nthe shop");
		edit(tree, "Existance", "1..*");
		edit(tree, "Color", new RGB(200, 220, 255));
		assertEquals(Arrays.asList("Server.Availability", "Server.Location"),
				dialog(tree, "Display Attributes", "Server.Availability"));
		// For combo rows the value is an item index: 1 selects true and the Night profile.
		edit(tree, "Attribute Name as Class", 1);
		edit(tree, "Default Color Profile", 1);
		assertEquals("Web Farm", a.getTitle());
		assertEquals("Hosts\nthe shop 1..* true Night",
				text(tree, "Context Help", "Existance", "Attribute Name as Class", "Default Color Profile"));
		assertEquals(new RGB(200, 220, 255), colour(part(a, server)));
		// With Attribute Name as Class true, the box's attribute rows carry the class prefix;
		// after the undo only Location is shown, without it.
		assertEquals(Arrays.asList("Server.Availability", "Server.Location"), labels(box));

		while (stack(a).getUndoCommand() != mark) {
			stack(a).undo();
		}
		flush();
		assertEquals(name, a.getTitle());
		assertEquals(before, colour(part(a, server)));
		assertEquals(Arrays.asList("Location"), labels(box));
		// Help and existence are empty again, so joining three values gives two blanks before
		// Default Profile.
		assertEquals("  Default Profile", text(sheet(a, a), "Context Help", "Existance", "Default Color Profile"));
	}

	@Test
	public void componentRowsEditAnObjectAndShowAnInstanceReadOnly() throws Exception {
		TemplateEditor a = newTemplate();
		drop(a, 10, 10, prmClass("Server"));
		TemplateComponent server = a.getTemplate().getTemplateChildren().get(0);
		TemplateEditor b = newTemplate();
		drop(b, 50, 50, a.getTemplate());
		Tree tree = sheet(b, b.getTemplate().getTemplateChildren().get(0));
		assertEquals("Default Profile", text(tree, "Default Color Profile"));
		// For an instance, the profile and Display Attributes rows have no cell editor, so they
		// cannot be edited there.
		assertNull(row(tree, "Default Color Profile").getEditor(tree));
		assertNull(row(tree, "Display Attributes").getEditor(tree));

		tree = sheet(a, server);
		// One instance, no children, three ports; the trailing blank is the empty Existance value.
		assertEquals("1 0 3 ", text(tree, "Instances", "Children", "Ports", "Existance"));
		edit(tree, "Name", "Web Server");
		edit(tree, "Context Help", "Front\nend");
		edit(tree, "Existance", "0..1");
		edit(tree, "Color", new RGB(255, 200, 200));
		assertEquals("Web Server", label(part(a, server)));
		assertEquals("Front\nend 0..1", text(tree, "Context Help", "Existance"));
		assertEquals(new RGB(255, 200, 200), colour(part(a, server)));
		// Four undos for the four edits above.
		for (int i = 0; i < 4; i++) {
			stack(a).undo();
		}
		assertEquals("Server", label(part(a, server)));
	}

	@Test
	public void portAndAssociationRowsRenameAndCount() throws Exception {
		TemplateEditor a = newTemplate();
		drop(a, 10, 10, prmClass("Server"));
		drop(a, 10, 200, prmClass("Service"));
		TemplateComponent server = a.getTemplate().getTemplateChildren().get(0);
		select(a, server);
		action(a, AutoPortGenerateAction.ID).run();
		// The connection command is built and executed on the stack directly, so its undo is on
		// the same stack.
		CreateTemplateConnectionCommand connect = new CreateTemplateConnectionCommand(server, a);
		connect.setTarget(a.getTemplate().getTemplateChildren().get(1));
		stack(a).execute(connect);
		Port port = a.getTemplate().getConnectionPorts().get(0);
		String name = port.getName();

		Tree tree = sheet(a, port);
		// The rows come back in the view's order, here alphabetical.
		assertEquals("[Children, Context Help, Instances, Name]", rows(tree).toString());
		assertEquals("0 1", text(tree, "Instances", "Children"));
		edit(tree, "Name", "Uplink");
		assertEquals("Uplink", label(part(a, port)));
		stack(a).undo();
		assertEquals(name, label(part(a, port)));

		Association association = server.getAssociations().get(0);
		tree = sheet(a, association);
		edit(tree, "Name", "hosting");
		assertEquals("hosting", association.getName());
		stack(a).undo();
		// Undo returns the association's name to empty.
		assertEquals("", association.getName());
	}

	@Test
	public void colourProfileRowsInTheViewKeepTheirEdits() throws Exception {
		TemplateEditor a = newTemplate();
		drop(a, 10, 10, prmClass("Server"));
		TemplateColorProfile profile = a.getTemplate().getColorProfiles().get(0);
		IWorkbenchPart view = page().showView(TemplateView.ID);
		// The profile is selected in the Template view's own tree, so sheet(view) with no models
		// shows its rows.
		TreeViewer viewer = (TreeViewer) view.getSite().getSelectionProvider();
		viewer.expandAll();
		viewer.setSelection(new StructuredSelection(profile), true);

		Tree tree = sheet(view);
		assertEquals("[Attributes, Design Rationale, Name]", rows(tree).toString());
		edit(tree, "Name", "Night");
		dialog(tree, "Design Rationale", "For\nnight shifts");
		dialog(tree, "Attributes", "Server.Cost");
		assertEquals("Night For\nnight shifts Server.Cost", text(tree, "Name", "Design Rationale", "Attributes"));
		assertEquals("Night", profile.getName());
		// Passing no input ticks nothing new, so the returned list shows that the earlier tick was
		// kept.
		assertEquals(Arrays.asList("Server.Cost"), dialog(tree, "Attributes", null));
	}

	@Test
	public void attributeEvidenceIsKeptAndUndone() throws Exception {
		TemplateEditor a = newTemplate();
		drop(a, 10, 10, prmClass("Server"));
		TemplateAttribute cost = (TemplateAttribute) a.getTemplate().getTemplateChildren().get(0).getAttributes().get(1);
		Tree tree = sheet(a, cost);
		assertEquals("[Evidence]", rows(tree).toString());
		edit(tree, "Evidence", "Vendor quote");
		// Switching to the template and back rebuilds the rows, so the value is read again from
		// the attribute.
		sheet(a, a);
		assertEquals("Vendor quote", text(sheet(a, cost), "Evidence"));
		stack(a).undo();
		assertEquals("", cost.getPropertyValue(TemplateAttribute.EVIDENCE));
	}

	/** The Properties view's rows for the models selected on the canvas, or the part's selection. */
	private static Tree sheet(IWorkbenchPart part, Object... models) throws Exception {
		// VIEW_VISIBLE shows the Properties view without activating it; the part is then activated
		// so the view follows that part.
		PropertySheet view = (PropertySheet) page().showView(IPageLayout.ID_PROP_SHEET, null, IWorkbenchPage.VIEW_VISIBLE);
		page().activate(part);
		if (models.length > 0) {
			// Models can only be selected on an editor canvas, and the view must then show the
			// editor's own property page.
			select((TemplateEditor) part, models);
			assertSame(part.getAdapter(IPropertySheetPage.class), view.getCurrentPage());
		}
		flush();
		return (Tree) view.getCurrentPage().getControl();
	}

	private static List<String> rows(Tree tree) {
		return Stream.of(tree.getItems()).map(item -> ((IPropertySheetEntry) item.getData()).getDisplayName())
				.collect(Collectors.toList());
	}

	private static IPropertySheetEntry row(Tree tree, String name) {
		// A name that is not a row gives index -1, and getItem then throws.
		return (IPropertySheetEntry) tree.getItem(rows(tree).indexOf(name)).getData();
	}

	/** The values the rows show, joined by blanks. */
	private static String text(Tree tree, String... names) {
		return Stream.of(names).map(name -> row(tree, name).getValueAsString()).collect(Collectors.joining(" "));
	}

	/** Types or picks the value in the row's cell editor and applies it (Enter). */
	private static void edit(Tree tree, String name, Object value) {
		IPropertySheetEntry entry = row(tree, name);
		// The value type depends on the cell editor: a String for text, an RGB for colour, an
		// Integer index for combos.
		entry.getEditor(tree).setValue(value);
		entry.applyEditorValue();
		flush();
	}

	/** Presses the row's button, types or ticks the input in the dialog, presses OK: the ticked items. */
	private static List<String> dialog(Tree tree, String name, String input) {
		List<String> ticked = new ArrayList<String>();
		Display display = tree.getDisplay();
		Control cell = row(tree, name).getEditor(tree).getControl();
		// The dialog opens modally and blocks until closed, so the answer is queued first and runs
		// inside the dialog's event loop.
		display.asyncExec(new Runnable() {
			private int tries;

			@Override
			public void run() {
				for (Shell shell : display.getShells()) {
					// Only a visible shell titled with the row's name is answered.
					if (shell.isVisible() && name.equals(shell.getText())) {
						Table table = find(shell, Table.class, null);
						if (table == null) {
							// A dialog without a table gets the input typed into its first Text.
							find(shell, Text.class, null).setText(input);
						}
						for (TableItem item : table == null ? new TableItem[0] : table.getItems()) {
							// Items already ticked stay ticked, and an item equal to the input is
							// ticked too.
							item.setChecked(item.getChecked() || item.getText().equals(input));
							if (item.getChecked()) {
								ticked.add(item.getText());
							}
						}
						find(shell, Button.class, "OK").notifyListeners(SWT.Selection, new Event());
						return;
					}
				}
				// If the dialog is not up yet, the runnable queues itself again, for at most 100
				// tries.
				if (++this.tries < 100) {
					display.asyncExec(this);
				}
			}
		});
		// Pressing the row's button opens the dialog that the queued runnable answers.
		find((Composite) cell, Button.class, null).notifyListeners(SWT.Selection, new Event());
		flush();
		return ticked;
	}

	/** The first control of the type at any depth, with the text when given. */
	private static <T extends Control> T find(Composite parent, Class<T> type, String text) {
		for (Control child : parent.getChildren()) {
			// When a text is given the control is cast to Button, so a text is only passed when
			// looking for a Button.
			if (type.isInstance(child) && (text == null || text.equals(((Button) child).getText()))) {
				return type.cast(child);
			}
			T found = child instanceof Composite ? find((Composite) child, type, text) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The background colour of the part's figure. */
	private static RGB colour(Object part) {
		// The colour checks compare this background to the colour set in the Color row.
		return ((GraphicalEditPart) part).getFigure().getBackgroundColor().getRGB();
	}

	/** The first label of the part's figure: the name of a box or port, the text of an attribute row. */
	private static String label(Object part) {
		return ((Label) ((GraphicalEditPart) part).getFigure().getChildren().get(0)).getText();
	}

	/** The attribute rows of a box. */
	private static List<String> labels(GraphicalEditPart box) {
		List<String> texts = new ArrayList<String>();
		// Each child part of the box is an attribute row whose first label is read.
		for (Object row : box.getChildren()) {
			texts.add(label(row));
		}
		return texts;
	}
}
