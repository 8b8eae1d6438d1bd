package virtuoso.logo.app;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JTextArea;

import virtuoso.logo.app.actions.HandleModifiedProceduresAction;

/**
 * Handler for some menu items: Quit, Clear History, Cut, Copy and Paste
 * 
 */
public class GuiConsoleActionListener implements ActionListener {
	/**
	 * Handles menu commands. QUIT and CLEAR_HISTORY are handled first; the clipboard commands act
	 * only on the focused JTextArea.
	 */
	private GuiConsolePanel _gcpanel;
	private JFrame _f;

	public GuiConsoleActionListener(final GuiConsolePanel gcpanel) {
		super();

		_gcpanel = gcpanel;
	}

	public void setFrame(final JFrame f) {
		_f = f;
	}

	/**
	 * @param event
	 *            the menu ActionEvent
	 */

	public void actionPerformed(final ActionEvent event) {

		final String cmd = event.getActionCommand();

		if (cmd.equals("QUIT")) {
			// Ask for confirmation before quitting
			final boolean proceed = new HandleModifiedProceduresAction(
					_gcpanel._guiConsole).execute();
			if (proceed) {
				final int result = MessageWind.execute(MessageWind
						.genStrings("Are you sure you want to quit PowerMath Logo?"),
						MessageWind.genStrings("Quit", "Cancel"), _f);
				if (result == 0) {
					_gcpanel._guiConsole.goodbye();
					_gcpanel._guiConsole.mach().terminateAllThreads();

					// The empty line wakes any reader blocked in getLine or promptGetLine.
					_gcpanel._guiConsole.pushBuffer(new String());
				}
			}
		}

		else if (cmd.equals("CLEAR_HISTORY")) {
			// The history is reset to the pending prompt, so a prompt that is still waiting stays
			// visible.
			_gcpanel._historyArea.setText(_gcpanel._guiConsole._curPrompt);
		}
		// Copy, cut and paste on the text area that is focused; an open menu holds the focus only
		// for a while, so the area that had it before is the permanent focus owner
		final Component rawfoc = KeyboardFocusManager.getCurrentKeyboardFocusManager()
				.getPermanentFocusOwner();
		// No JTextArea focused (including no focus owner at all) means no clipboard command runs.
		if (!(rawfoc instanceof JTextArea)) {
			return;
		}

		final JTextArea foc = (JTextArea) rawfoc;

		if (foc == null) {
			return;
		}

		if (cmd.equals("UNDO")) {
			// Undo is not supported
		}
		else
		if (cmd.equals("CUT")) {
			// CUT changes only the entry area; the history area cannot be cut from.
			if (foc == _gcpanel._entryArea) {
				final int selStart = foc.getSelectionStart();
				final int selEnd = foc.getSelectionEnd();
				final StringSelection sel = new StringSelection(foc.getText()
						.substring(selStart, selEnd));

				// First try using system clipboard

				try {
					_f
							.getToolkit().getSystemClipboard()
							.setContents(sel, sel);
				}
				catch (final SecurityException e) {
					// Fall back to the private clipboard
					_gcpanel._guiConsole._clipboard
							.setContents(sel, sel);
				}

				foc.replaceRange(new String(), selStart, selEnd);
				foc.setCaretPosition(selStart);
				foc.select(selStart, selStart);
			}
		}
		else
		if (cmd.equals("COPY")) {
			// COPY works on any focused text area, including the history.
			final StringSelection sel = new StringSelection(foc.getText()
					.substring(foc.getSelectionStart(), foc.getSelectionEnd()));
			// First try using system clipboard

			try {
				_f.getToolkit().getSystemClipboard().setContents(sel, sel);
			}
			catch (final SecurityException e) {
				// Fall back to the private clipboard
				_gcpanel._guiConsole._clipboard.setContents(sel, sel);
			}
		}
		else
		if (cmd.equals("PASTE")) {
			if (foc == _gcpanel._entryArea) {
				try {
					String toPaste;

					// First try using system clipboard

					try {
						final Transferable trans = _f
								.getToolkit().getSystemClipboard()
								.getContents(this);
						// Non-text clipboard content raises UnsupportedFlavorException, which is
						// ignored and leaves the entry area unchanged.
						toPaste = (String) trans
								.getTransferData(DataFlavor.stringFlavor);
					}
					catch (final SecurityException e) {
						// Fall back to the private clipboard
						final Transferable trans = _gcpanel
								._guiConsole._clipboard.getContents(this);
						toPaste = (String) trans
								.getTransferData(DataFlavor.stringFlavor);
					}
					final int selStart = foc.getSelectionStart();
					// The caret goes after the pasted text: pasting "abc" at 5 leaves it at 8,
					// replacing any selection.
					final int afterPos = selStart + toPaste.length();

					foc.replaceRange(toPaste, selStart, foc.getSelectionEnd());
					foc.setCaretPosition(afterPos);
					foc.select(afterPos, afterPos);
				}
				catch (final UnsupportedFlavorException e) {
					// Nothing to do
				}
				catch (final IOException e) {
					// Nothing to do
				}
			}
		}
		else
		if (cmd.equals("CLEAR")) {
			if (foc == _gcpanel._entryArea) {
				final int pos = foc.getSelectionStart();
				foc.replaceRange(new String(), pos, foc.getSelectionEnd());
				foc.setCaretPosition(pos);
				foc.select(pos, pos);
			}
		}
	}
}
