/*
 * Runs a T-trace profile launch: it checks the project and build setup, picks the target device,
 * deploys the application and then schedules the GetInput singleton on the UI thread. launch
 * drives the whole sequence, while the overridden hooks supply the plugin ID, the build
 * configuration name and object, and the program command line to the inherited Tizen steps. The
 * inherited currentDevice, tizenCommand and launchConsole are filled in by launch before
 * deployment uses them. However launch ends, the launch object is terminated and removed from the
 * launch manager, so tracing goes on only through the scheduled GetInput task.
 */
package ttrace;

import org.apache.log4j.Logger;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;
import org.tizen.common.connection.ConnectionPlugin;
import org.tizen.common.launch.LaunchMessages;
import org.tizen.common.rds.ui.preference.RdsPreferencePage;
import org.tizen.common.util.log.FileAppender;
import org.tizen.common.util.log.UserLogger;
import org.tizen.nativecommon.ProjectUtil;
import org.tizen.nativecommon.launch.LaunchUtils;
import org.tizen.nativecommon.launch.TizenLaunchCommand;
import org.tizen.nativecommon.launch.TizenLaunchDelegate;
import org.tizen.nativecommon.launch.TizenLaunchMessages;

import ttrace.handlers.GetInput;

public class LaunchDelegate extends TizenLaunchDelegate {

	IProject project;
	public LaunchDelegate() {

	}
	
	@Override
	public void launch(ILaunchConfiguration config, String mode,
			ILaunch launch, IProgressMonitor monitor) throws CoreException {
			System.out.println("Delegate, Launch::::");
		UserLogger.start("native.launch");

		// A null monitor is replaced so that every later beginTask, subTask and done call works
		// without null checks.
		if (monitor == null)
			monitor = new NullProgressMonitor();

		
		IProject project = ProjectUtil.getProject(config);
		
		try {
			monitor.beginTask(TizenLaunchMessages.LAUNCH_APPLICATION, 20);
			monitor.subTask(TizenLaunchMessages.LAUNCH_APPLICATION);

			// A launch already marked as running is refused with an error that names the project,
			// instead of being started twice.
			if ("launched already".equals(launch
					.getAttribute("LAUNCH_ATTR_KEY_IS_LAUNCHING"))) {
				throw new CoreException(new Status(Status.ERROR, "ttrace",
						NLS.bind(LaunchMessages.LAUNCHED_ALREADY,
								project.getName())));
			}

			LaunchUtils.verifyExecutableProject(project);
			verifyCProjectConfigurationSettings(config);
			
			// The device lookup is given 15 of the 20 ticks of the outer task.
			currentDevice = ConnectionPlugin.getDefault()
					.getTargetToolBarManager()
					.getDefaultLaunchTarget(project, new SubProgressMonitor(monitor, 15));
			
			LaunchUtils.setDeviceToLaunchConfiguration(config.getWorkingCopy(), currentDevice);
			
			verifyBuildConfiguration(config, mode, new SubProgressMonitor(
					monitor, 1));

			setConsole(config);
			// Only in verbose mode does the launch command get the console for its output;
			// otherwise it gets null.
			if (LaunchUtils.isVerboseMode(config)) {
				tizenCommand = new TizenLaunchCommand(currentDevice,
						launchConsole);
			} else {
				tizenCommand = new TizenLaunchCommand(currentDevice, null);
			}
			launchConsole.show();
			FileAppender fileAppender = (FileAppender) Logger.getRootLogger()
					.getAppender("TIZEN_FILE_APPENDER");
			// The log path in the start message is empty when the root logger has no appender
			// named TIZEN_FILE_APPENDER.
			String logPath;
			if (fileAppender != null) {
				logPath = fileAppender.getLogPath();
			} else {
				logPath = "";
			}
			launchConsole.println(NLS.bind(LaunchMessages.LAUNCH_START, logPath));

			long startLaunchTime = 0L;
			long endLaunchTime = 0L;
	
			try {
				monitor.beginTask(TizenLaunchMessages.LAUNCH_APPLICATION, 10);
				monitor.subTask(TizenLaunchMessages.LAUNCH_APPLICATION);

				startLaunchTime = System.currentTimeMillis();
				deployApplication(config, new SubProgressMonitor(monitor, 9));
				verifyLaunchableProject(config, "run");
				// Background launching defaults to true when the attribute is missing; a
				// foreground launch only prints a notice and returns, and both finally blocks
				// still run, so the elapsed time is printed and the launch is removed.
				boolean isLaunchInBackground = config.getAttribute("org.eclipse.debug.ui.ATTR_LAUNCH_IN_BACKGROUND", true);
				if(!isLaunchInBackground) {
					launchConsole.println("T-trace plugin support background launching only.");
					launchConsole.println("Please check \"Launch in background\" in Profile configurations.");
					return;
				}
	
				// GetInput is queued on the SWT display, falling back to the default display when
				// this thread has none, so launch returns without waiting for it.
				Display display = Display.getCurrent();
				if (display==null) {
					display = Display.getDefault();
				}
				display.asyncExec(new Runnable() {
					public void run() {		
						GetInput getInput = GetInput.getInstance();
						getInput.run();

					}		
				});
				
			} finally {
				// Elapsed time runs from just before deployment to here, whether deployment
				// succeeded, threw or returned early.
				endLaunchTime = System.currentTimeMillis();
				launchConsole.println(LaunchMessages
						.getElapsedTimeMessage(startLaunchTime, endLaunchTime));
				monitor.done();
			}
		} catch (OperationCanceledException e) {
			// Cancelled by the user; the launch is cleaned up below
		} finally {
			
			// Runs on success, cancellation and error alike: the launch is terminated if still
			// live, removed from the manager, and listeners are told the project's RDS mode.
			if (!launch.isTerminated()) {
				launch.terminate();
			}

			ILaunchManager launchManager = DebugPlugin.getDefault()
					.getLaunchManager();
			launchManager.removeLaunch(launch);
			firePostLaunched(project, RdsPreferencePage.isRdsMode(project));
			monitor.done();
	
			UserLogger.end("native.launch");
		} 
	
	}

	
	@Override
	protected String getPluginID() {
		return "ttrace";
	}

