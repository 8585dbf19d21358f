/*
 * Drives the real T-trace window on the default SWT display. Each test first plugs one target with
 * atrace and opens the window, so it starts in the Ready state. After the test the shell is
 * disposed, which also stops the trace threads. The tests cover state switching on plugging,
 * remembered ticks and Reset, manual and timed traces, and opening the result page. waitFor pumps
 * SWT events while polling, so listeners and async work run on the test thread.
 */
package ttrace.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The jobs of the T-trace window, run against the sdb stand-in with its target.
 */
public class GetInputTest {
	static final Display display = Display.getDefault();
	final GetInput window = GetInput.getInstance();

	/** Attaches that many targets to the sdb stand-in, with or without atrace. */
	static void plug(int targets, boolean atrace) throws IOException {
		// The environment variable SDB_STUB_STATE must be set; without it new File(null) throws a
		// NullPointerException.
		File state = new File(System.getenv("SDB_STUB_STATE"));
		state.getParentFile().mkdirs();
		Files.writeString(state.toPath(), "targets=" + targets + "\natrace=" + (atrace ? "yes" : "no") + "\n");
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// This polls for at most 10 seconds, dispatching events and sleeping 20 ms when idle; the
		// final assert turns a timeout into a failure.
		for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean() && System.currentTimeMillis() < end;) {
			if (!display.readAndDispatch()) {
				Thread.sleep(20);
			}
		}
		assertTrue(condition.getAsBoolean());
	}

	static void click(Button button) {
		// notifyListeners does not change a box's selection, so check boxes are flipped first, as
		// a real click would do; push buttons only receive the event.
		if ((button.getStyle() & SWT.CHECK) != 0) {
			button.setSelection(!button.getSelection());
		}
		button.notifyListeners(SWT.Selection, new Event());
	}

	Button box(String category) {
		// Child 0 is the Categories group, because run creates it first, and it holds only the
		// check boxes.
		for (Control box : ((Composite) window.shell.getChildren()[0]).getChildren()) {
			if (((Button) box).getText().equals(category)) {
				return (Button) box;
			}
		}
		throw new AssertionError("no box " + category);
	}

	@Before
	public void open() throws IOException {
		plug(1, true);
		window.run();
	}

	@After
	public void close() {
		window.shell.dispose();
	}

	@Test
	public void opensInTheTargetsState() throws IOException {
		assertEquals("Ready to trace", window.mainButton.getText());
		assertTrue(window.mainButton.isEnabled() && box("gfx").isEnabled());
		String[][] cases = { { "0", "yes", "No Connection" }, { "2", "yes", "Connect one device" },
				{ "1", "no", "Not supported device" } };
		for (String[] c : cases) {
			// Disposing the window lets run build a new window that reflects the newly plugged
			// state.
			close();
			plug(Integer.parseInt(c[0]), c[1].equals("yes"));
			window.run();
			assertEquals(c[2], window.mainButton.getText());
			assertFalse(window.mainButton.isEnabled());
		}
	}

	@Test
	public void unpluggingAndPluggingTheTargetSwitchesTheState() throws Exception {
		// The window stays open here, so only the device listener can move it to No Connection.
		plug(0, true);
		waitFor(() -> window.mainButton.getText().equals("No Connection"));
		assertFalse(window.mainButton.isEnabled() || box("gfx").isEnabled());
		plug(1, true);
		waitFor(() -> window.mainButton.getText().equals("Ready to trace"));
		assertTrue(window.mainButton.isEnabled() && box("gfx").isEnabled());
	}

	@Test
	public void ticksAreRememberedAndResetClearsThem() {
		// Preferences outlive the test run, so Reset clears ticks left by earlier tests before gfx
		// is ticked.
		click(window.resetButton);
		click(box("gfx"));
		close();
		window.run();
		assertTrue(box("gfx").getSelection());
		// Index 2 is "10" and index 3 is "8192"; Reset must bring back "Manual" and "2048".
		window.timeCombo.getCombo().select(2);
		window.sizeCombo.getCombo().select(3);
		click(window.resetButton);
		assertEquals("", CheckboxManager.getTags());
		assertEquals("Manual", window.timeCombo.getCombo().getText());
		assertEquals("2048", window.getBufferSize());
		close();
		window.run();
		assertFalse(box("gfx").getSelection());
	}

	/** Traces gfx and input with the time combo at that index, and checks the trace and its page. */
	void trace(int time) throws Exception {
		click(window.resetButton);
		click(box("gfx"));
		click(box("input"));
		window.timeCombo.getCombo().select(time);
		// With index 0 ("Manual") the first click shows Stop, and a second click about 1.5 s later
		// ends the trace.
		click(window.mainButton);
		if (time == 0) {
			assertEquals("Stop", window.mainButton.getText());
			Thread.sleep(1500);
			click(window.mainButton);
		}
		assertEquals("Show result", window.mainButton.getText());
		Environment env = Environment.getInstance();
		String trace = Files.readString(new File(env.getTracePath() + env.getAsyncTrace()).toPath());
		// The trace must hold lines only for the two ticked categories; view was never ticked.
		assertTrue(trace.contains("|gfx:frame") && trace.contains("|input:frame") && !trace.contains("|view:"));
		File page = new File(env.getTracePath() + env.getStrOutputFilename());
		// The page may still be written after the button shows "Show result", so its size is
		// polled.
		waitFor(() -> page.length() > 0);
		assertTrue(Files.readString(page.toPath()).contains("<td>input</td>"));
	}

	@Test
	public void timedTraceWaitsThenShowsTheResult() throws Exception {
		trace(1);
	}

	@Test
	public void manualTraceStopsOnTheMainButton() throws Exception {
		trace(0);
	}

	@Test
	public void showResultOpensThePageInChrome() throws Exception {
		Environment env = Environment.getInstance();
		env.setStrOutputFilename();
		// Done is set directly with a new file name, so no trace has to run first.
		StateManager.getInstance().setState(TTraceDoneState.getInstance());
		StateManager.getInstance().prepareAction();
		File log = new File(System.getenv("CHROME_LOG"));
		// The old log is deleted, so its existence afterwards proves that this click launched the
		// browser.
		log.delete();
		click(window.mainButton);
		waitFor(() -> log.exists());
		assertTrue(Files.readString(log.toPath()).contains(env.getTracePath() + env.getStrOutputFilename()));
		assertEquals("Ready to trace", window.mainButton.getText());
	}
}
