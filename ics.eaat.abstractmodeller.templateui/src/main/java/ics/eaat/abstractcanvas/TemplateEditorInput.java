package ics.eaat.abstractcanvas;

import ics.eaat.abstractmodeller.model.MetaTemplate;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

/**
 * Editor input carrying one template. Two inputs are equal when they carry the same template
 * object, so opening a template that is already open brings its editor forward. The input is not
 * persisted and does not stand for a file.
 */
public class TemplateEditorInput implements IEditorInput {

	private final MetaTemplate template;

	/**
	 * @param template the template to edit
	 */
	public TemplateEditorInput(MetaTemplate template) {
		this.template = template;
	}

	/**
	 * @return the template to edit
	 */
	public MetaTemplate getTemplate() {
		return this.template;
	}

	/**
	 * @return the template's name, or "" when it has none
	 */
	@Override
	public String getName() {
		String name = this.template.getName();
		return name == null ? "" : name;
	}

	@Override
	public String getToolTipText() {
		return getName();
	}

	@Override
	public boolean exists() {
		return false;
	}

	@Override
	public ImageDescriptor getImageDescriptor() {
		return ImageDescriptor.getMissingImageDescriptor();
	}

	@Override
	public IPersistableElement getPersistable() {
		return null;
	}

	@Override
	public <A> A getAdapter(Class<A> adapter) {
		return null;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof TemplateEditorInput && ((TemplateEditorInput) obj).template == this.template;
	}

	@Override
	public int hashCode() {
		return System.identityHashCode(this.template);
	}
}
