package virtuoso.logo.app.actions;

import virtuoso.logo.app.GuiConsole;

/***********************************************************************************
 * CloseProceduresAction
 *
 * The CloseProceduresAction does the following:
 *
 * - Replaces the logo editor text with the startup procedures.
 *   
 ***********************************************************************************/
public class CloseProceduresAction
{

    private GuiConsole _aGuiConsole;
    public GuiConsole getGuiConsole()
    {
        return _aGuiConsole;
    }
    public void setGuiConsole(GuiConsole aGuiConsole)
    {
        _aGuiConsole = aGuiConsole;
    }
    

    /**
     * Closing is the same as New with startup text: the same save prompt, then the editor is
     * refilled with the startup procedures.
     */
    public void execute()
    {
        //
        // this is this same as a new action,
        // hence delegate
        //
        new NewProceduresAction(getGuiConsole(), true).execute();
    }

    public CloseProceduresAction(GuiConsole guiConsole)
    {
        setGuiConsole(guiConsole);
    }
}
