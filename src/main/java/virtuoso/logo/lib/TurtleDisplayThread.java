/*
 * Runs a background loop that repaints the turtle panel at most once per interval, and only after
 * toggle has marked a change; callers set the panel, then use toggle, setInterval and kill, which
 * all share this object's monitor with the loop.
 */
package virtuoso.logo.lib;

public final class TurtleDisplayThread extends Thread {

  private boolean _toggle = false;
  private boolean _alive = true;
  private int _interval = 30;
  private TurtlePanel _turtlePanel;

  public void setTurtlePanel(TurtlePanel turtlePanel) {_turtlePanel = turtlePanel;}

  final synchronized void toggle() {
    _toggle = true;
  }

  final synchronized void kill() {
    _alive = false;
    notifyAll();
  }

  public final synchronized void setInterval(int val) {
    _interval = val;
    notifyAll();
  }

  public void run() {
    boolean update = false;
    while (_alive) {
      synchronized(this) {
        try {
          // A zero or negative interval makes the thread wait until setInterval or kill notifies
          // it; the default 30 checks about every 30 ms.
          if (_interval > 0) {
            this.wait(_interval);
          } else {
            this.wait();
          }
	} catch(InterruptedException e)
	{}
        // Reading and clearing the flag together under the lock means several toggles within one
        // interval give a single repaint.
        update = _alive && _toggle;
        _toggle = false;

      }
      if (update) updateWind();
    }
  }

  private final synchronized void updateWind(){
   if (_turtlePanel != null){
     _turtlePanel.repaint();
    }

  }

}
