/*
 * Returns the console to a clean state: it stops running work through StopAction and erases all
 * definitions. Then, per its flags, it accepts editor edits, focuses the console and records the
 * editor body as the defined text. Setters return the action so callers can chain them before
 * execute, as execute itself does with StopAction.
 */
package virtuoso.logo.app.actions;

import virtuoso.logo.app.GuiConsole;
import virtuoso.logo.file.LogoFile;

public class ResetMachineAction
	{
	private GuiConsole _guiConsole;
	private boolean _shouldClearScreen;
	private boolean _shouldPrintMessage;
	private boolean _shouldAcceptEdits;
	private boolean _shouldConsoleRequestFocus;
	private boolean _shouldUpdateDefinedBodyText;

	public void execute ()
		{
			// Stop any running threads, clear the screen if asked, set the redisplay interval to 0, etc. 
		new StopAction (getGuiConsole ())
			.setShouldClearScreen (getShouldClearScreen ())
			.setShouldPrintMessage (getShouldPrintMessage ())
			.execute ();

			// Erase everything the machine has defined.
		getGuiConsole ().getMachine ().eraseAll ();

		getGuiConsole ().mach ().terminateAllThreads ();

		if (getShouldAcceptEdits ())
			{
			getGuiConsole ().getGuiEditorPanel ().acceptEdits ();
			}

		if (getShouldConsoleRequestFocus ())
			{
			getGuiConsole ().getConsolePanel ().requestFocus ();
			}

			// Unless this condition is false, it'll remember the current body text as the definedBodyText.
			// Having a defined version of the body text allows for checking if any changes have been made.
		LogoFile logoFile = getGuiConsole ().getLogoFile ();
		// With both the flag and a file, isDefined becomes true because the defined and body texts
		// are now equal; a later setBodyText with different text makes it false again.
		if (getShouldUpdateDefinedBodyText () && logoFile != null)
			{
			logoFile.setDefinedBodyText (logoFile.getBodyText ());
			}

		// Editing is disabled for locked files; with no logo file, the editor's editable state is
		// left as it was.
		if (logoFile != null)
			{
			getGuiConsole ().getGuiEditorPanel ().setEditable (logoFile.isLocked () == false);
			}
	
		// Pen down and a zero redisplay interval are applied after eraseAll and the thread
		// termination, and the display thread takes the panel's interval so both stay in step.
		getGuiConsole ().getTurtlePrimitives ().pPENDOWN_IMP ();
		getGuiConsole ().getTurtlePanel ().setRedisplayInterval (0);
		getGuiConsole ()._turtleDisplayThread.setInterval (getGuiConsole ().getTurtlePanel ().getRedisplayInterval ());
		}

	/**
	 * Every flag defaults to true except print message, which defaults to false.
	 */
	public ResetMachineAction (GuiConsole guiConsole)
		{
		setGuiConsole (guiConsole);

		// Call setShouldPrintMessage (true) to have StopAction show its stopped status message.
		setShouldClearScreen (true);
		setShouldAcceptEdits (true);
		setShouldConsoleRequestFocus (true);
		setShouldUpdateDefinedBodyText (true);
		}

	public final GuiConsole getGuiConsole ()
		{
		return _guiConsole;
		}

	public final ResetMachineAction setGuiConsole (GuiConsole guiConsole)
		{
		_guiConsole = guiConsole;
		return this;
		}

	public final boolean getShouldClearScreen()
		{
		return _shouldClearScreen;
		}

	/**
	 * Passed to StopAction; false keeps the turtle drawing on screen.
	 */
	public final ResetMachineAction setShouldClearScreen (boolean shouldClearScreen)
		{
		_shouldClearScreen = shouldClearScreen;
		return this;
		}

	public final boolean getShouldPrintMessage ()
		{
		return _shouldPrintMessage;
		}

	public final ResetMachineAction setShouldPrintMessage (boolean shouldPrintMessage)
		{
		_shouldPrintMessage = shouldPrintMessage;
		return this;
		}

	public final boolean getShouldAcceptEdits()
		{
		return _shouldAcceptEdits;
		}

	public final ResetMachineAction setShouldAcceptEdits (boolean shouldAcceptEdits)
		{
		_shouldAcceptEdits = shouldAcceptEdits;
		return this;
		}

	public final boolean getShouldConsoleRequestFocus ()
		{
		return _shouldConsoleRequestFocus;
		}

	public final ResetMachineAction setShouldConsoleRequestFocus (boolean shouldConsoleRequestFocus)
		{
		_shouldConsoleRequestFocus = shouldConsoleRequestFocus;
		return this;
		}

	public final boolean getShouldUpdateDefinedBodyText ()
		{
		return _shouldUpdateDefinedBodyText;
		}

	public final ResetMachineAction setShouldUpdateDefinedBodyText (boolean shouldUpdateDefinedBodyText)
		{
		_shouldUpdateDefinedBodyText = shouldUpdateDefinedBodyText;
		return this;
		}
	}
