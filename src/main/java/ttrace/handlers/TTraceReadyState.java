/*
 * Readies the UI for a new trace. prepareAction re-enables all checkboxes, lets CheckboxManager
 * disable its list, then shows an enabled "Ready to trace" button. doAction only prints log lines.
 * Each getInstance(btn, combo) call rebinds the static button and combo.
 */
package ttrace.handlers;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;

public class TTraceReadyState implements State{
	private static TTraceReadyState state;
	private static Button mainButton;
	private static Combo timeCombo;
	private TTraceReadyState(Button btn, Combo timeCombo){
		mainButton = btn;
		TTraceReadyState.timeCombo = timeCombo;
	}
	public static State getInstance(){
		return state;
	}
	public static State getInstance(Button btn, Combo timeCombo){
		if (state==null)
			state = new TTraceReadyState(btn, timeCombo);
		mainButton = btn;
		TTraceReadyState.timeCombo = timeCombo;
		return state;
	}
	@Override
	public void doAction(){
		System.out.println("doAction::ready");
		System.out.println("doAction::STOP THREAD");
	}
	public void refreshCheckBox(){
		CheckboxManager.enableAllCheckboxes();
		// Runs after the blanket enable, so whatever this call disables stays disabled.
		CheckboxManager.disableCheckboxesAsList();
	}
	@Override
	public boolean prepareAction(){
		refreshCheckBox();
		mainButton.setText("Ready to trace");
		mainButton.setEnabled(true);
		return true;
	}
	@Override
	public boolean prepareAction(boolean isRefresh){
		// With isRefresh false the checkboxes are left untouched and only the button is reset.
		if (isRefresh)
			refreshCheckBox();
		mainButton.setText("Ready to trace");
		mainButton.setEnabled(true);
		return true;
	}
	@Override
	public String getState(){
		System.out.println("return::ready state");
		return "Ready";
	}
	@Override
	public String getTimeState() {
		return timeCombo.getText();
	}
}
