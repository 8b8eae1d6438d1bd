/*
 * Holds the turtle's position, heading, pen state, visibility and colour index, and turns the Logo
 * commands registered in setup into changes of that state plus drawing calls on an attached panel.
 * FD, BK, LT and RT go through paced, which cuts the amount into slices while the shared throttle
 * model is below 100 and sleeps between slices. Each slice runs jumpTo or setHeading under the
 * object lock, and both test for a stop first. The panel and display thread are attached after
 * construction through synchronized setters. Every drawing call checks the panel for null, so the
 * primitives still work before one is attached.
 */
package virtuoso.logo.lib;

import java.awt.Color;

import javax.swing.BoundedRangeModel;
import javax.swing.DefaultBoundedRangeModel;

import virtuoso.logo.Console;
import virtuoso.logo.InterpEnviron;
import virtuoso.logo.LanguageException;
import virtuoso.logo.LogoObject;
import virtuoso.logo.LogoVoid;
import virtuoso.logo.LogoWord;
import virtuoso.logo.Machine;
import virtuoso.logo.PrimitiveGroup;
import virtuoso.logo.SetupException;

/**
 * The turtle graphics primitives. The turtle's state lives here and the panel draws what it is
 * told. Heading 0 is up, angles are clockwise in degrees. Below 100 the pace model slows FD, BK
 * and turns: they go in small steps with a sleep after each, which Stop ends at once. The state is
 * changed under this object's lock, never held while sleeping.
 */
public class TurtlePrimitives extends PrimitiveGroup {
	/**
	 * Pen colours chosen by SETPENCOLOR through _color; with sixteen entries the accepted inputs
	 * are the whole numbers 0 to 15.
	 */
	private static final Color[] PALETTE = { Color.BLACK, Color.BLUE, new Color(0, 160, 0),
			Color.CYAN, Color.RED, Color.MAGENTA, Color.YELLOW, Color.WHITE, new Color(139, 69, 19),
			new Color(210, 180, 140), new Color(34, 139, 34), new Color(127, 255, 212),
			new Color(250, 128, 114), new Color(128, 0, 128), new Color(255, 165, 0),
			new Color(128, 128, 128) };
	/**
	 * Slice sizes used only when the pace is below 100: FD and BK move 5 units per slice and turns
	 * go 10 degrees per slice, so FD 60 takes 12 slices.
	 */
	private static final double MOVE_STEP = 5, TURN_STEP = 10;

	/**
	 * Value 100, extent 0, range 0 to 100, so moves start at full pace and take one slice. paced
	 * reads the value without the lock before every slice, so a slider change takes effect in the
	 * middle of a move.
	 */
	private final BoundedRangeModel _throttle = new DefaultBoundedRangeModel(100, 0, 0, 100);
	private TurtlePanel _turtlePanel;
	private TurtleDisplayThread _turtleDisplayThread;
	/**
	 * _heading is kept in the range [0, 360) by setHeading; _x and _y are turtle coordinates with
	 * the origin at home.
	 */
	private double _x, _y, _heading;
	private boolean _penDown = true;
	private boolean _visible = true;
	/**
	 * Index into PALETTE, starting at 0; only pSETPENCOLOR changes it, after its range check.
	 */
	private int _color;

