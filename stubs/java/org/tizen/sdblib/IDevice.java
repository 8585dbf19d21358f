/*
 * Stand-in for the device bridge library of the host IDE (org.tizen.sdblib): a target that the sdb
 * tool reaches.
 */
package org.tizen.sdblib;

import java.io.IOException;

public interface IDevice {
	public String getSerialNumber();

	/** Runs that shell command on this target through sdb and returns what it printed. */
	public String executeShellCommand(String command) throws IOException;
}
