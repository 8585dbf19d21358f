/*
 * Runs tracing commands as external processes and saves their standard output into files under the
 * trace path. run() starts tracing with the start command and idles in 20 s sleeps until the
 * thread is interrupted. It then runs the stop command and saves that command's output.
 * asyncCommandMulti and asyncCommandByText each write a new numbered part file and advance a
 * static counter. mergeTrace and mergeTraceByText join parts 0 through counter-1 into one file, so
 * they belong after the parts are written.
 */
package ttrace.handlers;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

class ThreadAsyncTracing implements Runnable {

	/**
	 * Static, so the part count is shared by every instance; the constructor and clearCounter both
	 * reset it, and building a new object drops the count of earlier parts.
	 */
	private static int fileIndex = 0;
	private String asyncFilename = null;

	ThreadAsyncTracing() {
		fileIndex = 0;
		asyncFilename = "async.trace";
	}

	public void clearCounter() {

		fileIndex = 0;
	}

	/**
	 * On Windows the pull command runs first, then the compose command through python with
	 * backslashes turned into forward slashes. Each step is followed by a fixed 3 s sleep rather
	 * than a wait on the process. Elsewhere only the compose command runs, with no wait, and an
	 * exec IOException is printed, not thrown.
	 */
	static public void composeHtml(Environment env) throws IOException {

		String strPullCmd = env.getPullCmd();

		try {
			if (OSValidator.isWindows()) {
				System.out.println("strPullCmd: " + strPullCmd);
			    Runtime.getRuntime().exec(strPullCmd);
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				System.out.println("strComposeCmd: "+env.getComposeCmd().replace('\\', '/'));
				Runtime.getRuntime().exec("python "+env.getComposeCmd().replace('\\', '/'));
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else {
				Runtime.getRuntime().exec(env.getComposeCmd());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Opens and truncates the merged file first, then appends each part named by the merged path
	 * plus its index. With a counter of 2 it reads "async.trace0" then "async.trace1"; with a
	 * counter of 0 the merged file ends up empty.
	 */
	public void mergeTrace() throws IOException {

		int nextByte = 0;
		String strSrcFile = null;
		Environment env = Environment.getInstance();

		if (OSValidator.isWindows()) {
			strSrcFile = env.getTracePath() + "\\" + asyncFilename;
		} else {
			strSrcFile = env.getTracePath() + "/" + asyncFilename;
		}
		FileOutputStream fos = new FileOutputStream(strSrcFile);
		BufferedOutputStream bos = new BufferedOutputStream(fos);

		FileInputStream fis = null;
		BufferedInputStream bis = null;
		for (int iter = 0; iter < fileIndex; iter++) {
			fis = new FileInputStream(strSrcFile + iter);
			bis = new BufferedInputStream(fis);
			
			// 1000ms sleep until reading output
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			while ((nextByte = bis.read()) != -1) {
				bos.write(nextByte);
				bos.flush();
			}
			bis.close();
			fis.close();
		}

		bos.close();
		fos.close();

	}

	/**
	 * Text variant of mergeTrace: parts are copied line by line and each line is rewritten with
	 * '\n', so "\r\n" endings become "\n" and a last line without a newline gains one.
	 */
	public void mergeTraceByText() throws IOException {

		Environment env = Environment.getInstance();
		String strSrcFile = null;

		if (OSValidator.isWindows()) {
			strSrcFile = env.getTracePath() + "\\" + asyncFilename;
		} else {
			strSrcFile = env.getTracePath() + "/" + asyncFilename;
		}

		File baseFile = new File(strSrcFile);
		FileWriter fileWriter = new FileWriter(baseFile);
		BufferedWriter writer = new BufferedWriter(fileWriter);

		for (int iter = 0; iter < fileIndex; iter++) {
			File srcFile = new File(strSrcFile + iter);
			FileReader fileReader = new FileReader(srcFile);
			BufferedReader reader = new BufferedReader(fileReader);
			// Waits once, 1 s, when the part file has nothing to read yet
			if (!reader.ready()) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			String strLine = null;

			while ((strLine = reader.readLine()) != null) {
				writer.append(strLine + '\n');
			}

			reader.close();
			fileReader.close();
		}

		writer.close();
	}

	/**
	 * exec returns at once and the process output is never read here, so the call does not wait
	 * for tracing to begin.
	 */
	public void asyncStart() {

		Environment env = Environment.getInstance();
		String strCmd = env.getStartCmd();
		System.out.println("asyncStart::ThreadAsyncTracing: " + strCmd);
		try {
			Runtime.getRuntime().exec(strCmd);
		} catch (IOException e) {
			System.out.println("asyncStart:::::EXCEPTION!!!!");
			e.printStackTrace();
		}
	}

	/**
	 * Output goes to one fixed file, overwritten on each call. The read loop blocks until the
	 * process closes its standard output, and if exec fails an empty file is still left behind.
	 */
	public void asyncCommand(String strCmd) throws IOException {

		int nextByte = 0;
		Environment env = Environment.getInstance();
		Process p = null;
		BufferedInputStream in = null;

		FileOutputStream fos = new FileOutputStream(env.getTracePath()
				+ env.getAsyncTrace());
		BufferedOutputStream bos = new BufferedOutputStream(fos);

		try {
			p = Runtime.getRuntime().exec(strCmd);
			in = new BufferedInputStream(p.getInputStream());
			while ((nextByte = in.read()) != -1) {
				bos.write(nextByte);
				bos.flush();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		bos.close();
		fos.close();
		if (in != null) {
			in.close();
		}
	}

	public void asyncCommandMulti(String strCmd) throws IOException {

		int nextByte = 0;
		Environment env = Environment.getInstance();
		Process p = null;
		BufferedInputStream in = null;

		FileOutputStream fos = new FileOutputStream(env.getTracePath()
				+ env.getAsyncTrace() + fileIndex++);
		BufferedOutputStream bos = new BufferedOutputStream(fos);

		try {
			p = Runtime.getRuntime().exec(strCmd);
			in = new BufferedInputStream(p.getInputStream());
			while ((nextByte = in.read()) != -1) {
				bos.write(nextByte);
				bos.flush();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		bos.close();
		fos.close();
		if (in != null) {
			in.close();
		}
	}

	public void asyncCommandByText(String strCmd) throws IOException {

		boolean traceStarted = false;

		Environment env = Environment.getInstance();

		// Same post-increment as asyncCommandMulti, so byte and text captures share one numbering.
		FileWriter fileWriter = new FileWriter(env.getTracePath()
				+ env.getAsyncTrace() + fileIndex++);

		BufferedWriter writer = new BufferedWriter(fileWriter);

		try {

			Process p = Runtime.getRuntime().exec(strCmd);
			String strLine;
			BufferedReader in = new BufferedReader(new InputStreamReader(
					p.getInputStream()));

			// Skip output until the first "TRACE:" line, then copy everything
			while ((strLine = in.readLine()) != null) {
				// If no line contains "TRACE:", the part file stays empty even though the counter
				// was already advanced.
				if (strLine.contains("TRACE:") && !traceStarted) {
					traceStarted = true;
					writer.write(strLine + '\n');
					writer.flush();
				}

				else if (traceStarted) {
					writer.write(strLine + '\n');
					writer.flush();
				}

			}
			in.close();
			// The finally block still runs after this return and closes the writer.
			return;
		} catch (IOException e) {
			e.printStackTrace();

		} finally {
			writer.close();

		}

	}

	@Override
	public void run() {

		this.asyncStart();

		// An interrupt during sleep clears the flag and throws, so the break is what usually ends
		// the loop; the flag check covers an interrupt set between sleeps.
		while (!Thread.currentThread().isInterrupted()) {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
				System.out.println("Catch interrupt!!!");
				break;
			}
		}

		System.out.println("AsyncThread:::Thread is died");
		try {
			// Stop output goes to the same fixed file as asyncCommand, replacing any earlier
			// contents.
			this.asyncCommand(Environment.getInstance().getStopCmd());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
