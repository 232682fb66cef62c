package ics.eaat.abstractmodeller.controller;

import ics.eaat.abstractcanvas.TemplateEditorInput;
import ics.eaat.abstractmodeller.model.MetaTemplate;
import ics.eaat.abstractmodeller.model.PrmClass;
import ics.eaat.abstractmodeller.model.ReferenceSlot;
import ics.eaat.abstractmodeller.model.TemplateColorProfile;
import ics.eaat.abstractmodeller.templateui.editor.TemplateEditor;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.osgi.framework.FrameworkUtil;

/**
 * Holds the class model and the templates of the running program, and opens and closes template
 * editors. There is one per workbench.
 */
public class Controller {

	/** System property naming a class model file to load instead of the shipped one. */
	public static final String CLASS_MODEL_PROPERTY = "templateui.classmodel";
	/** Event fired when a template is added or removed. */
	public static final String TEMPLATES = "templates";
	private static final String PLUGIN_ID = "ics.eaat.abstractmodeller.templateui";
	private static Controller instance;

	private final IWorkbench workbench;
	private final ControllerAccess access = new ControllerAccess(this);
	private final List<PrmClass> classes = new ArrayList<PrmClass>();
	final List<MetaTemplate> templates = new ArrayList<MetaTemplate>();
	final PropertyChangeSupport listeners = new PropertyChangeSupport(this);
	private int templateCount;

	private Controller(IWorkbench workbench) {
		this.workbench = workbench;
		loadClassModel();
	}

	public static synchronized Controller getIntance(IWorkbench workbench) {
		if (instance == null) {
			instance = new Controller(workbench);
		}
		return instance;
	}

	public IWorkbench getWorkbench() {
		return this.workbench;
	}

	public ControllerAccess getControllerAccess() {
		return this.access;
	}

	public List<PrmClass> getClasses() {
		return this.classes;
	}

	public List<MetaTemplate> getTemplates() {
		return new ArrayList<MetaTemplate>(this.templates);
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		this.listeners.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		this.listeners.removePropertyChangeListener(listener);
	}

	/**
	 * Adds a new template with one colour profile, its default, and opens its editor. An empty
	 * name gives the template a name of its own.
	 */
	public MetaTemplate addDefaultTemplate(String name) {
		this.templateCount++;
		MetaTemplate template = new MetaTemplate(name == null || name.isEmpty() ? "Template " + this.templateCount : name);
		template.addColorProfile(new TemplateColorProfile(template, "Default Profile"));
		this.access.addMetaTemplate(template);
		openTemplateEditor(template);
		return template;
	}

	/**
	 * Writes the message to the Eclipse error log.
	 */
	public void addToErrorLog(int severity, String pluginId, String message) {
		ILog log = Platform.getLog(FrameworkUtil.getBundle(getClass()));
		log.log(new Status(severity, pluginId, message));
	}

	/**
	 * Opens the template's editor, or brings it forward when it is open already.
	 */
	public void openTemplateEditor(MetaTemplate template) {
		try {
			getPage().openEditor(new TemplateEditorInput(template), TemplateEditor.Editor_ID);
		} catch (PartInitException e) {
			addToErrorLog(Status.ERROR, PLUGIN_ID, e.getMessage());
		}
	}

	/**
	 * Closes the template's editor, if it is open.
	 */
	public void closeTemplateView(MetaTemplate template) {
		IWorkbenchPage page = getPage();
		IEditorPart editor = page.findEditor(new TemplateEditorInput(template));
		if (editor != null) {
			page.closeEditor(editor, false);
		}
	}

	private IWorkbenchPage getPage() {
		return this.workbench.getActiveWorkbenchWindow().getActivePage();
	}

	/**
	 * Reads the class model: the file that the system property names, else the one shipped in the
	 * plug-in. Each line is "class Name: attribute, attribute" or
	 * "slot Parent -> Child: label | parent-to-child label | child-to-parent label".
	 */
	private void loadClassModel() {
		String file = System.getProperty(CLASS_MODEL_PROPERTY);
		try (InputStream in = file != null ? new FileInputStream(file)
				: getClass().getResourceAsStream("/model/classmodel.txt");
				BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			Map<String, PrmClass> byName = new LinkedHashMap<String, PrmClass>();
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				int colon = line.indexOf(':');
				if (line.startsWith("class ") && colon > 0) {
					PrmClass prmClass = new PrmClass(line.substring(6, colon).trim());
					for (String attribute : line.substring(colon + 1).split(",")) {
						if (!attribute.isBlank()) {
							prmClass.getAttributeNames().add(attribute.trim());
						}
					}
					byName.put(prmClass.getName(), prmClass);
				} else if (line.startsWith("slot ") && colon > 0) {
					String[] ends = line.substring(5, colon).split("->");
					String[] labels = line.substring(colon + 1).split("\\|");
					new ReferenceSlot(byName.get(ends[0].trim()), byName.get(ends[1].trim()), labels[0].trim(),
							labels[1].trim(), labels[2].trim());
				}
			}
			this.classes.addAll(byName.values());
		} catch (IOException | RuntimeException e) {
			addToErrorLog(Status.ERROR, PLUGIN_ID, "Cannot read the class model: " + e);
		}
	}
}