	/**
	 * Each command is registered under its long and short name, both mapped to the same method and
	 * input count.
	 */
	protected void setup(Machine mach, Console console) throws SetupException {
		registerPrimitive("FORWARD", "pFORWARD", 1);
		registerPrimitive("FD", "pFORWARD", 1);
		registerPrimitive("BACK", "pBACK", 1);
		registerPrimitive("BK", "pBACK", 1);
		registerPrimitive("LEFT", "pLEFT", 1);
		registerPrimitive("LT", "pLEFT", 1);
		registerPrimitive("RIGHT", "pRIGHT", 1);
		registerPrimitive("RT", "pRIGHT", 1);
		registerPrimitive("PENUP", "pPENUP", 0);
		registerPrimitive("PU", "pPENUP", 0);
		registerPrimitive("PENDOWN", "pPENDOWN", 0);
		registerPrimitive("PD", "pPENDOWN", 0);
		registerPrimitive("HOME", "pHOME", 0);
		registerPrimitive("CLEARSCREEN", "pCLEARSCREEN", 0);
		registerPrimitive("CS", "pCLEARSCREEN", 0);
		registerPrimitive("CLEAN", "pCLEAN", 0);
		registerPrimitive("SETXY", "pSETXY", 2);
		registerPrimitive("SETHEADING", "pSETHEADING", 1);
		registerPrimitive("SETH", "pSETHEADING", 1);
		registerPrimitive("XCOR", "pXCOR", 0);
		registerPrimitive("YCOR", "pYCOR", 0);
		registerPrimitive("HEADING", "pHEADING", 0);
		registerPrimitive("SHOWTURTLE", "pSHOWTURTLE", 0);
		registerPrimitive("ST", "pSHOWTURTLE", 0);
		registerPrimitive("HIDETURTLE", "pHIDETURTLE", 0);
		registerPrimitive("HT", "pHIDETURTLE", 0);
		registerPrimitive("SETPENCOLOR", "pSETPENCOLOR", 1);
		registerPrimitive("SETPC", "pSETPENCOLOR", 1);
		console.putStatusMessage("PowerMath Logo loaded TurtlePrimitives v1.0");
	}

	public synchronized void setTurtlePanel(TurtlePanel turtlePanel) {
		_turtlePanel = turtlePanel;
	}

	public synchronized TurtlePanel getTurtlePanel() {
		return _turtlePanel;
	}

	public synchronized void setTurtleDisplayThread(TurtleDisplayThread turtleDisplayThread) {
		_turtleDisplayThread = turtleDisplayThread;
	}

	/**
	 * The pace, 0 to 100; the Turtle Pace slider shares it.
	 */
	public BoundedRangeModel getThrottleBoundedRangeModel() {
		return _throttle;
	}

	/**
	 * Shows the turtle at its place and heading.
	 */
	public synchronized void updateTurtle() {
		// With no panel yet, the state still changes but nothing is shown.
		if (_turtlePanel != null) {
			_turtlePanel.setTurtle(_x, _y, _heading, _visible);
		}
	}

	public synchronized void pPENDOWN_IMP() {
		_penDown = true;
	}

	/**
	 * Erases the drawing and puts the turtle home, heading up.
	 */
	public synchronized void clearScreenIMP() {
		// Only position and heading are reset; the pen state, colour and visibility stay as they
		// were.
		_x = 0;
		_y = 0;
		_heading = 0;
		if (_turtlePanel != null) {
			_turtlePanel.clear();
		}
		updateTurtle();
	}

	// Moving and turning. The stop test under the lock keeps a stopped thread from drawing after
	// the event thread has cleared the screen.

	private synchronized void jumpTo(InterpEnviron interp, double x, double y) {
		interp.thread().checkStop();
		if (_penDown && _turtlePanel != null) {
			// The line runs from the old position to the new one in the current colour, so it must
			// be drawn before _x and _y are overwritten.
			_turtlePanel.drawLine(_x, _y, x, y, PALETTE[_color]);
		}
		_x = x;
		_y = y;
		updateTurtle();
	}

	private synchronized void setHeading(InterpEnviron interp, double heading) {
		interp.thread().checkStop();
		// % keeps the sign of the dividend, so -90 gives -90 here and 270 after the next step, and
		// 450 gives 90.
		_heading = heading % 360;
		if (_heading < 0) {
			_heading += 360;
		}
		// A tiny negative result such as -1e-14 plus 360 rounds to exactly 360.0 as a double, so
		// it is set to 0 to keep the range half-open.
		if (_heading >= 360) {
			_heading = 0;
		}
		updateTurtle();
	}

