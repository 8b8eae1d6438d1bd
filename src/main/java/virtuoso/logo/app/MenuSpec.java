/*
 * A titled, ordered list of item descriptions. makeMenu builds a new JLongMenu with one item per
 * MenuItemSpec in list order, each made fresh on every call.
 */
package virtuoso.logo.app;

import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class MenuSpec {
  //===========================================================
  private String _title;
  private Vector _menuItems;

  public MenuSpec (String title) {
    _title=title;
    _menuItems=new Vector ();
  }
  //===========================================================
  public void add (MenuItemSpec mis) {
    _menuItems.addElement (mis);
    }
  //===========================================================
  public void insert (MenuItemSpec mis, int index) {
    _menuItems.insertElementAt (mis, index);
    }
  //===========================================================
  public void remove (int index) {
    _menuItems.removeElementAt (index);
    }
  //===========================================================
  public void remove (MenuItemSpec mis) {
    // Removes the first matching element. MenuItemSpec does not override equals, so only the same
    // object matches.
    _menuItems.removeElement (mis);
    //===========================================================
  }
	public JMenu makeMenu () {

		// Returned as a JMenu, so JLongMenu must be a JMenu subclass.
		JLongMenu m=new JLongMenu (_title);

		for (int i=0; i<_menuItems.size (); i++) {
			MenuItemSpec mis=(MenuItemSpec) _menuItems.elementAt (i);
			JMenuItem mi=mis.makeMenuItem ();
			m.add (mi);
			}
		return m;
		}
//===========================================================
	}
