package virtuoso.logo.app.actions;

import virtuoso.logo.app.GuiConsole;
import virtuoso.logo.app.LogoAid;
import virtuoso.logo.file.LogoFile;

public class SaveProceduresAction
	{
	private GuiConsole _guiConsole;

	public SaveProceduresAction (GuiConsole guiConsole)
		{
		_guiConsole = guiConsole;
		}

	/**
	 * Overwrites the file the editor was opened from or last saved to.
	 */
	public void execute ()
		{
			// This is set when a file is opened via the OpenProceduresAction execute method.
		LogoFile logoFile = _guiConsole.getLogoFile ();

		// Locked files and text never tied to a file go to Save As instead.
		if (!logoFile.isLocked () && logoFile.getAssociatedFile () != null)
			{
				// This is the current text of the logo editor panel.
			String procedureText = _guiConsole.getGuiEditorPanel ().getText ();

				// 1.  Set the bodyText
				// 2.  Get the fullFileText, which appends the body to the header.
				// 3.  Save the fullFile text to the filesystem.
				// 4.  Call init on the logoFile object, so initialText, bodyText and headerText will reset as if a new file was opened.
			logoFile.setBodyText (procedureText);
			String fileContents = logoFile.getFullFileText ();
			// Re-parsing the saved text makes it the new initial text, so isModified becomes
			// false; a failed write leaves the procedures modified.
			if (LogoAid.saveTextToFile (_guiConsole, fileContents, logoFile.getAssociatedFile ()))
				{
				logoFile.init (fileContents);
				}
			}
		else
			{
			new SaveProceduresAsAction (_guiConsole).execute ();
			}			
		}
	}
