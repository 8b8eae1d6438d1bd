/*
 * Exercises the Logo language, the editor windows, stopping and pacing through the running
 * console, as a user meets them. Each test starts with a cleared screen and the turtle at home.
 * define types a procedure line by line, run enters a line and returns what it printed, and idle
 * and waitFor order typing against the prompt. Timing checks use generous bounds so that only the
 * intended behaviour decides them.
 */
package virtuoso.logo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static virtuoso.logo.app.LogoTesting.click;
import static virtuoso.logo.app.LogoTesting.console;
import static virtuoso.logo.app.LogoTesting.define;
import static virtuoso.logo.app.LogoTesting.find;
import static virtuoso.logo.app.LogoTesting.history;
import static virtuoso.logo.app.LogoTesting.idle;
import static virtuoso.logo.app.LogoTesting.inked;
import static virtuoso.logo.app.LogoTesting.menuItem;
import static virtuoso.logo.app.LogoTesting.onEdt;
import static virtuoso.logo.app.LogoTesting.pressCtrl;
import static virtuoso.logo.app.LogoTesting.run;
import static virtuoso.logo.app.LogoTesting.type;
import static virtuoso.logo.app.LogoTesting.waitFor;
import static virtuoso.logo.app.LogoTesting.waitUntil;

import java.awt.event.KeyEvent;

import javax.swing.BoundedRangeModel;
import javax.swing.JTextArea;

import org.junit.Before;
import org.junit.Test;

/**
 * The Logo language, the editors and stopping, as a user meets them in the running program.
 */
public class LanguageTest {
	/**
	 * Runs before each test, so every test starts from home heading up on a cleared screen.
	 */
	@Before
	public void start() throws Exception {
		console();
		run("CS");
	}

	@Test
	public void aProcedureTypedLineByLineDrawsASpiral() throws Exception {
		// Traced: FD 10 reaches (0,10); RT 45 then FD 20 reaches about (14.1,24.1); RT 45 then FD
		// 30 runs along y≈24.1 to about (44.1,24.1). So (0,5) and (30,24) carry ink and (30,10)
		// does not.
		define("TO SPIN :N", "IF :N > 100 [STOP]", "FD :N RT 45 SPIN :N + 10", "END");
		run("SPIN 10");
		assertTrue(inked(0, 5));
		assertTrue(inked(30, 24));
		assertFalse(inked(30, 10));
	}

	@Test
	public void listsAndInputCounts() throws Exception {
		// BF :X is [B C], so FIRST gives B.
		assertEquals("B\n", run("MAKE \"X [A B C] PRINT FIRST BF :X"));
		// Parentheses let SUM take three inputs and PRINT take three; PRINT drops the outer
		// brackets of the list [2 3].
		assertEquals("6\n1 2 3 A\n", run("PRINT (SUM 1 2 3) (PRINT 1 [2 3] \"A)"));
	}

	@Test
	public void readListWaitsForALineTyped() throws Exception {
		idle();
		type("PRINT READLIST");
		Thread.sleep(200);
		// With no prompt yet, READLIST is still waiting for a line.
		assertFalse(history().endsWith("? "));
		type("HELLO THERE");
		waitFor("HELLO THERE\nHELLO THERE\n? ");
	}

	@Test
	public void readCharTakesAKeyAndKeypSaysWhetherOneWaits() throws Exception {
		assertEquals("FALSE\n", run("PRINT KEYP"));
		idle();
		type("PRINT READCHAR");
		Thread.sleep(200);
		onEdt(() -> {
			final JTextArea area = console._gcpanel._entryArea;
			// A typed Q reaches READCHAR directly and never stays in the entry line.
			area.dispatchEvent(new KeyEvent(area, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0,
					KeyEvent.VK_UNDEFINED, 'Q'));
		});
		waitFor("Q\n? ");
		assertEquals("", console._gcpanel._entryArea.getText());
	}

	@Test
	public void editorWindowAcceptsOrDropsItsText() throws Exception {
		define("TO GREET", "PRINT \"HI", "END");
		run("EDIT \"GREET");
		// EDIT opens its window asynchronously, so the test waits for it to be registered.
		waitUntil(() -> console._editors.size() == 1);
		final GuiEditorWind wind = (GuiEditorWind) console._editors.get(0);
		assertEquals("TO GREET\nPRINT \"HI\nEND", wind.getGuiEditorPanel().getText());
		onEdt(() -> wind.getGuiEditorPanel().setText("TO GREET\nPRINT \"HELLO\nEND\n"));
		onEdt(menuItem(wind.getJMenuBar(), "File", "Close and Accept")::doClick);
		waitFor("GREET defined");
		// Accepting defines the text and disposes the window.
		assertFalse(wind.isDisplayable());
		assertEquals("HELLO\n", run("GREET"));

		run("EDIT \"GREET");
		waitUntil(() -> console._editors.size() == 1);
		final GuiEditorWind second = (GuiEditorWind) console._editors.get(0);
		onEdt(() -> second.getGuiEditorPanel().setText("TO GREET\nPRINT \"BYE\nEND\n"));
		onEdt(menuItem(second.getJMenuBar(), "File", "Close without Accepting")::doClick);
		assertTrue(console._editors.isEmpty());
		assertFalse(second.isDisplayable());
		// The rejected BYE text left the accepted HELLO definition in place.
		assertEquals("HELLO\n", run("GREET"));
	}

