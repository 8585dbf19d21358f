/*
 * Stand-in for the host IDE's launch configuration defaults (org.tizen.nativecommon).
 */
package org.tizen.nativecommon.launch;

import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.tizen.sdblib.IDevice;

public class TizenLaunchConfiguration {
	private final ILaunchConfigurationWorkingCopy wc;
	private final IDevice device;

	public TizenLaunchConfiguration(ILaunchConfigurationWorkingCopy wc, IDevice device) {
		this.wc = wc;
		this.device = device;
	}

	public void setDefaults() {
		wc.setAttribute("org.eclipse.debug.ui.ATTR_LAUNCH_IN_BACKGROUND", true);
		LaunchUtils.setDeviceToLaunchConfiguration(wc, device);
	}
}
