/*
 * An icon-only button whose image is read from a file named stop.jpg, resolved against the working
 * directory rather than the classpath.
 */
package virtuoso.logo.app;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**********************************************************
 * StopButton                              
 *                                                          
 *                                                           
 * Button looks like a Stop Sign
 *
 **********************************************************/
public class StopButton extends JButton
{

    public StopButton()
    {
        super (new ImageIcon ("stop.jpg"));
    }
    
}
