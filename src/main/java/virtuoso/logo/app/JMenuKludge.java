/*
 * Popup-menu placement: show(MouseEvent) turns the click point into a menu position, pulling it
 * back toward the top-left whenever the menu would run past the screen's right or bottom edge. On
 * the first show the menu has never been laid out, so the size is estimated from its item texts;
 * later shows use its real size.
 */
package virtuoso.logo.app;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Popup menu that, when shown from a mouse event, moves itself up and/or left
 * so that it ends inside the screen boundary.
 */
public class JMenuKludge extends JPopupMenu  {
	private Dimension _screenSize = Toolkit.getDefaultToolkit ().getScreenSize ();
	/**
	 * Static, so shared by every instance and overwritten by each constructor. The usable height
	 * is the screen height less 50 px.
	 */
	private static int _screenW=0;
	private static int _screenH=0;
	private static final int _correction = 50;
	private boolean _firstTime = true;
	/**
	 * Static size estimates used only on an instance's first show. computeMaximumStringWidth
	 * replaces them.
	 */
	private static int _width = 100;
	private static int _height = 150;

	public JMenuKludge () {
		super ();
		_screenW=_screenSize.width;
		_screenH=_screenSize.height-_correction;
    }

	public JMenuKludge (String title) {
		super (title);
		_screenW=_screenSize.width;
		_screenH=_screenSize.height-_correction;
    }

	/**
	 * Passes two copies of the point because getNewLocation converts one to screen coordinates in
	 * place and keeps the other in component coordinates.
	 */
	protected void show (MouseEvent e) {
		Component comp = e.getComponent ();
		Point p = e.getPoint ();
		Point original = e.getPoint ();
		Point newPoint = getNewLocation (p, original, comp);
		show (e.getComponent (), newPoint.x, newPoint.y);
	}

    private Point getNewLocation (Point p, Point original, Component comp) {
    	SwingUtilities.convertPointToScreen (p, comp);
    	if (_firstTime)
			computeMaximumStringWidth ();
    	// These are the largest screen coordinates at which the menu still fits. For example, a
    	// 1280 px wide screen and a 100 px wide menu give absX = 1180.
    	int absX = (_firstTime ? _screenW - _width : _screenW - getSize ().width);
		int absY = (_firstTime ? _screenH - _height : _screenH - getSize ().height);
		boolean xChanged = p.x > absX;
		boolean yChanged = p.y > absY;
		if (_firstTime)
			_firstTime = false;
		if (!(xChanged || yChanged))
			return original;
		// Clamps only the overflowing axis. The other axis gets 0 as a placeholder and is restored
		// from the original below, because that 0 would not survive the conversion back to
		// component coordinates.
		p.setLocation ((xChanged ? absX : 0), (yChanged ? absY : 0));
		SwingUtilities.convertPointFromScreen (p, comp);
		if (xChanged && !yChanged)
			p.setLocation (p.x, original.y);
		if (!xChanged && yChanged)
			p.setLocation (original.x, p.y);
		return p;
    }

	private void computeMaximumStringWidth () {
		Component[] menuItems = getComponents ();
   		int maxWidth = 0;
   		for (int i=0; i<menuItems.length; i++) {
			Component component = menuItems [i];
			if (component instanceof JMenuItem) {
				JMenuItem item = (JMenuItem) component;
				String text = item.getText ();
				if (text != null) {
					int len = SwingUtilities.computeStringWidth 
							  (item.getFontMetrics (item.getFont ()), text) + 25 + 35;
					if (len > maxWidth)
						maxWidth = len;
				}
			}
		}
		_width = maxWidth;
		_height = menuItems.length*18;
	}
}
