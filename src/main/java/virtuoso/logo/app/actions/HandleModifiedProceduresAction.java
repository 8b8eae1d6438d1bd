package virtuoso.logo.app.actions;

import java.io.File;

import virtuoso.logo.app.GuiConsole;
import virtuoso.logo.app.LogoAid;
import virtuoso.logo.app.MessageWind;
import virtuoso.logo.file.LogoFile;

public class HandleModifiedProceduresAction
{
    private GuiConsole _guiConsole;

    /**
     * Mode 0 is the normal case and mode 1 the lock case. Cancel, and a save or Save As that does
     * not write the file, return false; every other path returns true and lets the caller go on.
     */
    public boolean execute()
    {
        return execute_util (0);
    }

    
    //
    // mode=1, lock case
    public boolean execute_lockCase()
    {
        return execute_util (1);
    }


    //
    // returns false to indicate something cancelled some action
    //
    private boolean execute_util (int mode)
    {
        // 
        //See if the file has been modified
        // 
        LogoFile logoFile = _guiConsole.getLogoFile();
    
        if (logoFile.isModified()) 
        {
    	    File file = logoFile.getAssociatedFile();

            String message[] = {
        		"The procedure contents have changed, would you like to save?"
            };
      		
            //
            // A locked file may only be overwritten in lock mode
            //
            boolean noOverwrite = logoFile.isLocked() && mode != 1;


            //
            // Save or Save As...
            //
            String save = (file == null || noOverwrite) ? "Save As..." : "Save";
            // The answer index follows this order: 0 for save, 1 for Discard, 2 for Cancel.
            String options[] = {save, "Discard", "Cancel"};

            //
            //Prompt user
            //
            int i = MessageWind.execute(message, options, _guiConsole.getJFrame());


            // 
            // Save
            //  OR
            // Save As...
            //  
            if (i == 0) 
            {
                if (file == null || noOverwrite)
                { 
                    //
                    // if it is a saveAs, then there is no reason to
                    // worry about locking, so just the regular
                    //
                    return new SaveProceduresAsAction (_guiConsole).execute();
                }
                
                
                // set the file text body to be checked for modification...
                logoFile.setBodyText (_guiConsole.getGuiEditorPanel().getText());

                //
                // Did it work?
                //                    
                boolean success = LogoAid.saveTextToFile(
                        _guiConsole,
                        logoFile.getFullFileText(), 
                        file);
                if (!success)
                {
                    return false;
                }
                
            } 
            else if (i == 1) 
            {
                //
                // IF THIS IS A LOCK MODE CALL, THEN DO OVERWRITE AND LOCK    
                //
                if (mode == 1) 
                {
                    // A discard in lock mode rewrites the file with the reverted body, so the file
                    // on disk matches the locked state.
                    logoFile.revertBodyText ();

                    //
                    // Overwrite it!
                    //
                    LogoAid.saveTextToFile(
                            _guiConsole,
                            logoFile.getFullFileText(), 
                            file);
                }
            } 
            else if (i == 2) 
            {
                return false;    
                
            } 
            else 
            {
                // Any index outside 0 to 2 only prints this line, and execution then returns true.
                System.out.println ("WARNING, THIS SHOULD NEVER HAPPEN!<:|:>virtuoso.logo.app.actions.HandleModifiedProceduresAction.java.ux:TL-126");
            }

        }
        else
        {
            //
            // IF THIS IS A LOCK MODE CALL, THEN DO OVERWRITE
            //
            
            if (mode == 1)
            {
                // set the file text body to be checked for modification...
                logoFile.setBodyText (_guiConsole.getGuiEditorPanel().getText());
                
                //
                // overwrite; a failure here unlocks the file again
                //
                try
                {
                    LogoAid.saveTextToFile(
                            _guiConsole,
                            logoFile.getFullFileText(), 
                            logoFile.getAssociatedFile());
                }
                catch (Exception e)
                {
                    // Only an exception unlocks the file. A save that fails without throwing
                    // leaves it locked.
                    logoFile.setIsLocked(false);
                } 
            }
        }
        return true;
    }

    // 
    // CONSTRUCTOR
    //  
    public HandleModifiedProceduresAction(GuiConsole guiConsole)
    {
        _guiConsole = guiConsole;
    }
}
