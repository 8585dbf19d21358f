/*
 * Tests LaunchDelegate without a running IDE. A dynamic proxy stands for the launch configuration,
 * and its attributes are read from a map. Another proxy stands for the project, which points at a
 * temporary folder holding a .cproject file. The tests cover how the program arguments are joined,
 * the fallback for the build configuration name, and the exact-name lookup of a build
 * configuration.
 */
package ttrace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.junit.Test;
import org.tizen.nativecommon.launch.TizenLaunchMessages;

public class LaunchDelegateTest {
	private final LaunchDelegate delegate = new LaunchDelegate();
	private final Map<String, Object> attributes = new HashMap<String, Object>();
	/**
	 * Every call on this proxy returns the map entry for its first argument, or its second
	 * argument when the key is absent; only getAttribute(key, default) calls are answered
	 * sensibly.
	 */
	private final ILaunchConfiguration config = (ILaunchConfiguration) Proxy.newProxyInstance(
			getClass().getClassLoader(), new Class<?>[] { ILaunchConfiguration.class },
			(proxy, method, args) -> attributes.getOrDefault(args[0], args[1]));

	@Test
	public void programPathIsJoinedWithItsArgumentsByOneSpace() throws CoreException {
		attributes.put("org.eclipse.cdt.launch.PROGRAM_NAME", "Debug/app");
		// With no arguments stored, the result is the bare path, with no trailing space.
		assertEquals("Debug/app", delegate.getArguments(config));
		attributes.put("org.eclipse.cdt.launch.PROGRAM_ARGUMENTS", "-v 2");
		assertEquals("Debug/app -v 2", delegate.getArguments(config));
	}

	@Test
	public void emptyBuildConfigurationNameFallsBackToDebug() throws CoreException {
		// No attribute is stored, so the proxy hands back the caller's default, which the delegate
		// turns into "Debug".
		assertEquals("Debug", delegate.getBuildConfigName(config));
		attributes.put("org.tizen.nativeapp.launch.PROJECT_BUILD_CONFIG_NAME_ATTR", "Release");
		assertEquals("Release", delegate.getBuildConfigName(config));
	}

	@Test
	public void buildConfigurationIsFoundByItsExactName() throws Exception {
		File dir = Files.createTempDirectory("project").toFile();
		Files.writeString(new File(dir, ".cproject").toPath(),
				"<cproject><configuration id=\"a\" name=\"Debug\"/><configuration id=\"b\" name=\"Release\"/></cproject>");
		// Every IProject method returns the temporary folder's path, and ManagedBuildManager reads
		// .cproject from that location.
		IProject project = (IProject) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IProject.class }, (proxy, method, args) -> Path.fromOSString(dir.getPath()));
		assertEquals("Release", delegate.getBuildConfiguration("Release", project).getName());
		try {
			// The lookup is case-sensitive, so "release" matches neither "Debug" nor "Release" and
			// must throw.
			delegate.getBuildConfiguration("release", project);
			fail("a name that matches no configuration must raise an error");
		} catch (CoreException e) {
			assertEquals(TizenLaunchMessages.BUILD_CONFIGURATION_DOES_NOT_MATCH_WITH_CURRENT_DEVICE_TYPE, e.getMessage());
		}
	}
}
