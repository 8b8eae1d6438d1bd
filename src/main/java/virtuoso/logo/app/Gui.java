package virtuoso.logo.app;

import java.awt.Window;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;

import virtuoso.logo.Machine;
import virtuoso.logo.SetupException;
import virtuoso.logo.lib.AdapterPrimitives;
import virtuoso.logo.lib.LanguagePrimitives;
import virtuoso.logo.lib.TurtlePrimitives;
import virtuoso.logo.lib.ZZPrimitives;
import virtuoso.logo.startups.Startups;

/**
 * The program's start: the splash window, then the machine and its graphical console.
 */
public class Gui {
	/**
	 * The splash window; the console hides it once SPLASH_DISAPPEAR_TIME has come.
	 */
	public static Window SPLASH_SCREEN;
	public static long SPLASH_DISAPPEAR_TIME;

	private static final long SPLASH_MILLIS = 2000;

	public static void main(final String[] args) {
		final JWindow splash = new JWindow();
		splash.getContentPane().add(new JLabel(new ImageIcon(UIAid.SPLASH_IMAGE)));
		splash.pack();
		splash.setLocationRelativeTo(null);
		SPLASH_DISAPPEAR_TIME = System.currentTimeMillis() + SPLASH_MILLIS;
		SPLASH_SCREEN = splash;
		splash.setVisible(true);
		try {
			startConsole().run();
		}
		catch (final SetupException e) {
			System.out.println(e.getMessage());
		}
		finally {
			System.exit(0);
		}
	}

	/**
	 * Makes the machine with its primitive groups and the console, sets them up, and queues the
	 * startup command-center text to run first.
	 */
	public static GuiConsole startConsole() throws SetupException {
		final Machine machine = new Machine();
		machine.addPrimitiveGroup(new LanguagePrimitives());
		machine.addPrimitiveGroup(new TurtlePrimitives());
		machine.addPrimitiveGroup(new ZZPrimitives());
		machine.addPrimitiveGroup(new AdapterPrimitives());
		final GuiConsole console = new GuiConsole();
		console.start(machine);
		final String text = Startups.getStartupCommandCenterText();
		if (!text.isEmpty()) {
			for (final String line : text.split("\\r?\\n")) {
				console.pushBuffer(line);
			}
		}
		return console;
	}
}
