/*
 * Stand-in for the host IDE's launch messages (org.tizen.common).
 */
package org.tizen.common.launch;

public class LaunchMessages {
	public static String LAUNCHED_ALREADY = "{0} is launched already.";
	public static String LAUNCH_START = "Launching the application (log: {0})";

	public static String getElapsedTimeMessage(long start, long end) {
		return "Elapsed time: " + (end - start) + " ms";
	}
}
