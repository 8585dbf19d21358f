/*
 * Puts the UI in a no-connection state. prepareAction disables all checkboxes and the main button
 * and labels it "No Connection"; doAction labels it "No connection" and grays it. The singleton is
 * created lazily, and each getInstance(btn, combo) call overwrites its static button and combo.
 */
package ttrace.handlers;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;

public class TTraceNotConnectedState implements State{
	private static TTraceNotConnectedState state;
	private static Button mainButton;
	private static Combo timeCombo;
	private TTraceNotConnectedState(Button btn, Combo timeCombo){
		mainButton = btn;
		TTraceNotConnectedState.timeCombo = timeCombo;
	}
	/**
	 * Returns null until getInstance(btn, combo) has created the instance.
	 */
	public static State getInstance(){
		return state;
	}
	public static State getInstance(Button btn, Combo timeCombo){
		if (state==null)
			state = new TTraceNotConnectedState(btn, timeCombo);
		mainButton = btn;
		TTraceNotConnectedState.timeCombo = timeCombo;
		return state;
	}
	@Override
	public void doAction(){
		System.out.println("doAction::Not Connected");
		mainButton.setText("No connection");
		mainButton.setGrayed(true);
	}
	@Override
	public boolean prepareAction(){
		System.out.println("prepareAction::Not Connected");
		CheckboxManager.disableAllCheckboxes();
		mainButton.setText("No Connection");
		mainButton.setEnabled(false);
		return true;
	}
	@Override
	public String getState(){
		System.out.println("return::NotConnected state");
		return "NotConnected";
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
