package virtuoso.logo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A Logo list. Lists never change once made: FPUT, LPUT and the rest make new ones.
 */
public class LogoList extends LogoObject {
	private final LogoObject[] _items;

	/**
	 * The list read as instructions, kept by InterpEnviron once it has been run.
	 */
	Object _instructions;

	public LogoList(LogoObject[] items) {
		_items = items;
	}

	public LogoList(List<LogoObject> items) {
		this(items.toArray(new LogoObject[0]));
	}

	public int size() {
		return _items.length;
	}

	public LogoObject get(int i) {
		return _items[i];
	}

	public LogoObject[] items() {
		return _items.clone();
	}

	/**
	 * The items from index from up to, not including, index to.
	 */
	public LogoList sublist(int from, int to) {
		return new LogoList(Arrays.copyOfRange(_items, from, to));
	}

	/**
	 * Reads a line of Logo text as a list: white space separates words, brackets make lists
	 * within it and a semicolon starts a comment that runs to the end of the line. A bracket left
	 * open is closed at the end of the text.
	 */
	public static LogoList parse(String text) throws LanguageException {
		return parse(text, new int[] { 0 }, false);
	}

	private static LogoList parse(String text, int[] pos, boolean nested) throws LanguageException {
		List<LogoObject> items = new ArrayList<LogoObject>();
		StringBuilder word = new StringBuilder();
		while (pos[0] < text.length()) {
			char c = text.charAt(pos[0]++);
			if (c == ';') {
				while (pos[0] < text.length() && text.charAt(pos[0]) != '\n') {
					pos[0]++;
				}
			}
			else if (Character.isWhitespace(c) || c == '[' || c == ']') {
				if (word.length() > 0) {
					items.add(new LogoWord(word.toString()));
					word.setLength(0);
				}
				if (c == '[') {
					items.add(parse(text, pos, true));
				}
				else if (c == ']') {
					if (!nested) {
						throw new LanguageException("Unexpected ]");
					}
					return new LogoList(items);
				}
			}
			else {
				word.append(c);
			}
		}
		if (word.length() > 0) {
			items.add(new LogoWord(word.toString()));
		}
		return new LogoList(items);
	}

	public boolean equals(Object o) {
		return o instanceof LogoList && Arrays.equals(_items, ((LogoList) o)._items);
	}

	public int hashCode() {
		return Arrays.hashCode(_items);
	}

	public String toPrintString() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < _items.length; i++) {
			if (i > 0) {
				sb.append(' ');
			}
			sb.append(_items[i].toString());
		}
		return sb.toString();
	}

	public String toString() {
		return "[" + toPrintString() + "]";
	}
}
