package virtuoso.logo.app;

import java.awt.event.ActionListener;

import javax.swing.JMenuBar;

/**
 * The menu of an editor window; its items send ACCP, CLAC, CLDS and QUIT to the listener.
 */
public class GuiEditorMenuBar extends JMenuBar {
	public GuiEditorMenuBar(GuiConsole console, ActionListener listener) {
		final MenuSpec file = new MenuSpec("File");
		file.add(new MenuItemSpec("Accept", listener, "ACCP"));
		file.add(new MenuItemSpec("Close and Accept", listener, "CLAC"));
		file.add(new MenuItemSpec("Close without Accepting", listener, "CLDS"));
		file.add(new MenuItemSpec("Quit", listener, MenuCommands.QUIT));
		add(file.makeMenu());
	}
}
