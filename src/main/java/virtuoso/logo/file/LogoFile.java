/*
 * Splits Logo source text into a header of leading prefixed lines and a body. The body is tracked
 * against two references: the initial body from the last init, which gives isModified, and the
 * defined body recorded when the machine is reset, which gives isDefined. Locking is read from the
 * header and written back into it, so getFullFileText carries the lock state when saved. Saving
 * calls init with the written text so it becomes the new baseline.
 */
package virtuoso.logo.file;

import java.io.BufferedReader;
import java.io.File;
import java.io.StringReader;

public class LogoFile
	{
	private LogoFileHeader _logoFileHeader;
	private LogoFileBody _logoFileBody;
	private boolean _isModified;
	private boolean _isDefined;
	
	public LogoFileHeader getLogoFileHeader ()
		{
		return _logoFileHeader;
		}

	public void setLogoFileHeader (LogoFileHeader logoFileHeader)
		{
		_logoFileHeader = logoFileHeader;
		}

	public LogoFileBody getLogoFileBody ()
		{
		return _logoFileBody;
		}

	public void setLogoFileBody (LogoFileBody logoFileBody)
		{
		_logoFileBody = logoFileBody;
		}

	public boolean isModified ()
		{
		return _isModified;
		}


	public boolean isDefined ()
		{
		return _isDefined;
		}

	public LogoFile (String fileText)
		{
		init (fileText);
		}

	private File _associatedFile = null;

	public File getAssociatedFile ()
		{
		return _associatedFile;
		}

	public void setAssociatedFile (File associatedFile)
		{
		_associatedFile = associatedFile;
		}

	private String _initialText = "";

		// This is the text before it is ever edited.
	public String getInitialText ()
		{
		return _initialText;
		}

	public void revertBodyText ()
		{
			// This will reset everything and re-parse the header vs body.
		init (getInitialText ());
		}

	private String _initialHeaderText = "";

		// This is the text before it is ever edited.
	public String getInitialHeaderText ()
		{
		return _initialHeaderText;
		}

	private String _initialBodyText = "";

		// This is the text before it is ever edited.
	public String getInitialBodyText ()
		{
		return _initialBodyText;
		}

	private String _definedBodyText = "";
	private boolean _isLocked;

		// When logo runs, this is the version of the procedures that it knows about,
		// so isDefined is true when definedBodyText equals bodyText.
	public String getDefinedBodyText ()
		{
		return _definedBodyText;
		}
    
	public void setDefinedBodyText (String text)
		{
		_definedBodyText = text;
		_isDefined = getDefinedBodyText ().equals (getBodyText ());
		}

	/**
	 * init replaces header and body but keeps the defined body text and associated file, so
	 * isDefined is recomputed against the last defined version.
	 */
	public void init (String fileText)
		{
		setLogoFileHeader (new LogoFileHeader ());
		setLogoFileBody (new LogoFileBody ());

		_initialText = fileText;
		
		StringBuffer headerBuffer = new StringBuffer ();
		StringBuffer bodyBuffer = new StringBuffer ();

		boolean isHeaderPossible = true;

		try
			{
			BufferedReader reader = new BufferedReader (new StringReader (fileText));

			String line = null;
			while (null != (line = reader.readLine ()))
				{
				// Only an unbroken run of lines at the very start counts as header; once a line
				// lacks the prefix, every later line, prefixed or not, goes to the body.
				if (isHeaderPossible && line.indexOf (LogoFileHeader.HEADER_LINE_PREFIX) == 0)
					{
					headerBuffer.append (line).append ("\n");
					}
				else
					{
					isHeaderPossible = false;
					// Every line gets a newline, so text without a final newline gains one: "to
					// sq\nend" yields the body "to sq\nend\n".
					bodyBuffer.append (line).append ("\n");
					}
				}

			reader.close ();
			}
		catch (Exception e)
			{
			System.out.println ("Exception " + e + "<:|:>virtuoso.logo.file.LogoFile.java.ux:TL-152");
			}

		_initialHeaderText = headerBuffer.toString ();
		_initialBodyText = bodyBuffer.toString ();

		getLogoFileHeader ().setText (_initialHeaderText);
		_isLocked = getLogoFileHeader ().isLocked ();

		setBodyText (_initialBodyText);
		}

	public void setBodyText (String text)
		{
		getLogoFileBody ().setText (text);
		// Comparing with the initial body means that typing a change and then undoing it makes
		// isModified false again.
		_isModified = getInitialBodyText ().equals (text) == false;
		_isDefined = getDefinedBodyText ().equals (text);
		}

	public String getBodyText ()
		{
		return getLogoFileBody ().getText ();
		}
	
	public boolean isLocked ()
		{
		return _isLocked;
		}

	public void setIsLocked (boolean locked)
		{
		// Returning when unchanged keeps addLock from appending a second lock line to the header.
		if (_isLocked == locked)
			{
			return;
			}
		
		_isLocked = locked;

		if (locked == false)
			{
			getLogoFileHeader ().removeLock ();
			}
		else
			{
			getLogoFileHeader ().addLock ();
			}
		}

	public String getFullFileText ()
		{
		return getLogoFileHeader ().getText () + getLogoFileBody ().getText ();
		}
	}
