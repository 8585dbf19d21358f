/*
 * Plugs the inherited Tizen launch configuration tabs into this plugin unchanged.
 */
package ttrace;

import org.tizen.nativecommon.launch.ui.TizenLaunchConfigurationTabGroup;

public class LaunchConfigurationTabGroup extends
		TizenLaunchConfigurationTabGroup {

}
