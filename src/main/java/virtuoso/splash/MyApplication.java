/*
 * Opens a small Swing window titled My Application holding a Hello World label, building it on the
 * event dispatch thread and waiting for that to finish.
 */
package virtuoso.splash;

import java.lang.reflect.InvocationTargetException;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

public class MyApplication {
    public static void main(String[] args) {
        try {
             SwingUtilities.invokeAndWait(new Runnable() {
                     public void run() {
                         JFrame f = new JFrame("My Application");
                         f.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
                         f.getContentPane().add(new JLabel("Hello World"));
                             f.pack();
                             f.show();
                         }
             });
         } catch (InterruptedException e) {}
         catch (InvocationTargetException e) {
             throw new InternalError(e.toString());
            }
        }
    }
