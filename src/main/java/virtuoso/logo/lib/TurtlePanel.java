package virtuoso.logo.lib;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * Shows the turtle's drawing and the turtle. Coordinates are the turtle's: origin at the centre,
 * y up. The drawing is kept in an offscreen image that interpreter threads draw into while paint
 * runs on the event thread, so both go through _lock.
 */
public class TurtlePanel extends JPanel {
	private final int _halfWidth;
	private final int _halfHeight;
	private final Object _lock = new Object();
	private volatile BufferedImage _image;
	private TurtleDisplayThread _turtleDisplayThread;
	private volatile int _redisplayInterval;
	private double _turtleX, _turtleY, _turtleHeading;
	private boolean _turtleVisible = true;

	public TurtlePanel(int halfWidth, int halfHeight) {
		_halfWidth = halfWidth;
		_halfHeight = halfHeight;
		// ctrl-K gives the panel the focus
		setFocusable(true);
	}

	public void setTurtleDisplayThread(TurtleDisplayThread turtleDisplayThread) {
		_turtleDisplayThread = turtleDisplayThread;
	}

	/**
	 * Makes the white offscreen image; drawing before this is dropped.
	 */
	public void init() {
		synchronized (_lock) {
			if (_image == null) {
				_image = new BufferedImage(2 * _halfWidth, 2 * _halfHeight, BufferedImage.TYPE_INT_RGB);
				fill();
			}
		}
		repaint();
	}

	/**
	 * The drawing, without the turtle; null before init.
	 */
	public Image getOffscreenImage() {
		return _image;
	}

	public void setRedisplayInterval(int interval) {
		_redisplayInterval = interval;
	}

	public int getRedisplayInterval() {
		return _redisplayInterval;
	}

	/**
	 * Repaints now, or lets the display thread repaint at its next round.
	 */
	private void changed() {
		if (_redisplayInterval > 0 && _turtleDisplayThread != null) {
			_turtleDisplayThread.toggle();
		}
		else {
			repaint();
		}
	}

	private void fill() {
		Graphics g = _image.getGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, _image.getWidth(), _image.getHeight());
		g.dispose();
	}

	/**
	 * Erases the drawing.
	 */
	void clear() {
		synchronized (_lock) {
			if (_image != null) {
				fill();
			}
		}
		changed();
	}

	void drawLine(double x1, double y1, double x2, double y2, Color color) {
		synchronized (_lock) {
			if (_image != null) {
				Graphics2D g = _image.createGraphics();
				g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				g.setColor(color);
				g.draw(new Line2D.Double(_halfWidth + x1, _halfHeight - y1, _halfWidth + x2, _halfHeight - y2));
				g.dispose();
			}
		}
		changed();
	}

	/**
	 * Shows the turtle at that place and heading (degrees clockwise from up), or hides it.
	 */
	void setTurtle(double x, double y, double heading, boolean visible) {
		synchronized (_lock) {
			_turtleX = x;
			_turtleY = y;
			_turtleHeading = heading;
			_turtleVisible = visible;
		}
		changed();
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		int left = (getWidth() - 2 * _halfWidth) / 2;
		int top = (getHeight() - 2 * _halfHeight) / 2;
		synchronized (_lock) {
			if (_image != null) {
				g.drawImage(_image, left, top, null);
			}
			if (_turtleVisible) {
				// A triangle pointing along the heading
				double cx = left + _halfWidth + _turtleX, cy = top + _halfHeight - _turtleY;
				double a = Math.toRadians(_turtleHeading);
				double dx = Math.sin(a), dy = -Math.cos(a);
				int[] xs = { (int) Math.round(cx + 12 * dx), (int) Math.round(cx - 4 * dx - 6 * dy),
						(int) Math.round(cx - 4 * dx + 6 * dy) };
				int[] ys = { (int) Math.round(cy + 12 * dy), (int) Math.round(cy - 4 * dy + 6 * dx),
						(int) Math.round(cy - 4 * dy - 6 * dx) };
				g.setColor(Color.BLACK);
				g.drawPolygon(xs, ys, 3);
			}
		}
	}
}
