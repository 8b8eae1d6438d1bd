package virtuoso.logo.app.actions;

import java.io.File;

import virtuoso.logo.app.GuiConsole;
import virtuoso.logo.app.LogoAid;
import virtuoso.logo.file.LogoFile;

public class SaveProceduresAsAction
	{
	private GuiConsole _guiConsole;

	public SaveProceduresAsAction (GuiConsole guiConsole)
		{
		_guiConsole = guiConsole;
		}

	/**
	 * Saves the editor text to a new file, which then becomes the logo file's associated file.
	 * Returns whether the file was written.
	 */
	public boolean execute ()
		{
			// 1.  Prompt user for destination.
			// 2.  If the destination does not end in ".logo", then add it.
			// 3.  If the file exists:
			// 4.  Read its text and parse it as a Logo file.
			// 5.  If it is locked, do not allow the file to be overwritten.
		File file = LogoAid.promptUserForSaveFile (_guiConsole);

		if (file == null)
			{
			return false;
			}

		// The check is case-sensitive, so "a.LOGO" becomes "a.LOGO.logo".
		if (!file.getName ().endsWith (".logo"))
			{
			file = new File (file.getAbsolutePath () + ".logo");
			}

		// An existing unlocked file is overwritten without asking. Only a locked header blocks the
		// save.
		if (file.exists ())
			{
			try
				{
				String fileContents = LogoAid.getTextFromFile (_guiConsole, file);

				LogoFile tempLogoFile = new LogoFile (fileContents);
				if (tempLogoFile.isLocked ())
					{
					_guiConsole.putLine ("Cannot overwrite locked logo file.");
					return false;
					}
				}
			catch (Exception e)
				{
				// If the existing file can't be read or parsed, nothing is saved.
				System.out.println("FAILED TO MAKE SURE THERE WAS NOT A LOGO FILE THERE, SO JUST DON'T SAVE ANYTHING<:|:>virtuoso.logo.app.actions.SaveProceduresAsAction.java.ux:TL-92");
				return false;
				}
			}

		LogoFile logoFile = _guiConsole.getLogoFile ();

		// This is set before saving, so later plain saves write to this file.
		logoFile.setAssociatedFile (file);

		String procedureText = _guiConsole.getGuiEditorPanel ().getText ();

		logoFile.setBodyText (procedureText);

			// 1.  Get the fullFileText, which appends the body to the header.
			// 2.  Save the fullFile text to the filesystem.
			// 3.  Call init on the logoFile object, so initialText, bodyText and headerText will reset as if a new file was opened.
		String fileContents = logoFile.getFullFileText ();
		if (!LogoAid.saveTextToFile (_guiConsole, fileContents, file))
			{
			return false;
			}
		logoFile.init (fileContents);
		return true;
		}
	}
