package virtuoso.logo;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.regex.Pattern;

/**
 * A Logo word. Numbers are words whose text reads as a number.
 */
public class LogoWord extends LogoObject {
	private static final Pattern NUMBER = Pattern.compile("[-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?");
	private final String _text;

	public LogoWord(String text) {
		_text = text;
	}

	/**
	 * A number, written without a decimal point when it is whole.
	 */
	public LogoWord(double value) {
		this(format(value));
	}

	public static LogoWord fromBoolean(boolean b) {
		return new LogoWord(b ? "TRUE" : "FALSE");
	}

	private static String format(double d) {
		if (d == Math.rint(d) && Math.abs(d) < 1e15) {
			return Long.toString((long) d);
		}
		if (Double.isNaN(d) || Double.isInfinite(d)) {
			return Double.toString(d);
		}
		return new BigDecimal(d).round(new MathContext(15)).stripTrailingZeros().toString();
	}

	public boolean isNumber() {
		return NUMBER.matcher(_text).matches();
	}

	/**
	 * The number this word reads as; call only when isNumber is true.
	 */
	public double toNumber() {
		return Double.parseDouble(_text);
	}

	public boolean equals(Object o) {
		if (!(o instanceof LogoWord)) {
			return false;
		}
		LogoWord w = (LogoWord) o;
		if (isNumber() && w.isNumber()) {
			return toNumber() == w.toNumber();
		}
		return _text.equalsIgnoreCase(w._text);
	}

	public int hashCode() {
		return isNumber() ? Double.hashCode(toNumber()) : _text.toUpperCase().hashCode();
	}

	public String toString() {
		return _text;
	}
}
