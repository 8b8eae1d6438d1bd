package virtuoso.logo.app;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowHandler extends WindowAdapter
{
    private GuiConsole _guiConsole;

    // 
    // CONSTRUCTOR
    //  
    public WindowHandler(final GuiConsole guiConsole)
    {
        super();
        _guiConsole = guiConsole;
    }

    // 
    // Close Window Listener
    //  
    public void windowClosing(WindowEvent evt)
    {
        Window w = evt.getWindow();
        // Only the console window asks before quitting; closing any other window does nothing
        // here.
        if (w instanceof GuiConsoleWind)
        {

    	    int i = MessageWind.execute(
                    MessageWind.genStrings("Are you sure you want to quit PowerMath Logo?"),
                    MessageWind.genStrings("Quit", "Cancel"),
                    (Frame) w);
            // 0 is the first option, "Quit"; any other result keeps the application running.
            if (i == 0)
            {
                _guiConsole.goodbye();
                
                //
                // make sure all user turtle threads are properly killed
                //
                _guiConsole.mach().terminateAllThreads();

				// Runs last, after the threads are terminated. The empty input wakes anything
				// still waiting on console input.
				_guiConsole.pushBuffer(new String());//The return makes sure the turtle is not hung up
				
            }
        }
    }
}
