/*
 * Stand-in: a small replacement for a class the current Eclipse platform no longer ships. GEF 3.2
 * still calls it, so it was written here from GEF's calls alone.
 */
package org.eclipse.ui.internal;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.Display;

/**
 * Cursors shown while the GEF flyout palette is dragged by its title to another side. GEF passes
 * {@link #INVALID} where the palette cannot be dropped, and {@link #LEFT} or {@link #RIGHT} for
 * the side it would dock on.
 */
public final class DragCursors {

	/** The palette cannot be dropped here. */
	public static final int INVALID = 0;

	/** The palette would dock on the left. */
	public static final int LEFT = 1;

	/** The palette would dock on the right. */
	public static final int RIGHT = 2;

	private DragCursors() {
	}

	/**
	 * @param which {@link #INVALID}, {@link #LEFT} or {@link #RIGHT}
	 * @return a system cursor for it (the plain arrow for any other value); system cursors belong
	 *         to the display and must not be disposed
	 */
	public static Cursor getCursor(int which) {
		int style;
		switch (which) {
		case INVALID:
			style = SWT.CURSOR_NO;
			break;
		case LEFT:
			style = SWT.CURSOR_SIZEW;
			break;
		case RIGHT:
			style = SWT.CURSOR_SIZEE;
			break;
		default:
			style = SWT.CURSOR_ARROW;
			break;
		}
		return Display.getDefault().getSystemCursor(style);
	}
}
