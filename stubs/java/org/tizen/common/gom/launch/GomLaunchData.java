/*
 * Stand-in for the host IDE's launch request (org.tizen.common): which project to launch, under
 * which configuration name, in which mode.
 */
package org.tizen.common.gom.launch;

import org.eclipse.core.resources.IProject;

public class GomLaunchData {
	private final IProject project;
	private final String launchConfigurationName;
	private final String mode;

	public GomLaunchData(IProject project, String launchConfigurationName, String mode) {
		this.project = project;
		this.launchConfigurationName = launchConfigurationName;
		this.mode = mode;
	}

	public IProject getProject() {
		return project;
	}

	public String getLaunchConfigurationName() {
		return launchConfigurationName;
	}

	public String getMode() {
		return mode;
	}
}
