/*
 * The "Procedures" window: a frame whose content pane holds one GuiEditorPanel stretched to fill
 * it, with a menu bar built from the console and a GEMAL listener bound to that panel, plus a
 * WindowHandler. The constructor packs and shows the frame itself, then puts keyboard focus in the
 * editor.
 */
package virtuoso.logo.app;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JFrame;
import javax.swing.JMenuBar;

class GuiEditorWind extends JFrame {
	//===========================================================
	private GuiEditorPanel _guiEditorPanel;
	//===========================================================
	public GuiEditorPanel getGuiEditorPanel () {
		return _guiEditorPanel;
	}
	//===========================================================
	private GuiConsole _guiConsole;
	//===========================================================
	GuiEditorWind (GuiConsole console, String data) {
		_guiConsole=console;
		getContentPane ().setLayout (new GridBagLayout ());
		setTitle ("Procedures");
		getContentPane ().setBackground (Color.lightGray);
		_guiEditorPanel=new GuiEditorPanel (console, data);
		// Gives the panel a back-reference to this frame, reachable through getJFrame.
		_guiEditorPanel.setJFrame (this);
		GridBagConstraints gbc=new GridBagConstraints ();
		gbc.weightx=1.0;
		gbc.weighty=1.0;
		gbc.fill=GridBagConstraints.BOTH;
		getContentPane ().add (_guiEditorPanel, gbc);
		GEMAL actionListener=new GEMAL ();

		actionListener.setEditorPanel (_guiEditorPanel);

		JMenuBar mb = new GuiEditorMenuBar (_guiConsole, actionListener);
		setJMenuBar (mb);
		addWindowListener (new WindowHandler (_guiConsole));
		pack ();
		show ();
		// Focus is requested only after show, once the window is displayed.
		_guiEditorPanel.requestFocus ();
	}

	public boolean equals (Object obj) {
		return obj==this;
	}

}
