package virtuoso.logo.app;

import javax.swing.JFrame;

/**
 * The main frame of the program, which the window handler asks about before quitting.
 */
public class GuiConsoleWind extends JFrame {
	public GuiConsoleWind() {
		super("Power Math Logo");
	}
}
