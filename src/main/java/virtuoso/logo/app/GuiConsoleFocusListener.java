package virtuoso.logo.app;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.text.JTextComponent;

/**
 * Remembers the text area that last had the focus and gives it back when the menu bar takes the
 * focus. The Edit commands do not depend on it: they act on the permanent focus owner.
 */
public class GuiConsoleFocusListener implements FocusListener {
	private JTextComponent _lastText;

	public void focusGained(FocusEvent e) {
		Component c = e.getComponent();
		if (c instanceof JTextComponent) {
			_lastText = (JTextComponent) c;
		}
		else if (_lastText != null) {
			_lastText.requestFocus();
		}
	}

	public void focusLost(FocusEvent e) {
	}
}
