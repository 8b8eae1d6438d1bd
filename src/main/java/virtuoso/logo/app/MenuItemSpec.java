/*
 * Description of one menu item: label, optional listener and optional action command. makeMenuItem
 * makes a new JMenuItem on each call and skips whichever optional part is null.
 */
package virtuoso.logo.app;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public class MenuItemSpec {
  //===========================================================
  private String _text;
  private ActionListener _listener;
  private String _actionCommand;

  /**
   * Leaves the action command null, so the item falls back to Swing's default and sends its label
   * text as the command.
   */
  public MenuItemSpec (String text, ActionListener listener) {
    _text=text;
    _listener = listener;
  }
  //===========================================================
  public MenuItemSpec (String text, ActionListener listener,	String actionCommand) {
    _text=text;
    _listener = listener;
    _actionCommand = actionCommand;
  }
  //===========================================================
	public JMenuItem makeMenuItem () {
		JMenuItem mi=new JMenuItem (_text);
		if (_listener!=null) {
			mi.addActionListener (_listener);
			}
		if (_actionCommand!=null) {
			mi.setActionCommand (_actionCommand);
			}
		return mi;
		}
//===========================================================
	}
