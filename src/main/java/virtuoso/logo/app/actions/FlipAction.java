package virtuoso.logo.app.actions;

import virtuoso.logo.app.GuiConsole;

/***********************************************************************************
 * FlipAction
 *
 * The FlipAction does the following:
 *
 * - It toggles focus back and forth beween the console and the editor pane.
 *   
 ***********************************************************************************/
public class FlipAction
{
    /**
     * Both branches expect a GuiConsole with a non-null LogoFile and panels.
     */
    public void execute()
    {
        //
        // If the console does not have focus, then advance focus to the console.
        //
        if (!getGuiConsole().getConsolePanel().hasFocus())
        {
            //
            // Accept the editor edits, but leave the contents.
            //
            getGuiConsole().getGuiEditorPanel().acceptEdits();
            
            //
            // Set the modified marker
            //
            getGuiConsole().getLogoFile().setDefinedBodyText (getGuiConsole().getLogoFile().getBodyText());
            // Recording the body as defined has to follow acceptEdits, so the marker reflects what
            // was just accepted.
            getGuiConsole().getGuiEditorPanel().repaint ();
            
            //
            // Set focus to the console
            //
            getGuiConsole().getConsolePanel().requestFocus();
            return;
        }

        //
        // Else toggle the focus back to the editor
        //
        getGuiConsole().getGuiEditorPanel().requestFocus();
        
    }

    // 
    // CONSTRUCTOR
    //  
    public FlipAction(GuiConsole guiConsole)
    {
        setGuiConsole(guiConsole);
    }
    

    //
    // Member Variables
    //
    private GuiConsole _GuiConsole;
    public final GuiConsole getGuiConsole()
    {
        return _GuiConsole;
    }
    public final FlipAction setGuiConsole(GuiConsole aGuiConsole)
    {
        _GuiConsole = aGuiConsole;
        return this;
    }    
}
