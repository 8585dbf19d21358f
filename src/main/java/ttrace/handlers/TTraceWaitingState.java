/*
 * Runs a timed trace. doAction rebuilds Environment's output names and compose, start, stop and
 * pull commands from the checked tags, then disables the main button. It calls
 * ProgressBarUpdateAnotherThread to start, stop and compose HTML in that order, then re-enables
 * the button. prepareAction should run first to reset the dot counter and show "Waiting".
 */
package ttrace.handlers;

import java.io.IOException;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;

class TTraceWaitingState implements State{
	private static TTraceWaitingState state;
	private static Button mainButton;
	private static Combo timeCombo;
	/**
	 * Counts setMainButtonProgress calls since the last prepareAction; only its value mod 3
	 * matters.
	 */
	private static int progressCount;
	private TTraceWaitingState(Button btn, Combo timeCombo){
		mainButton = btn;
		TTraceWaitingState.timeCombo = timeCombo;
	}
	public static State getInstance(){
		return state;
	}
	public static State getInstance(Button btn, Combo timeCombo){
		if (state==null)
			state = new TTraceWaitingState(btn, timeCombo);
		mainButton = btn;
		TTraceWaitingState.timeCombo = timeCombo;
		return state;
	}
	public static void setMainButtonEnable(boolean flag){
		mainButton.setEnabled(flag);
	}
	// cycles the trailing dots on the main button text
	public static void setMainButtonProgress(String str){
		// The count is incremented before the test. After a reset to 0, calls give 1 (two dots), 2
		// (three dots), 3 (one dot), and the cycle repeats. The final else is unreachable while
		// the count is non-negative.
		progressCount++;
		if (progressCount%3==0)
			mainButton.setText(str+".");
		else if (progressCount%3==1)
			mainButton.setText(str+"..");
		else if (progressCount%3==2)
			mainButton.setText(str+"...");
		else
			mainButton.setText(str+"...");
	}
	@Override
	public void doAction(){
		System.out.println("doAction::Waiting");
		Environment env = Environment.getInstance();			
		env.setStrOutputFilename();
		env.setStrOutputTempFile();
		env.setComposeCmd("--from-file", env.getAsyncTrace());
		env.setStartCmd(CheckboxManager.getTags(), true);
		env.setStopCmd(CheckboxManager.getTags(), true);
		env.setPullCmd();
		System.out.println("StartCMD::::"+env.getStartCmd());
		System.out.println("StopCMD::::"+env.getStopCmd());
		setMainButtonEnable(false);
		// Separate tries let stop and compose run after start fails: startProgress is guarded
		// against any Exception, the later two only against IOException.
		try {
			ProgressBarUpdateAnotherThread.startProgress(Environment.getInstance(), timeCombo.getText());			
		} catch (Exception e) {
			System.out.println(e);
		}
		try {
			ProgressBarUpdateAnotherThread.stopProgress(Environment.getInstance());
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			ProgressBarUpdateAnotherThread.composeHtml(env);
		} catch (IOException e) {
			e.printStackTrace();
		}
		setMainButtonEnable(true);
	}
	@Override
	public boolean prepareAction(){
		System.out.println("prepareAction::Waiting");
		progressCount=0;
		mainButton.setText("Waiting");
		return true;
	}
	@Override
	public String getState(){
		return "Waiting";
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
