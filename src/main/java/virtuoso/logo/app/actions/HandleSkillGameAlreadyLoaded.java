/*
 * Asks whether to switch away from a loaded skill game, and reports whether the caller may
 * continue.
 */
package virtuoso.logo.app.actions;

import virtuoso.logo.app.GuiConsole;
import virtuoso.logo.app.MessageWind;

/***********************************************************************************
 * HandleSkillGameAlreadyLoaded
 * 
 ***********************************************************************************/
public class HandleSkillGameAlreadyLoaded
{


    public boolean execute()
    {
        // 'go' is the value other actions set when no skill game is active, compared ignoring
        // case; a null current game counts as loaded, since equalsIgnoreCase(null) is false.
        boolean isSkillGameLoaded = !("go".equalsIgnoreCase(_guiConsole.getCurrentSkillGame()));

        if (isSkillGameLoaded)
        {
            String message[] = {
                "Would you like to change to a different skill game?",
            };


            String options[] = {"Yes", "No", "Cancel"};
            
            int i = MessageWind.execute(message, options, _guiConsole.getJFrame());
                        
            // Only Yes (option 0) lets the caller continue; No, Cancel and any other result return
            // false.
            if (i == 0)
            {
                return true;
            }
            else
            {
                return false;    
            }
        }
        else
        {
            return true;
        }
    }
    
    
    // 
    // CONSTRUCTOR
    //  
    public HandleSkillGameAlreadyLoaded(GuiConsole guiConsole)
    {
        _guiConsole = guiConsole;
    }
    
    
    private GuiConsole _guiConsole;
    
}
