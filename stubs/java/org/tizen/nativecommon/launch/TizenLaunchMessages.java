/*
 * Stand-in for the host IDE's native launch messages (org.tizen.nativecommon).
 */
package org.tizen.nativecommon.launch;

public class TizenLaunchMessages {
	public static String LAUNCH_APPLICATION = "Launching the application";
	public static String BUILD_CONFIGURATION_DOES_NOT_MATCH_WITH_CURRENT_DEVICE_TYPE = "The build configuration does not match the current device type.";
}
