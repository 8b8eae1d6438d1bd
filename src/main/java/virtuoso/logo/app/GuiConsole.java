/*
 * Runs a Logo machine in a Swing window. The setup step builds the main frame, which holds the
 * command console panel, the turtle drawing panel with its display thread, the procedures editor,
 * the Go and Stop buttons and a turtle pace slider. It also binds Ctrl shortcuts and starts a
 * background thread that builds the tutorial window. Input is a queue of strings guarded by this
 * object's monitor: pushBuffer appends and wakes any waiting reader, and getLine, promptGetLine
 * and getAvailable take from the front. Output from the put methods goes straight to the console
 * panel. exiting disposes every editor window and frame.
 */
package virtuoso.logo.app;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BoundedRangeModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Keymap;
import javax.swing.text.rtf.RTFEditorKit;

import virtuoso.logo.InteractiveConsole;
import virtuoso.logo.LanguageException;
import virtuoso.logo.Machine;
import virtuoso.logo.SetupException;
import virtuoso.logo.app.actions.FlipAction;
import virtuoso.logo.app.actions.GoAction;
import virtuoso.logo.app.actions.NewProceduresAction;
import virtuoso.logo.app.actions.StopAction;
import virtuoso.logo.file.LogoFile;
import virtuoso.logo.lib.TurtleDisplayThread;
import virtuoso.logo.lib.TurtlePanel;
import virtuoso.logo.lib.TurtlePrimitives;
import virtuoso.logo.lib.ZZPrimitives;
import virtuoso.logo.startups.Startups;

public class GuiConsole extends InteractiveConsole {
	/**
	 * Side length in pixels of the square turtle panel. makeGuiPanelAndShowInFrame may enlarge it
	 * on large screens, and passes half of it in each dimension to the TurtlePanel constructor.
	 */
	private int _defaultTurtlePanelSize = 350 + 30;
	private LogoFile _aLogoFile;

	public LogoFile getLogoFile() {
		return _aLogoFile;
	}

	public void setLogoFile(final LogoFile aLogoFile) {
		_aLogoFile = aLogoFile;
	}

	private GuiConsoleMenuBar _guicmb;

	public GuiConsoleMenuBar getGuiConsoleMenuBar() {
		return _guicmb;
	}

	public static final int BUFFER_SIZE = 4096;
	public static final int OUTPUT_LENGTH = 400;
	public static final int HISTORY_SIZE = 20;
	Font _monofont = Font.decode("Monospaced");

	JFrame _frame;
	GuiConsolePanel _gcpanel;
	MenuActor _menuActor;
	/**
	 * FIFO input queue of String lines. It is read and changed only inside methods synchronized on
	 * this console: pushBuffer adds at the end, while popBuffer and getAvailable take from index
	 * 0.
	 */
	Vector _buf;
	/**
	 * GuiEditorWind instances made by createEditor. The shown code only adds to this list, and
	 * exiting disposes each of them.
	 */
	Vector _editors;
	GuiEditorPanel _proceduresPanel;
	/**
	 * Holds the two-character prompt, such as "? ", while promptGetLine waits for input, and is
	 * empty otherwise. CLEAR_HISTORY in GuiConsoleActionListener resets the history area to this
	 * text.
	 */
	String _curPrompt;
	boolean _copyPrompt;
	/**
	 * Private clipboard that GuiConsoleActionListener uses when access to the system clipboard
	 * throws SecurityException.
	 */
	Clipboard _clipboard;

	public JFrame getJFrame() {
		return _frame;
	}

	public final GuiConsolePanel getConsolePanel() {
		return _gcpanel;
	}

	private String _CurrentSkillGame;

	public final String getCurrentSkillGame() {
		return _CurrentSkillGame;
	}

	public final void setCurrentSkillGame(final String aCurrentSkillGame) {
		_CurrentSkillGame = aCurrentSkillGame;
	}

	private JButton _GoButton;

	public final JButton getGoButton() {
		return _GoButton;
	}

	public final GuiConsole setGoButton(final JButton aGoButton) {
		_GoButton = aGoButton;

		return this;
	}

	/**
	 * Both tutorial builders apply this size after pack, so it overrides the packed size.
	 */
	private Dimension TUTORIAL_SIZE = new Dimension(680, 940);

	/**
	 * Assigned by the tutorial builders on the background thread started at the end of
	 * makeGuiPanelAndShowInFrame. exiting disposes it only if it is non-null.
	 */
	private JFrame _tutorialFrame;

