/*
 * Contract for the tracing states and for StateManager, which delegates to them.
 */
package ttrace.handlers;

public interface State {
	public boolean prepareAction();

	public boolean prepareAction(boolean isRefresh);

	public void doAction();

	public String getState();

	public String getTimeState();
 }
