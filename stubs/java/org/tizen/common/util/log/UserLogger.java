/*
 * Stand-in for the host IDE's user action log (org.tizen.common).
 */
package org.tizen.common.util.log;

public class UserLogger {
	public static void start(String action) {
		System.out.println("UserLogger start: " + action);
	}

	public static void end(String action) {
		System.out.println("UserLogger end: " + action);
	}
}
