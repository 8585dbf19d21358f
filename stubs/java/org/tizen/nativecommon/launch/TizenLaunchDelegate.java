/*
 * Stand-in for the host IDE's native launch delegate (org.tizen.nativecommon): only the members
 * that the plug-in's LaunchDelegate calls or overrides.
 */
package org.tizen.nativecommon.launch;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.ILaunchConfigurationDelegate;
import org.tizen.nativecommon.ProjectUtil;
import org.tizen.sdblib.IDevice;

public abstract class TizenLaunchDelegate implements ILaunchConfigurationDelegate {
	protected IDevice currentDevice;
	protected TizenLaunchCommand tizenCommand;
	protected LaunchConsole launchConsole;

	/** The launch's console: here, standard output. */
	public static class LaunchConsole {
		public void show() {
		}

		public void println(String line) {
			System.out.println(line);
		}
	}

	protected void verifyCProjectConfigurationSettings(ILaunchConfiguration config) throws CoreException {
		if (ProjectUtil.getProject(config) == null) {
			newCoreException("The launch configuration names no project.", null);
		}
	}

	protected void verifyBuildConfiguration(ILaunchConfiguration config, String mode, IProgressMonitor monitor)
			throws CoreException {
		getBuildConfiguration(getBuildConfigName(config), ProjectUtil.getProject(config));
	}

	protected void setConsole(ILaunchConfiguration config) {
		launchConsole = new LaunchConsole();
	}

	protected void deployApplication(ILaunchConfiguration config, IProgressMonitor monitor) throws CoreException {
		launchConsole.println("Deploying " + getArguments(config) + " to "
				+ (currentDevice == null ? "no target" : currentDevice.getSerialNumber()));
	}

	protected void verifyLaunchableProject(ILaunchConfiguration config, String mode) throws CoreException {
	}

	protected void firePostLaunched(IProject project, boolean isRdsMode) {
	}

	protected void newCoreException(String message, Throwable exception) throws CoreException {
		throw new CoreException(new Status(IStatus.ERROR, getPluginID(), message, exception));
	}

	protected abstract String getPluginID();

	protected abstract String getBuildConfigName(ILaunchConfiguration config) throws CoreException;

	protected abstract IConfiguration getBuildConfiguration(String buildConfigName, IProject project)
			throws CoreException;

	protected abstract String getArguments(ILaunchConfiguration config) throws CoreException;
}
