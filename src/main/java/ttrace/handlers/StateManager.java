/*
 * Holds the current tracing state and drives the moves between states. doAction runs the current
 * state's action, checks the device through SDBconnection, then switches to the next state and
 * prepares it. The single instance is created on first use and shared, and the prepare calls
 * forward to whichever state was set last. Static fields also keep the async, sync and boot-up
 * tracing threads so they can be interrupted later.
 */
package ttrace.handlers;

class StateManager implements State {

	private static StateManager stateManager;
	private State state;
	private static boolean isConnected = false;
	Environment env = Environment.getInstance();

	private StateManager() {
	}

	public static StateManager getInstance() {
		System.out.println("StateManager: getInstance()");
		if (stateManager == null) {
			System.out.println("StateManager: new Instance()");
			stateManager = new StateManager();
		}

		return stateManager;
	}
	
	//--Threads--

	static Thread asyncThread;
	static Thread syncThread;
	static Thread bootupThread;
	
	public static void setBootupThread(Thread thread) {
		bootupThread = thread;
	}

	/**
	 * Nothing happens when no thread was registered or it has already ended; otherwise it is only
	 * interrupted, not joined.
	 */
	public static void stopBootupThread() {
		if (bootupThread == null) {
			return;
		}
		if (bootupThread.isAlive()) {
			bootupThread.interrupt();
		}
	}

	public static void setAsyncThread(Thread thread) {
		asyncThread = thread;
	}

	public static void stopAsyncThread() {
		if (asyncThread == null) {
			return;
		}
		if (asyncThread.isAlive()) {
			asyncThread.interrupt();
		}
	}

	public static void setSyncThread(Thread thread) {
		syncThread = thread;
	}

	public static void stopSyncThread() {
		if (syncThread == null) {
			return;
		}
		if (syncThread.isAlive()) {
			syncThread.interrupt();
		}
	}
	//--END--


	void setState(State state) {
		this.state = state;
	}

	@Override
	public String getState() {
		// With no state set yet, Ready is assumed.
		if(state == null)
			setState(TTraceReadyState.getInstance());
		return state.getState();
	}

	@Override
	public void doAction() {
		System.out.println("doAction::manager");
		// The current state's action runs first, so it has already happened even when the device
		// then turns out to be disconnected.
		state.doAction();
		
		
		
		// This starts an sdb process, so each doAction waits for the atrace probe before any
		// transition.
		if(SDBconnection.getState().equals("NotConnected"))
		{
			setState(TTraceNotConnectedState.getInstance());
			prepareAction();
			return;
		}

		// Transitions depend on the state whose action just ran. Ready goes to Async when the time
		// mode is Manual, otherwise to Waiting, whose action runs at once, and then to Done if it
		// is still Waiting. Async and Bootup go to Done. Done, NotSupported and NotConnected go
		// back to Ready with a refresh. A failed prepare falls back to Ready.
		if (state.getState().equals("Ready")) {
			if (state.getTimeState().equals("Manual")) {
				setState(TTraceAsyncState.getInstance());
				if(!state.prepareAction())
					setState(TTraceReadyState.getInstance());
			} else {
				setState(TTraceWaitingState.getInstance());
				if(!state.prepareAction())
					setState(TTraceReadyState.getInstance());
				state.doAction();
				// When the field no longer names Waiting, e.g. after the fallback to Ready or a
				// change made during the action, that state is prepared and Done is skipped.
				if(!state.getState().equals("Waiting"))
				{
					prepareAction();//set new State and refresh panel with new button
					return;
				}

				setState(TTraceDoneState.getInstance());
				state.prepareAction();
			}
		} else if (state.getState().equals("Async")) {
			setState(TTraceDoneState.getInstance());
			state.prepareAction();
		} else if (state.getState().equals("Bootup")) {
			setState(TTraceDoneState.getInstance());
			state.prepareAction();
		} else if (state.getState().equals("Done")) {
			setState(TTraceReadyState.getInstance());
			state.prepareAction(true);

		} else if (state.getState().equals("NotSupported")) {
			setState(TTraceReadyState.getInstance());
			state.prepareAction(true);

		} else if (state.getState().equals("NotConnected")) {
			setState(TTraceReadyState.getInstance());
			state.prepareAction(true);

		} else {
			System.out.println("Wrong state: " + state.getState());
		}
	}

	@Override
	public boolean prepareAction() {
		System.out.println("StateManager::prepareAction: State - " + state.getState());
		state.prepareAction();
		return true;
	}

	@Override
	public boolean prepareAction(boolean isRefresh) {
		System.out.println("StateManager::prepareAction(isRefresh) - " + state.getState());
		state.prepareAction(isRefresh);
		return true;
	}

	@Override
	public String getTimeState() {
		// The manager has no time mode of its own.
		return null;
	}

	/**
	 * When isInit is true the atrace probe runs, which can report NotSupported. When false the
	 * shell probe runs, which only tells whether a single target answered.
	 */
	public static String isEnabled(boolean isInit) {
		System.out.println("StateManager: isEnabled");
		if (isInit) {
			return SDBconnection.getState();
		} else
			return SDBconnection.getStateRefresh();
	}

	/**
	 * Only ever set to true in this class.
	 */
	public static void setIsConnected() {
		isConnected = true;
	}

	public static boolean getIsConnected() {
		return isConnected;
	}
}
