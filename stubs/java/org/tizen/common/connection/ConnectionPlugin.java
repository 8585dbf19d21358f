/*
 * Stand-in for the host IDE's connection plug-in (org.tizen.common): its target tool bar picks the
 * target that a launch deploys to.
 */
package org.tizen.common.connection;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.tizen.nativecommon.launch.LaunchUtils;
import org.tizen.sdblib.IDevice;

public class ConnectionPlugin {
	private static final ConnectionPlugin plugin = new ConnectionPlugin();

	public static ConnectionPlugin getDefault() {
		return plugin;
	}

	public TargetToolBarManager getTargetToolBarManager() {
		return new TargetToolBarManager();
	}

	public static class TargetToolBarManager {
		public IDevice getDefaultLaunchTarget(IProject project, IProgressMonitor monitor) {
			return LaunchUtils.getCurrentDeployDevice();
		}
	}
}
