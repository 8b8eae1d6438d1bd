/*
 * Holds the fixed title strings for the three workspace windows; each title names its window and
 * its control-key shortcut.
 */
package virtuoso.logo.app;

/**
 * Holds the titles of the workspace windows.
 */
public class AppData {

    public static String TURTLE_GRAPHICS_TITLE = " Turtle Graphics (ctrl-k) ";
    public static String PROCEDURES_TITLE = " Procedures (ctrl-l) ";
    public static String COMMAND_CENTER_TITLE = " Command Center (ctrl-j) ";

    @Override
    public String toString() {
        return "yep, this is an AppData object...";
    }
}
