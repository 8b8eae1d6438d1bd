package virtuoso.logo;

/**
 * What the primitive groups get to tell the user about themselves.
 */
public abstract class Console {
	/**
	 * Writes a line the user reads as news from the program, such as a group saying it has
	 * loaded.
	 */
	public abstract void putStatusMessage(String message);
}
