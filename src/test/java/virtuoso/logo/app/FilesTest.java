/*
 * Drives the running console through its menus and through LogoTesting helpers, then checks files
 * on disk, editor text and menu states. Each test starts with the console up and the screen
 * cleared. associate gives the console a fresh LogoFile tied to a temporary file, so File Save
 * writes there without a file dialog. Each answer call comes before the click whose question it
 * answers. The image test calls ZZPrimitives directly with a path, bypassing the dialog.
 */
package virtuoso.logo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static virtuoso.logo.app.LogoTesting.answer;
import static virtuoso.logo.app.LogoTesting.click;
import static virtuoso.logo.app.LogoTesting.console;
import static virtuoso.logo.app.LogoTesting.find;
import static virtuoso.logo.app.LogoTesting.idle;
import static virtuoso.logo.app.LogoTesting.inked;
import static virtuoso.logo.app.LogoTesting.onEdt;
import static virtuoso.logo.app.LogoTesting.run;
import static virtuoso.logo.app.LogoTesting.waitFor;
import static virtuoso.logo.app.LogoTesting.waitUntil;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;

import virtuoso.logo.app.actions.CustomMenuLoadAction;
import virtuoso.logo.file.LogoFile;

/**
 * Menus, files, the tutorial, the custom games menu and the startup texts, where no file dialog
 * stands in the way.
 */
public class FilesTest {
	/**
	 * Runs before each test, so every test finds the console up and a cleared screen with the
	 * turtle at home.
	 */
	@Before
	public void start() throws Exception {
		console();
		run("CS");
	}

	private static File tempFile(final String suffix) throws Exception {
		// Each file is removed when the JVM exits, so the tests leave nothing behind in the
		// temporary directory.
		final File f = File.createTempFile("logo", suffix);
		f.deleteOnExit();
		return f;
	}

	/** Gives the console a fresh logo file tied to a file on disk, holding the text. */
	private static File associate(final String text) throws Exception {
		final File file = tempFile(".logo");
		// Swing state is changed on the event thread. The file is associated before the text is
		// set, so Save has a target.
		onEdt(() -> {
			console.setLogoFile(new LogoFile(""));
			console.getLogoFile().setAssociatedFile(file);
			console.getGuiEditorPanel().setText(text);
		});
		return file;
	}

	@Test
	public void saveWritesTheProceduresBackAndNewRefillsTheStartupProcedures() throws Exception {
		final File file = associate("TO SQ\nFD 10\nEND\n");
		click("File", "Save");
		// Save writes exactly the editor text and clears the modified flag.
		assertEquals("TO SQ\nFD 10\nEND\n", new String(Files.readAllBytes(file.toPath())));
		assertFalse(console.getLogoFile().isModified());
		click("File", "New");
		// New refills the editor with the startup procedures and drops the associated file.
		assertEquals(LogoTesting.STARTUP_PROCEDURES + "\n", console.getGuiEditorPanel().getText());
		assertEquals(null, console.getLogoFile().getAssociatedFile());
	}

	@Test
	public void newAsksBeforeDroppingModifiedProcedures() throws Exception {
		final File file = associate("TO MINE\nEND\n");
		// Cancel on the question raised by New keeps the modified procedures.
		answer("Cancel");
		click("File", "New");
		assertEquals("TO MINE\nEND\n", console.getGuiEditorPanel().getText());
		// A save that cannot write the file keeps them too
		Files.delete(file.toPath());
		// A directory at the file's path makes the save fail, so choosing Save must not drop the
		// text.
		Files.createDirectory(file.toPath());
		answer("Save");
		click("File", "New");
		assertEquals("TO MINE\nEND\n", console.getGuiEditorPanel().getText());
		// Discard lets Close replace the text with the startup procedures.
		answer("Discard");
		click("File", "Close");
		assertEquals(LogoTesting.STARTUP_PROCEDURES + "\n", console.getGuiEditorPanel().getText());
	}

