/*
 * Base for template editors that joins AbstractEditor with the TemplateCanvas contract; the
 * no-argument constructor passes true as showPallete, and saving does nothing.
 */
package ics.eaat.abstractmodeller.templateui.editor;

import ics.eaat.abstractcanvas.AbstractEditor;

import org.eclipse.core.runtime.IProgressMonitor;

public abstract class TemplateAbstractEditor<T> extends AbstractEditor<T> implements
		TemplateCanvas<T>{
	
	public TemplateAbstractEditor() {
		super(true);
	}

	public TemplateAbstractEditor(boolean showPallete) {
		super(showPallete);
	}

	@Override
	public void doSave(IProgressMonitor monitor) {
		// Saving is not handled by this editor.
		
	}
	

}
