/*
 * Handles an editor window's action commands, which arrive as four-letter codes. ACCP accepts the
 * edits. CLAC accepts them and closes the editor, and CLDS closes it without accepting. QUIT asks
 * for confirmation and shuts the console down. setEditorPanel must be called before any command
 * arrives, because every handled branch goes through the panel and its console.
 */
package virtuoso.logo.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFrame;

import virtuoso.logo.app.actions.HandleModifiedProceduresAction;

public class GEMAL implements ActionListener {

    /**
     * Also exposed as a standalone Action; it ignores its event, which is why the dispatcher
     * passes null.
     */
    public Action EVAL_PROCEDURES_ACTION = new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
            getEditorPanel().acceptEdits();
        }

    };

    private GuiEditorPanel _editorPanel;

    public void setEditorPanel(GuiEditorPanel editorPanel) {
        _editorPanel = editorPanel;
    }

    final public GuiEditorPanel getEditorPanel() {
        return _editorPanel;
    }

    private JFrame _f;

    public JFrame getJFrame() {
        return _f;
    }

    public void setJFrame(JFrame f) {
        _f = f;
    }

    @Override
    public void actionPerformed(ActionEvent event) {

        final String cmd = event.getActionCommand();

        System.out.println("cmd:" + cmd + "<:|:>virtuoso.logo.app.GEMAL.java.ux:TL-93");

        if (cmd == null) {
            return;
        }

        // A null command returns early above; unknown codes and UNDO fall through with no effect.
        if (cmd.equals("ACCP")) // accept
        {
            EVAL_PROCEDURES_ACTION.actionPerformed(null);
        } else if (cmd.equals("CLAC")) // close and accept
        {
            // Edits are accepted before the window is closed and removed from the console's
            // editor list.
            EVAL_PROCEDURES_ACTION.actionPerformed(null);
            // Removing the frame from the console's editor list before disposing it keeps the list
            // limited to open editors.
            _editorPanel._guiConsole._editors.removeElement(_editorPanel.getJFrame());
            _editorPanel.getJFrame().dispose();
        } else if (cmd.equals("CLDS")) // close, but do not save
        {
            _editorPanel._guiConsole._editors.removeElement(_editorPanel.getJFrame());
            _editorPanel.getJFrame().dispose();
        } else if (cmd.equals("SAVE"))
        {
            System.out.println("i didn't know this was stillactive code<:|:>virtuoso.logo.app.GEMAL.java.ux:TL-113");

        } 
        else if (cmd.equals("QUIT")) // quit the app if user agrees !
        {
            System.out.println("here is this?????<:|:>virtuoso.logo.app.GEMAL.java.ux:TL-116");

            // Deals with unsaved procedures first; a false result cancels the quit before any
            // confirmation is shown.
            boolean proceed = new HandleModifiedProceduresAction(_editorPanel._guiConsole).execute();

            if (proceed) {
                int result = MessageWind.execute(MessageWind.genStrings("Are you sure you want to quit PowerMath Logo?"),
                        MessageWind.genStrings("Quit", "Cancel"),
                         getJFrame());

                // Result 0 is the first button, "Quit"; any other result, such as Cancel, leaves
                // the application running.
                if (result == 0) { // "Quit"
                    _editorPanel._guiConsole.goodbye();
                    
                    // Stops all interpreter threads after the farewell, then pushes an empty
                    // string to the console's input buffer.
                    _editorPanel._guiConsole.mach().terminateAllThreads();
                    
                    _editorPanel._guiConsole.pushBuffer(new String());
                }
            }

        } else if (cmd.equals("UNDO")) {
            // not handled
        }

    }

}
