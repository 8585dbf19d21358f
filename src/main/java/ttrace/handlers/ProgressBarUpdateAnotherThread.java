package ttrace.handlers;

import java.io.IOException;

import org.eclipse.swt.widgets.Display;

/**
 * The timed trace: starts it, waits its time while the window stays responsive, stops it and
 * composes the page.
 */
class ProgressBarUpdateAnotherThread {

	/**
	 * Runs the start command and waits the given seconds, moving the main button's dots once a
	 * second. A time that is no number throws NumberFormatException.
	 */
	public static void startProgress(Environment env, String seconds) throws IOException, InterruptedException {
		// Parsed before the start command, so "Manual" fails before any trace is started.
		int time = Integer.parseInt(seconds);
		// Timing begins only after the start command has ended.
		Runtime.getRuntime().exec(env.getStartCmd()).waitFor();
		Display display = Display.getCurrent();
		for (int i = 0; i < time; i++) {
			long next = System.currentTimeMillis() + 1000;
			// Events are dispatched instead of sleeping through the second; Display.getCurrent is
			// null off the UI thread, so this must run on it.
			while (System.currentTimeMillis() < next) {
				if (!display.readAndDispatch()) {
					Thread.sleep(20);
				}
			}
			// One step per full second: 5 seconds gives five updates.
			TTraceWaitingState.setMainButtonProgress("Waiting");
		}
	}

	/**
	 * Runs the stop command and saves its output as the async trace file.
	 */
	public static void stopProgress(Environment env) throws IOException {
		new ThreadAsyncTracing().asyncCommand(env.getStopCmd());
	}

	public static void composeHtml(Environment env) throws IOException {
		ThreadAsyncTracing.composeHtml(env);
	}
}
