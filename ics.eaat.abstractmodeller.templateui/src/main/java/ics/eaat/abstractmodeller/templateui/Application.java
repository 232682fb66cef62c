/*
 * Runs the workbench with TemplateWorkbenchAdvisor on a new display until it closes. It then tells
 * the platform whether to restart, and stop closes a running workbench from the UI thread.
 */
package ics.eaat.abstractmodeller.templateui;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

/**
 * The program: one workbench window with the template view, the editor area, the Outline and the
 * Properties views.
 */
public class Application implements IApplication {

	@Override
	public Object start(IApplicationContext context) {
		Display display = PlatformUI.createDisplay();
		try {
			int code = PlatformUI.createAndRunWorkbench(display, new TemplateWorkbenchAdvisor());
			// A restart requested from inside the workbench becomes EXIT_RESTART; any other code
			// ends the program.
			return code == PlatformUI.RETURN_RESTART ? IApplication.EXIT_RESTART : IApplication.EXIT_OK;
		} finally {
			// Disposing in finally frees the display even when the workbench throws.
			display.dispose();
		}
	}

	@Override
	public void stop() {
		if (!PlatformUI.isWorkbenchRunning()) {
			return;
		}
		final IWorkbench workbench = PlatformUI.getWorkbench();
		final Display display = workbench.getDisplay();
		// The close runs on the display's thread; the check skips a display already disposed.
		display.syncExec(() -> {
			if (!display.isDisposed()) {
				workbench.close();
			}
		});
	}
}
