/*
 * Unlocks the current logo file, dropping its header lock line, then repaints the editor and
 * enables saving.
 */
package virtuoso.logo.app.actions;

import virtuoso.logo.app.GuiConsole;
import virtuoso.logo.file.LogoFile;

public class UnlockFileAction
	{
	private GuiConsole _guiConsole;

	public GuiConsole getGuiConsole ()
		{
		return _guiConsole;
		}

	public void setGuiConsole (GuiConsole guiConsole)
		{
		_guiConsole = guiConsole;
		}

	/**
	 * setGuiConsole must be called first, because this class has no constructor that sets the
	 * console.
	 */
	public void execute ()
		{
		GuiConsole c = getGuiConsole ();

		LogoFile logoFile = c.getLogoFile ();
		logoFile.setIsLocked (false);

		c.getGuiEditorPanel ().repaint ();
		c.getGuiConsoleMenuBar ().getSaveMenu ().setEnabled (logoFile.isLocked () == false);
		}
	}
