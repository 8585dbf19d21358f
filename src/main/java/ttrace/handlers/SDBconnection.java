/*
 * Talks to the target device through the sdb tool in two ways: a bridge object from the sdblib
 * library that holds the device list, and short sdb processes whose console text is matched
 * against known phrases. getInstance creates the single instance, and its constructor runs
 * initialize to fill the shared static path, bridge and first device. getState and getStateRefresh
 * turn probe output into status strings for StateManager, while throwCommand and getListCategories
 * run one-off commands. Once addDeviceListener has registered the device listener, a connect
 * rebuilds the device list and a connect or disconnect moves StateManager to a new state on the UI
 * thread.
 */
package ttrace.handlers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.eclipse.swt.widgets.Display;
import org.tizen.common.core.application.InstallPathConfig;
import org.tizen.sdblib.IDevice;
import org.tizen.sdblib.IDeviceChangeListener;
import org.tizen.sdblib.SmartDevelopmentBridge;

public class SDBconnection {
	private static SmartDevelopmentBridge sdbBridge = null;
	private static String strSDBpath = null;
	/**
	 * Holds the devices the bridge reported at the last initialize; dev is the first of them, or
	 * null when the list was empty.
	 */
	private static IDevice[] devs = null;
	private static IDevice dev = null;
	private static SDBconnection sdbInstance = null;
	public static enum ConnectionState{NO,OFFLINE,ONLINE};
	private SDBconnection() {
		initialize();
		System.out.println("SDBconnection::SDBconnection() " + "-sdb PATH - " + strSDBpath);
	}

	/**
	 * The instance is created on the first call and reused after that, so initialize runs through
	 * the constructor only once by this path.
	 */
	public static SDBconnection getInstance() {
		if(sdbInstance == null) sdbInstance = new SDBconnection();
		return sdbInstance;
	}

	/**
	 * A bridge that reports no connection is restarted before it is handed out.
	 */
	public SmartDevelopmentBridge getSDBbridge() {
		if(!sdbBridge.isConnected()) {
			sdbBridge.restart();
		}
		return sdbBridge;
	}

	/**
	 * Refreshes the shared static state. The sdb path is read again on each call, the bridge is
	 * created on the first call and later taken from getSDBbridge, and dev becomes the first
	 * device or null. The device listener calls this again on every connect.
	 */
	static void initialize()  {
		strSDBpath = InstallPathConfig.getSDBPath();
		if(sdbBridge == null)
			sdbBridge = SmartDevelopmentBridge.createBridge(strSDBpath);
		else sdbBridge = sdbInstance.getSDBbridge();

		devs = sdbBridge.getDevices();
		if(devs.length!=0) dev = devs[0];
		else dev = null;
	}

	public static String getSDBpath()
	{
		System.out.println("SDBconnection::getSDBpath: " + strSDBpath);
		// The path is fetched on demand, so static callers work even before getInstance has run
		// initialize.
		if(strSDBpath == null) strSDBpath = InstallPathConfig.getSDBPath();
		return strSDBpath;
	}


