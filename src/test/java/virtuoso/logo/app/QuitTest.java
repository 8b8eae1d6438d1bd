/*
 * Answering Cancel to the question keeps the program running, whether the question follows closing
 * the main frame or the editor's File > Quit; answering Quit to the question from the main File >
 * Quit disposes both the main frame and the editor.
 */
package virtuoso.logo.app;

import static org.junit.Assert.assertTrue;
import static virtuoso.logo.app.LogoTesting.answer;
import static virtuoso.logo.app.LogoTesting.click;
import static virtuoso.logo.app.LogoTesting.console;
import static virtuoso.logo.app.LogoTesting.menuItem;
import static virtuoso.logo.app.LogoTesting.onEdt;
import static virtuoso.logo.app.LogoTesting.run;
import static virtuoso.logo.app.LogoTesting.waitUntil;

import java.awt.event.WindowEvent;

import org.junit.Test;

/**
 * Quitting asks first: Cancel keeps the program running, Quit ends its top level and closes its
 * windows.
 */
public class QuitTest {
	@Test
	public void quitAsksThenEndsTheProgram() throws Exception {
		console();
		// The watcher starts before the close because onEdt returns only once the close handling,
		// question included, has ended.
		answer("Cancel");
		onEdt(() -> console.getJFrame().dispatchEvent(new WindowEvent(console.getJFrame(), WindowEvent.WINDOW_CLOSING)));
		// The editor opened here must close along with the program.
		run("EDIT \"SOMETHING");
		waitUntil(() -> console._editors.size() == 1);
		final GuiEditorWind editor = (GuiEditorWind) console._editors.get(0);
		answer("Cancel");
		onEdt(menuItem(editor.getJMenuBar(), "File", "Quit")::doClick);
		assertTrue(console.getJFrame().isShowing());
		answer("Quit");
		click("File", "Quit");
		waitUntil(() -> !console.getJFrame().isDisplayable() && !editor.isDisplayable());
	}
}