	public void showTutorialFrame() {
		_tutorialFrame.setVisible(true);
		// Setting NORMAL restores the window if it was minimised, and setVisible alone would not
		// do that.
		_tutorialFrame.setState(JFrame.NORMAL);
	}

	public final GuiEditorPanel getGuiEditorPanel() {
		return _proceduresPanel;
	}

	public TurtlePrimitives getTurtlePrimitives() {
		// Looks up the primitive group by its fully qualified class name and casts the result.
		// This returns null while no machine is attached.
		final Machine machine = getMachine();
		if (machine != null) {
			return (TurtlePrimitives) machine
					.getPrimitiveGroup("virtuoso.logo.lib.TurtlePrimitives");
		}
		return null;
	}

	public ZZPrimitives getZZPrimitives() {
		final Machine machine = getMachine();
		if (machine != null) {
			return (ZZPrimitives) machine
					.getPrimitiveGroup("virtuoso.logo.lib.ZZPrimitives");
		}
		return null;
	}

	TurtlePanel _turtlePanel;

	public TurtleDisplayThread _turtleDisplayThread;

	public TurtlePanel getTurtlePanel() {
		return _turtlePanel;
	}

	/**
	 * A new console starts with an empty LogoFile and the skill game "go".
	 */
	public GuiConsole() {
		setLogoFile(new LogoFile(""));
		setCurrentSkillGame("go");
	}

	protected void setup() throws SetupException {
		// Initialize buffer vectors before the frame shows, so a line typed at once is queued
		_buf = new Vector();
		_editors = new Vector();
		_curPrompt = new String();
		_copyPrompt = false;
		// Any Throwable raised while building the GUI, Errors included, is rethrown as a
		// SetupException carrying the cause's text. The status message and the focus request run
		// only if the build succeeds.
		try {
			_clipboard = new Clipboard("private");
			// Make an Actor for all menu events
			_menuActor = new MenuActor(this);
			makeGuiPanelAndShowInFrame();
		}
		catch (Throwable t) {
			throw new SetupException("Unable to set up graphical console: "
					+ t.toString());
		}
		putStatusMessage("PowerMath Logo graphical console and editor v1.0");
		getConsolePanel().requestFocus();
	}

	/**
	 * Builds the console, turtle and procedures panels and shows them in the
	 * main frame.
	 * 
	 * @throws LanguageException
	 */
	void makeGuiPanelAndShowInFrame() throws LanguageException {

		_frame = new GuiConsoleWind();
		// With DO_NOTHING_ON_CLOSE the close button does nothing by itself. Closing is left to the
		// WindowHandler added further down.
		_frame
				.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		final JFrame f = _frame;
		f.getContentPane().setLayout(new BorderLayout());

		final GuiConsoleFocusListener focusListener = new GuiConsoleFocusListener();

		// Make the console panel
		_gcpanel = new GuiConsolePanel(this, focusListener);

		// The procedures editor starts with empty text and is given the main frame.
		_proceduresPanel = new GuiEditorPanel(this, "");
		getGuiEditorPanel().setJFrame(_frame);

		// Keystrokes
		final KeyStroke FLIP_WINDOWS_KEYSTROKE = KeyStroke
				.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK);
		final KeyStroke COMMAND_CENTER_KEYSTROKE = KeyStroke
				.getKeyStroke(KeyEvent.VK_J, InputEvent.CTRL_MASK);
		final KeyStroke GRAPHICS_WINDOW_KEYSTROKE = KeyStroke
				.getKeyStroke(KeyEvent.VK_K, InputEvent.CTRL_MASK);
		final KeyStroke PROCEDURES_KEYSTROKE = KeyStroke
				.getKeyStroke(KeyEvent.VK_L, InputEvent.CTRL_MASK);
		final KeyStroke INTERRUPT_KEYSTROKE = KeyStroke
				.getKeyStroke(KeyEvent.VK_M, InputEvent.CTRL_MASK);

		// Bind the keystrokes in the shared text area keymap

		final Keymap keymap = new JTextArea().getKeymap();

