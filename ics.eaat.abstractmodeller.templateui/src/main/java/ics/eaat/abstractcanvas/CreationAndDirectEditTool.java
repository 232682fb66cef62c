package ics.eaat.abstractcanvas;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.tools.CreationTool;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Control;

/**
 * Creation tool that selects what it created and opens its name for direct editing.
 * <p>
 * The creation factories of the canvas may answer no new object (the command builds the model
 * itself), so the created parts are found by comparing the viewer's edit parts before and after
 * the creation. The new top-level parts, leaving out connections, are selected; when there is just
 * one, it is sent a direct edit request. This runs asynchronously, once the viewer has caught up
 * with the model.
 */
public class CreationAndDirectEditTool extends CreationTool {

	/**
	 * Creates the object, then selects it and starts direct editing later on the UI thread.
	 */
	@Override
	protected void performCreation(int button) {
		final EditPartViewer viewer = getCurrentViewer();
		final Set<Object> before = new HashSet<Object>();
		if (viewer != null) {
			before.addAll(viewer.getEditPartRegistry().values());
		}
		super.performCreation(button);
		if (viewer == null || viewer.getControl() == null || viewer.getControl().isDisposed()) {
			return;
		}
		viewer.getControl().getDisplay().asyncExec(new Runnable() {
			@Override
			public void run() {
				Control control = viewer.getControl();
				if (control == null || control.isDisposed()) {
					return;
				}
				List<EditPart> created = findCreatedParts(viewer, before);
				if (created.isEmpty()) {
					return;
				}
				viewer.flush();
				viewer.setSelection(new StructuredSelection(created));
				if (created.size() == 1) {
					created.get(0).performRequest(new Request(RequestConstants.REQ_DIRECT_EDIT));
				}
			}
		});
	}

	/**
	 * @param viewer the viewer the object was created in
	 * @param before the edit parts the viewer had before the creation
	 * @return the new, active, selectable parts that are not connections and whose parent is not
	 *         new as well
	 */
	private static List<EditPart> findCreatedParts(EditPartViewer viewer, Set<Object> before) {
		Set<Object> added = new HashSet<Object>(viewer.getEditPartRegistry().values());
		added.removeAll(before);
		List<EditPart> created = new ArrayList<EditPart>();
		for (Object o : added) {
			if (o instanceof EditPart && !(o instanceof ConnectionEditPart)) {
				EditPart part = (EditPart) o;
				if (part.isActive() && part.isSelectable() && !added.contains(part.getParent())) {
					created.add(part);
				}
			}
		}
		return created;
	}
}
