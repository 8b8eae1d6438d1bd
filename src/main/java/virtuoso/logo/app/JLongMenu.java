package virtuoso.logo.app;

import javax.swing.JMenu;

/**
 * The menu that menu specs and custom menus are built as.
 */
public class JLongMenu extends JMenu {
	public JLongMenu(String title) {
		super(title);
	}
}
