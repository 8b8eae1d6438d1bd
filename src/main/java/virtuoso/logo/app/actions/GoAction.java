package virtuoso.logo.app.actions;

import virtuoso.logo.app.GuiConsole;

/***********************************************************************************
 * GoAction
 *
 * On click, it sends a shadow go to the console, and clears the actual 
 * console text below the welcome line, that has now been moved up to the top.
 * The key event for the go button is a press!
 *
 * The effected class is the ConsolePanel which includes, the Console and
 * the Turtle themselves.
 * 
 ***********************************************************************************/
public class GoAction
{


    /**
     * Sends the current skill game name as if typed; with none loaded this is "go".
     */
    public void execute()
    {
        _guiConsole.pushBuffer(_guiConsole.getCurrentSkillGame());

        // clear text in console window
        _guiConsole.getConsolePanel().hack_ConsoleInputSetText ("");
        // -1 resets the history position, so browsing history starts again from the newest entry.
        _guiConsole.getConsolePanel()._historyPos = -1;
        _guiConsole.getConsolePanel().requestFocus();
    }

    public GoAction(GuiConsole guiConsole)
    {
        _guiConsole = guiConsole;
    }
    
    private GuiConsole _guiConsole;
    
}
