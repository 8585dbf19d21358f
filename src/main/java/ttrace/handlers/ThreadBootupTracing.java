/*
 * Sets up a boot-time trace. It writes the bootup command to a config file, pushes that file to
 * the target with sdb, and reboots the target. run() does this on a worker thread and posts every
 * UI change to the SWT display with asyncExec. It then polls the sdb state until it reads
 * "Connected" and re-enables the main button as "Stop".
 */
package ttrace.handlers;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

class ThreadBootupTracing implements Runnable {
	/**
	 * Taken when the object is built; Display.getCurrent is null off the SWT UI thread, so
	 * construction belongs on that thread.
	 */
	Display display = Display.getCurrent();
	Shell shell = new Shell(display);
	Button mainButton = null;

	ThreadBootupTracing(Button button) {
		mainButton = button;
	}

	/**
	 * Only non-Windows systems run the command; on Windows it is just printed.
	 */
	public void composeHtml(String strCmd) throws IOException {
		
		System.out.println("Compose: " + strCmd);
		try {
			if (!OSValidator.isWindows())
				Runtime.getRuntime().exec(strCmd);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * The config file is overwritten with the single bootup command line. A write failure is
	 * printed and the push and reboot still go ahead.
	 */
	public void bootupStart() {

		Environment env = Environment.getInstance();
		String strCmd = env.getBootupCmd();
		System.out.println("bootupStart::ThreadBootupTracing: " + strCmd);
		try {
			FileWriter fileWriter = new FileWriter(env.getTracePath()+ env.getBootupConf());
			BufferedWriter writer = new BufferedWriter(fileWriter);
			
			writer.write(strCmd+ '\n');
			writer.close();
			fileWriter.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		// The pushed file becomes /etc/ttrace.conf on the target.
		// The push is waited for, so the target reboots only after it has the file.
		try {
			Runtime.getRuntime().exec(new String[] {SDBconnection.getSDBpath(), "push", env.getTracePath() + env.getBootupConf(), "/etc/ttrace.conf"}).waitFor();
		} catch (IOException | InterruptedException e) {
			System.out.println("BootupStart:::::EXCEPTION!!!!");
			e.printStackTrace();
		}
		
		try {
			// The reboot is not waited on; run() covers the reboot time with its own fixed sleeps.
			Runtime.getRuntime().exec(new String[] {SDBconnection.getSDBpath(), "shell", "reboot"});
		} catch (IOException e) {
			System.out.println("BootupStart:::::REBOOT!!!!");
			e.printStackTrace();
		}
		
	}


	/**
	 * Captures the command's standard output byte by byte into the bootup trace file, overwriting
	 * it. The finally block closes only the output stream.
	 */
	public void asyncCommand(String strCmd) throws IOException {

		int nextByte = 0;
		Environment env = Environment.getInstance();
		Process p = null;
		BufferedInputStream in = null;

		FileOutputStream fos = new FileOutputStream(env.getTracePath()
				+ env.getBootupTrace());
		BufferedOutputStream bos = new BufferedOutputStream(fos);

		try {
			p = Runtime.getRuntime().exec(strCmd);
			in = new BufferedInputStream(p.getInputStream());
			while ((nextByte = in.read()) != -1) {
				bos.write(nextByte);
				bos.flush();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			bos.close();
		}
	}

	@Override
	public void run() {

		this.bootupStart();
		
		display.asyncExec(new Runnable() {
			public void run() {
				MessageDialog
						.openInformation(shell, "Instruction","Please pull out the usb cable during rebooting the target");
				mainButton.setText("Waiting for reboot");
				mainButton.setEnabled(false);
				
			}
		});

		// Three 10 s sleeps give a fixed 30 s pause; an interrupt is printed and the pause
		// continues.
		for(int i = 0; i<3; i++)
		{
			try {
				Thread.sleep(10000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		display.asyncExec(new Runnable() {
			public void run() {
				MessageDialog
						.openInformation(shell, "Instruction",
								"Please connect the usb cable what if reboot is completed");
				mainButton.setText("Waiting for connection");
				mainButton.setEnabled(false);
			}
		});

		// The loop has no timeout.
		while(!SDBconnection.getState().equals("Connected")){
			try {
				Thread.sleep(2500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Each 2.5 s poll posts a label refresh, keeping the button disabled while waiting.
			display.asyncExec(new Runnable() {
				public void run() {
					mainButton.setText("Waiting for connecting");
					mainButton.setEnabled(false);
				}
			});
		}
		
		// Reached only once the state reads "Connected"; the button becomes "Stop" and is enabled
		// again.
		display.asyncExec(new Runnable() {
			public void run() {
				mainButton.setText("Stop");
				mainButton.setEnabled(true);
			}
		});
		
		System.out.println("Bootup Thread died");
	}
}
