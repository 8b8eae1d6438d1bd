/*
 * An ordered list of menu descriptions. makeMenuBar builds a new JMenuBar on each call, with one
 * menu per MenuSpec in list order, so changes made after a build show up only in later builds.
 */
package virtuoso.logo.app;

import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuBar;

public class MenuBarSpec {
  //===========================================================
  private Vector _menus;

  public MenuBarSpec () {
    _menus=new Vector ();
  }
  //===========================================================
  public void add (MenuSpec ms) {
    _menus.addElement (ms);
  }

  //===========================================================
  public void insert (MenuSpec ms, int index) {
    // index must lie between 0 and the current size, or Vector throws.
    _menus.insertElementAt (ms, index);
  }

  //===========================================================
  public void remove (int index) {
    _menus.removeElementAt (index);
  }

  //===========================================================
  public void remove (MenuSpec ms) {
    // Removes only the first element equal to ms. MenuSpec does not override equals, so that means
    // the same object.
    _menus.removeElement (ms);
    //===========================================================
  }
	public JMenuBar makeMenuBar () {
		JMenuBar mb=new JMenuBar ();
		for (int i=0; i<_menus.size (); i++) {
			MenuSpec ms=(MenuSpec) _menus.elementAt (i);
			JMenu m=ms.makeMenu ();
			mb.add (m);
			}
		return mb;
		}
//===========================================================
	}
