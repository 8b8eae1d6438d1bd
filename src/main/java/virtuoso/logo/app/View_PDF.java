/*
 * Embeds a PDF viewer panel for a document found on the classpath. The constructor configures
 * viewer properties and hides most toolbar groups. It then builds the viewer through a controller
 * and a view builder, and opens the document if the resource exists. Last, it presses one toggle
 * button inside the built panel to set the initial view.
 */
package virtuoso.logo.app;

import java.awt.BorderLayout;
import java.awt.Container;
import java.net.URL;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.JToggleButton;

import org.icepdf.ri.common.SwingController;
import org.icepdf.ri.common.SwingViewBuilder;
import org.icepdf.ri.util.PropertiesManager;


public class View_PDF extends JPanel
{
    SwingController controller;
    SwingViewBuilder factory;
    Container vpanel;



    /*****************************************
     * Constructor
     *****************************************/
    public View_PDF(String resourcePath)
    {
        Properties myProperties = new Properties();
        myProperties.setProperty("application.showLocalStorageDialogs", "false");
        myProperties.setProperty("document.pagefitMode", "3");


        // 
        // Build a PropertiesManager using Java Defaults
        //
        PropertiesManager properties = new PropertiesManager(
                System.getProperties(),
                myProperties,
                ResourceBundle.getBundle("org.icepdf.ri.resources.MessageBundle")
                );

        //
        // Turn off unwanted controlls
        //
        properties.setBoolean ("application.toolbar.show.fit", false);
        // These flags are all set before the view builder is created, so the panel it builds
        // already reflects them.
        properties.setBoolean ("application.toolbar.show.utility", false);
        properties.setBoolean ("application.toolbar.show.rotate", false);
        properties.setBoolean ("application.toolbar.show.annotation", false);
        properties.setBoolean ("application.toolbar.show.zoom", false);
        properties.setBoolean ("application.toolbar.show.tool", false);
        properties.setBoolean ("application.toolbar.show.forms", false);

        
        //
        // construct a in memory RI Swing Controller
        //
        controller = new SwingController();


        //
        // construct a RI SwingView Factory
        //
        factory = new SwingViewBuilder (controller, properties);

        //
        // set layout (easy way...)
        //
        setLayout (new BorderLayout ());

        //
        // Build the viewer panel
        //
        vpanel = factory.buildViewerPanel();
        add (vpanel, BorderLayout.CENTER);

        
        //
        // open a resource in the classpath
        //
        try
        {
            // Class.getResource resolves a path without a leading slash against this class's
            // package; a missing resource gives null, and the viewer simply stays empty with no
            // message.
            URL url = getClass().getResource(resourcePath);
            if (url != null)
            {
                controller.openDocument(url);
            }

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            System.out.println(" exception " + ex);
        }


        simplifyView(vpanel);

    }

    /**
     * Navigates by position: the third child of the viewer panel, then its second child, then that
     * child's second component, which must be a JToggleButton. If the builder lays the panel out
     * differently, the cast or the index throws out of the constructor.
     */
    public void simplifyView (Container pdfView)
    {
        //
        // The third componenet is the panel I would like to keep
        //
        Container innerPanel = (Container) pdfView.getComponents()[2];

        Container toolbar = (Container) innerPanel.getComponents()[1];

        //
        // Press the second toggle button of the inner toolbar
        //
        JToggleButton button = (JToggleButton) toolbar.getComponents()[1];

        // doClick presses and releases the button over 20 milliseconds, firing its listeners as a
        // user click would.
        button.doClick(20);

    }

}
