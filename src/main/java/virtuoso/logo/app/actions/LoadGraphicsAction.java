/*
 * Lets the user pick a JPEG file and shows it in its own screen-centered window titled with the
 * file name.
 */
package virtuoso.logo.app.actions;

import java.awt.Image;
import java.io.File;

import virtuoso.logo.app.GuiConsole;
import virtuoso.logo.app.LogoAid;
import virtuoso.logo.app.SimpleSingleImageWindow;

public class LoadGraphicsAction
{

    private GuiConsole _guiConsole;
    
    public LoadGraphicsAction(GuiConsole guiConsole)
    {
        _guiConsole = guiConsole;
    }
    
    /*************************************************
     * execute
     *                                
     * Prompt for a JPEG file and show it in its
     * own window.
     *                                               
     *************************************************/
    public void execute()
    {
        // The filter lowercases the name first, so 'PIC.JPG' passes, but a '.jpeg' ending does
        // not.
        File file = LogoAid.promptUserForFile(
                _guiConsole,
                "Load Graphics",
                (dir, name) -> name.toLowerCase().endsWith(".jpg")
                );
        // A null file ends the action with nothing shown.
        if (file == null)
        {
            return;
        }

        //
        // Load image
        //
        Image image = LogoAid.loadImageFromFile (file);

        //
        // Isue Image if found
        //
        if (image != null)
        {
            String imageName = file.getName();
            // The window's constructor waits for the image to finish loading and centers itself on
            // the screen before it is made visible.
            SimpleSingleImageWindow window = new SimpleSingleImageWindow(image, imageName);
            window.setVisible(true);
            System.out.println ("should have shown image???<:|:>virtuoso.logo.app.actions.LoadGraphicsAction.java.ux:TL-88");
        }

    }
}
