package virtuoso.logo.app.actions;

import virtuoso.logo.app.GuiConsole;
import virtuoso.logo.app.LogoAid;
import virtuoso.logo.file.LogoFile;

/***********************************************************************************
 * CustomMenuLoadAction
 *
 * The CustomMenuLoadAction does the following:
 *
 * - Loads procedures from a resource file based on text.
 * - The text is formmated used the same format as a normal ".logo" file.
 *      
 ***********************************************************************************/
public class CustomMenuLoadAction
{
    private GuiConsole _guiConsole;
    private String _resourcePath;
    

    /*****************************************
     * CONSTRUCTOR
     *****************************************/
    public CustomMenuLoadAction(GuiConsole guiConsole, String resourcePath)
    {
        _guiConsole = guiConsole;
        _resourcePath = resourcePath;
    }


    /**
     * A Cancel at the save prompt leaves everything unchanged. Unlike LoadProceduresAction, this
     * replaces the editor text instead of appending to it.
     */
    public void execute()
    {
        boolean proceed;

        // A skill game already loaded is only changed when the user says Yes.
        if (!new HandleSkillGameAlreadyLoaded(_guiConsole).execute())
        {
            return;
        }

        //
        // First verify that any changes to the current
        // procedures have been saved.
        //
        proceed = new HandleModifiedProceduresAction(_guiConsole).execute();
        if (!proceed)
        {
            return;
        }

        // Reset first, so the skill game stays "go" when the resource text is null.
        _guiConsole.setCurrentSkillGame("go");

        String contents = LogoAid.getTextFromResourcePath(_resourcePath);

        if (contents != null)
        {
            // set skill game
            if (_resourcePath != null)
            {
                String procedureKickOffName = _resourcePath;

                // Example: "games/Spiral.LOGO" gives "spiral". With no "/", lastIndexOf returns -1
                // and the whole path is kept.
                int indexOf = procedureKickOffName.lastIndexOf("/");
                procedureKickOffName = procedureKickOffName.substring(indexOf+1,procedureKickOffName.length());
                procedureKickOffName = procedureKickOffName.toLowerCase();
                // The name is lowercased first, so ".LOGO" is stripped too; 5 is the length of
                // ".logo".
                if (procedureKickOffName.endsWith(".logo"))
                {
                    procedureKickOffName = procedureKickOffName.substring(0,procedureKickOffName.length()-5);
                }

                _guiConsole.setCurrentSkillGame(procedureKickOffName);
            }
            
            //
            // Parse the contents as a LogoFile so that '.getBodyText()'
            // gives the procedures without the header area info.
            //
            LogoFile logoFile = new LogoFile(contents);
            // The new LogoFile replaces the current one, so the earlier file association is
            // dropped.
            _guiConsole.setLogoFile(logoFile);

            //
            // Set the text in the editor
            //
            _guiConsole.getGuiEditorPanel().setText(logoFile.getBodyText());
            _guiConsole.getGuiEditorPanel().requestFocus();
            _guiConsole.getGuiEditorPanel().repaint();

            //
            // after we load a file, we can reset the turtle
            //
            new ResetMachineAction(_guiConsole).execute();
        }
    }
}