	/**
	 * One slice of a paced action; paced runs it while holding the lock.
	 */
	private interface Step {
		void take(double amount);
	}

	/**
	 * Takes the amount in one step, or, when the pace is below 100, in steps of the size given
	 * with a sleep after each.
	 */
	private void paced(InterpEnviron interp, double amount, double size, Step step) {
		// Worked example for amount -23, size 5, pace 50: left starts at 23 and sign at -1. The
		// slices are -5 four times and then -3, each followed by a sleep of (100-50)/5 = 10, which
		// is integer division.
		double left = Math.abs(amount), sign = Math.signum(amount);
		// The do-while runs at least once, so an amount of 0 still makes one zero slice that tests
		// for a stop and updates the turtle.
		do {
			int pace = _throttle.getValue();
			double part = pace < 100 ? Math.min(size, left) : left;
			left -= part;
			// The lock covers only the slice, because the lambdas read _heading and _x unlocked
			// otherwise. It is released before the sleep, so the event thread can clear the screen
			// between slices.
			synchronized (this) {
				step.take(sign * part);
			}
			if (pace < 100) {
				// At pace 0 this sleeps 20 per slice, so FD 60 spends about 240 in sleeps, which
				// is what the pace test in LanguageTest measures.
				interp.sleep((100 - pace) / 5);
			}
		}
		while (left > 0);
	}

	/**
	 * Goes the distance along the heading.
	 */
	private void move(InterpEnviron interp, double distance) {
		paced(interp, distance, MOVE_STEP, part -> {
			// Heading 0 is up, so sine gives the x part and cosine the y part. At heading 90 the
			// turtle moves +part in x and y is unchanged.
			double a = Math.toRadians(_heading);
			jumpTo(interp, _x + part * Math.sin(a), _y + part * Math.cos(a));
		});
	}

	/**
	 * Turns clockwise by the angle.
	 */
	private void turn(InterpEnviron interp, double angle) {
		// Each slice adds to the heading reached so far; a negative part turns the turtle
		// counterclockwise.
		paced(interp, angle, TURN_STEP, part -> setHeading(interp, _heading + part));
	}

	/**
	 * The number for XCOR, YCOR and HEADING, without the rounding errors of sin and cos.
	 */
	private static LogoWord output(double d) {
		// Rounds to nine decimals so that sin and cos noise such as 99.99999999999999 reports as
		// 100; values of a million or more are returned unrounded.
		return new LogoWord(Math.abs(d) < 1e6 ? Math.rint(d * 1e9) / 1e9 : d);
	}

	// The primitives

	public LogoObject pFORWARD(InterpEnviron interp, LogoObject[] params) throws LanguageException {
		testNumParams(params, 1);
		move(interp, interp.number(params[0]));
		return LogoVoid.obj;
	}

	public LogoObject pBACK(InterpEnviron interp, LogoObject[] params) throws LanguageException {
		testNumParams(params, 1);
		// The distance is negated, so the turtle moves against its heading and its heading does
		// not change.
		move(interp, -interp.number(params[0]));
		return LogoVoid.obj;
	}

	public LogoObject pLEFT(InterpEnviron interp, LogoObject[] params) throws LanguageException {
		testNumParams(params, 1);
		// A left turn is a negative clockwise turn.
		turn(interp, -interp.number(params[0]));
		return LogoVoid.obj;
	}

	public LogoObject pRIGHT(InterpEnviron interp, LogoObject[] params) throws LanguageException {
		testNumParams(params, 1);
		turn(interp, interp.number(params[0]));
		return LogoVoid.obj;
	}

	public synchronized LogoObject pPENUP(InterpEnviron interp, LogoObject[] params)
			throws LanguageException {
		testNumParams(params, 0);
		// With the pen up, jumpTo still moves the turtle but draws no line.
		_penDown = false;
		return LogoVoid.obj;
	}

