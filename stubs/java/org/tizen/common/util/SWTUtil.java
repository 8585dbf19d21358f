/*
 * Stand-in for the host IDE's SWT helpers (org.tizen.common).
 */
package org.tizen.common.util;

import org.eclipse.swt.widgets.Display;

public class SWTUtil {
	public static void syncExec(Runnable runnable) {
		Display.getDefault().syncExec(runnable);
	}
}
