/*
 * Stand-in for the host IDE's log file appender (org.tizen.common).
 */
package org.tizen.common.util.log;

public class FileAppender extends org.apache.log4j.FileAppender {
	public String getLogPath() {
		return getFile();
	}
}
