/*
 * Holds the body text of a LogoFile, empty until set.
 */
package virtuoso.logo.file;

public class LogoFileBody
	{
	public String getText ()
		{
		return _text;
		}

	public void setText (String text)
		{
		_text = text;
		}

	private String _text = "";
	}
