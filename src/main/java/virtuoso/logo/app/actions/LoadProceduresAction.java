package virtuoso.logo.app.actions;

import java.io.File;
import java.io.IOException;

import virtuoso.logo.app.GuiConsole;
import virtuoso.logo.app.LogoAid;
import virtuoso.logo.file.LogoFile;

public class LoadProceduresAction
{
    private GuiConsole _guiConsole;

    public LoadProceduresAction (GuiConsole guiConsole)
    {
        _guiConsole = guiConsole;
    }
    
    public void execute()
    {
        try
        {
            // The reset and the skill game change happen before the prompt, so they stay in effect
            // even if the user cancels.
            new ResetMachineAction (_guiConsole).setShouldAcceptEdits(false).execute();
            _guiConsole.setCurrentSkillGame("go");
        
            File file = LogoAid.promptUserForFile(
                    _guiConsole,
                    "Load Procedures",
                    (dir, name) ->  name.toLowerCase().endsWith(".logo")
                    );
            if (file == null)
            {
                return;
            }
            
            String contents = LogoAid.getTextFromFile (_guiConsole, file);
    
            if (contents != null)
            {
                //
                // add a separator between the old file and
                // the new contents so they don't get wonked.
                //
                String oldContents = _guiConsole.getGuiEditorPanel().getText();
                String sep = "";
                // A newline goes between old and new text only when the old text has
                // non-whitespace. Example: "to a\nend" plus body "to b\nend" gives "to a\nend\nto
                // b\nend".
                if (!oldContents.trim().equals(""))
                {
                    sep = "\n";
                }
        
                //
                // Parse the contents as a LogoFile so that '.getBodyText()'
                // gives the procedures without the header area info.
                //
                LogoFile logoFile = new LogoFile(contents);
                String newContents = oldContents + sep + logoFile.getBodyText();
        
                // The current LogoFile and its associated file are kept; only the body changes, so
                // the combined text is what gets saved.
                _guiConsole.getLogoFile().setBodyText(newContents);
                //
                // Set the text in the editor
                //
                _guiConsole.getGuiEditorPanel().setText(newContents);
                _guiConsole.getGuiEditorPanel().requestFocus();
                _guiConsole.getGuiEditorPanel().repaint();
        
                //
                // after we load a file, we can reset the turtle
                //
                new ResetMachineAction (_guiConsole).execute();
            }
        }
        catch (IOException ex)
        {
            _guiConsole.putLine ("Couldn't read file: " + ex);        
            // After a read error, the skill game goes back to "go".
            _guiConsole.setCurrentSkillGame("go");
        }
    }
}
