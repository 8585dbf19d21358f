/*
 * Blocks tracing under the label "Connect one device". prepareAction disables every checkbox and
 * the main button, while doAction sets the label and disabled button again without touching
 * checkboxes. The singleton's static button and combo are rebound by each getInstance(btn, combo)
 * call.
 */
package ttrace.handlers;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;

public class TTraceNotOneTargetState implements State{
	private static TTraceNotOneTargetState state;
	private static Button mainButton;
	private static Combo timeCombo;
	private TTraceNotOneTargetState(Button btn, Combo timeCombo){
		mainButton = btn;
		TTraceNotOneTargetState.timeCombo = timeCombo;
	}
	public static State getInstance(){
		return state;
	}
	public static State getInstance(Button btn, Combo timeCombo){
		if (state==null)
			state = new TTraceNotOneTargetState(btn, timeCombo);
		mainButton = btn;
		TTraceNotOneTargetState.timeCombo = timeCombo;
		return state;
	}
	@Override
	public void doAction(){
		System.out.println("doAction::Not OneTarget");
		mainButton.setText("Connect one device");
		mainButton.setEnabled(false);
	}
	@Override
	public boolean prepareAction(){
		System.out.println("prepareAction::Not OneTarget");
		CheckboxManager.disableAllCheckboxes();
		mainButton.setText("Connect one device");
		mainButton.setEnabled(false);
		return true;
	}
	@Override
	public String getState(){
		System.out.println("return::NotOneTarget state");
		return "NotOneTarget";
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
