/*
 * Locks the current procedures file once and saves it through the lock-mode path of
 * HandleModifiedProceduresAction.
 */
package virtuoso.logo.app.actions;

import virtuoso.logo.app.GuiConsole;
import virtuoso.logo.file.LogoFile;

public class LockFileAction
{
    public void setGuiConsole(GuiConsole aGuiConsole)
    {
        _aGuiConsole = aGuiConsole;
    }
    
    public GuiConsole getGuiConsole()
    {
        return _aGuiConsole;
    }
    
    private GuiConsole _aGuiConsole;
    
    /**
     * The lock is set before the save, so the lock-mode path runs with it in place. The Save menu
     * is read from isLocked afterward because a failed save of an unmodified file clears the lock
     * again.
     */
    public void execute()
    {
        GuiConsole c = getGuiConsole();
        LogoFile  logoFile = c.getLogoFile();
            
        //
        // Already locked?
        //
        if (logoFile.isLocked())
        {
            // Returning early keeps a second lock request from repeating the save.
            return;
        }
        
        //
        // Lock!!!
        //
        logoFile.setIsLocked (true);
            
        //
        // Save Procedures Action
        //            
        new HandleModifiedProceduresAction (c).execute_lockCase();

        //
        // Turn off and set enable edit
        //
        c.getGuiConsoleMenuBar().getSaveMenu().setEnabled (!logoFile.isLocked());
        c.getGuiEditorPanel().repaint();
    }
}
