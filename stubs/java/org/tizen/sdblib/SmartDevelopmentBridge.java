/*
 * Stand-in for the device bridge library of the host IDE (org.tizen.sdblib): a small working
 * replacement on top of the sdb command line tool at the path it is given.
 */
package org.tizen.sdblib;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class SmartDevelopmentBridge {
	private static SmartDevelopmentBridge bridge;
	private static final List<IDeviceChangeListener> listeners = new CopyOnWriteArrayList<IDeviceChangeListener>();
	private static Thread watcher;

	private final String sdbPath;
	private boolean connected;

	private SmartDevelopmentBridge(String sdbPath) {
		this.sdbPath = sdbPath;
		restart();
	}

	public static SmartDevelopmentBridge createBridge(String sdbPath) {
		bridge = new SmartDevelopmentBridge(sdbPath);
		return bridge;
	}

	public boolean isConnected() {
		return connected;
	}

	/** Starts the sdb server again; the bridge is connected when that succeeds. */
	public void restart() {
		try {
			sdb("kill-server");
			sdb("start-server");
			connected = true;
		} catch (IOException e) {
			connected = false;
		}
	}

	/** The targets that "sdb devices" lists, one a line after its heading: serial, state, name. */
	public IDevice[] getDevices() {
		return states().keySet().toArray(new IDevice[0]);
	}

	private Map<Device, String> states() {
		Map<Device, String> states = new HashMap<Device, String>();
		try {
			for (String line : sdb("devices").split("\n")) {
				String[] words = line.trim().split("\\s+");
				if (words.length >= 2 && !line.startsWith("List of devices")) {
					states.put(new Device(words[0]), words[1]);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return states;
	}

	private String sdb(String... args) throws IOException {
		List<String> command = new ArrayList<String>();
		command.add(sdbPath);
		command.addAll(Arrays.asList(args));
		Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (InputStream in = p.getInputStream()) {
			in.transferTo(out);
			p.waitFor();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return out.toString();
	}

	/**
	 * While a listener is registered, the targets are listed once a second and the listeners hear
	 * each one that came, went or changed its state.
	 */
	public static void addDeviceChangeListener(IDeviceChangeListener listener) {
		synchronized (listeners) {
			listeners.add(listener);
			if (watcher == null) {
				watcher = new Thread(SmartDevelopmentBridge::watch, "sdb device watcher");
				watcher.setDaemon(true);
				watcher.start();
			}
		}
	}

	public static void removeDeviceChangeListener(IDeviceChangeListener listener) {
		listeners.remove(listener);
	}

	private static void watch() {
		Map<Device, String> before = bridge.states();
		while (true) {
			synchronized (listeners) {
				if (listeners.isEmpty()) {
					watcher = null;
					return;
				}
			}
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				continue;
			}
			Map<Device, String> now = bridge.states();
			for (IDeviceChangeListener listener : listeners) {
				for (Device device : before.keySet()) {
					if (!now.containsKey(device)) {
						listener.onDisconnected(device);
					}
				}
				for (Map.Entry<Device, String> entry : now.entrySet()) {
					String old = before.get(entry.getKey());
					if (old == null) {
						listener.onConnected(entry.getKey());
					} else if (!old.equals(entry.getValue())) {
						listener.onChanged(entry.getKey(), 1);
					}
				}
			}
			before = now;
		}
	}

	private class Device implements IDevice {
		private final String serial;

		Device(String serial) {
			this.serial = serial;
		}

		public String getSerialNumber() {
			return serial;
		}

		public String executeShellCommand(String command) throws IOException {
			List<String> args = new ArrayList<String>(Arrays.asList("-s", serial, "shell"));
			args.addAll(Arrays.asList(command.trim().split("\\s+")));
			return sdb(args.toArray(new String[0]));
		}

		public boolean equals(Object other) {
			return other instanceof Device && ((Device) other).serial.equals(serial);
		}

		public int hashCode() {
			return serial.hashCode();
		}
	}
}
