/*
 * Checks the rules under the window's jobs without driving most of the UI. It covers how the sdb
 * tool's answers map to connection states and how a failing or missing tool is answered. It also
 * covers how text output is merged into the trace file and how the category list is parsed. Last,
 * it checks the exact command lines Environment builds, using a window whose buffer size is set to
 * 4096.
 */
package ttrace.handlers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

import org.junit.Test;

/**
 * The rules that the window's jobs rest on: how sdb's answers map to states, how the category
 * list is read, and the commands that Environment builds.
 */
public class RulesTest {

	@Test
	public void refreshMapsSdbAnswersToStates() throws Exception {
		// One target without atrace still gives "Connected" here, so this check does not look at
		// atrace.
		GetInputTest.plug(1, false);
		assertEquals("Connected", SDBconnection.getStateRefresh());
		GetInputTest.plug(2, true);
		assertEquals("NotOneTarget", SDBconnection.getStateRefresh());
		GetInputTest.plug(0, true);
		assertEquals("NotConnected", SDBconnection.getStateRefresh());
	}

	/** Both state checks, run with the sdb tool at that path. */
	static String[] states(String sdb) throws Exception {
		// The private static path is swapped by reflection and restored in finally, so later tests
		// use the installed tool again.
		Field path = SDBconnection.class.getDeclaredField("strSDBpath");
		path.setAccessible(true);
		Object installed = path.get(null);
		path.set(null, sdb);
		try {
			return new String[] { SDBconnection.getState(), SDBconnection.getStateRefresh() };
		} finally {
			path.set(null, installed);
		}
	}

	@Test(timeout = 30000)
	public void stateChecksTakeAnSdkPathWithASpaceAndEndWhenSdbFails() throws Exception {
		GetInputTest.plug(1, true);
		// The folder name holds a space, so the tool's path does too; COPY_ATTRIBUTES keeps the
		// copy executable.
		File sdb = new File(Files.createTempDirectory("tizen sdk").toFile(), "sdb");
		Files.copy(new File(SDBconnection.getSDBpath()).toPath(), sdb.toPath(), StandardCopyOption.COPY_ATTRIBUTES);
		assertArrayEquals(new String[] { "Connected", "Connected" }, states(sdb.getPath()));
		// A tool that only prints an error gives NotConnected, and a missing tool gives Unknown;
		// the timeout stops a check that never ends.
		Files.writeString(sdb.toPath(), "#!/bin/sh\necho 'error: target offline' >&2\n");
		assertArrayEquals(new String[] { "NotConnected", "NotConnected" }, states(sdb.getPath()));
		sdb.delete();
		assertArrayEquals(new String[] { "Unknown", "Unknown" }, states(sdb.getPath()));
	}

	@Test(timeout = 30000)
	public void textMergeKeepsTraceLinesAndEndsOnAPartWithNone() throws Exception {
		GetInputTest.plug(1, true);
		ThreadAsyncTracing tracing = new ThreadAsyncTracing();
		// Three outputs are kept; the merge keeps the trace lines and drops the capture messages
		// and the category descriptions such as "Graphics".
		tracing.asyncCommandByText(SDBconnection.getSDBpath() + " shell atrace --async_start gfx");
		tracing.asyncCommandByText(SDBconnection.getSDBpath() + " shell atrace --async_stop gfx");
		tracing.asyncCommandByText(SDBconnection.getSDBpath() + " shell atrace --list_categories");
		tracing.mergeTraceByText();
		Environment env = Environment.getInstance();
		String merged = Files.readString(new File(env.getTracePath() + env.getAsyncTrace()).toPath());
		assertTrue(merged.startsWith("TRACE:\n# tracer: nop") && !merged.contains("capturing") && !merged.contains("Graphics"));
	}

	@Test
	public void categoriesAreTheNamesBeforeTheirDescriptions() throws Exception {
		GetInputTest.plug(1, true);
		// Only the first word of each line is kept, so "gfx" stays and its description is dropped.
		assertEquals(Arrays.asList("gfx", "input", "view"), SDBconnection.getListCategories().subList(0, 3));
	}

	@Test
	public void environmentBuildsTheTraceCommands() throws Exception {
		GetInputTest.plug(1, true);
		GetInput window = GetInput.getInstance();
		// A window is opened because Environment reads the buffer size from sizeCombo; index 2
		// selects "4096".
		window.run();
		window.sizeCombo.getCombo().select(2);
		Environment env = Environment.getInstance();
		String sdb = SDBconnection.getSDBpath();
		String folder = env.getTracePath();
		assertTrue(folder.endsWith(File.separator) && new File(folder).isDirectory());

		env.setStartCmd("gfx input", true);
		env.setStopCmd("gfx input", true);
		env.setDumpCmd("gfx", true);
		env.setBootupCmd("gfx");
		env.setStrOutputFilename();
		env.setComposeCmd("--from-file", env.getAsyncTrace());
		// The getters below only return the stored strings, so the window can close before the
		// checks.
		window.shell.dispose();

		assertEquals(sdb + " shell atrace --async_start -b 4096 gfx input", env.getStartCmd());
		assertEquals(sdb + " shell atrace --async_stop -b 4096 gfx input", env.getStopCmd());
		assertEquals(sdb + " shell atrace --async_dump -b 4096 gfx", env.getDumpCmd());
		// The bootup line has no sdb prefix, since setBootupCmd skips onTarget.
		assertEquals("atrace --async_start -b 4096 gfx", env.getBootupCmd());
		// The expected text joins the folder with "/" while setComposeCmd uses File.separator, so
		// it matches where the separator is "/".
		assertEquals(new File(sdb).getParent() + "/ttrace.py --from-file=" + folder + "async.trace -o " + folder
				+ env.getStrOutputFilename(), env.getComposeCmd());
		assertTrue(env.getStrOutputFilename().endsWith(".html"));
	}
}
