/*
 * Stand-in for the host IDE's launch command (org.tizen.nativecommon): the target that a launch
 * runs on, and the console that echoes it.
 */
package org.tizen.nativecommon.launch;

import org.tizen.sdblib.IDevice;

public class TizenLaunchCommand {
	final IDevice device;
	final TizenLaunchDelegate.LaunchConsole console;

	public TizenLaunchCommand(IDevice device, TizenLaunchDelegate.LaunchConsole console) {
		this.device = device;
		this.console = console;
	}
}
