/*
 * Builds the main frame's menu bar from menu specs. File, Control and Help items send command
 * strings to the console's menu actor, while Quit and the Edit items go to the given action
 * listener. Lock File and Unlock File run a fresh action bound to the console instead. The Save
 * item is kept for later lookup, and extension menus are appended after the fixed ones.
 */
package virtuoso.logo.app;

import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import virtuoso.logo.app.actions.LockFileAction;
import virtuoso.logo.app.actions.UnlockFileAction;

/**
 * The main frame's menus. File, Control and Help go to the console's menu actor, Quit and the
 * Edit commands to the action listener; the custom menus follow.
 */
public class GuiConsoleMenuBar extends JMenuBar {
	/**
	 * The File menu's Save item, picked out by its position once the menu is built.
	 */
	private JMenuItem _saveMenu;

	public GuiConsoleMenuBar(final GuiConsole console, ActionListener actionListener,
			GuiConsoleFocusListener focusListener) {
		final ActionListener actor = console._menuActor;

		final MenuSpec file = new MenuSpec("File");
		file.add(new MenuItemSpec("New", actor, MenuCommands.NEW));
		file.add(new MenuItemSpec("Open...", actor, MenuCommands.OPEN));
		file.add(new MenuItemSpec("Save", actor, MenuCommands.SAVE));
		file.add(new MenuItemSpec("Save As...", actor, MenuCommands.SAVE_AS));
		file.add(new MenuItemSpec("Close", actor, MenuCommands.CLOSE));
		file.add(new MenuItemSpec("Load Procedures...", actor, MenuCommands.LOAD_PROCEDURES));
		file.add(new MenuItemSpec("Save Procedures...", actor, MenuCommands.SAVE_PROCEDURES));
		file.add(new MenuItemSpec("Open Graphics...", actor, MenuCommands.OPEN_GRAPHICS));
		file.add(new MenuItemSpec("Save As Image...", actor, MenuCommands.SAVE_AS_IMAGE));
		// Each click makes a new LockFileAction and binds it to the console before executing it,
		// so no action state carries over between clicks; Unlock File below works the same way.
		file.add(new MenuItemSpec("Lock File", event -> {
			final LockFileAction action = new LockFileAction();
			action.setGuiConsole(console);
			action.execute();
		}));
		file.add(new MenuItemSpec("Unlock File", event -> {
			final UnlockFileAction action = new UnlockFileAction();
			action.setGuiConsole(console);
			action.execute();
		}));
		file.add(new MenuItemSpec("Quit", actionListener, MenuCommands.QUIT));
		final JMenu fileMenu = file.makeMenu();
		// Index 2 is Save because it is the third item added to the File spec, after New and Open;
		// adding an item ahead of it would make this pick the wrong one.
		_saveMenu = fileMenu.getItem(2);
		add(fileMenu);

		final MenuSpec edit = new MenuSpec("Edit");
		edit.add(new MenuItemSpec("Cut", actionListener, MenuCommands.CUT));
		edit.add(new MenuItemSpec("Copy", actionListener, MenuCommands.COPY));
		edit.add(new MenuItemSpec("Paste", actionListener, MenuCommands.PASTE));
		edit.add(new MenuItemSpec("Clear", actionListener, MenuCommands.CLEAR));
		edit.add(new MenuItemSpec("Clear History", actionListener, MenuCommands.CLEAR_HISTORY));
		add(edit.makeMenu());

		final MenuSpec control = new MenuSpec("Control");
		control.add(new MenuItemSpec("Reset Environment", actor, MenuCommands.RESET_ENV));
		control.add(new MenuItemSpec("Interrupt", actor, MenuCommands.INTERRUPT));
		add(control.makeMenu());

		final MenuSpec help = new MenuSpec("Help");
		help.add(new MenuItemSpec("Show Tutorial", actor, MenuCommands.SHOW_TUTORIAL));
		add(help.makeMenu());

		// When the menu bar gains the focus, the shared listener hands it back to the text area
		// that had it last.
		addFocusListener(focusListener);
		// Runs last, so the extension menus come after Help.
		new CustomMenuLoader().makeExtensionMenus(this, console);
	}

	public JMenuItem getSaveMenu() {
		return _saveMenu;
	}
}
