/*
 * Stand-in for the host IDE's project helpers (org.tizen.nativecommon).
 */
package org.tizen.nativecommon;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;

public class ProjectUtil {
	/** The project that the configuration is mapped to, or null. */
	public static IProject getProject(ILaunchConfiguration config) throws CoreException {
		IResource[] resources = config.getMappedResources();
		return resources == null || resources.length == 0 ? null : resources[0].getProject();
	}

	/** The project's first build configuration. */
	public static IConfiguration getDefaultConfiguration(IProject project) {
		return ManagedBuildManager.getBuildInfo(project).getManagedProject().getConfigurations()[0];
	}

	public static String getBinaryName(IProject project) {
		return project.getName();
	}
}
