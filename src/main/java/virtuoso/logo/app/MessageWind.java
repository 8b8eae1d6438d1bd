package virtuoso.logo.app;

import java.awt.Frame;

import javax.swing.JOptionPane;

/**
 * A modal question with a button for each option.
 */
public class MessageWind {
	/**
	 * Shows the message lines with the options as buttons and waits for one.
	 *
	 * @return the index of the chosen option, -1 when the window is closed
	 */
	public static int execute(String[] message, String[] options, Frame parent) {
		return JOptionPane.showOptionDialog(parent, message, "PowerMath Logo",
				JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
	}

	public static String[] genStrings(String... strings) {
		return strings;
	}
}
