/*
 * The console's menu handler: each action command string from MenuCommands is matched and either
 * runs a newly created action against the console on the event thread or acts directly on the
 * interpreter machine. Commands with no branch are ignored. Both SAVE_AS and SAVE_PROCEDURES lead
 * to SaveProceduresAsAction.
 */
package virtuoso.logo.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import virtuoso.logo.app.actions.CloseProceduresAction;
import virtuoso.logo.app.actions.LoadGraphicsAction;
import virtuoso.logo.app.actions.LoadProceduresAction;
import virtuoso.logo.app.actions.NewProceduresAction;
import virtuoso.logo.app.actions.OpenProceduresAction;
import virtuoso.logo.app.actions.SaveAsImageAction;
import virtuoso.logo.app.actions.SaveProceduresAction;
import virtuoso.logo.app.actions.SaveProceduresAsAction;

//===========================================================
class MenuActor implements ActionListener {
    //===========================================================
    private GuiConsole _guiConsole;
    //===========================================================
    public MenuActor (GuiConsole guiConsole) {
        _guiConsole=guiConsole;
        }
    //===========================================================
    public void actionPerformed (ActionEvent e) {
        // The command is compared with equals, so it must match a MenuCommands value exactly.
        String s=e.getActionCommand ();

        // NEW is the only action built with an extra flag, always true here.
        if (s.equals (MenuCommands.NEW)) {
            (new NewProceduresAction (_guiConsole, true)).execute ();
            }
        else if (s.equals (MenuCommands.OPEN)) {
            (new OpenProceduresAction (_guiConsole)).execute ();
            }
        else if (s.equals (MenuCommands.SAVE)) {
            (new SaveProceduresAction (_guiConsole)).execute ();
            }
        else if (s.equals (MenuCommands.SAVE_AS)) {
            (new SaveProceduresAsAction (_guiConsole)).execute ();
            }
        else if (s.equals (MenuCommands.SAVE_AS_IMAGE)) {
            (new SaveAsImageAction (_guiConsole)).execute ();
            }
        else if (s.equals (MenuCommands.CLOSE)) {
            (new CloseProceduresAction (_guiConsole)).execute ();
            }
        else if (s.equals (MenuCommands.LOAD_PROCEDURES)) {
            (new LoadProceduresAction (_guiConsole)).execute ();
            }
        else if (s.equals (MenuCommands.SAVE_PROCEDURES)) {
            (new SaveProceduresAsAction (_guiConsole)).execute ();
            }
        else if (s.equals (MenuCommands.OPEN_GRAPHICS)) {
            (new LoadGraphicsAction (_guiConsole)).execute ();
            }
        else if (s.equals (MenuCommands.RESET_ENV)) {
            // Reset stops every running interpreter thread and only then erases everything on the
            // machine.
            _guiConsole.mach ().terminateAllThreads ();
            _guiConsole.mach ().eraseAll ();
            }
        else if (s.equals (MenuCommands.INTERRUPT)) {
            // Interrupt stops all threads but keeps the definitions.
            _guiConsole.mach ().terminateAllThreads ();
            }
        else if (s.equals (MenuCommands.PAUSE)) {
            }
        else if (s.equals (MenuCommands.SHOW_TUTORIAL)) {
            _guiConsole.showTutorialFrame ();
            }
       }
    //===========================================================
	}
