/*
 * Opens a .logo file the user picks, once any modified procedures are dealt with. It parses the
 * file into a LogoFile and installs it on the console and editor. It then resets the machine so
 * the new text becomes the defined version, and enables saving only for unlocked files.
 */
package virtuoso.logo.app.actions;

import java.io.File;
import java.io.IOException;

import virtuoso.logo.app.GuiConsole;
import virtuoso.logo.app.LogoAid;
import virtuoso.logo.file.LogoFile;

public class OpenProceduresAction
	{
	private GuiConsole _guiConsole;

	public OpenProceduresAction (GuiConsole guiConsole)
		{
		_guiConsole = guiConsole;
		}

	public void execute ()
		{
		// A false result leaves the current file and editor untouched.
		boolean proceed = new HandleModifiedProceduresAction (_guiConsole).execute ();

		if (proceed)
			{
			try
				{
				File file = LogoAid.promptUserForFile (_guiConsole, "Open File", (dir, name) -> 
					name.toLowerCase ().endsWith (".logo")
					);

				if (file == null)
					{
					return;
					}

				String contents = LogoAid.getTextFromFile (_guiConsole, file);
				LogoFile logoFile = new LogoFile (contents);
				logoFile.setAssociatedFile (file);
				_guiConsole.getJFrame ().setTitle ("Power Math Logo: " + file.getName ());

					// Set it so logo knows the logoFile object.
				_guiConsole.setLogoFile (logoFile);

				_guiConsole.getGuiEditorPanel ().setText (logoFile.getBodyText ());
				// The reset reads the logo file set above, so it must follow setLogoFile. It
				// records this body as the defined text and makes the editor read-only when the
				// file is locked.
				new ResetMachineAction (_guiConsole).execute ();
					
				_guiConsole.getGuiConsoleMenuBar ().getSaveMenu ().setEnabled (logoFile.isLocked () == false);
				_guiConsole.getGuiEditorPanel ().repaint ();
				}
			catch (IOException ex)
				{
				_guiConsole.putLine ("Couldn't read file: " + ex);
				}
			}
		}
	}
