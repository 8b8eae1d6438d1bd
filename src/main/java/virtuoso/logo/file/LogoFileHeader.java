/*
 * Holds a logo file's header text and finds, adds and removes the lock line within it; any header
 * line containing the locked token marks the file locked.
 */
package virtuoso.logo.file;

import java.util.StringTokenizer;

public class LogoFileHeader
	{
	protected static final String HEADER_LINE_PREFIX = "<<<<<<<<<<<<<<<HEADER_LINE_PREFIX:";
	protected static final String FILE_LOCKED = "logofile_locked";
	protected static final String FILE_UNLOCKED = "logofile_unlocked";

	protected void removeLock ()
		{
		StringBuffer buffer = new StringBuffer ();

		// Every line equal to the first line holding the token is dropped. With none, lockLine is
		// null and the text is only rebuilt, losing blank lines since StringTokenizer skips them.
		String lockLine = getHeaderLineWithToken (FILE_LOCKED);

		StringTokenizer tokenizer = new StringTokenizer (getText (), "\n");
		while (tokenizer.hasMoreElements ())
			{
			String line = tokenizer.nextToken ();
			if (line.equals (lockLine) == false)
				{
				buffer.append (line + "\n");
				}
			}

		setText (buffer.toString ());
		}

	protected void addLock ()
		{
			// This must be a constant, singular line!
		setText (getText () + HEADER_LINE_PREFIX + FILE_LOCKED + "\n");
		}

	private String getHeaderLineWithToken (String token)
		{
		StringTokenizer tokenizer = new StringTokenizer (getText (), "\n");
		while (tokenizer.hasMoreElements ())
			{
			String line = tokenizer.nextToken ();
			// The token may sit anywhere in the line, not just after the prefix.
			if (line.indexOf (token) != -1)
				{
				return line;
				}
			}

		return null;
		}

	protected boolean isLocked ()
		{
		String headerLine = getHeaderLineWithToken (FILE_LOCKED);
		if (headerLine != null)
			{
			return true;
			}
		else
			{
			return false;
			}
		}

	protected String getText ()
		{
		return _text;
		}

	protected void setText (String text)
		{
		_text = text;
		}

	private String _text = "";
	}