		final Action FLIP_ACTION = new AbstractAction() {
			public void actionPerformed(final ActionEvent evt) {
				new FlipAction(GuiConsole.this).execute();
			}
		};
		final Action FOCUS_COMMAND_CENTER_ACTION = new AbstractAction() {
			public void actionPerformed(final ActionEvent evt) {
				getConsolePanel().requestFocus();
			}
		};
		final Action FOCUS_GRAPHICS_ACTION = new AbstractAction() {
			public void actionPerformed(final ActionEvent evt) {
				getTurtlePanel().requestFocus();
			}
		};
		final Action FOCUS_PROCEDURES_ACTION = new AbstractAction() {
			public void actionPerformed(final ActionEvent evt) {
				getGuiEditorPanel().requestFocus();
			}
		};
		// The Stop button reuses this action, so Ctrl+M and the button behave the same and both
		// print a message.
		final Action INTERRUPT_ACTION = new AbstractAction() {
			public void actionPerformed(final ActionEvent evt) {
				new StopAction(GuiConsole.this).setShouldPrintMessage(true)
						.execute();
			}
		};
		// Only the Go button uses this action; no keystroke is bound to it.
		final Action GO_ACTION = new AbstractAction() {
			public void actionPerformed(final ActionEvent evt) {
				new GoAction(GuiConsole.this).execute();
			}
		};

		keymap.addActionForKeyStroke(FLIP_WINDOWS_KEYSTROKE, FLIP_ACTION);
		keymap.addActionForKeyStroke(INTERRUPT_KEYSTROKE, INTERRUPT_ACTION);
		keymap.addActionForKeyStroke(COMMAND_CENTER_KEYSTROKE,
				FOCUS_COMMAND_CENTER_ACTION);
		keymap.addActionForKeyStroke(GRAPHICS_WINDOW_KEYSTROKE,
				FOCUS_GRAPHICS_ACTION);
		keymap.addActionForKeyStroke(PROCEDURES_KEYSTROKE,
				FOCUS_PROCEDURES_ACTION);
		// The same keys wherever else the focus is in the main window
		for (final KeyStroke key : new KeyStroke[] { FLIP_WINDOWS_KEYSTROKE, INTERRUPT_KEYSTROKE,
				COMMAND_CENTER_KEYSTROKE, GRAPHICS_WINDOW_KEYSTROKE, PROCEDURES_KEYSTROKE }) {
			// Each KeyStroke also serves as its own action-map key, and its action is copied from
			// the text keymap. The shortcuts therefore fire wherever the focus is in this window,
			// not only in text areas.
			f.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(key, key);
			f.getRootPane().getActionMap().put(key, keymap.getAction(key));
		}

		// Compute screen size
		final Dimension screenSize = Toolkit
				.getDefaultToolkit().getScreenSize();
		// The total margin subtracted from the screen size. The large-screen rule below therefore
		// needs a screen of at least 1000 by 800 pixels.
		final int PADDING = 200;

		try {
			// Grow the turtle panel on large screens
			if (screenSize.width - PADDING >= 800
					&& screenSize.height - PADDING >= 600) {
				// Example: on a 1920x1080 screen the side becomes max(1080 - 200 - 350, 380) =
				// 530. A 1024x768 screen fails the height test (568 < 600), so the side stays at
				// 380.
				_defaultTurtlePanelSize = Math.max(screenSize.height
						- PADDING - 350, _defaultTurtlePanelSize);
			}
			_turtlePanel = new TurtlePanel(_defaultTurtlePanelSize / 2,
					_defaultTurtlePanelSize / 2);
			_turtleDisplayThread = new TurtleDisplayThread();
			_turtleDisplayThread.setTurtlePanel(_turtlePanel);
			_turtlePanel.setTurtleDisplayThread(_turtleDisplayThread);
			_turtleDisplayThread.start();
			_turtlePanel.setSize(_defaultTurtlePanelSize,
					_defaultTurtlePanelSize);
			_turtlePanel.setPreferredSize(new Dimension(
					_defaultTurtlePanelSize, _defaultTurtlePanelSize));
			_turtlePanel.setMinimumSize(new Dimension(
					_defaultTurtlePanelSize, _defaultTurtlePanelSize));
		}
		catch (final InternalError e) {
			// An InternalError from creating the turtle panel or starting its thread becomes a
			// LanguageException, and setup then wraps that in a SetupException.
			if (LanguageException.useVerboseMessages()) {
				throw new LanguageException(
						"virtuoso.logo.app.GuiConsole.java.ux:TL-296 WHAT IS THIS"
								+ e);
			}
			else {
				throw new LanguageException("WHAT IS THIS" + e);
			}
		}

