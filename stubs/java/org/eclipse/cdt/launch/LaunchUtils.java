/*
 * Stand-in for CDT's launch helpers (org.eclipse.cdt.launch).
 */
package org.eclipse.cdt.launch;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;

public class LaunchUtils {
	/** The program arguments of the configuration, or null. */
	public static String getProgramArguments(ILaunchConfiguration config) throws CoreException {
		return config.getAttribute("org.eclipse.cdt.launch.PROGRAM_ARGUMENTS", (String) null);
	}
}
