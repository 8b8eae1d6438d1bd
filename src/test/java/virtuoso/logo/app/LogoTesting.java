package virtuoso.logo.app;

import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import virtuoso.logo.LogoWord;

/**
 * Starts the program as Gui does, once for all tests, with an XM zip of startup texts in its
 * working directory, and drives it as a user: typing lines in the Command Center, clicking
 * menu items and buttons, answering questions.
 */
final class LogoTesting {
	static final String STARTUP_PROCEDURES = "TO HELLO\nPRINT \"HELLO\nEND";
	static GuiConsole console;
	/** What the Command Center and the Procedures editor showed once the startup command ran. */
	static String startHistory;
	static String startProcedures;

	static synchronized GuiConsole console() throws Exception {
		if (console == null) {
			final File dir = Files.createTempDirectory("logo").toFile();
			try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(dir, "XM")))) {
				zip.putNextEntry(new ZipEntry("xm/startup.procedures.txt"));
				zip.write(STARTUP_PROCEDURES.getBytes());
				zip.putNextEntry(new ZipEntry("xm/startup.commandcenter.txt"));
				zip.write("PRINT \"STARTED\n".getBytes());
			}
			System.setProperty("user.dir", dir.getPath());
			console = startLoop();
			waitUntil(() -> history().contains("STARTED\n? "));
			startHistory = history();
			startProcedures = console.getGuiEditorPanel().getText();
		}
		return console;
	}

	/** A console started and run as Gui.main does, on a thread of its own. */
	static GuiConsole startLoop() throws Exception {
		final GuiConsole c = Gui.startConsole();
		final Thread loop = new Thread(c::run);
		loop.setDaemon(true);
		loop.start();
		return c;
	}

	static String history() {
		return console._gcpanel._historyArea.getText();
	}

	/** Whether no Logo runs, the top level's included. */
	static boolean stopped() {
		return Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t.getName().equals("InterpreterThread") && t.isAlive());
	}

	/** Waits for the ? prompt with no Logo running, then empties the history. */
	static void idle() throws Exception {
		waitUntil(() -> stopped() && "? ".equals(console._curPrompt));
		onEdt(() -> console._gcpanel._historyArea.setText(""));
	}

	/** Types a line in the entry area and presses Enter. */
	static void type(final String line) throws Exception {
		onEdt(() -> {
			final Component area = console._gcpanel._entryArea;
			console._gcpanel._entryArea.setText(line);
			area.dispatchEvent(new KeyEvent(area, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
					KeyEvent.VK_ENTER, '\n'));
		});
	}

	/** Presses ctrl and the key in the component, as the keyboard does when it has the focus. */
	static void pressCtrl(final Component c, final int key) throws Exception {
		onEdt(() -> c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
				InputEvent.CTRL_DOWN_MASK, key, KeyEvent.CHAR_UNDEFINED)));
	}

	/** Runs a line at the ? prompt and gives what it printed, the echo and prompt left out. */
	static String run(final String line) throws Exception {
		idle();
		type(line);
		waitUntil(() -> history().endsWith("? ") && history().length() > 2 && stopped());
		final String h = history();
		return h.substring(line.length() + 1, h.length() - 2);
	}

	/** Types a procedure's lines at the ? and > prompts. */
	static void define(final String... lines) throws Exception {
		idle();
		for (final String line : lines) {
			type(line);
		}
		waitUntil(() -> history().endsWith(" defined\n? "));
	}

	static void waitFor(final String text) throws Exception {
		waitUntil(() -> history().contains(text));
	}

	interface Condition {
		boolean holds() throws Exception;
	}

	static void waitUntil(final Condition condition) throws Exception {
		final long end = System.currentTimeMillis() + 20000;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out; the Command Center shows:\n" + (console == null ? "" : history()));
			}
			Thread.sleep(20);
		}
	}

	static void onEdt(final Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** Whether the drawing is dark at or next to the turtle's point (x, y). */
	static boolean inked(final int x, final int y) {
		final BufferedImage image = (BufferedImage) console.getTurtlePanel().getOffscreenImage();
		for (int i = -1; i <= 1; i++) {
			for (int j = -1; j <= 1; j++) {
				final Color c = new Color(image.getRGB(image.getWidth() / 2 + x + i, image.getHeight() / 2 - y + j));
				if (c.getRed() + c.getGreen() + c.getBlue() < 300) {
					return true;
				}
			}
		}
		return false;
	}

	static JMenuItem menuItem(final JMenuBar bar, final String menu, final String item) {
		for (int i = 0; i < bar.getMenuCount(); i++) {
			final JMenu m = bar.getMenu(i);
			for (int j = 0; m.getText().equals(menu) && j < m.getItemCount(); j++) {
				if (m.getItem(j).getText().equals(item)) {
					return m.getItem(j);
				}
			}
		}
		throw new AssertionError("no menu item " + menu + " > " + item);
	}

	/** Clicks a main-frame menu item on the event thread, waiting for its action to end. */
	static void click(final String menu, final String item) throws Exception {
		final JMenuItem mi = menuItem(console.getGuiConsoleMenuBar(), menu, item);
		onEdt(mi::doClick);
	}

	/** Presses a button of the next question the program shows, from another thread. */
	static Thread answer(final String button) {
		final Thread t = new Thread(() -> {
			for (int i = 0; i < 1000; i++) {
				for (final Window w : Window.getWindows()) {
					final AbstractButton b = w instanceof JDialog && w.isShowing() ? find(w, button) : null;
					if (b != null) {
						SwingUtilities.invokeLater(b::doClick);
						return;
					}
				}
				try {
					Thread.sleep(20);
				}
				catch (final InterruptedException e) {
					return;
				}
			}
		});
		t.start();
		return t;
	}

	static AbstractButton find(final Container c, final String text) {
		for (final Component child : c.getComponents()) {
			if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())
					|| child instanceof AbstractButton && text.equals(((AbstractButton) child).getToolTipText())) {
				return (AbstractButton) child;
			}
			if (child instanceof Container) {
				final AbstractButton b = find((Container) child, text);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	static boolean isTrue(final String s) {
		return new LogoWord("TRUE").equals(new LogoWord(s.trim()));
	}
}
