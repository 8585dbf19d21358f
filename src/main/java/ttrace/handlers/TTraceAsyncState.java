/*
 * Tracing state for a run the user stops by hand. prepareAction builds start, stop, dump and pull
 * commands from the selected tags and starts a ThreadAsyncTracing thread; doAction interrupts that
 * thread and composes the HTML result. The instance exists only after getInstance(btn, timeCombo)
 * has run, and the one-argument getInstance returns null before that.
 */
package ttrace.handlers;

import java.io.IOException;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;

class TTraceAsyncState implements State {

	private ThreadAsyncTracing trace;
	private Thread thread;
	private static TTraceAsyncState state;
	private static Button mainButton;
	private static Combo timeCombo;

	private TTraceAsyncState(Button btn, Combo timeCombo) {
		mainButton = btn;
		TTraceAsyncState.timeCombo = timeCombo;
	}

	public static State getInstance() {
		return state;
	}

	/**
	 * Every call rebinds the static button and combo, even when the instance already exists, so
	 * the newest widgets are used.
	 */
	public static State getInstance(Button btn, Combo timeCombo) {
		if (state == null) {
			state = new TTraceAsyncState(btn, timeCombo);
		}
		mainButton = btn;
		TTraceAsyncState.timeCombo = timeCombo;

		return state;
	}

	public static void setMainButtonEnable(boolean flag) {
		mainButton.setEnabled(flag);
	}

	@Override
	public void doAction() {
		System.out.println("doAction::Async");
		setMainButtonEnable(false);
		// This is the thread started by the last prepareAction, which must have run first.
		thread.interrupt();
		Environment env = Environment.getInstance();
		env.setStrOutputFilename(); // update output file name
		env.setStrOutputTempFile();
		env.setComposeCmd("--from-file", env.getAsyncTrace());
		System.out.println(env.getComposeCmd());
		try {
			// The 3-second pause lies between the interrupt and composeHtml, which gives the
			// tracing thread that long to stop.
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		try {
			ThreadAsyncTracing.composeHtml(env);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// The button is enabled again even if composing failed, because both exceptions are only
		// printed.
		setMainButtonEnable(true);
	}

	@Override
	public boolean prepareAction() {
		System.out.println("prepareAction::Async");
		mainButton.setText("Stop");
		
		Environment env = Environment.getInstance();
		env.setStartCmd(CheckboxManager.getTags(), true); // get tags
		env.setStopCmd(CheckboxManager.getTags(), true);
		env.setDumpCmd(CheckboxManager.getTags(), true);
		env.setPullCmd(); //use default parameters

		System.out.println(env.getStartCmd());
		System.out.println(env.getStopCmd());
		System.out.println(env.getDumpCmd());
		System.out.println(env.getPullCmd());

		trace = new ThreadAsyncTracing();
		thread = new Thread(trace);
		StateManager.setAsyncThread(thread);
		thread.start();
		return true;
	}

	@Override
	public String getState() {
		return "Async";
	}

	@Override
	public String getTimeState() {
		// StateManager compares this text with Manual to choose this state.
		return timeCombo.getText();
	}

	@Override
	public boolean prepareAction(boolean isRefresh) {
		// Refresh preparation does nothing here and reports failure.
		return false;
	}
}
