/*
 * Asks the user for a destination with a save dialog and hands its absolute path to the image
 * saver; cancelling the dialog saves nothing.
 */
package virtuoso.logo.app.actions;

import java.awt.FileDialog;
import java.io.File;

import virtuoso.logo.app.GuiConsole;

public class SaveAsImageAction
	{
	private GuiConsole _guiConsole;

	public SaveAsImageAction (GuiConsole guiConsole)
		{
		_guiConsole = guiConsole;
		}

	public void execute ()
		{
		// A FileDialog is modal, so show returns only after the user picks a name or cancels.
		final FileDialog fileDialog = new FileDialog (_guiConsole.getJFrame (), "Save To Image", FileDialog.SAVE);

		fileDialog.setLocationRelativeTo (null);
		fileDialog.show ();

		String filename = fileDialog.getFile ();

		if (filename == null)
			{
			return;
			}
			
		File file = new File (fileDialog.getDirectory (), filename);

		if (file == null)
			{
			return;
			}

		_guiConsole.getZZPrimitives ().actuallySaveImage (file.getAbsolutePath ());
		}
	}
