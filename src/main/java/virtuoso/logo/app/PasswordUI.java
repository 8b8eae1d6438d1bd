/*
 * Asks the user for a password in a modal dialog and hands back what was typed. A label and an
 * echo-masked field sit in a two-row grid, with Cancel and Ok right-aligned below. Because the
 * dialog is modal, the single static method blocks until a button hides it, then reads the field.
 */
package virtuoso.logo.app;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

/**********************************************************
 * PasswordUI                              
 *                                                          
 *                                                           
 * PasswordUI makes a simple password window that asks
 * the user for a password and displays the password 
 * as asterisks on the screen.
 *
 * 
 **********************************************************/
public class PasswordUI extends JPanel
{

    /**
     * Returns the typed text when Ok is pressed and an empty string when Cancel is pressed.
     * Closing the dialog from its title bar only hides it without clearing the field, so whatever
     * was typed is returned then too.
     */
    public static final String aquirePasswordFromUser (JFrame parent, String message)
    {
        //
        // Text Label
        //
        JLabel label = new JLabel(message);

        //
        // Password Field
        //
        final JPasswordField field = new JPasswordField();
        field.setEchoChar ('*');

        //
        // Put them Together
        //
        JPanel p = new JPanel();
        p.setLayout(new GridLayout(2,1));
        p.add(label);
        p.add(field);

        //
        // Ok and Cancel Buttons;
        //
        JButton okButton = new JButton("Ok");
        JButton cancelButton = new JButton("Cancel");

        //
        // Put them Together
        //
        JPanel buttons = new JPanel();
        buttons.setLayout(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(cancelButton);
        buttons.add(okButton);

        //
        // Put them Together
        //
        JPanel outer = new JPanel();
        outer.setLayout(new BorderLayout());
        outer.add(p, BorderLayout.CENTER);
        outer.add(buttons, BorderLayout.SOUTH);


        //
        // Setup Dialog
        //
        final boolean modal = true;
        final JDialog dialog = new JDialog(parent, modal);
        dialog.getContentPane().add(outer);

        //
        // ok pressed
        //
        okButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    dialog.setVisible(false);
                }
            });

        //
        // cancel pressed
        //
        cancelButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    // Clearing before hiding is what makes Cancel come back as an empty string,
                    // since the field is read only after the dialog closes.
                    field.setText("");
                    dialog.setVisible(false);
                }
            });

        //
        // Show
        //
        dialog.pack();
        dialog.setLocationRelativeTo(null);
        // Blocks here until a button listener hides the dialog; only then do the dispose and the
        // read below run.
        dialog.setVisible(true);
        dialog.dispose();
		
        //
        // Retrieve Password
        //
        char password[] = field.getPassword();
        // The char array is turned into a String, so a dialog with nothing typed yields an empty
        // string, never null.
        return new String (password);
    }
}