		// Added to the layout while still empty. The throttle slider is placed in it only later,
		// and only if TurtlePrimitives is found.
		final JPanel sliderHolder = new JPanel();
		sliderHolder
				.setLayout(new BorderLayout());
		final JComponent stopButton = UIAid.makeStopButton(this,
				INTERRUPT_ACTION);
		final JButton goButton = UIAid.makeGoButton(this, GO_ACTION);
		setGoButton(goButton);
		// Make the layout
		final JPanel p = GuiConsoleLayout.makeLayoutComponent(goButton,
				stopButton, sliderHolder, _turtlePanel, _gcpanel, getGuiEditorPanel());
		// Add the panel to the frame
		f.getContentPane().add(p, BorderLayout.CENTER);

		// Handler for menu items like Quit, Clear History, Cut, Copy and Paste
		final GuiConsoleActionListener actionListener = new GuiConsoleActionListener(
				_gcpanel);
		// The listener uses this frame as the parent of the quit dialog and as the source of the
		// system clipboard.
		actionListener.setFrame(f);
		// Construct menubar
		_guicmb = new GuiConsoleMenuBar(this, actionListener, focusListener);
		// Set the menu
		f.setJMenuBar(_guicmb);
		f.addWindowListener(new WindowHandler(this));
		f.pack();

		// Sizing happens in order: pack, then a screen-relative size on large screens, then 40
		// pixels more width and 80 more height in every case. On 1920x1080 this gives 1720x880 and
		// then 1760x960.
		if ((screenSize.width - PADDING >= 800)
				&& (screenSize.height - PADDING >= 600)) {
			f.setSize(screenSize.width - PADDING, screenSize.height
					- PADDING);
		}
		// Enlarge the frame a little beyond its packed size
		final int fx = f.getBounds().x;
		final int fy = f.getBounds().y;

		final int fw = f.getBounds().width;
		final int fh = f.getBounds().height;
		f.setBounds(fx, fy, fw + 40, fh + 80);

		// Keep the splash screen up until its disappear time
		if (Gui.SPLASH_SCREEN != null) {
			// Polls every 200 ms until the current time in milliseconds reaches
			// Gui.SPLASH_DISAPPEAR_TIME. This blocks the building thread, so the main frame is not
			// shown earlier.
			while (System.currentTimeMillis() < Gui.SPLASH_DISAPPEAR_TIME) {
				try {
					Thread.sleep(200);
				}
				catch (final Exception e) {
					// Nothing to do
				}
			}
			Gui.SPLASH_SCREEN.setVisible(false);
		}

		// Passing null centres the frame on the screen.
		_frame.setLocationRelativeTo(null);
		f.setVisible(true);

		_gcpanel.requestFocus();
		_turtlePanel.init();
		// Throttle turtle
		try {
			// The turtle primitives receive the same panel and display thread created above. If
			// the machine has no such group, no slider is added and the holder stays empty.
			final TurtlePrimitives tprimitives = getTurtlePrimitives();
			if (tprimitives != null) {
				tprimitives.setTurtlePanel(_turtlePanel);
				tprimitives.setTurtleDisplayThread(_turtleDisplayThread);
				// Update display and turtle position at startup
				tprimitives.updateTurtle();

				final BoundedRangeModel rangeModel = tprimitives
						.getThrottleBoundedRangeModel();
				// The slider shares the primitives' range model, so moving it changes the throttle
				// directly. The listener only rewrites the border title with the new value, for
				// example " Turtle Pace: 50 % ".
				final JSlider throttleSlider = new JSlider(rangeModel);
				sliderHolder.add(throttleSlider, BorderLayout.CENTER);
				sliderHolder
						.setBorder(new TitledBorder(
								" Turtle Pace: "
										+ rangeModel.getValue() + " % "));
				throttleSlider.addChangeListener(new ChangeListener() {
					public void stateChanged(final ChangeEvent e) {
						sliderHolder
								.setBorder(new TitledBorder(
										" Turtle Pace: "
												+ rangeModel.getValue() + " % "));
					}
				});
			}
		}
		catch (final Throwable t) {
			// Failures here are only printed, so the window still comes up, possibly without the
			// slider.
			t.printStackTrace();
			System.out
					.println("EXCEPTION "
							+ t
							+ "<:|:>virtuoso.logo.app.GuiConsole.java.ux:TL-396");
		}

		_gcpanel.requestFocus(); // Set keyboard focus
		// Set up the procedures
		try {
			// As with the slider, a failure here is only printed to standard output.
			new NewProceduresAction(this, true).execute();
		}
		catch (final Throwable e1) {
			System.out
					.println("Exception "
							+ e1
							+ "<:|:>virtuoso.logo.app.GuiConsole.java.ux:TL-430");
		}

