/*
 * Supplies the startup texts for the Logo environment (procedures, command centre text, the
 * available-procedures list and the tutorial) and locates tutorial RTF and PDF files. Each text
 * getter loads lazily through loadInitialTexts, which fills every field it can from tutorial.txt
 * and from entries of an archive named XM in the working directory. Anything still missing is
 * cached as an empty string, so later calls return without reloading.
 */
package virtuoso.logo.startups;

import java.io.File;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import virtuoso.logo.app.LogoAid;

public class Startups {

    public static String getStartupProceduresText() {
	// Once set to an empty string the field is no longer null, so each getter triggers
	// loadInitialTexts at most once.
	if(_startupProceduresText == null)
	    loadInitialTexts();
	if(_startupProceduresText == null)
	    _startupProceduresText = "";
	return _startupProceduresText;
    }
    private static String _startupProceduresText = null;

    public static String getStartupCommandCenterText() {
	if(_startupCCenterText == null)
	    loadInitialTexts();
	if(_startupCCenterText == null)
	    _startupCCenterText = "";
	return _startupCCenterText;
    }
    private static String _startupCCenterText = null;

    public static String getAvailableProceduresText() {
	if (_availableProceduresText == null) {
	    loadInitialTexts();
	}
	if (_availableProceduresText == null) { // Still null, don't show "null" in the string.
	    _availableProceduresText = "";
	}
	return _availableProceduresText;
    }
    private static String _availableProceduresText = null;

    public static String getStandaloneTutorialText() {
	if (_standaloneTutorialText == null) {
	    loadInitialTexts();
	}
	if (_standaloneTutorialText == null) { // Still null, don't show "null" in the string.
	    _standaloneTutorialText = "";
	}
	return _standaloneTutorialText;
    }
    private static String _standaloneTutorialText = null;

    /**
     * Looks for tutorial.rtf in the current working directory and returns null when absent;
     * nothing is cached, so each call checks the disk again.
     */
    public static File getTutorialRTF() {
	File tutorialFileRTF = new File(System.getProperty("user.dir") + File.separator + "tutorial.rtf");
	if (tutorialFileRTF.exists()) {
	    return tutorialFileRTF;
	} else {
	    return null;
	}
    }
    public static File getTutorialPDF() {
	File tutorialFile_pdf = new File(System.getProperty("user.dir") + File.separator + "tutorial.pdf");
	if (tutorialFile_pdf.exists()) {
	    return tutorialFile_pdf;
	} else {
	    return null;
	}
    }

    private static void loadInitialTexts() {
	File tutorialFile = new File(System.getProperty("user.dir") + File.separator + "tutorial.txt");
	// A tutorial.txt beside the program wins over the archive copy, which is used only while this
	// field is still null.
	if (tutorialFile.exists()) {
	    try {
		_standaloneTutorialText = LogoAid.getTextFromFile(null, tutorialFile);
	    } catch (Exception e) {
		// Just leave null
	    }
	}
	File zipFile = new File(System.getProperty("user.dir") + File.separator + "XM");
	// Any failure opening or reading the archive is printed and ends the scan, and fields set
	// before it keep their values.
	try (ZipFile zf = new ZipFile(zipFile.getPath())) {
	    Enumeration e = zf.entries();
	    while(e.hasMoreElements()) {
		ZipEntry ze = (ZipEntry)e.nextElement();
		String entryName = ze.toString().trim();
		// Entry name without its three-character prefix
		String shortName = entryName;
		// An entry name under three characters throws here, which the catch below also handles.
		shortName = shortName.substring(3, shortName.length());   
		if(!ze.isDirectory()) {
		    // Matching ignores case, and a later entry with the same short name overwrites an
		    // earlier one in these first three branches.
		    if(shortName.equalsIgnoreCase("startup.commandcenter.txt")) {
			_startupCCenterText = ("" + LogoAid.loadTextFromJarFile(zipFile, entryName)).trim();
		    } else if(shortName.equalsIgnoreCase("startup.procedures.txt")) {
			_startupProceduresText = ("" + LogoAid.loadTextFromJarFile(zipFile, entryName)).trim();
		    } else if(shortName.equalsIgnoreCase("available.procedures.txt")) {
			_availableProceduresText = ("" + LogoAid.loadTextFromJarFile(zipFile, entryName)).trim();
		    } else if(shortName.equalsIgnoreCase("standalone.tutorial.window.txt")) {
			if(_standaloneTutorialText == null) {
			    _standaloneTutorialText = ("" + LogoAid.loadTextFromJarFile(zipFile, entryName)).trim();
			}
		    }
		}
	    }
	} catch(Throwable t) {
	    System.out.println("Error parsing XM file: " + t);
	}
    }
}
