package ics.eaat.abstractmodeller.templateui;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * The template view on the left with the Outline under it, the editor area, and the Properties
 * view below.
 */
public class TemplatePerspective implements IPerspectiveFactory {

	public static final String ID = "ics.eaat.abstractmodeller.templateui.perspective";

	@Override
	public void createInitialLayout(IPageLayout layout) {
		String editorArea = layout.getEditorArea();
		layout.setEditorAreaVisible(true);
		IFolderLayout left = layout.createFolder("left", IPageLayout.LEFT, 0.22f, editorArea);
		left.addView(TemplateView.ID);
		layout.addView(IPageLayout.ID_OUTLINE, IPageLayout.BOTTOM, 0.55f, "left");
		layout.addView(IPageLayout.ID_PROP_SHEET, IPageLayout.BOTTOM, 0.7f, editorArea);
	}
}
