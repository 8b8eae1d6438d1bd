/*
 * Checks the started window and Logo typed at the prompt, through the shared console that
 * LogoTesting starts. Each test begins with a cleared screen. run enters a line and returns its
 * output, type enters a line without waiting, and inked tests a turtle-coordinate point for ink,
 * as these tests use them. Keys are sent as KeyEvents dispatched on the event thread, and focus
 * changes are awaited with waitUntil.
 */
package virtuoso.logo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static virtuoso.logo.app.LogoTesting.console;
import static virtuoso.logo.app.LogoTesting.find;
import static virtuoso.logo.app.LogoTesting.inked;
import static virtuoso.logo.app.LogoTesting.onEdt;
import static virtuoso.logo.app.LogoTesting.pressCtrl;
import static virtuoso.logo.app.LogoTesting.run;
import static virtuoso.logo.app.LogoTesting.type;
import static virtuoso.logo.app.LogoTesting.waitFor;
import static virtuoso.logo.app.LogoTesting.waitUntil;

import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.KeyEvent;

import javax.swing.JMenu;
import javax.swing.JRootPane;
import javax.swing.JSlider;
import javax.swing.JTextArea;

import org.junit.Before;
import org.junit.Test;

/**
 * The program's start and typed Logo, through the console and machine that Gui joins.
 */
public class GuiTest {
	/**
	 * Runs before each test, so every test starts with the turtle at home heading up on a cleared
	 * screen.
	 */
	@Before
	public void start() throws Exception {
		console();
		run("CS");
	}

	@Test
	public void startShowsTheWindowWithItsPanelsMenusAndStatusLines() throws Exception {
		assertTrue(console.getJFrame().isShowing());
		assertEquals("Power Math Logo", console.getJFrame().getTitle());
		assertTrue(console.getTurtlePanel().isShowing());
		assertTrue(console.getGuiEditorPanel().isShowing());
		assertTrue(console.getConsolePanel().isShowing());
		assertTrue(find(console.getJFrame(), "Go Button.").isShowing());
		assertTrue(find(console.getJFrame(), "Stop Button.").isShowing());
		// Exactly one slider in the content pane, the Turtle Pace slider.
		assertEquals(1, count(console.getJFrame().getContentPane(), JSlider.class));
		// The menu order is checked too, since menus are looked up by index elsewhere, as with
		// getMenu(1) for Edit.
		final String[] menus = { "File", "Edit", "Control", "Help" };
		for (int i = 0; i < menus.length; i++) {
			assertEquals(menus[i], console.getGuiConsoleMenuBar().getMenu(i).getText());
		}
		assertTrue(LogoTesting.startHistory.contains("PowerMath Logo graphical console and editor v1.0\n"));
		// This is the status line that TurtlePrimitives.setup writes.
		assertTrue(LogoTesting.startHistory.contains("PowerMath Logo loaded TurtlePrimitives v1.0\n"));
	}

	/**
	 * Counts c itself if it is of the type, plus all matches among its descendants. Only Container
	 * children are visited, and every Swing JComponent is a Container.
	 */
	private static int count(final java.awt.Container c, final Class<?> type) {
		int n = type.isInstance(c) ? 1 : 0;
		for (final java.awt.Component child : c.getComponents()) {
			if (child instanceof java.awt.Container) {
				n += count((java.awt.Container) child, type);
			}
		}
		return n;
	}

	@Test
	public void repeatDrawsASquare() throws Exception {
		// With side 100 from home heading up, the sides lie on x=0, y=100, x=100 and y=0. Their
		// midpoints carry ink and the centre (50,50) does not.
		run("REPEAT 4 [FD 100 RT 90]");
		assertTrue(inked(0, 50));
		assertTrue(inked(50, 100));
		assertTrue(inked(100, 50));
		assertTrue(inked(50, 0));
		assertFalse(inked(50, 50));
	}

	@Test
	public void printFollowsPrecedence() throws Exception {
		// Multiplication first: 3 + 8 = 11.
		assertEquals("11\n", run("PRINT 3 + 4 * 2"));
	}

