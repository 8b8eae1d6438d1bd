package virtuoso.logo.app.actions;

import virtuoso.logo.app.GuiConsole;
import virtuoso.logo.file.LogoFile;
import virtuoso.logo.startups.Startups;

public class NewProceduresAction
{

    /**
     * A Cancel at the save prompt aborts, and the editor and file stay as they were.
     */
    public void execute()
    {
        //
        // First verify that any changes to the current
        // procedures have been saved.
        //
        boolean proceed = new HandleModifiedProceduresAction(_guiConsole).execute();
        if (!proceed)
        {
            return;
        }

        // re-set kick off
        _guiConsole.setCurrentSkillGame("go");

        // 
        // empty the new file
        // 
        String text = "";
        // With the one-argument constructor this flag is false, and the editor starts empty.
        if (_startupText)
        {
            //
            // Get the Canned Logo Start up procedures
            //
            text = Startups.getStartupProceduresText();
        }

        //
        // Write the editor
        //
        LogoFile logoFile = new LogoFile(text);
        _guiConsole.setLogoFile(logoFile);
        _guiConsole.getGuiEditorPanel().setText(logoFile.getBodyText());
        _guiConsole.getGuiEditorPanel().repaint();

        //
        // Set the frame title
        //
        _guiConsole.getJFrame().setTitle("Power Math Logo");

        //
        // after we load a file, we can reset the turtle android
        //
        new ResetMachineAction (_guiConsole).setShouldAcceptEdits(false).execute();

        // Enable Save Menu
        _guiConsole.getGuiConsoleMenuBar().getSaveMenu().setEnabled (true);
        // The Save menu is enabled again because the new LogoFile is not locked; LockFileAction
        // disables it while locked.
        _guiConsole.getGuiEditorPanel().requestFocus();
        
    }


    // 
    // CONSTRUCTOR
    //  
    public NewProceduresAction(GuiConsole guiConsole)
    {
        _guiConsole = guiConsole;
    }
    
    // 
    // CONSTRUCTOR
    //  
    public NewProceduresAction(GuiConsole guiConsole, boolean startupText)
    {
        this (guiConsole);
        _startupText = startupText;
    }

    private boolean _startupText;
    
    private GuiConsole _guiConsole;
    
}
