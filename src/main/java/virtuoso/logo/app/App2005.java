package virtuoso.logo.app;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Focus test: shows two text areas, requests the focus for the second one and then changes the text of the first one.
 */
public class App2005 {
    /**
     * Shows two text areas, moves the focus to the second, then edits the first, to check whether
     * editing the first pulls the focus back.
     */
    public final static void main(String args[]) {
        JFrame f = new JFrame();
        f.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

        f.setTitle("is the focus in the text area 2 ");
        JPanel p = new JPanel();
        p.setLayout(new GridLayout(2, 1));
        JTextArea t1 = new JTextArea();
        t1.setBackground(Color.red);
        JTextArea t2 = new JTextArea();
        t2.setBackground(Color.yellow);
        p.add(t1);
        p.add(t2);
        f.getContentPane().setLayout(new BorderLayout());
        f.getContentPane().add(p, BorderLayout.CENTER);
        f.show();
        t1.setText("text area 1");
        t2.setText("text area 2");
        // Comes after show(), because the area must be displayable for the focus request to take
        // effect.
        t2.requestFocus();
        t1.setText(t1.getText() + "\nsome more text");

    }
}
