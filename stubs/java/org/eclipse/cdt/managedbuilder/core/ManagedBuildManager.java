/*
 * Stand-in for CDT's managed build (org.eclipse.cdt.managedbuilder): a project's build
 * configurations, read from the configuration elements of its .cproject file.
 */
package org.eclipse.cdt.managedbuilder.core;

import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IProject;

public class ManagedBuildManager {
	private static final Pattern CONFIGURATION = Pattern.compile("<configuration\\b[^>]*?\\sname=\"([^\"]*)\"");

	public interface IManagedBuildInfo {
		public IManagedProject getManagedProject();
	}

	public interface IManagedProject {
		public IConfiguration[] getConfigurations();
	}

	public static IManagedBuildInfo getBuildInfo(final IProject project) {
		return new IManagedBuildInfo() {
			public IManagedProject getManagedProject() {
				return new IManagedProject() {
					public IConfiguration[] getConfigurations() {
						return configurations(project);
					}
				};
			}
		};
	}

	private static IConfiguration[] configurations(IProject project) {
		List<IConfiguration> configurations = new ArrayList<IConfiguration>();
		try {
			// A missing or unreadable .cproject gives an empty array here, whereas CDT's
			// getBuildInfo returns null for a project without build info.
			Matcher m = CONFIGURATION.matcher(Files.readString(project.getLocation().append(".cproject").toFile().toPath()));
			while (m.find()) {
				final String name = m.group(1);
				configurations.add(new IConfiguration() {
					public String getName() {
						return name;
					}
				});
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return configurations.toArray(new IConfiguration[0]);
	}
}
