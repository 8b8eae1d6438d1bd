package virtuoso.logo.app.actions;

import virtuoso.logo.app.GuiConsole;

/**
 * Stops all running threads and resets the pen and redisplay speed. Clearing the screen and the
 * status message both default to false.
 */
public class StopAction
	{
	private GuiConsole _guiConsole;
	private boolean _shouldClearScreen;
	private boolean _shouldPrintMessage;
	
	public void execute ()
		{
			// Stop any threads that are running.
		getGuiConsole ().mach ().terminateAllThreads ();

			// Put focus on the main console panel.
		getGuiConsole ().getConsolePanel ().requestFocus ();

			// Ensure the pen is down!
		getGuiConsole ().getTurtlePrimitives ().pPENDOWN_IMP ();

			// Redisplay without any delay.
		getGuiConsole ().getTurtlePanel ().setRedisplayInterval (0);
		// The display thread takes its interval from the panel, so the two stay at 0 together.
		getGuiConsole ()._turtleDisplayThread.setInterval (getGuiConsole ().getTurtlePanel ().getRedisplayInterval ());

		// Any exception from the wait is ignored, so the stop always goes on to the message and
		// clear steps.
		try
			{
				// Try to wait a bit so some redisplay's can take place after threads are terminated.
			Thread.sleep (20);
			}
		catch (Exception e)
			{
			// dont care
			}

		// Only when asked does the user see a stop message, with an empty line pushed after it.
		if (getShouldPrintMessage ())
			{
			getGuiConsole ().putStatusMessage ("PROCEDURE STOPPED!");
			getGuiConsole ().pushBuffer ("");
			}

		if (getShouldClearScreen ())
			{
			// A failed clear is written to the console instead of thrown, so callers such as the
			// reset still finish.
			try
				{
				getGuiConsole ().getTurtlePrimitives ().clearScreenIMP ();
				}
			catch (Exception e)
				{
				getGuiConsole ().putLine ("FAILED TO CLEAR TURTLE GRAPHICS AREA " + e.toString ());
				}
			}
		}

	public StopAction (GuiConsole guiConsole)
		{
		setGuiConsole (guiConsole);
		}

	public final GuiConsole getGuiConsole ()
		{
		return _guiConsole;
		}

	public final StopAction setGuiConsole (GuiConsole guiConsole)
		{
		_guiConsole = guiConsole;
		return this;
		}

	public final boolean getShouldClearScreen ()
		{
		return _shouldClearScreen;
		}

	public final StopAction setShouldClearScreen (boolean shouldClearScreen)
		{
		_shouldClearScreen = shouldClearScreen;
		return this;
		}

	public final boolean getShouldPrintMessage()
		{
		return _shouldPrintMessage;
		}

	public final StopAction setShouldPrintMessage (boolean shouldPrintMessage)
		{
		_shouldPrintMessage = shouldPrintMessage;
		return this;
		}
	}