	public LogoObject pPENDOWN(InterpEnviron interp, LogoObject[] params) throws LanguageException {
		testNumParams(params, 0);
		// Goes through the synchronized pPENDOWN_IMP so the flag changes under the lock, the same
		// way pPENUP changes it.
		pPENDOWN_IMP();
		return LogoVoid.obj;
	}

	public synchronized LogoObject pHOME(InterpEnviron interp, LogoObject[] params)
			throws LanguageException {
		testNumParams(params, 0);
		// The lock is held across both calls, so other threads see the move and the turn as one
		// change. The move happens in one jump at any pace and draws a line home if the pen is
		// down.
		jumpTo(interp, 0, 0);
		setHeading(interp, 0);
		return LogoVoid.obj;
	}

	public LogoObject pCLEARSCREEN(InterpEnviron interp, LogoObject[] params)
			throws LanguageException {
		testNumParams(params, 0);
		clearScreenIMP();
		return LogoVoid.obj;
	}

	public synchronized LogoObject pCLEAN(InterpEnviron interp, LogoObject[] params)
			throws LanguageException {
		testNumParams(params, 0);
		// CLEAN erases the drawing but leaves the position and heading alone, and does not redraw
		// the turtle.
		if (_turtlePanel != null) {
			_turtlePanel.clear();
		}
		return LogoVoid.obj;
	}

	public LogoObject pSETXY(InterpEnviron interp, LogoObject[] params) throws LanguageException {
		testNumParams(params, 2);
		// Both inputs are evaluated before jumpTo, so a bad second input leaves the turtle
		// unmoved. The move is one jump at any pace.
		jumpTo(interp, interp.number(params[0]), interp.number(params[1]));
		return LogoVoid.obj;
	}

	public LogoObject pSETHEADING(InterpEnviron interp, LogoObject[] params)
			throws LanguageException {
		testNumParams(params, 1);
		// The heading is set in one step at any pace and normalized, so 450 becomes 90 and -90
		// becomes 270.
		setHeading(interp, interp.number(params[0]));
		return LogoVoid.obj;
	}

	public synchronized LogoObject pXCOR(InterpEnviron interp, LogoObject[] params)
			throws LanguageException {
		testNumParams(params, 0);
		return output(_x);
	}

	public synchronized LogoObject pYCOR(InterpEnviron interp, LogoObject[] params)
			throws LanguageException {
		testNumParams(params, 0);
		return output(_y);
	}

	public synchronized LogoObject pHEADING(InterpEnviron interp, LogoObject[] params)
			throws LanguageException {
		testNumParams(params, 0);
		// Rounding can turn 359.9999999999999 into 360, so that case is reported as 0 to match the
		// range setHeading keeps.
		double heading = Math.rint(_heading * 1e9) / 1e9;
		return new LogoWord(heading >= 360 ? 0 : heading);
	}

	public synchronized LogoObject pSHOWTURTLE(InterpEnviron interp, LogoObject[] params)
			throws LanguageException {
		testNumParams(params, 0);
		_visible = true;
		updateTurtle();
		return LogoVoid.obj;
	}

	public synchronized LogoObject pHIDETURTLE(InterpEnviron interp, LogoObject[] params)
			throws LanguageException {
		testNumParams(params, 0);
		_visible = false;
		updateTurtle();
		return LogoVoid.obj;
	}

	public synchronized LogoObject pSETPENCOLOR(InterpEnviron interp, LogoObject[] params)
			throws LanguageException {
		testNumParams(params, 1);
		double color = interp.number(params[0]);
		// Rejects 2.5, -1 and 16, each as the wrong input, without touching the current colour.
		if (color != Math.rint(color) || color < 0 || color >= PALETTE.length) {
			throw interp.wrongInput(params[0]);
		}
		// The cast loses nothing, because the test above allows only whole numbers in range.
		_color = (int) color;
		return LogoVoid.obj;
	}
}