	@Test
	public void stopButtonEndsALongRepeat() throws Exception {
		idle();
		// A repeat long enough to still be running when Stop is pressed 300 later.
		type("REPEAT 100000 [FD 1 RT 1]");
		Thread.sleep(300);
		onEdt(find(console.getJFrame(), "Stop Button.")::doClick);
		waitFor("PROCEDURE STOPPED!");
		// The stopped line's prompt and the one for the empty line that Stop pushes
		waitUntil(() -> history().split("\\? ", -1).length == 3);
		assertEquals("1\n", run("PRINT 1"));
	}

	@Test
	public void interruptEndsAWaitAndAWaitingRead() throws Exception {
		idle();
		type("WAIT 6000 PRINT \"LATE");
		Thread.sleep(200);
		final long t = System.currentTimeMillis();
		click("Control", "Interrupt");
		waitUntil(() -> history().endsWith("? "));
		// Interrupt must end the 6000 wait well before it would finish, and the PRINT after it
		// never runs.
		assertTrue(System.currentTimeMillis() - t < 3000);
		idle();
		type("PRINT READLIST");
		Thread.sleep(200);
		// A second Interrupt ends the pending READLIST, so the next line runs at once.
		click("Control", "Interrupt");
		assertEquals("2\n", run("PRINT 2"));
		assertFalse(history().contains("LATE"));
	}

	@Test
	public void resetEnvironmentErasesProceduresAndVariables() throws Exception {
		define("TO SPIN :N", "FD :N", "END");
		run("MAKE \"V 1");
		click("Control", "Reset Environment");
		// Reset Environment removes both the procedure and the global variable.
		assertEquals("I don't know how to SPIN\n", run("SPIN 10"));
		assertEquals("V has no value\n", run("PRINT :V"));
	}

	@Test
	public void goButtonRunsGo() throws Exception {
		define("TO GO", "PRINT \"WENT", "END");
		idle();
		onEdt(find(console.getJFrame(), "Go Button.")::doClick);
		waitFor("WENT\n? ");
	}

	@Test
	public void ctrlFDefinesTheProceduresPanelAndTheMarkFollowsTheText() throws Exception {
		// The editor panel's first component is a scroll pane whose view is the text area.
		final JTextArea area = (JTextArea) ((javax.swing.JScrollPane) console.getGuiEditorPanel().getComponent(0))
				.getViewport().getView();
		onEdt(() -> area.setText("TO TRI\nREPEAT 3 [FD 60 RT 120]\nEND\n"));
		assertFalse(console.getLogoFile().isDefined());
		idle();
		onEdt(console.getGuiEditorPanel()::requestFocus);
		waitUntil(area::isFocusOwner);
		// Ctrl-F defines the editor text and then moves the focus to the console panel.
		pressCtrl(area, KeyEvent.VK_F);
		waitFor("TRI defined");
		waitUntil(console.getConsolePanel()::hasFocus);
		assertTrue(console.getLogoFile().isDefined());
		run("TRI");
		assertTrue(inked(0, 30));
		onEdt(() -> area.append(" "));
		// Any edit after defining clears the defined mark.
		assertFalse(console.getLogoFile().isDefined());
	}

	@Test
	public void turtlePaceSlowsTheTurtle() throws Exception {
		final BoundedRangeModel pace = console.getTurtlePrimitives().getThrottleBoundedRangeModel();
		// At pace 0, FD 60 runs as 12 slices with a 20 sleep each, about 240 in all, so it must
		// pass 200. At pace 100 it is one slice. Setting the pace back to 100 leaves later tests
		// at full speed.
		pace.setValue(0);
		long t = System.currentTimeMillis();
		run("FD 60");
		final long slow = System.currentTimeMillis() - t;
		pace.setValue(100);
		t = System.currentTimeMillis();
		run("FD 60");
		final long fast = System.currentTimeMillis() - t;
		assertTrue(slow + " " + fast, slow > 200 && fast * 2 < slow);
	}

