package virtuoso.logo;

/**
 * What a command outputs: no value at all.
 */
public final class LogoVoid extends LogoObject {
	public static final LogoVoid obj = new LogoVoid();

	private LogoVoid() {
	}

	public String toString() {
		return "";
	}
}
