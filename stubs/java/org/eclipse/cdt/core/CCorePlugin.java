/*
 * Stand-in for CDT's core plug-in (org.eclipse.cdt.core): a project's description, whose active
 * configuration is its first build configuration; null when it has none.
 */
package org.eclipse.cdt.core;

import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IProject;

public class CCorePlugin {
	private static final CCorePlugin plugin = new CCorePlugin();

	public static CCorePlugin getDefault() {
		return plugin;
	}

	public ICProjectDescription getProjectDescription(IProject project) {
		IConfiguration[] configurations = ManagedBuildManager.getBuildInfo(project).getManagedProject().getConfigurations();
		if (configurations.length == 0) {
			return null;
		}
		// CDT reads the active configuration from project settings; this stub takes the first one
		// and builds its id from names.
		final String name = configurations[0].getName();
		final ICConfigurationDescription active = new ICConfigurationDescription() {
			public String getId() {
				return project.getName() + "." + name;
			}

			public String getName() {
				return name;
			}
		};
		return new ICProjectDescription() {
			public ICConfigurationDescription getActiveConfiguration() {
				return active;
			}
		};
	}
}
