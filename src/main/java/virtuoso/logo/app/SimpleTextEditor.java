/*
 * A plain JTextArea for typing Logo commands; each constructor passes a null document, which makes
 * the text area create its own default one.
 */
package virtuoso.logo.app;

import javax.swing.JTextArea;

/**********************************************************
 * SimpleTextEditor                                         
 *                                                          
 *                                                           
 * SimpleTextEditor makes a simple console for taking 
 * Logo Commands.
 *
 * 
 **********************************************************/
public class SimpleTextEditor extends JTextArea
{
        
    public SimpleTextEditor ()
    {
        // Zero rows and columns leave the preferred size to be worked out from the text rather
        // than from a fixed grid.
        super(null, null, 0, 0);
    }
    public SimpleTextEditor (String text)
    {
        super (null, text, 0, 0);
    }
    
    public SimpleTextEditor (int rows, int columns)
    {
        super(null, null, rows, columns);
    }

    public SimpleTextEditor (String text, int rows, int columns)
    {
        super (null, text, rows, columns);
    }
}
