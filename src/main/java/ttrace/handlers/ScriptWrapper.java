/*
 * Builds and runs command lines for the ttrace.py script in the environment's script directory to
 * convert trace files. The constructor reads the script path, trace directory and output file name
 * from Environment once, so later Environment changes don't reach an existing wrapper.
 */
package ttrace.handlers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

class ScriptWrapper {
	private Environment env = Environment.getInstance();
	private String strScript, strOutput, strOutFile;

	ScriptWrapper() {
		if (OSValidator.isWindows()) {
			strScript = env.getScriptPath() + "\\ttrace.py";
		} else {
			strScript = env.getScriptPath() + "/ttrace.py";
		}

		strOutput = env.getTracePath();
		strOutFile = new String(env.getStrOutputFilename());
	}

	public void FromTextFile(String srcFile) {
		String strFinal = null;
		if (OSValidator.isWindows()) {
			// On Windows the script is started through python, elsewhere it is run directly.
			// Source and output names are joined to the trace directory. exec(String) splits the
			// line on whitespace, so no part may contain spaces.
			strFinal = "python " + strScript + " --from-text-file" + "=" + strOutput + srcFile + " -o " + strOutput + strOutFile;
		} else {
			strFinal = strScript + " --from-text-file" + "=" + strOutput + srcFile + " -o " + strOutput + strOutFile;
		}
		System.out.println(strFinal);
		Process p;
		try {
			p = Runtime.getRuntime().exec(strFinal);
			String strLine;
			BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
			// Reading stdout to its end blocks until the script closes it.
			while ((strLine = in.readLine()) != null) {
				System.out.println("strLine: " + strLine);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void FromFile(String srcFile, String outFile) {
		String strFinal = strScript + " --from-file" + "=" + srcFile + " -o " + outFile;
		System.out.println(strFinal);
		try {
			// The process is started but not waited for.
			Runtime.getRuntime().exec(strFinal);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
