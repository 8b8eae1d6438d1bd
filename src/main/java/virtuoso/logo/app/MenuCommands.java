/*
 * Action command strings shared by the menu builders and MenuActor. Each value equals its own
 * name, and dispatch compares them with equals, so every value must stay distinct. MenuActor acts
 * on only some of them; QUIT, UNDO, the editing commands and CLEAR_HISTORY have no branch there.
 */
package virtuoso.logo.app;

//===========================================================

//===========================================================
public class MenuCommands {
//===========================================================
public static final String NEW="NEW";
public static final String OPEN="OPEN";
//===========================================================
public static final String QUIT="QUIT";
public static final String SAVE="SAVE";
public static final String SAVE_AS="SAVE_AS";
public static final String SAVE_AS_IMAGE="SAVE_AS_IMAGE";
public static final String CLOSE="CLOSE";
//===========================================================

//===========================================================
public static final String LOAD_PROCEDURES="LOAD_PROCEDURES";
/**
 * MenuActor runs the same save-as action for this command as for SAVE_AS.
 */
public static final String SAVE_PROCEDURES="SAVE_PROCEDURES";
//===========================================================
public static final String OPEN_GRAPHICS="OPEN_GRAPHICS";
//===========================================================
public static final String UNDO="UNDO";
//===========================================================
public static final String CUT="CUT";
public static final String COPY="COPY";
public static final String PASTE="PASTE";
public static final String CLEAR="CLEAR";
public static final String CLEAR_HISTORY="CLEAR_HISTORY";
//===========================================================
public static final String RESET_ENV="RESET_ENV";
public static final String INTERRUPT="INTERRUPT";
/**
 * MenuActor matches PAUSE but does nothing for it.
 */
public static final String PAUSE="PAUSE";
//===========================================================
public static final String SHOW_TUTORIAL="SHOW_TUTORIAL";
//===========================================================
}
