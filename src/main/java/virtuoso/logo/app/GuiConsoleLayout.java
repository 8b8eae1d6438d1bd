package virtuoso.logo.app;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import virtuoso.logo.lib.TurtlePanel;

/**
 * Lays out the main frame: Turtle Graphics with its Go and Stop buttons and the pace slider on the
 * left, Procedures on the right, the Command Center below both.
 */
public class GuiConsoleLayout {
	public static JPanel makeLayoutComponent(JButton go, JComponent stop, JPanel sliderHolder,
			TurtlePanel turtlePanel, GuiConsolePanel consolePanel, GuiEditorPanel editorPanel) {
		final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttons.add(go);
		buttons.add(stop);
		final JPanel controls = new JPanel(new BorderLayout());
		controls.add(buttons, BorderLayout.WEST);
		controls.add(sliderHolder, BorderLayout.CENTER);

		final JPanel graphics = new JPanel(new BorderLayout());
		graphics.add(controls, BorderLayout.NORTH);
		graphics.add(turtlePanel, BorderLayout.CENTER);
		UIAid.borderize(graphics, AppData.TURTLE_GRAPHICS_TITLE);
		UIAid.borderize(editorPanel, AppData.PROCEDURES_TITLE);
		UIAid.borderize(consolePanel, AppData.COMMAND_CENTER_TITLE);

		final JSplitPane top = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, graphics, editorPanel);
		top.setResizeWeight(0.5);
		final JSplitPane all = new JSplitPane(JSplitPane.VERTICAL_SPLIT, top, consolePanel);
		all.setResizeWeight(0.7);

		final JPanel p = new JPanel(new BorderLayout());
		p.add(all, BorderLayout.CENTER);
		return p;
	}
}
