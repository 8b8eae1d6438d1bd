package virtuoso.logo.app;

import java.awt.BorderLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The Command Center: the history area shows output and echoed lines, the entry area takes the
 * line to run. Enter hands the entry text to the console, Up and Down bring back earlier lines,
 * and keys typed in the entry area are kept for getChar and charAvail.
 */
public class GuiConsolePanel extends JPanel {
	GuiConsole _guiConsole;
	JTextArea _historyArea;
	JTextArea _entryArea;
	/**
	 * The history line shown in the entry area, -1 when none is.
	 */
	public int _historyPos = -1;
	private final Vector<String> _history = new Vector<String>();
	private final StringBuilder _typed = new StringBuilder();
	private boolean _charWaiting;

	public GuiConsolePanel(final GuiConsole console, final GuiConsoleFocusListener focusListener) {
		_guiConsole = console;
		setLayout(new BorderLayout());
		_historyArea = new SimpleTextEditor(10, 60);
		_historyArea.setEditable(false);
		_entryArea = new SimpleTextEditor(2, 60);
		for (final JTextArea area : new JTextArea[] { _historyArea, _entryArea }) {
			area.setFont(console._monofont);
			area.setLineWrap(true);
			area.addFocusListener(focusListener);
		}
		add(new JScrollPane(_historyArea), BorderLayout.CENTER);
		add(new JScrollPane(_entryArea), BorderLayout.SOUTH);

		_entryArea.addKeyListener(new KeyAdapter() {
			public void keyPressed(final KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					e.consume();
					enter();
				}
				else if (e.getKeyCode() == KeyEvent.VK_UP && _historyPos < _history.size() - 1) {
					e.consume();
					hack_ConsoleInputSetText(_history.get(++_historyPos));
				}
				else if (e.getKeyCode() == KeyEvent.VK_DOWN && _historyPos >= 0) {
					e.consume();
					_historyPos--;
					hack_ConsoleInputSetText(_historyPos < 0 ? "" : _history.get(_historyPos));
				}
			}

			public void keyTyped(final KeyEvent e) {
				final char c = e.getKeyChar();
				if (c == '\n' || c == KeyEvent.CHAR_UNDEFINED) {
					return;
				}
				synchronized (_typed) {
					_typed.append(c);
					_typed.notifyAll();
					if (_charWaiting) {
						e.consume();
					}
				}
			}
		});
	}

	/**
	 * Enter: a key for a waiting getChar, else each line of the entry text goes to the console.
	 */
	private void enter() {
		synchronized (_typed) {
			if (_charWaiting) {
				_typed.append('\n');
				_typed.notifyAll();
				return;
			}
			_typed.setLength(0);
		}
		final String text = _entryArea.getText();
		_entryArea.setText("");
		_historyPos = -1;
		for (final String line : text.split("\n", -1)) {
			_guiConsole.pushBuffer(line);
		}
	}

	/**
	 * Appends output to the history area and scrolls to it.
	 */
	public void put(final String str) {
		_historyArea.append(str);
		_historyArea.setCaretPosition(_historyArea.getDocument().getLength());
	}

	/**
	 * Keeps a line for Up and Down, the newest first, HISTORY_SIZE at the most.
	 */
	public void insertHistory(final String str) {
		_history.insertElementAt(str, 0);
		if (_history.size() > GuiConsole.HISTORY_SIZE) {
			_history.removeElementAt(_history.size() - 1);
		}
	}

	/**
	 * Waits for a key typed in the entry area; an interrupt ends the wait with the character 0.
	 */
	public char getChar() {
		synchronized (_typed) {
			_charWaiting = true;
			try {
				while (_typed.length() == 0) {
					_typed.wait();
				}
				final char c = _typed.charAt(0);
				_typed.deleteCharAt(0);
				return c;
			}
			catch (final InterruptedException e) {
				return 0;
			}
			finally {
				_charWaiting = false;
			}
		}
	}

	public boolean charAvail() {
		synchronized (_typed) {
			return _typed.length() > 0;
		}
	}

	public void hack_ConsoleInputSetText(final String text) {
		_entryArea.setText(text);
	}

	public void requestFocus() {
		_entryArea.requestFocus();
	}

	public boolean hasFocus() {
		return _entryArea.hasFocus();
	}
}
