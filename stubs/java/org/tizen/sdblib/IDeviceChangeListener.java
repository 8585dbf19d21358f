/*
 * Stand-in for the device bridge library of the host IDE (org.tizen.sdblib): hears the targets
 * that are attached, detached or changed while it is registered with SmartDevelopmentBridge.
 */
package org.tizen.sdblib;

public interface IDeviceChangeListener {
	public void onConnected(IDevice device);

	public void onDisconnected(IDevice device);

	/** changeMask 1: the target's state changed. */
	public void onChanged(IDevice device, int changeMask);
}
