/*
 * Presents finished results. prepareAction relabels the main button "Show result", and doAction
 * opens Environment's output file via launchChrome, then resets the label to "Ready to trace".
 * Each getInstance(btn, combo) call rebinds the static button and combo.
 */
package ttrace.handlers;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;

class TTraceDoneState implements State{
	private static TTraceDoneState state;
	private static Button mainButton;
	private static Combo timeCombo;
	private TTraceDoneState(Button btn, Combo timeCombo){
		mainButton = btn;
		TTraceDoneState.timeCombo = timeCombo;
	}
	public static State getInstance(){
		return state;
	}
	public static State getInstance(Button btn, Combo timeCombo){
		if (state==null)
			state = new TTraceDoneState(btn, timeCombo);
		mainButton = btn;
		TTraceDoneState.timeCombo = timeCombo;
		return state;
	}
	@Override
	public void doAction(){
		System.out.println("doAction::done");
			Environment env = Environment.getInstance();			
			env.launchChrome(env.getStrOutputFilename());
			mainButton.setText("Ready to trace");
	}
	@Override
	public boolean prepareAction(){
		System.out.println("prepareAction::Done");
		mainButton.setText("Show result");
		return true;
	}
	@Override
	public String getState(){
		return "Done";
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
