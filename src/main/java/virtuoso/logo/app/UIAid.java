/*
 * Shared look-and-feel helpers for the Logo window: fixed fonts and a label color, a titled-border
 * helper, builders for square Stop and Go icon buttons, and images loaded from classpath
 * resources. The image constants are filled when the class is initialized, each through its
 * matching get_ method, so every caller shares the same Image object. The getters themselves load
 * a fresh image on each call.
 */
package virtuoso.logo.app;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.border.TitledBorder;

public class UIAid
{

    public static final Font SMALL_FONT = new Font("Andale Mono", Font.PLAIN, 10);

    public static final Font LARGE_FONT_BOLD = new Font("Monospaced", Font.BOLD, 18);

    public static final Font STANDARD_FONT_BOLD = new Font("Monospaced", Font.BOLD, 14);

    public static final Font SMALL_FONT_BOLD = new Font("Monospaced", Font.BOLD, 12);
    
    public static final Color LABEL_TEXT_COLOR = new Color (59, 51, 60);
    

    public static void borderize (JComponent comp, String title)
    {
        // A null component is skipped silently, so callers can pass a component that was never
        // created.
        if (comp == null)
        {
            return;
        }

        TitledBorder border = new TitledBorder(title);
        border.setTitleFont(SMALL_FONT_BOLD);
        border.setTitleColor(LABEL_TEXT_COLOR);        
        comp.setBorder(border);
    }


    /**
     * Side length in pixels of the square Stop and Go buttons.
     */
    public static final int BSIZE = 22;

    /*****************************************
     * makeStopButton
     *
     * Create the GUI Stop button.
     *****************************************/
    public static JButton makeStopButton(
            final GuiConsole guiConsole,
            ActionListener   actionListener)
    {

        Image image = LogoAid.loadImageFromResource ("images/stop-tiny.jpg");                              

        // 
        //Load and creat button
        //
        ImageIcon icon = new ImageIcon(image);
        JButton button = new JButton(icon);

        // 
        // Listen for Events
        //
        button.addActionListener(actionListener);

        // 
        // Set 
        //
        Dimension size = new Dimension(BSIZE, BSIZE);
        // Preferred and maximum size are both 22 by 22, so layouts that honor the maximum cannot
        // stretch the button past its icon size; the minimum size is left to Swing.
        button.setPreferredSize(size);
        button.setMaximumSize(size);

        // 
        //Configure
        //
        button.setToolTipText("Stop Button.");
        return button;
    }

    /*****************************************
     * makeGoButton
     *
     * Create the GUI Go button.
     *****************************************/
    public static JButton makeGoButton(
            final GuiConsole guiConsole,
            ActionListener   actionListener)
    {
        // Built the same way as the Stop button, differing only in the image and the tooltip; the
        // different order of sizing and listener setup has no effect on the result.
        Image image = LogoAid.loadImageFromResource ("images/go-tiny.jpg");                              

        // 
        //Load and creat button
        //
        ImageIcon icon = new ImageIcon(image);
        JButton button = new JButton(icon);

        // 
        // Set 
        //
        Dimension size = new Dimension(BSIZE, BSIZE);
        button.setPreferredSize(size);
        button.setMaximumSize(size);

        // 
        // Listen for Events
        //
        button.addActionListener(actionListener);

        // 
        // Configure
        //
        button.setToolTipText("Go Button.");
        return button;
    }
    public static final Image get_defined_image()
    {
        return LogoAid.loadImageFromResource ("images/defined.jpg");
    }
    public static final Image DEFINED_IMAGE = get_defined_image();
    /**
     * A fixed width, not measured from DEFINED_IMAGE, so it must be changed by hand if that image
     * changes size.
     */
    public static final int DEFINED_IMAGE_WIDTH = 63;

    public static final Image get_undefined_image()
    {
        return LogoAid.loadImageFromResource ("images/undefined.jpg");
    }
    public static final Image UNDEFINED_IMAGE = get_undefined_image();

    public static final Image get_lock_image()
    {
        return LogoAid.loadImageFromResource ("images/lock.jpg");
    }
    public static final Image LOCK_IMAGE = get_lock_image();

    public static final Image get_splash_image()
    {
        return LogoAid.loadImageFromResource ("images/splash.png");
    }
    public static final Image SPLASH_IMAGE = get_splash_image();


    public static final Image get_turtle_image()
    {
        return LogoAid.loadImageFromResource ("images/Turtle_button01.png");
    }
    public static final Image TURTLE_IMAGE = get_turtle_image();

}
