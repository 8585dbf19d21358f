/*
 * Builds and saves a T-trace launch configuration for a project, then launches it. smartLaunch
 * creates the configuration from the GomLaunchData and hands DebugUITools.launch, in the data's
 * mode, to SWTUtil.syncExec. The saved configuration records the program path, project, device and
 * the active build configuration's ID and name; the name is what LaunchDelegate.getBuildConfigName
 * reads back.
 */
package ttrace;

import java.io.File;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.DebugUITools;
import org.tizen.common.gom.launch.GomLaunchData;
import org.tizen.common.util.SWTUtil;
import org.tizen.nativecommon.ProjectUtil;
import org.tizen.nativecommon.launch.LaunchUtils;
import org.tizen.nativecommon.launch.TizenLaunchConfiguration;
import org.tizen.nativecommon.launch.ui.shortcut.TizenLaunchShortcut;
import org.tizen.sdblib.IDevice;

@SuppressWarnings("restriction")
public class LaunchShortcut extends TizenLaunchShortcut {
	private static String prevBuildConfigName = null;

	/**
	 * The stored name is handed out once and reset to null, so a second call returns null until
	 * the field is set again.
	 */
	static String getPrevBuildConfigName() {
		String returnValue = prevBuildConfigName;
		prevBuildConfigName = null;
		return returnValue;
	}

	/**
	 * Returns null when the project has no CDT project description, because doSave is reached only
	 * inside that branch, and also after any CoreException, which is only printed.
	 */
	private ILaunchConfiguration createLaunchConfiguration(GomLaunchData data) {		
		ILaunchConfiguration config = null;
		IProject project = data.getProject();
	
		IDevice device = LaunchUtils.getCurrentDeployDevice();
	
	
		try {
			ILaunchConfigurationWorkingCopy wc;
			
			String projectName = project.getName();
			String configName = data.getLaunchConfigurationName();

			ILaunchConfigurationType configType = getCLaunchConfigType();
			
			// generateLaunchConfigurationName turns the requested name into one not already taken
			// by another configuration.
			wc = configType.newInstance(null, getLaunchManager().generateLaunchConfigurationName(configName));
			TizenLaunchConfiguration tc = new TizenLaunchConfiguration(wc,
					device);
			tc.setDefaults();
			// The program path joins the default build configuration's name and the binary name
			// with the platform separator, e.g. "Debug" and "app" give "Debug/app" on Unix-like
			// systems.
			String programName = ProjectUtil.getDefaultConfiguration(project).getName()
					+ File.separatorChar + ProjectUtil.getBinaryName(project);
			// Program archive name
			wc.setAttribute("org.eclipse.cdt.launch.PROGRAM_NAME",
					programName);
			// Project name
			wc.setAttribute(
					"org.eclipse.cdt.launch.PROJECT_ATTR",
					projectName);
			IResource[] resources = new IResource[1];
			resources[0] = project;
			// Resources
			wc.setMappedResources(resources);
			// Working directory
			wc.setAttribute("org.eclipse.cdt.launch.WORKING_DIRECTORY",
					"");
			
			LaunchUtils.setDeviceToLaunchConfiguration(wc, device);
			
			setStopAtMain(wc, project);
			ICProjectDescription projDes = CCorePlugin.getDefault().getProjectDescription(project);
			if (projDes != null) {
				// Both the ID and the name of the active build configuration are stored; the name
				// key is the one LaunchDelegate reads, where an empty value means "Debug".
				String buildConfigID = projDes.getActiveConfiguration().getId();
				wc.setAttribute("org.eclipse.cdt.launch.PROJECT_BUILD_CONFIG_ID_ATTR",
						buildConfigID);			
				
				String buildConfigName = projDes.getActiveConfiguration()
					.getName();
					wc.setAttribute(
							"org.tizen.nativeapp.launch.PROJECT_BUILD_CONFIG_NAME_ATTR",
							buildConfigName);
					
				config = wc.doSave();
	
			}	
		} catch (CoreException e) {
			e.printStackTrace();
		}
		
		return config;
	}

	public ILaunchConfigurationType getCLaunchConfigType() {
		return getLaunchManager().getLaunchConfigurationType(
				"%ttraceProfileConfigTypeID");
	}

	public void smartLaunch(final GomLaunchData data) {

				
		final ILaunchConfiguration configuration = createLaunchConfiguration(data);		
		// The launch call is wrapped in a Runnable for SWTUtil.syncExec, using the mode from the
		// same data that built the configuration.
		SWTUtil.syncExec(new Runnable() {
			public void run() {
				DebugUITools.launch(configuration, data.getMode());
			}
		});
	}

}
