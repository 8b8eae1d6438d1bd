package virtuoso.logo;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * A named source of Logo lines, such as a file, a URL or the text of an editor.
 */
public class IOStream {
	private static LogoObject _kind = new LogoWord("STREAM");

	private LogoWord _name;
	private BufferedReader _reader;

	public IOStream() {
	}

	public IOStream(BufferedReader reader) {
		open(new LogoWord("STREAM"), reader);
	}

	public void open(LogoWord name, BufferedReader reader) {
		_name = name;
		_reader = reader;
	}

	public synchronized LogoObject kind() {
		return _kind;
	}

	/**
	 * The next line, or null at the end of the stream.
	 */
	public synchronized String readLine() throws LanguageException {
		try {
			return _reader.readLine();
		}
		catch (IOException e) {
			throw new LanguageException("Couldn't read " + _name + ": " + e.getMessage());
		}
	}

	/**
	 * The next instruction line: a line whose bracket stays open takes in the lines that follow
	 * until it closes. Null at the end of the stream.
	 */
	public synchronized String readInstruction() throws LanguageException {
		String line = readLine();
		if (line == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(line);
		while (isOpen(sb)) {
			String more = readLine();
			if (more == null) {
				break;
			}
			sb.append('\n').append(more);
		}
		return sb.toString();
	}

	/**
	 * Whether the text opens more brackets than it closes, comments left out.
	 */
	static boolean isOpen(CharSequence text) {
		int depth = 0;
		boolean comment = false;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\n') {
				comment = false;
			}
			else if (c == ';') {
				comment = true;
			}
			else if (!comment && c == '[') {
				depth++;
			}
			else if (!comment && c == ']') {
				depth--;
			}
		}
		return depth > 0;
	}
}
