/*
 * Stand-in for the host IDE's install paths (org.tizen.common): the sdb tool's path comes from the
 * setting tizen.sdb.path, a system property, and is stubs/sdb by default.
 */
package org.tizen.common.core.application;

import java.io.File;

public class InstallPathConfig {
	public static String getSDBPath() {
		return new File(System.getProperty("tizen.sdb.path", "stubs/sdb")).getAbsolutePath();
	}
}
