/*
 * Plays the IDE's part, which is not here: what the IDE does once LaunchDelegate has deployed the
 * app. On an SWT Display it runs GetInput.getInstance().run(), as LaunchDelegate's asyncExec does,
 * and drives the event loop until the window is closed.
 */
package host;

import org.eclipse.swt.widgets.Display;

import ttrace.handlers.GetInput;

public class IdeHost {
	public static void main(String[] args) {
		Display display = Display.getDefault();
		display.asyncExec(new Runnable() {
			public void run() {
				GetInput.getInstance().run();
			}
		});
		// The window opens once the loop has run that runnable; the loop ends when it is closed.
		for (boolean opened = false; !opened || display.getShells().length > 0; opened |= display.getShells().length > 0) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		display.dispose();
	}
}