		// Build the tutorial frame in the background
		final Thread t = new Thread() {
			public void run() {
				try {
					sleep(50);
				}
				catch (final Exception e) {
					// Nothing to do
				}
				_gcpanel.requestFocus();
				makeFrameForStartupTutorial_pdf();
			}
		};

		t.setPriority(3);
		t.start();
	}

	private void makeFrameForStartupTutorial_rtf() {
		boolean rtf = false;
		try {
			final File tutorialRTF = virtuoso.logo.startups.Startups
					.getTutorialRTF();

			if (tutorialRTF != null) {
				final RTFEditorKit editorKit = new RTFEditorKit();
				final JEditorPane pane = new JEditorPane();
				pane.setEditorKit(editorKit);

				final Insets insets = new Insets(20, 20, 20, 20);
				pane.setMargin(insets);
				pane.setEditable(false);

				_tutorialFrame = new JFrame("Power Math Logo Tutorial");
				final JFrame frame = _tutorialFrame;
				frame.getContentPane().setLayout(new BorderLayout());

				// LOAD THE FILE
				try {
					final FileInputStream fi = new FileInputStream(
							tutorialRTF);
					editorKit.read(fi, pane.getDocument(), 0);
				}
				catch (final FileNotFoundException e) {
					System.out.println("File not found");
				}
				catch (final IOException e) {
					System.out.println("I/O error");
				}
				catch (final BadLocationException e) {
					System.out.println("bad location exception:" + e);
				}

				final JScrollPane spane = new JScrollPane(pane);
				frame.getContentPane().add(spane, BorderLayout.CENTER);

				frame.pack();
				frame.setSize(TUTORIAL_SIZE);
				frame.setLocationRelativeTo(null);
				frame.getContentPane().doLayout();

				rtf = true;
			}
		}
		catch (final Exception e) {
			System.out.println("e:" + e);
			LogoAid.showTextInFrame("exception:" + e, false);
		}

		if (!rtf) {
			LogoAid.showTextInFrame(Startups.getStandaloneTutorialText(),
					false);
		}
	}

	/**
	 * Builds the tutorial window around a View_PDF viewer for "/deployment/Tutorial.pdf" but does
	 * not show it; showTutorialFrame does that. On any exception, a frame with the exception text
	 * appears, followed by a second frame with the standalone tutorial text.
	 */
	private void makeFrameForStartupTutorial_pdf() {
		boolean pdf_shown = false;

		try {
			_tutorialFrame = new JFrame("Power Math Logo Tutorial");
			final JFrame frame = _tutorialFrame;
			frame.getContentPane().setLayout(new BorderLayout());

			final View_PDF view_pdf = new View_PDF("/deployment/Tutorial.pdf");

			frame.getContentPane().add(view_pdf, BorderLayout.CENTER);

			frame.pack();
			frame.setSize(TUTORIAL_SIZE);
			frame.setLocationRelativeTo(null);
			frame.getContentPane().doLayout();

			pdf_shown = true;
		}
		catch (final Exception e) {
			System.out.println("e:" + e);
			LogoAid.showTextInFrame("exception:" + e, false);
		}

		if (!pdf_shown) {
			LogoAid.showTextInFrame(Startups.getStandaloneTutorialText(),
					false);
		}
	}

	/**
	 * 
	 * @return a String pulled from _buf, or null if it is empty
	 */
	synchronized String popBuffer() {
		// Returns null on an empty queue instead of blocking. The blocking readers loop on that
		// null.
		if (_buf.size() == 0) {
			return (null);
		}

		final String str = (String) (_buf.firstElement());
		_buf.removeElementAt(0);

		return (str);
	}

	/**
	 * Pushes str onto buffer
	 * 
	 * @param str
	 */
	public synchronized void pushBuffer(final String str) {
		_buf.addElement(str);
		// Wakes every thread waiting in getLine or promptGetLine. Each one re-checks the queue, so
		// only one of them takes this line.
		notifyAll();
	}

	/**
	 * 
	 * @return always false
	 */
	public synchronized boolean eof() {
		// Console input never reaches end of file; readers block instead.
		return (false);
	}

	/**
	 * 
	 * @return Gets a line from the buffer
	 */
	public synchronized String getLine() {
		String str = popBuffer();
		// wait releases this console's monitor, so pushBuffer and the put methods can still run
		// while a reader is blocked. Interrupts are swallowed, and the loop re-checks because a
		// wake-up can be spurious or another reader may have taken the line. The line is then
		// echoed. Only non-empty lines enter the history, so the empty string that QUIT pushes is
		// returned without being recorded.
		while (str == null) {
			try {
				wait();
			}
			catch (final InterruptedException e) {
				// Nothing to do
			}

			str = popBuffer();
		}
		putLine(str);

		if (str.length() > 0) {
			_gcpanel.insertHistory(str);
		}
		return (str);
	}

	/**
	 * Shows the prompt and waits for a line from the buffer
	 * 
	 * @param prompt
	 * @return the line read
	 */
	public synchronized String promptGetLine(final char prompt) {
		put(prompt);
		put(' ');

		// Set after the prompt is written and cleared once a line arrives. A history clear during
		// the wait therefore keeps the visible prompt.
		_curPrompt = new String(new char[] { prompt, ' ' });
		_copyPrompt = true;
		_gcpanel.requestFocus();

		String str = popBuffer();
		while (str == null) {
			try {
				wait();
			}
			catch (final InterruptedException e) {
				// Nothing to do
			}
			str = popBuffer();
		}
		_curPrompt = new String();
		putLine(str);

		if (str.length() > 0) {
			_gcpanel.insertHistory(str);
		}

		return (str);
	}

	/**
	 * 
	 * @param buf
	 * @return the number of characters copied into buf
	 */
	public synchronized int getAvailable(final char[] buf) {
		String str;
		// Does not block and returns 0 on an empty queue. A line longer than buf.length - 1 is
		// split: its first buf.length - 1 characters plus Machine.LINE_SEPARATOR are copied, and
		// the rest stays at the head of the queue. With a buffer of 5, "forward" yields "forw"
		// plus the separator, and "ard" remains queued. The returned count includes the separator.
		// Unlike getLine, nothing is echoed or added to the history.
		if (_buf.size() == 0) {
			str = null;
		}
		else {
			str = (String) (_buf.firstElement());
			if (str.length() > buf.length - 1) {
				_buf.setElementAt(str.substring(buf.length - 1), 0);
				str = str.substring(0, buf.length - 1).concat(
						Machine.LINE_SEPARATOR);
			}
			else {
				_buf.removeElementAt(0);
				str = str.concat(Machine.LINE_SEPARATOR);
			}
		}
		if (str == null) {
			return (0);
		}
		str.getChars(0, str.length(), buf, 0);

		return (str.length());
	}

	/**
	 * Put a character into the output - Pass the output to the gcpanel's put
	 * method
	 * 
	 * @param c
	 */
	public synchronized void put(final char c) {
		// All output methods hand text to the console panel. Since they synchronize on this
		// console, output waits for any running queue operation, but not for a reader blocked in
		// wait.
		_gcpanel.put(String.valueOf(c));
	}

	/**
	 * Put a chunk of text into the output
	 * 
	 * @param str
	 */
	public synchronized void put(final String str) {
		_gcpanel.put(str);
	}

	/**
	 * Passes the char buffer into the put String method above
	 * 
	 * @param buf
	 * @param num
	 */
	public synchronized void put(final char[] buf, final int num) {
		_gcpanel.put(new String(buf, 0, num));
	}

	/**
	 * Put a line (appends "\n")
	 * 
	 * @param str
	 */
	public synchronized void putLine(final String str) {
		// Always appends "\n", not Machine.LINE_SEPARATOR.
		_gcpanel.put(str + "\n");
	}

	/**
	 * 
	 * @return whatever the gcpanel getChar returns
	 */
	public synchronized char getChar() {
		return (_gcpanel.getChar());
	}

	/**
	 * 
	 * @return whatever the _gcpanel charAvail() returns
	 */
	public synchronized boolean charAvail() {
		return (_gcpanel.charAvail());
	}

	/**
	 * Creates a gui editor window with the data param in editor
	 * 
	 * @param data
	 * @throws LanguageException
	 */
	public synchronized void createEditor(final String data)
			throws LanguageException {
		// The window is recorded so that exiting can dispose it.
		_editors.addElement(new GuiEditorWind(this, data));
	}

	/**
	 * Disposes of open editors, the _frame and the tutorial frame
	 */
	protected void exiting() {
		// Disposes editors first, then the main frame, then the tutorial frame if the background
		// thread has built it.
		for (int i = 0; i < _editors.size(); i++) {
			((GuiEditorWind) (_editors.elementAt(i))).dispose();
		}
		_frame.dispose();
		if (_tutorialFrame != null) {
			_tutorialFrame.dispose();
		}
	}

}
