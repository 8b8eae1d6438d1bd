package virtuoso.logo;

/**
 * A console or primitive group that could not be set up.
 */
public class SetupException extends Exception {
	public SetupException(String message) {
		super(message);
	}
}