	@Test
	public void proceduresOutputRecurseAndScopeDynamically() throws Exception {
		define("TO FACT :N", "IF :N < 2 [OUTPUT 1]", "OUTPUT :N * FACT :N - 1", "END");
		define("TO OUTER :V", "INNER", "END");
		define("TO INNER", "PRINT :V", "END");
		define("TO SETQ", "LOCAL \"Q", "MAKE \"Q 5", "MAKE \"R 6", "END");
		// FACT 5 gives 120. OUTER's :V is visible to INNER by dynamic scope, giving 7. SETQ's
		// LOCAL Q leaves the global Q at 1, while its R becomes global 6.
		assertEquals("120\n7\n1 6\n", run("PRINT FACT 5 OUTER 7 MAKE \"Q 1 SETQ PRINT (SE :Q :R)"));
		define("TO T5", "LOCAL \"G", "PRINT :G", "END");
		// A LOCAL without a value hides the global G inside T5, which is why the global still
		// reads 5 afterwards.
		assertEquals("G has no value\n", run("MAKE \"G 5 T5"));
		assertEquals("5\n", run("PRINT :G"));
	}

	@Test
	public void deepRecursionEndsAndTooDeepIsAnErrorLine() throws Exception {
		define("TO DOWN :N", "IF :N = 0 [PRINT \"BOTTOM STOP]", "DOWN :N - 1", "END");
		// 5000 nested calls must finish; endless recursion must end in an error line rather than a
		// crash, and the next line must still run.
		assertEquals("BOTTOM\n", run("DOWN 5000"));
		define("TO FOREVER", "FOREVER", "END");
		assertEquals("Procedures call each other too deeply\n", run("FOREVER"));
		assertEquals("2\n", run("PRINT 2"));
	}

	@Test
	public void expressionsAndPrintedForms() throws Exception {
		// -3 + 10 / 4 is -0.5, and 7 = 7.0 is TRUE. SHOW keeps a list's brackets while PRINT drops
		// the outer ones. TYPE adds no newline, so PRINT [] ends the 123 line.
		assertEquals("-0.5\n20\n5\nTRUE\nFALSE\n[A [B C]]\nA B C\n123\nNO\n",
				run("PRINT -3 + 10 / 4 PRINT (2 + 3) * 4 PRINT 3 - -2 PRINT 7 = 7.0 PRINT \"a = \"b "
						+ "SHOW [A [B C]] PRINT [A B C] REPEAT 3 [TYPE REPCOUNT] PRINT [] "
						+ "PRINT IFELSE 1 > 2 [\"YES] [\"NO]"));
	}

	@Test
	public void wordAndListPrimitives() throws Exception {
		// BL "HELLO is HELL, LAST gives O, and REMAINDER 17 5 is 2.
		assertEquals("A B C D\n[X Y Z]\n[W X Y]\nABCD\nHELL\nO\nQ\n3\nTRUE\n2\n",
				run("PRINT (SE \"A [B C] \"D) SHOW LPUT \"Z [X Y] SHOW FPUT \"W [X Y] PRINT WORD \"AB \"CD "
						+ "PRINT BL \"HELLO PRINT LAST \"HELLO PRINT ITEM 2 [P Q R] PRINT COUNT [1 2 3] "
						+ "PRINT EMPTYP [] PRINT REMAINDER 17 5"));
	}

	@Test
	public void anInterpreterThreadRunsTheLinesOfAUrl() throws Exception {
		final java.io.File file = java.io.File.createTempFile("lines", ".logo");
		file.deleteOnExit();
		// The list opened on one line and closed on the next must be read as one list, so FIRST
		// gives 21 and TWICE gives 42.
		java.nio.file.Files.write(file.toPath(), "TO TWICE :X\nOUTPUT :X * 2\nEND\nPRINT TWICE FIRST [21\n22]\n".getBytes());
		idle();
		new virtuoso.logo.InterpreterThread(console.mach(), new virtuoso.logo.IOURL(file.toURI().toString())).start();
		waitFor("TWICE defined\n42\n");
	}

	@Test
	public void errorLines() throws Exception {
		assertEquals("Not enough inputs to FD\n", run("FD"));
		assertEquals("Not enough inputs to +\n", run("PRINT 1 +"));
		assertEquals("Not enough inputs to -\n", run("PRINT -"));
		assertEquals("')' not found\n", run("PRINT ("));
		assertEquals("FD doesn't like [A] as input\n", run("FD [A]"));
		assertEquals("A has no value\n", run("PRINT :A"));
		assertEquals("/ doesn't like 0 as input\n", run("PRINT 1 / 0"));
		assertEquals("You don't say what to do with 3\n", run("3"));
		// The inner PRINT runs and prints 1 before the outer PRINT fails for lack of an input.
		assertEquals("1\nPRINT didn't output to PRINT\n", run("PRINT PRINT 1"));
		assertEquals("Can only use STOP inside a procedure\n", run("STOP"));
		assertEquals("FIRST doesn't like [] as input\n", run("PRINT FIRST []"));
		assertEquals("Too many inputs to SUM2\n", runDefined("SUM2", "(SUM2 1 2 3)"));
	}

	/**
	 * Defines a two-input procedure, so a call with three inputs in parentheses reports too many.
	 */
	private static String runDefined(final String name, final String line) throws Exception {
		define("TO " + name + " :A :B", "OUTPUT :A + :B", "END");
		return run(line);
	}
}
