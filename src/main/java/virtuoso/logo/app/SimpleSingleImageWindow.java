package virtuoso.logo.app;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**********************************************************
 * SimpleSingleImageWindow                                 
 *                                                           
 *                                                            
 * SimpleSingleImageWindow makes a window that is *NOT* 
 * centered in the console window. It is positioned in 
 * the middle of the screen.
 *
 **********************************************************/
public class SimpleSingleImageWindow extends JFrame
{

    // 
    // CONSTRUCTOR
    //  
    public SimpleSingleImageWindow(final Image image, String title)
    {
        // The constructor blocks until the image is loaded, then places the frame by the image
        // size.
        _image = image;
        setTitle(title);
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        //
        // Load the Image
        //
        MediaTracker mt = new MediaTracker(this);
        mt.addImage(_image, 0);

        //
        // Wait for it to Load
        //
        try
        {
            // Until the image is loaded, getWidth and getHeight return -1. An interrupt is
            // swallowed, so the size read below may still be -1.
            mt.waitForID(0);
        }
        catch (InterruptedException ie)
        {
        }
            
        //
        // calculate image width and height
        //
        int imgWidth = _image.getWidth(this);
        int imgHeight = _image.getHeight(this);

        //
        // Calculate the absolute center location on the
        // user screen.
        //
        Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
        // Worked example: a 1920x1080 screen and a 400x300 image give left 760 and top 390. An
        // image larger than the screen gives negative coordinates. The frame border is not
        // counted.
        int left = (screenDim.width - imgWidth) / 2;
        int top = (screenDim.height - imgHeight) / 2;
        setLocation(left, top);

        //
        // Trap Errors
        //
        try
        {
            ImageIcon imageIcon = new ImageIcon(image);
            JLabel imageLabel = new JLabel(imageIcon);
            contentPane.add(imageLabel, BorderLayout.CENTER);
            pack();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            System.out.println ("exception : " + ex + "<:|:>virtuoso.logo.app.SimpleSingleImageWindow.java.ux:TL-86");
        }
    }

    private Image _image;

}
