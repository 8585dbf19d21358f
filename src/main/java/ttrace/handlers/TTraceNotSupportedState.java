/*
 * Locks the UI under "Not supported device". prepareAction disables all checkboxes and the main
 * button, and doAction reapplies the label and disabled button. getState prints a trace line
 * before returning "NotSupported". The static button and combo are rebound on every
 * getInstance(btn, combo) call.
 */
package ttrace.handlers;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;

public class TTraceNotSupportedState implements State{
	private static TTraceNotSupportedState state;
	private static Button mainButton;
	private static Combo timeCombo;
	private TTraceNotSupportedState(Button btn, Combo timeCombo){
		mainButton = btn;
		TTraceNotSupportedState.timeCombo = timeCombo;
	}
	public static State getInstance(){
		return state;
	}
	public static State getInstance(Button btn, Combo timeCombo){
		if (state==null)
			state = new TTraceNotSupportedState(btn, timeCombo);
		// Runs even when the instance already exists, so the newest widgets replace those given to
		// the constructor.
		mainButton = btn;
		TTraceNotSupportedState.timeCombo = timeCombo;
		return state;
	}
	@Override
	public void doAction(){
		System.out.println("doAction::Not supported");
		mainButton.setText("Not supported device");
		mainButton.setEnabled(false);
	}
	@Override
	public boolean prepareAction(){
		System.out.println("prepareAction::Not Supported");
		CheckboxManager.disableAllCheckboxes();
		mainButton.setText("Not supported device");
		mainButton.setEnabled(false);
		return true;
	}
	@Override
	public String getState(){
		System.out.println("return::NotSupported state");
		return "NotSupported";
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
