package ttrace.handlers;

/**
 * Tells which OS the IDE runs on.
 */
class OSValidator {
	public static boolean isWindows() {
		// os.name values such as "Windows 10" match once they are lower-cased.
		return System.getProperty("os.name").toLowerCase().startsWith("windows");
	}
}
