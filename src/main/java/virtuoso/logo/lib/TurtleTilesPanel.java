/*
 * Fills a window with copies of a turtle panel's offscreen image laid edge to edge;
 * showInFrameWithThread makes the panel and an 800 by 800 frame, then starts a thread that keeps
 * repainting it.
 */
package virtuoso.logo.lib;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JFrame;
import javax.swing.JPanel;

public final class TurtleTilesPanel extends JPanel {

  int _redisplayInterval;

  private Image _tiledImage;

  public void setImageToTile(Image image) {
    _tiledImage = image;
  }

  @Override
  public void paint(Graphics g) {
    // setImageToTile must run before the first paint, since the image's size is read here with no
    // null check.
    int w = getWidth();
    int h = getHeight();
    Image i = _tiledImage;
    int iw = i.getWidth(this);
    int ih = i.getHeight(this);
    // Steps across the panel in image-sized strides from the top-left corner; e.g. a 100 by 80
    // image in a 250 by 250 panel is drawn at x 0, 100, 200 and y 0, 80, 160, 240, with the last
    // row and column clipped.
    for (int x = 0; x < w; x += iw)
      for (int y = 0; y < h; y += ih)
	g.drawImage(_tiledImage, x, y, this);

  }

  public static final void showInFrameWithThread(TurtlePanel tp) {
    final TurtleTilesPanel tiles = new TurtleTilesPanel();
    tiles.setImageToTile(tp.getOffscreenImage());
    JFrame frame = new JFrame();
    // Closing disposes the frame, which makes isDisplayable false and so ends the repaint thread
    // below.
    frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    frame.getContentPane().setLayout(new BorderLayout());
    frame.getContentPane().add(tiles, BorderLayout.CENTER);
    frame.setSize(800, 800);
    frame.setLocationRelativeTo(null);
    frame.setVisible(true);
      // The panel is repainted every 300 ms, so it shows whatever the tiled image holds at that
      // moment. The loop ends when the frame is closed, or if sleep throws.
      Thread t = new Thread() {
	  public void run() {
	      while (frame.isDisplayable()) {
		  tiles.repaint();
		  try {
		      sleep(300);
		  } catch(Throwable t) {
		      System.out.println("throwable : " + t + "<:|:>virtuoso.logo.lib.TurtleTilesPanel.java.ux:TL-127");
		      return;
		  }
	      }
	  }
      };
      t.start();
  }
}
