/*
 * Stand-in for the host IDE's launch helpers (org.tizen.nativecommon).
 */
package org.tizen.nativecommon.launch;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.tizen.common.core.application.InstallPathConfig;
import org.tizen.sdblib.IDevice;
import org.tizen.sdblib.SmartDevelopmentBridge;

public class LaunchUtils {
	static final String DEVICE_ATTR = "org.tizen.nativecommon.launch.DEVICE";

	public static void verifyExecutableProject(IProject project) throws CoreException {
		if (project == null || !project.exists()) {
			throw new CoreException(new Status(IStatus.ERROR, "org.tizen.nativecommon", "No executable project"));
		}
	}

	public static void setDeviceToLaunchConfiguration(ILaunchConfigurationWorkingCopy wc, IDevice device) {
		if (device != null) {
			wc.setAttribute(DEVICE_ATTR, device.getSerialNumber());
		}
	}

	public static boolean isVerboseMode(ILaunchConfiguration config) throws CoreException {
		return config.getAttribute("org.tizen.nativecommon.launch.VERBOSE", false);
	}

	/** The first target that sdb lists, or null. */
	public static IDevice getCurrentDeployDevice() {
		IDevice[] devices = SmartDevelopmentBridge.createBridge(InstallPathConfig.getSDBPath()).getDevices();
		return devices.length == 0 ? null : devices[0];
	}
}
