package virtuoso.logo;

/**
 * Base of every Logo value: words (numbers included), lists and the void that commands output.
 */
public abstract class LogoObject {
	/**
	 * The form PRINT uses: a list without its outer brackets.
	 */
	public String toPrintString() {
		return toString();
	}
}
