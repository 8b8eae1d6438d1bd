/*
 * Scans the application's own jar for entries under deployment/XM/ and turns each folder into a
 * menu on the given menu bar, with one item per file that runs the file through
 * CustomMenuLoadAction. A folder containing password.password or password.txt gets a toggle item
 * at the top of its menu. All that menu's other items stay disabled until the user enters the
 * matching password. Every passworded menu is locked only after the whole jar has been read, so
 * entry order in the jar does not matter.
 */
package virtuoso.logo.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.security.CodeSource;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import virtuoso.logo.app.actions.CustomMenuLoadAction;

/**
 * Builds extra menus from the resources under deployment/XM/ in the jar. Each folder becomes a menu and each file in it a menu item that runs it.
 * A password.password or password.txt file in a folder locks that menu behind a password.
 */
public class CustomMenuLoader {

    /**
     * The toggle item's text is its only state: UNLOCK means the menu is currently locked, LOCK
     * means it is open.
     */
    private static final String UNLOCK = "--Unlock--";
    private static final String LOCK = "--Lock--";
    /**
     * One menu per folder path, so several files in the same folder share a single menu.
     */
    final private Map<String, JMenu> _folderName_menu_map = new HashMap<String, JMenu>();
    /**
     * Keys are the passworded menus; values are the items that locking disables and unlocking
     * re-enables.
     */
    final private Map<JMenu, List<JMenuItem>> _menu_passworded_map = new HashMap<JMenu, List<JMenuItem>>();

    public void makeExtensionMenus(JMenuBar mb, GuiConsole guiConsole) {

        List<ZipEntry> entries = new ArrayList<ZipEntry>();

        // get the location of the jar
        CodeSource src = CustomMenuLoader.class.getProtectionDomain().getCodeSource();

        // Without a code source the jar location is unknown, so no extension menus are added.
        if (src == null) {
            return;
        }

        URL jar = src.getLocation();

        {
            // All matching entries are collected first and processed later, so the whole jar is
            // read before any menu is built.
            try (ZipInputStream zip = new ZipInputStream(jar.openStream())) {
                while (true) {
                    ZipEntry e = zip.getNextEntry();
                    if (e == null) {
                        break;
                    }
                    String name = e.getName();

                    if (name.startsWith("deployment/XM/")) {
                        entries.add(e);
                    }
                }

                // go through the entries and make a menu per folder and a menu item per resource
                for (ZipEntry ze : entries) {
                    // The leading slash turns the entry name into an absolute classpath resource
                    // path, for example "/deployment/XM/Games/maze.lg".
                    String entryName = ze.toString();
                    String resourcePath = "/" + entryName;

                    if (ze.isDirectory()) {
                        continue;
                    }

                    String s = entryName;

                    // split the path below XM/ into folder and file name
                    s = s.substring("deployment/XM/".length(), s.length());
                    // The last slash separates the folder from the file name. For "Games/maze.lg"
                    // i is 5, giving folder "Games" and item "maze.lg". For "A/B/c.lg" the folder
                    // is "A/B". A file directly under XM/ has no slash (i is -1) and gets no menu.
                    int i = s.lastIndexOf("/");

                    String folder = "";
                    if (i < s.length() && i >= 0) {
                        folder = s.substring(0, i);
                        s = s.substring(i + 1, s.length()); // leaving the slash out.

                        JMenu menu = _folderName_menu_map.get(folder);

                        if (menu == null) {
                            menu = new JLongMenu(folder);

                            mb.add(menu);

                            _folderName_menu_map.put(folder, menu);
                        }

                        if (s == null) {
                            continue;
                        }

                        else if (s.equals("password.password") || s.equals("password.txt")) { //the login item
                            // The password is the trimmed text of the resource and is read once,
                            // when the menu is built.
                            String password = ("" + LogoAid.getTextFromResourcePath(resourcePath)).trim();
                            JMenuItem mi = new JMenuItem(UNLOCK);

                            final JMenu lockedMenu = menu;
                            final String unlockWhat = folder;

                            mi.addActionListener(event -> {

                                // The item's current text decides the direction. A wrong password
                                // leaves the menu locked and the text unchanged.
                                if (mi.getText().equals(UNLOCK)) {

                                    String prompt = "Enter the password to unlock " + unlockWhat + ".";
                                    String userPassword = PasswordUI.aquirePasswordFromUser(guiConsole.getJFrame(), prompt);

                                    boolean match = userPassword.equals(password);

                                    if (match) {
                                        unlockMenu(lockedMenu, guiConsole);
                                        mi.setText(LOCK);
                                    }
                                } else {
                                    lockMenu(lockedMenu);
                                    mi.setText(UNLOCK);
                                }
                            });

                            // Index 0 keeps the toggle item above every file item, even those
                            // added to the menu earlier.
                            menu.insert(mi, 0);

                            // Registering the menu here marks it for the lock pass at the end; the
                            // item list is filled by lockMenu.
                            _menu_passworded_map.put(menu, new Vector<JMenuItem>());

                        } else // an ordinary resource that gets run
                        {
                            JMenuItem mi = new JMenuItem(s);

                            mi.addActionListener(new ActionListener() {
                                @Override
                                public void actionPerformed(ActionEvent event) {
                                    // A new action is created on each click, with the resource
                                    // path captured when the menu was built.
                                    CustomMenuLoadAction action = new CustomMenuLoadAction(guiConsole, resourcePath);
                                    action.execute();
                                }
                            });
                            menu.add(mi);
                        }
                    }
                }
            } catch (Exception ex) {
                // Any failure ends the scan, but menus built so far stay on the bar and still go
                // through the lock pass below.
                String msg = "TRIED to load extensions XM file, but failed : " + ex;
                System.out.println(msg + "<:|:>virtuoso.logo.app.CustomMenuLoader.java.ux:TL-214");
            }
        }

        // Runs after the scan, so items added after the password file in the same folder are
        // locked too.
        for (JMenu menu : _menu_passworded_map.keySet()) {
            lockMenu(menu);
        }
    }

    /**
     * Collects every non-toggle item of the menu into its registered list and disables them all.
     */
    final private void lockMenu(JMenu menu) {
        List<JMenuItem> menuItems = _menu_passworded_map.get(menu);

        for (int i = 0; i < menu.getItemCount(); i++) {
            JMenuItem item = menu.getItem(i);

            if (item.getText().equals(UNLOCK) || item.getText().equals(LOCK)) {
                continue; // leave control item alone
            }

            // Removing before adding keeps the list free of duplicates when the menu is locked
            // again after an unlock.
            menuItems.remove(item);
            menuItems.add(item);
        }

        for (JMenuItem item : menuItems) {
            item.setEnabled(false);
        }
    }

    /**
     * Re-enables the items recorded by the last lockMenu call, then sets the console's menu bar on
     * its frame again.
     */
    final private void unlockMenu(JMenu menu, GuiConsole guiConsole) {
        for (JMenuItem item : _menu_passworded_map.get(menu)) {
            item.setEnabled(true);
        }
        guiConsole.getJFrame().setJMenuBar(guiConsole.getGuiConsoleMenuBar());
    }

}
