package ttrace.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;

/**
 * The rules that the window's jobs rest on: how sdb's answers map to states, how the category
 * list is read, and the commands that Environment builds.
 */
public class RulesTest {

	@Test
	public void refreshMapsSdbAnswersToStates() throws Exception {
		GetInputTest.plug(1, false);
		assertEquals("Connected", SDBconnection.getStateRefresh());
		GetInputTest.plug(2, true);
		assertEquals("NotOneTarget", SDBconnection.getStateRefresh());
		GetInputTest.plug(0, true);
		assertEquals("NotConnected", SDBconnection.getStateRefresh());
	}

	@Test
	public void categoriesAreTheNamesBeforeTheirDescriptions() throws Exception {
		GetInputTest.plug(1, true);
		assertEquals(Arrays.asList("gfx", "input", "view"), SDBconnection.getListCategories().subList(0, 3));
	}

	@Test
	public void environmentBuildsTheTraceCommands() throws Exception {
		GetInputTest.plug(1, true);
		GetInput window = GetInput.getInstance();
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
		window.shell.dispose();

		assertEquals(sdb + " shell atrace --async_start -b 4096 gfx input", env.getStartCmd());
		assertEquals(sdb + " shell atrace --async_stop -b 4096 gfx input", env.getStopCmd());
		assertEquals(sdb + " shell atrace --async_dump -b 4096 gfx", env.getDumpCmd());
		assertEquals("atrace --async_start -b 4096 gfx", env.getBootupCmd());
		assertEquals(new File(sdb).getParent() + "/ttrace.py --from-file=" + folder + "async.trace -o " + folder
				+ env.getStrOutputFilename(), env.getComposeCmd());
		assertTrue(env.getStrOutputFilename().endsWith(".html"));
	}
}
