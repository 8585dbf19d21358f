/*
 * Runs a boot-up trace. prepareAction sets the shared Environment's boot-up, stop and compose
 * commands from the checked tags. It then starts a ThreadBootupTracing worker on a new thread and
 * registers that thread with StateManager. doAction stops the trace and composes HTML through that
 * worker, so it needs prepareAction first, since only prepareAction assigns trace.
 */
package ttrace.handlers;

import java.io.IOException;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;

class TTraceBootupState implements State{
	private ThreadBootupTracing trace;
	private Thread thread;
	private static TTraceBootupState state;
	private static Button mainButton;
	private static Combo timeCombo;
	private TTraceBootupState(Button btn, Combo timeCombo){
		mainButton = btn;
		TTraceBootupState.timeCombo = timeCombo;
	}
	public static State getInstance(){
		return state;
	}
	/**
	 * Creates the singleton on the first call only; every call rebinds the static button and combo
	 * to the ones passed.
	 */
	public static State getInstance(Button btn, Combo timeCombo){
		if (state==null)
			state = new TTraceBootupState(btn, timeCombo);
		mainButton = btn;
		TTraceBootupState.timeCombo = timeCombo;
		return state;
	}
	@Override
	public void doAction(){
		System.out.println("doAction::Bootup");
		mainButton.setText("Stop");
		mainButton.setEnabled(true);
		try {
			trace.asyncCommand(Environment.getInstance().getStopCmd());
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		// This is a separate try, so composeHtml still runs when the stop command throws
		// IOException.
		try {
			trace.composeHtml(Environment.getInstance().getComposeCmd());
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	@Override
	public boolean prepareAction(){
		System.out.println("prepareAction::Bootup");
		Environment env = Environment.getInstance();
		env.setBootupCmd(CheckboxManager.getTags());
		env.setStopCmd(CheckboxManager.getTags(), true);
		env.setStrOutputFilename();
		env.setStrOutputTempFile();
		env.setComposeCmd("--from-file", env.getBootupTrace());
		trace = new ThreadBootupTracing(mainButton);
		thread = new Thread(trace);
		StateManager.setBootupThread(thread);
		thread.start();	
		return true;
	}
	@Override
	public String getState(){
		return "Async";
	}
	@Override
	public String getTimeState() {
		return timeCombo.getText();
	}
	@Override
	public boolean prepareAction(boolean isRefresh){
		return false;
	}
}