	@Test
	public void lockFileWritesTheLockAndDisablesSaveUntilUnlocked() throws Exception {
		final File file = associate("TO LOCKED\nEND\n");
		answer("Save");
		click("File", "Lock File");
		// Parsing the written file back shows that the lock flag and the unchanged body both
		// reached the disk.
		final LogoFile onDisk = new LogoFile(new String(Files.readAllBytes(file.toPath())));
		assertTrue(onDisk.isLocked());
		assertEquals("TO LOCKED\nEND\n", onDisk.getBodyText());
		assertFalse(console.getGuiConsoleMenuBar().getSaveMenu().isEnabled());
		click("File", "Unlock File");
		assertFalse(console.getLogoFile().isLocked());
		assertTrue(console.getGuiConsoleMenuBar().getSaveMenu().isEnabled());
	}

	@Test
	public void saveAsImageWritesTheDrawing() throws Exception {
		// Starting at home heading up, the square's left side runs from (0,0) to (0,80) in turtle
		// coordinates.
		run("REPEAT 4 [FD 80 RT 90]");
		final File file = tempFile(".png");
		console.getZZPrimitives().actuallySaveImage(file.getPath());
		final BufferedImage image = ImageIO.read(file);
		assertEquals(console.getTurtlePanel().getOffscreenImage().getWidth(null), image.getWidth());
		// Assuming the image centre is home and y grows upward, (centre, centre-40) lies on the
		// left side and must be black, while 40 to its right lies inside the square and must be
		// white. The & 0xffffff mask drops the alpha byte.
		assertEquals(0, image.getRGB(image.getWidth() / 2, image.getHeight() / 2 - 40) & 0xffffff);
		assertEquals(0xffffff, image.getRGB(image.getWidth() / 2 + 40, image.getHeight() / 2 - 40) & 0xffffff);
	}

	@Test
	public void theGamesItemLoadsTheSampleAndGoDrawsIt() throws Exception {
		associate("");
		// Loads the sample from a resource path, the way the custom games menu item does.
		onEdt(new CustomMenuLoadAction(console, "/deployment/XM/Games/spiral.logo")::execute);
		assertEquals("spiral", console.getCurrentSkillGame());
		assertTrue(console.getGuiEditorPanel().getText().contains("TO SPIRAL\n"));
		waitFor("SPIRAL defined");
		idle();
		onEdt(find(console.getJFrame(), "Go Button.")::doClick);
		// Waits for a fresh prompt with the interpreter stopped, so the drawing is complete before
		// the pixel check.
		waitUntil(() -> LogoTesting.history().endsWith("? ") && LogoTesting.stopped());
		// A point just above home, on the spiral's first stroke.
		assertTrue(inked(0, 2));

		onEdt(() -> console.getGuiEditorPanel().setText("KEEP"));
		// Loading again over changed text asks first, and No keeps the text.
		answer("No");
		onEdt(new CustomMenuLoadAction(console, "/deployment/XM/Games/spiral.logo")::execute);
		assertEquals("KEEP", console.getGuiEditorPanel().getText());
	}

	@Test
	public void startupTextsFromTheXmZipFillTheEditorAndRun() throws Exception {
		// Startup texts are captured by LogoTesting when the console first starts.
		assertEquals(LogoTesting.STARTUP_PROCEDURES + "\n", LogoTesting.startProcedures);
		assertTrue(LogoTesting.startHistory.contains("? PRINT \"STARTED\nSTARTED\n"));
	}

	@Test
	public void showTutorialShowsThePdf() throws Exception {
		// The tutorial frame is filled after startup, so the test waits for its content before
		// opening it.
		waitUntil(() -> tutorial() != null && tutorial().getContentPane().getComponentCount() > 0);
		click("Help", "Show Tutorial");
		assertTrue(tutorial().isShowing());
		final View_PDF view = (View_PDF) tutorial().getContentPane().getComponent(0);
		// The PDF loads in the background; the test waits for the one-page document.
		waitUntil(() -> view.controller.getDocument() != null && view.controller.getDocument().getNumberOfPages() == 1);
	}

	private static javax.swing.JFrame tutorial() throws Exception {
		// The frame field is private, so it is read by reflection.
		final java.lang.reflect.Field f = GuiConsole.class.getDeclaredField("_tutorialFrame");
		f.setAccessible(true);
		return (javax.swing.JFrame) f.get(console);
	}
}
