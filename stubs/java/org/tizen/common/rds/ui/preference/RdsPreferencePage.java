/*
 * Stand-in for the host IDE's rapid deploy preference (org.tizen.common): never on here.
 */
package org.tizen.common.rds.ui.preference;

import org.eclipse.core.resources.IProject;

public class RdsPreferencePage {
	public static boolean isRdsMode(IProject project) {
		return false;
	}
}
