/*
 * Stand-in for the host IDE's launch shortcut (org.tizen.nativecommon): only the members that the
 * plug-in's LaunchShortcut calls or overrides.
 */
package org.tizen.nativecommon.launch.ui.shortcut;

import org.eclipse.core.resources.IProject;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.tizen.common.gom.launch.GomLaunchData;

public abstract class TizenLaunchShortcut {
	protected ILaunchManager getLaunchManager() {
		return DebugPlugin.getDefault().getLaunchManager();
	}

	protected void setStopAtMain(ILaunchConfigurationWorkingCopy wc, IProject project) {
		wc.setAttribute("org.eclipse.cdt.launch.DEBUGGER_STOP_AT_MAIN", false);
	}

	public abstract ILaunchConfigurationType getCLaunchConfigType();

	public abstract void smartLaunch(GomLaunchData data);
}