	public static String getState() {
		System.out.println("SDBconnection::getState()" + " - started");
		Process p = null;
		// The two buffers are made once, before the retry loop, and every try hands the same pair
		// to its new readers.
		ByteArrayOutputStream errST = new ByteArrayOutputStream();
		ByteArrayOutputStream outST = new ByteArrayOutputStream();

		String output = "";

		// The command is tried up to three times until some output arrives. An exception leaves
		// the text empty, which causes another try.
		for(int tries = 0; output.isEmpty() && tries < 3; tries++)
		{
			output = "";
			try {
			// atrace -h is run through the sdb shell to get a recognisable reply: an sdb error, a
			// missing command, or atrace's own invalid option text.
			p = Runtime.getRuntime().exec(new String[] {getSDBpath(), "shell", "atrace", "-h"});
			ProcessExecStream errStream = new ProcessExecStream(p.getErrorStream(), errST);
			ProcessExecStream inputStream = new ProcessExecStream(p.getInputStream(), outST);
			inputStream.start();
			errStream.start();
			p.waitFor();
			// Spins until either reader reports completion. Then stdout text is taken first and
			// stderr text is appended.
			while(!(inputStream.isComplete() || errStream.isComplete()))
				System.out.println("Wait until reading stream is completed");
			output = new String(inputStream.getOutputStream().toByteArray());
			output += new String(errStream.getOutputStream().toByteArray());
			} catch (IOException e1) {
				e1.printStackTrace();
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}

		System.out.println("SDBconnection::getState(): " + output);
		// Phrases are tested in this order and the first match wins. Output with invalid option
		// means atrace exists on the target, so Connected. Command not found means the shell
		// answered but atrace is missing, so NotSupported. Output that matches nothing, including
		// empty output after three failed tries, gives Unknown.
		if((output.contains("target not found")) || (output.contains("target offline")))
		{
			return "NotConnected";
		}
		else if(output.contains("command not found"))
		{
			return "NotSupported";
		}
		else if(output.contains("more than one target found"))
		{
			return "NotOneTarget";
		}
		else if(output.contains("invalid option"))
		{
			return "Connected";
		}
		else
			return "Unknown";
	}

	/**
	 * Same shape as getState, but here "command not found" means the target shell answered.
	 */
	public static String getStateRefresh() {
		Process p = null;
		ByteArrayOutputStream errST = new ByteArrayOutputStream();
		ByteArrayOutputStream outST = new ByteArrayOutputStream();

		System.out.println("SDBconnection::getStateRefresh()" + " -- started");
		String output = "";

		for(int tries = 0; output.isEmpty() && tries < 3; tries++)
		{
			output = "";
			try {
				// runs a command that does not exist on the target: "command not found" means the shell answered
				String[] cmd = {getSDBpath(), "shell", "anomy_ttrace_test"};
				p = Runtime.getRuntime().exec(cmd);
				ProcessExecStream errStream = new ProcessExecStream(p.getErrorStream(), errST);
				ProcessExecStream inputStream = new ProcessExecStream(p.getInputStream(), outST);
				errStream.start();
				inputStream.start();
				p.waitFor();
				// Unlike getState, this wait watches only the stdout reader.
				while(!inputStream.isComplete())
					System.out.println("Wait until reading stream is completed");
				output = new String(inputStream.getOutputStream().toByteArray());
				output += new String(errStream.getOutputStream().toByteArray());
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Throwable t) {
				t.printStackTrace();
			}

		}

		System.out.println("SDBconnection::getStateRefresh(): " + output);
		// More than one target found is checked before command not found, so with several devices
		// NotOneTarget wins. Invalid option is not a case here and ends in Unknown.
		if((output.contains("target not found")) || (output.contains("target offline")))
		{
			return "NotConnected";
		}
		else if(output.contains("more than one target found"))
		{
			return "NotOneTarget";
		}
		else if(output.contains("command not found"))
		{
			return "Connected";
		}
		else
			return "Unknown";
	}

	public static ArrayList<String> getListCategories()
	{
		System.out.println("SDBconnection::getListCategories()" + " -- started");
		Process p = null;
		String output = "";

		try {
			String[] cmd = {getSDBpath(), "shell", "atrace", "--list_categories"};

			p = Runtime.getRuntime().exec(cmd);

			ProcessExecStream errStream = new ProcessExecStream(p.getErrorStream(), new ByteArrayOutputStream());
			ProcessExecStream inputStream = new ProcessExecStream(p.getInputStream(), new ByteArrayOutputStream());
			errStream.start();
			inputStream.start();
			p.waitFor();
			// Only stdout becomes the result; the stderr buffer is not read.
			output = new String(inputStream.getOutputStream().toByteArray());
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Throwable t) {
			t.printStackTrace();
		}
		System.out.println("SDBconnection::getListCategories(): " + output);

		// A line such as '  gfx - Graphics' becomes 'gfx'. Empty output gives a one-element list
		// that holds an empty string.
		String [] strCategory = output.split("\n");
		ArrayList<String> categories = new ArrayList<String>(Arrays.asList(strCategory));
		for(int i = 0; i < categories.size(); i++)
		{
			// keep only the category name before the "-" description
			categories.set(i, categories.get(i).trim().split("-")[0].trim());
		}
		System.out.println("SDBconnection::getListCategories_end");
		return categories;
	}

	public static void killServer() {
		System.out.println("SDBconnection::killServer()");
		try {
			// Sends the command through the device picked by the last initialize.
			dev.executeShellCommand("kill-server");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void startServer() {
		System.out.println("SDBconnection::startServer()");
		try {
			dev.executeShellCommand("start-server");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void retryConnection() {
		System.out.println("SDBconnection::retryConnection()");
		// Runs kill-server as a separate sdb process rather than through the device, unlike
		// killServer.
		throwCommand("kill-server");
	}

	public static void getSUpermission()
	{
		System.out.println("SDBconnection::getSUpermission()");
		// Runs 'sdb root on'; throwCommand turns the space into two separate arguments.
		throwCommand("root on");
	}

	public static void throwCommand(String strCmd)
	{
		System.out.println("SDBconnection::throwCommand(): " + strCmd);
		try {

			// The text is split on single spaces and the sdb path is put in front, e.g. 'root on'
			// becomes [sdbPath, 'root', 'on'].
			ArrayList<String> cmd = new ArrayList<String>(Arrays.asList(strCmd.split(" ")));
			cmd.add(0, getSDBpath());
			Process p = Runtime.getRuntime().exec(cmd.toArray(new String[0]));

			// Both output streams are closed before the wait, so nothing the command prints is
			// read and no reply is checked.
			p.getErrorStream().close();
			p.getInputStream().close();
			p.waitFor();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	// -------------SDB connection listener-----------------

	private static IDeviceChangeListener deviceChanged = new IDeviceChangeListener() {

		public void onDisconnected(IDevice device) {
			System.out.println("disconnected");
			onDisconnectedInternal(device);
		}

		public void onConnected(IDevice device) {
			System.out.println("connected");
			onConnectedInternal(device);
		}

		// A state change is handled exactly like a fresh connection; any other mask is only
		// logged.
		public void onChanged(IDevice device, int changeMask) {
			System.out.println("onChanged");
			System.out.println("Device changed: "+device.getSerialNumber()+" "+changeMask);
			// 1: device state changed
			if(1==changeMask) {
				onConnectedInternal(device);
			}
			else {
				System.out.println("Device changed type: "+changeMask);
			}
		}

		private void onDisconnectedInternal(IDevice device) {
			//this is a toolkit thread so let's use asyncExec.
			System.out.println("onDisconnectedInternal");
			Display.getDefault().asyncExec(new Runnable() {
				@Override
				public void run() {
					// NotConnected is set first, so the following prepareAction works on that
					// state.
					StateManager.getInstance().setState(TTraceNotConnectedState.getInstance());
					StateManager.getInstance().prepareAction();
				}
			});
		}
	    // initialize runs on the listener's own thread, so devs and dev are already refreshed when
	    // the queued UI runnable sets Ready and calls prepareAction(true).
	    private void onConnectedInternal(IDevice device) {
	    	System.out.println("onConnectedInternal");
	    	initialize();
	    	Display.getDefault().asyncExec(new Runnable() {
				public void run() {
					StateManager.getInstance().setState(TTraceReadyState.getInstance());
					StateManager.getInstance().prepareAction(true);
				}
			});
		}
	};

	/**
	 * Registers the shared static listener; removeDeviceListener passes the same object, which
	 * lets it be unregistered.
	 */
	public void addDeviceListener() {
		SmartDevelopmentBridge.addDeviceChangeListener(deviceChanged);
		System.out.println("connSDB::addDeviceListener");
	}

	public void removeDeviceListener() {
		SmartDevelopmentBridge.removeDeviceChangeListener(deviceChanged);
		System.out.println("connSDB::removeDeviceListener");
	}
	//------------END----------------
}
