package virtuoso.logo;

/**
 * An error in running Logo; its message is the line shown to the user.
 */
public class LanguageException extends Exception {
	private static final boolean VERBOSE = Boolean.getBoolean("virtuoso.logo.verbose");

	public LanguageException(String message) {
		super(message);
	}

	/**
	 * True when the system property virtuoso.logo.verbose is set, to show messages with the tag of
	 * the line that raised them.
	 */
	public static boolean useVerboseMessages() {
		return VERBOSE;
	}
}