	@Override
	protected String getBuildConfigName(ILaunchConfiguration config)
			throws CoreException {
		// A missing or empty build configuration name falls back to "Debug".
		String buildConfigName = config.getAttribute("org.tizen.nativeapp.launch.PROJECT_BUILD_CONFIG_NAME_ATTR", "");
		if (buildConfigName.isEmpty()) {
			buildConfigName = "Debug";
		}
		
		return buildConfigName;
	}

	@Override
	protected IConfiguration getBuildConfiguration(String buildConfigName,
			IProject project) throws CoreException {
		IConfiguration configuration = null;

		// The first managed configuration whose name matches exactly, case included, is chosen.
		for (IConfiguration candidate : ManagedBuildManager.getBuildInfo(
				project).getManagedProject().getConfigurations()) {
			if (candidate.getName().equals(buildConfigName)) {
				configuration = candidate;
				break;
			}
		}

		// When no name matches, newCoreException is called with the device-type mismatch message.
		if (configuration == null) {
			newCoreException(
					TizenLaunchMessages.BUILD_CONFIGURATION_DOES_NOT_MATCH_WITH_CURRENT_DEVICE_TYPE,
					null);
		}

		return configuration;
	}
	
	@Override
	protected String getArguments(ILaunchConfiguration config) throws CoreException {
		String appPath = config.getAttribute(
				"org.eclipse.cdt.launch.PROGRAM_NAME", ""); //$NON-NLS-1$
		// Program path and arguments are joined by one space, e.g. "Debug/app" and "-v" give
		// "Debug/app -v"; null or empty arguments leave the path alone.
		String arguments = org.eclipse.cdt.launch.LaunchUtils.getProgramArguments(config);

		String executableWithArguments = ""; //$NON-NLS-1$
		if (arguments != null && !arguments.equals("")) { //$NON-NLS-1$
			executableWithArguments = appPath + " " + arguments; //$NON-NLS-1$
		} else {
			executableWithArguments = appPath;
		}
		return executableWithArguments;
	}
	
}
