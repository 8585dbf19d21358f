package ttrace.handlers;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Single holder of the trace's paths, file names and the command lines that the states run.
 */
class Environment {
	/**
	 * Made on the first getInstance and kept for the whole run, so the built commands stay until
	 * they are set again.
	 */
	private static Environment environment;
	private String strOutputFilename;
	private String strOutputTempFile;
	private String startCmd, stopCmd, dumpCmd, bootupCmd, pullCmd, composeCmd;

	private Environment() {
	}

	public static Environment getInstance() {
		if (environment == null) {
			environment = new Environment();
		}
		return environment;
	}

	/**
	 * The local folder for trace files under the user's home, made when missing; it ends in the
	 * file separator, so file names are joined to it directly.
	 */
	public String getTracePath() {
		File path = new File(System.getProperty("user.home"), "ttrace");
		// The result of mkdirs is ignored; if the folder cannot be made, the failure only shows
		// when a file is written there.
		path.mkdirs();
		// With home /home/u this gives "/home/u/ttrace/".
		return path.getPath() + File.separator;
	}

	/**
	 * ttrace.py lies beside the sdb tool.
	 */
	public String getScriptPath() {
		return new File(SDBconnection.getSDBpath()).getParent();
	}

	/**
	 * A new HTML file name for each trace, from the date and time.
	 */
	public void setStrOutputFilename() {
		// The pattern has second resolution, so two traces started in the same second get the same
		// name.
		strOutputFilename = "ttrace_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".html";
	}

	public String getStrOutputFilename() {
		return strOutputFilename;
	}

	public void setStrOutputTempFile() {
		// setStrOutputFilename must run first; before it, string concatenation gives "null.tmp".
		strOutputTempFile = strOutputFilename + ".tmp";
	}

	public String getAsyncTrace() {
		return "async.trace";
	}

	public String getBootupTrace() {
		return "bootup.trace";
	}

	public String getBootupConf() {
		return "ttrace.conf";
	}

	/**
	 * An atrace command line with the buffer size chosen in the window, in KB.
	 */
	private String atrace(String option, String tags) {
		// The size is read from the window's combo, so the window must have been built; size 2048
		// with tags "gfx input" gives "atrace --async_start -b 2048 gfx input".
		return "atrace " + option + " -b " + GetInput.getInstance().getBufferSize() + " " + tags;
	}

	/**
	 * With flag true, the command goes to the target through "sdb shell".
	 */
	private String onTarget(String cmd, boolean flag) {
		// With flag false the command is left as it is.
		return flag ? SDBconnection.getSDBpath() + " shell " + cmd : cmd;
	}

	public void setStartCmd(String tags, boolean flag) {
		startCmd = onTarget(atrace("--async_start", tags), flag);
	}

	public String getStartCmd() {
		return startCmd;
	}

	public void setStopCmd(String tags, boolean flag) {
		stopCmd = onTarget(atrace("--async_stop", tags), flag);
	}

	public String getStopCmd() {
		return stopCmd;
	}

	public void setDumpCmd(String tags, boolean flag) {
		dumpCmd = onTarget(atrace("--async_dump", tags), flag);
	}

	public String getDumpCmd() {
		return dumpCmd;
	}

	/**
	 * The start line that the bootup trace writes into the conf file for the target.
	 */
	public void setBootupCmd(String tags) {
		// There is no "sdb shell" prefix, since this line is run on the target from the conf file.
		bootupCmd = atrace("--async_start", tags);
	}

	public String getBootupCmd() {
		return bootupCmd;
	}

	public void setPullCmd() {
		// Copies /tmp/async.trace from the target into the trace folder under the same name.
		pullCmd = SDBconnection.getSDBpath() + " pull /tmp/" + getAsyncTrace() + " " + getTracePath() + getAsyncTrace();
	}

	public String getPullCmd() {
		return pullCmd;
	}

	/**
	 * ttrace.py reads the trace file of the trace folder and writes the output file there.
	 */
	public void setComposeCmd(String option, String traceFile) {
		// With option "--from-file" and async.trace this gives "<scripts>/ttrace.py
		// --from-file=<folder>async.trace -o <folder><output name>"; without setStrOutputFilename,
		// the output name is "null".
		composeCmd = getScriptPath() + File.separator + "ttrace.py " + option + "=" + getTracePath() + traceFile
				+ " -o " + getTracePath() + strOutputFilename;
	}

	public String getComposeCmd() {
		return composeCmd;
	}

	/**
	 * Opens that file of the trace folder in Chrome.
	 */
	public void launchChrome(String fileName) {
		String page = getTracePath() + fileName;
		System.out.println("launchChrome: " + page);
		try {
			if (OSValidator.isWindows()) {
				// "start" is built into cmd, so it is run through "cmd /c".
				Runtime.getRuntime().exec(new String[] { "cmd", "/c", "start", "chrome", page });
			} else {
				Runtime.getRuntime().exec(new String[] { "google-chrome", page });
			}
		} catch (IOException e) {
			// A browser that fails to start is only printed; the caller is not told.
			e.printStackTrace();
		}
	}
}
