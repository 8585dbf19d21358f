/*
 * Builds and opens the T-trace window and connects it to the trace states. run first registers a
 * device listener and asks StateManager.isEnabled(true) for a connection answer. Only the answer
 * "Connected" produces category boxes. Each box's tick is restored from preferences, and the boxes
 * are handed to CheckboxManager. Every state singleton is given the main button and the time combo
 * before one state is made current from that answer. The main button then only forwards clicks to
 * StateManager.doAction. Closing the window undoes the listener and stops the trace threads.
 */
package ttrace.handlers;

import java.util.ArrayList;
import java.util.prefs.Preferences;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * The T-trace window: one check box per category of the target, the trace time and buffer size,
 * Reset, and the main button that walks the states. One window at a time.
 */
public class GetInput {
	private static GetInput getInput;
	/**
	 * These fields are package-private, and the tests of this package read the widgets directly.
	 */
	Shell shell;
	Button mainButton;
	Button resetButton;
	ComboWrapper timeCombo;
	ComboWrapper sizeCombo;

	private GetInput() {
	}

	public static GetInput getInstance() {
		if (getInput == null) {
			getInput = new GetInput();
		}
		return getInput;
	}

	/**
	 * Opens the window on the current display and returns, since the IDE's event loop drives it;
	 * an open window is brought to the front instead.
	 */
	public void run() {
		System.out.println("GetInput::run()");
		// A closed window is disposed, so after closing, the next run builds a fresh window
		// instead of raising the old one.
		if (shell != null && !shell.isDisposed()) {
			shell.forceActive();
			return;
		}
		// This listener is removed again by the dispose listener below, so each open window holds
		// exactly one.
		SDBconnection.getInstance().addDeviceListener();
		// The answers handled below are "Connected", "NotConnected", "NotSupported" and
		// "NotOneTarget"; any other answer leads to the Ready state.
		String connection = StateManager.isEnabled(true);

		shell = new Shell(Display.getCurrent());
		shell.setText("T-trace");
		shell.setLayout(new GridLayout(1, false));

		// The target lists its categories only when it is connected and has atrace.
		Group categories = new Group(shell, SWT.NONE);
		categories.setText("Categories");
		categories.setLayout(new GridLayout(4, true));
		categories.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		Preferences prefs = Preferences.userRoot().node("ttrace");
		ArrayList<Button> boxes = new ArrayList<Button>();
		if (connection.equals("Connected")) {
			for (String category : SDBconnection.getListCategories()) {
				// An empty entry is skipped because its box would have no text and would add an
				// empty word to CheckboxManager.getTags.
				if (category.isEmpty()) {
					continue;
				}
				Button box = new Button(categories, SWT.CHECK);
				box.setText(category);
				// The key is the category name in the "ttrace" node, and it is false when never
				// stored; CheckboxManager.clearAllCheckboxes writes the same keys.
				box.setSelection(prefs.getBoolean(category, false));
				StringHandler.strHandler(box);
				boxes.add(box);
			}
		}
		// This is set even when the list is empty, so CheckboxManager never keeps the boxes of an
		// earlier, disposed window.
		CheckboxManager.setCheckboxes(boxes);

		Composite options = new Composite(shell, SWT.NONE);
		options.setLayout(new GridLayout(5, false));
		new Label(options, SWT.NONE).setText("Time (sec)");
		timeCombo = new ComboWrapper(options, new String[] { "Manual", "5", "10", "30", "60" }, "Manual");
		new Label(options, SWT.NONE).setText("Buffer size (KB)");
		// getBufferSize returns this text, and Environment puts it after -b; the default gives
		// "atrace ... -b 2048".
		sizeCombo = new ComboWrapper(options, new String[] { "1024", "2048", "4096", "8192" }, "2048");
		resetButton = new Button(options, SWT.PUSH);
		resetButton.setText("Reset");
		StringHandler.strHandler(resetButton, timeCombo, sizeCombo);

		mainButton = new Button(shell, SWT.PUSH);
		mainButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		mainButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				StateManager.getInstance().doAction();
			}
		});

		Combo combo = timeCombo.getCombo();
		TTraceReadyState.getInstance(mainButton, combo);
		TTraceWaitingState.getInstance(mainButton, combo);
		TTraceAsyncState.getInstance(mainButton, combo);
		TTraceDoneState.getInstance(mainButton, combo);
		TTraceNotConnectedState.getInstance(mainButton, combo);
		TTraceNotSupportedState.getInstance(mainButton, combo);
		TTraceNotOneTargetState.getInstance(mainButton, combo);
		TTraceBootupState.getInstance(mainButton, combo);

		State first;
		if (connection.equals("NotConnected")) {
			first = TTraceNotConnectedState.getInstance();
		} else if (connection.equals("NotSupported")) {
			first = TTraceNotSupportedState.getInstance();
		} else if (connection.equals("NotOneTarget")) {
			first = TTraceNotOneTargetState.getInstance();
		} else {
			first = TTraceReadyState.getInstance();
		}
		// prepareAction follows setState; the tests use the same pair, in this order, to put the
		// window into a state.
		StateManager.getInstance().setState(first);
		StateManager.getInstance().prepareAction();

		shell.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent event) {
				SDBconnection.getInstance().removeDeviceListener();
				StateManager.stopAsyncThread();
				StateManager.stopSyncThread();
				StateManager.stopBootupThread();
			}
		});
		// pack sizes the shell to its groups and buttons before it is shown.
		shell.pack();
		shell.open();
	}

	/**
	 * The buffer size chosen in the window, in KB.
	 */
	String getBufferSize() {
		// This needs a window built by run: before the first run sizeCombo is null, and after
		// closing, its combo is disposed.
		return sizeCombo.getCombo().getText();
	}
}