	@Test
	public void toAtThePromptsDefinesAProcedure() throws Exception {
		LogoTesting.idle();
		type("TO SQUARE :N");
		// "> " is the prompt for a line inside a TO definition.
		waitFor("> ");
		type("REPEAT 4 [FD :N RT 90]");
		type("END");
		waitFor("SQUARE defined\n? ");
		run("SQUARE 50");
		// SQUARE 50 inks the midpoints of its left and right sides, while (0,75) lies above its
		// top edge.
		assertTrue(inked(0, 25));
		assertTrue(inked(50, 25));
		assertFalse(inked(0, 75));
	}

	@Test
	public void upAndDownBringBackEarlierLines() throws Exception {
		run("PRINT 1");
		run("PRINT 2");
		final javax.swing.JTextArea entry = console._gcpanel._entryArea;
		// UP twice walks back to PRINT 1, DOWN walks forward again, and stepping past the newest
		// line shows an empty entry.
		final int[] keys = { KeyEvent.VK_UP, KeyEvent.VK_UP, KeyEvent.VK_DOWN, KeyEvent.VK_DOWN };
		final String[] shown = { "PRINT 2", "PRINT 1", "PRINT 2", "" };
		for (int i = 0; i < keys.length; i++) {
			final int key = keys[i];
			LogoTesting.onEdt(() -> entry.dispatchEvent(new KeyEvent(entry, KeyEvent.KEY_PRESSED,
					System.currentTimeMillis(), 0, key, KeyEvent.CHAR_UNDEFINED)));
			assertEquals(shown[i], entry.getText());
		}
	}

	@Test
	public void editMenuActsOnTheEntryLineThatHadTheFocusAndClearsTheHistory() throws Exception {
		final JTextArea entry = console._gcpanel._entryArea;
		onEdt(() -> {
			entry.setText("PRINT 12");
			entry.requestFocus();
		});
		waitUntil(entry::isFocusOwner);
		final String[] items = { "Copy", "Cut", "Paste", "Clear", "Copy", "Paste" };
		// Paired by index with items; selecting characters 6 to 8 picks out "12".
		final String[] shown = { "PRINT 12", "PRINT ", "PRINT 12", "PRINT ", "PRINT ", "PRINT " };
		for (int i = 0; i < items.length; i++) {
			if (i == 0 || i == 3) {
				onEdt(() -> entry.select(6, 8));
			}
			// The open menu takes the focus to the root pane, as a click on it does
			final JMenu edit = console.getGuiConsoleMenuBar().getMenu(1);
			onEdt(edit::doClick);
			// Waiting for the root pane to take the focus puts the menu action in the same state
			// as a real click. The action must therefore work on the entry that last had the
			// focus.
			waitUntil(() -> KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() instanceof JRootPane);
			onEdt(LogoTesting.menuItem(console.getGuiConsoleMenuBar(), "Edit", items[i])::doClick);
			// Closing the menu path lets the focus return to the entry before its text is checked.
			onEdt(javax.swing.MenuSelectionManager.defaultManager()::clearSelectedPath);
			waitUntil(entry::isFocusOwner);
			assertEquals(items[i], shown[i], entry.getText());
			if (i == 0) {
				assertEquals("12", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
			}
		}
		onEdt(() -> entry.select(0, 5));
		LogoTesting.click("Edit", "Clear History");
		// Clear History leaves only the bare prompt but does not touch the entry line.
		assertEquals("? ", LogoTesting.history());
		assertEquals("PRINT ", entry.getText());
		// Empties the entry so later tests start with a blank line.
		onEdt(() -> entry.setText(""));
	}

	@Test
	public void focusKeysWorkFromTheTurtlePanel() throws Exception {
		// Ctrl-K moves the focus to the turtle panel, and Ctrl-J from there moves it back to the
		// console.
		pressCtrl(console._gcpanel._entryArea, KeyEvent.VK_K);
		waitUntil(console.getTurtlePanel()::isFocusOwner);
		pressCtrl(console.getTurtlePanel(), KeyEvent.VK_J);
		waitUntil(console.getConsolePanel()::hasFocus);
		assertEquals("3\n", run("PRINT 3"));
	}

	@Test
	public void anUnknownProcedureIsAnErrorLine() throws Exception {
		assertEquals("I don't know how to FOO\n", run("FOO"));
	}
}
