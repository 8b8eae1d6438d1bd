/*
 * Static helpers for the console: modal file dialogs for choosing save or open paths, reading and
 * writing text files, reading text and images from resources, jar entries or files, turning any
 * Image into a RenderedImage, and showing text in its own window. Most reading methods return null
 * on failure after printing the error, rather than throwing.
 */
package virtuoso.logo.app;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.URL;
import java.util.Enumeration;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

//=============================================================================
public class LogoAid {
//=============================================================================
public static final Font MONO_SPACED_FONT=Font.decode ("Monospaced");
//=============================================================================
public static final File promptUserForSaveFile (GuiConsole guiConsole) {
	// The dialog is modal, so show() blocks until the user picks or cancels. A cancel leaves
	// getFile() null, which is returned as null.
	FileDialog fileDialog=new FileDialog (guiConsole.getJFrame (),"Save Edits",FileDialog.SAVE);
	fileDialog.setLocationRelativeTo (guiConsole.getJFrame ());
	fileDialog.show ();
	fileDialog.toFront ();
	String s=fileDialog.getFile ();
	if (s==null) {
		return null;
		}
	return new File (fileDialog.getDirectory (),s);
	}
//=============================================================================
public static final boolean saveTextToFile_promptUser
(GuiConsole guiConsole, String text) {
	// A cancelled dialog returns false and writes nothing.
	File f=promptUserForSaveFile (guiConsole);
	if (f==null) {
		return false;
		}
	return saveTextToFile (guiConsole,text,f);
	}
//=============================================================================
public static final boolean saveTextToFile
(GuiConsole guiConsole, String text, File f) {
	try {
		// Copies line by line with newLine, so line breaks become the platform separator. The
		// writer is closed in finally even if a write fails.
		BufferedWriter pw=new BufferedWriter (new FileWriter (f));
		try {
			BufferedReader br=new BufferedReader (new StringReader (text));
			while (true) {
				String s=br.readLine ();
				if (s==null) {
					break;
					}
				pw.write (s);
				pw.newLine ();
				}
			br.close ();
			}
		finally {
			pw.close ();
			}
		}
	catch (IOException ex) {
		// An IOException is reported on the console and gives false.
		guiConsole.putLine ("Error saving file: "+ex.toString ());
		return false;
		}
	// Only a successful save renames the console window to the file name.
	guiConsole.getJFrame ().setTitle (f.getName ());
	return true;
	}
//=============================================================================
public static final File promptUserForOpenFile (GuiConsole guiConsole) {
	FileDialog fileDialog=new FileDialog (guiConsole.getJFrame (),"Open File");
	fileDialog.setLocationRelativeTo (guiConsole.getJFrame ());
	fileDialog.show ();
	fileDialog.toFront ();
	String s=fileDialog.getFile ();
	if (s==null) {
		return null;
		}
	return new File (fileDialog.getDirectory (),s);
	}
//=============================================================================
public static final String getTextFromFile_promptUser (GuiConsole guiConsole) throws
IOException {
	File f=promptUserForOpenFile (guiConsole);
	if (f==null) {
		// Cancel returns "", which the caller cannot tell apart from an empty file.
		return "";
		}
	return getTextFromFile (guiConsole,f);
	}
//=============================================================================
public static final String getTextFromFile (GuiConsole guiConsole, File f) throws
IOException {
	// Appends "\n" after every line, so the result uses "\n" breaks and ends with one. For
	// example, "a\r\nb" becomes "a\nb\n".
	StringBuffer sb=new StringBuffer ();
	BufferedReader br=new BufferedReader (new FileReader (f));
	String s=null;
	while (null!=(s=br.readLine ())) {
		sb.append (s).append ("\n");
		}
	br.close ();
	return sb.toString ();
	}
//=============================================================================
public static final String getTextFromResourcePath (String path) {
	// Class.getResource resolves the path relative to this class's package unless it starts with
	// "/". A missing resource gives null.
	URL url=LogoAid.class.getResource (path);
	if (url==null) {
		return null;
		}
	try (InputStream istream=url.openStream ()) {
		BufferedReader reader=new BufferedReader (new InputStreamReader (istream));
		// The lines are joined with the platform separator and no trailing one, unlike
		// getTextFromFile.
		return reader.
			lines ().
			collect (Collectors.joining (System.lineSeparator ()));
		}
	catch (IOException ex) {
		System.out.println ("resourcePath was: "+path+"<:|:>virtuoso.logo.app.LogoAid.java.ux:TL-177");
		System.out.println ("url was: "+url+"<:|:>virtuoso.logo.app.LogoAid.java.ux:TL-178");
		System.out.println ("io exception: "+ex+"<:|:>virtuoso.logo.app.LogoAid.java.ux:TL-179");
		return null;
		}
	}
//=============================================================================
public static final File promptUserForFile
(GuiConsole guiConsole, String title,
	 FilenameFilter filenameFilter) {
	FileDialog fileDialog=new FileDialog (guiConsole.getJFrame (),title);
	// A null filter leaves the dialog unfiltered.
	if (filenameFilter!=null) {
		fileDialog.setFilenameFilter (filenameFilter);
		}
	fileDialog.setLocationRelativeTo (guiConsole.getJFrame ());
	fileDialog.show ();
	fileDialog.toFront ();
	String s=fileDialog.getFile ();
	if (s==null) {
		return null;
		}
	return new File (fileDialog.getDirectory (),s);
	}
//=============================================================================
public static Image loadImageFromJarFilePath (File jarFilePath, String zipEntryName) {
	try (ZipFile zipFile=new ZipFile (jarFilePath.getPath ())) {
		ZipEntry zipEntry=zipFile.getEntry (zipEntryName);
		InputStream istream=zipFile.getInputStream (zipEntry);
		// The buffer is sized from the entry's declared size. read may return fewer bytes than
		// asked, so the loop continues until the buffer is full or the stream ends. Any exception
		// is printed and gives null.
		int size=(int) zipEntry.getSize ();
		byte[] bytes=new byte[size];
		int rb=0;
		int chunk=0;
		while (size-rb>0) {
			chunk=istream.read (bytes,rb,size-rb);
			if (chunk==-1) {
				break;
				}
			rb+=chunk;
			}
		return Toolkit.getDefaultToolkit ().createImage (bytes);
		}
	catch (Exception e) {
		e.printStackTrace ();
		System.out.println ("EXCEPTION : "+e+"<:|:>virtuoso.logo.app.LogoAid.java.ux:TL-225");
		return null;
		}
	}
//=============================================================================
public static Image loadImageFromResource (String res) {
	try {
		// Uses the context class loader, so res is a path from the classpath root with no leading
		// "/".
		final ClassLoader cl=Thread.currentThread ().getContextClassLoader ();
		final URL p=cl.getResource (res);
		return ImageIO.read (p);
		}
	catch (Exception e) {
		e.printStackTrace ();
		System.out.println ("EXCEPTION : "+e+"<:|:>virtuoso.logo.app.LogoAid.java.ux:TL-238");
		return null;
		}
	}
//=============================================================================
public static Image loadImageFromFile (File file) {
	try {
		if (file==null) {
			return null;
			}
		return ImageIO.read (file);
		}
	catch (Exception e) {
		e.printStackTrace ();
		System.out.println ("EXCEPTION : "+e+"<:|:>virtuoso.logo.app.LogoAid.java.ux:TL-249");
		return null;
		}
	}
//=============================================================================
public static RenderedImage ensureRenderedImage (final Image image) {
	// Other images are redrawn into a new ARGB BufferedImage of the same width and height.
	if (image instanceof RenderedImage) {
		return (RenderedImage) image;
		}
	else {
		final BufferedImage bufferedImage=
			new BufferedImage
			(image.getWidth (null),image.getHeight (null),
			 BufferedImage.TYPE_INT_ARGB);
		final Graphics2D g2d=bufferedImage.createGraphics ();
		g2d.drawImage (image,0,0,null);
		g2d.dispose ();
		return bufferedImage;
		}
	}
//=============================================================================
public static String loadTextFromJarFile (File jarFile, String zipEntryName) {
	// Same line handling as getTextFromFile: each line ends with "\n". Any failure gives null.
	try (ZipFile zipFile=new ZipFile (jarFile.getPath ())) {
		ZipEntry zipEntry=zipFile.getEntry (zipEntryName);
		InputStream istream=zipFile.getInputStream (zipEntry);
		BufferedReader bf=new BufferedReader (new InputStreamReader (istream));
		StringBuffer sb=new StringBuffer ();
		String s=null;
		while ( (s=bf.readLine ())!=null) {
			sb.append (s+"\n");
			}
		bf.close ();
		return sb.toString ();
		}
	catch (Exception e) {
		e.printStackTrace ();
		System.out.println ("EXCEPTION : "+e+"<:|:>virtuoso.logo.app.LogoAid.java.ux:TL-296");
		return null;
		}
	}
//=============================================================================
public static void showTextInFrame (String text) {
	showTextInFrame (text,true);
	}
//=============================================================================
public static void showTextInFrame (String text, boolean closeable) {
	JFrame frame=new JFrame ();
	frame.getContentPane ().setLayout (new BorderLayout ());
	JTextArea textArea=new JTextArea ();
	Insets insets=new Insets (20,20,20,20);
	textArea.setMargin (insets);
	textArea.setLineWrap (true);
	textArea.setText (text);
	JScrollPane scroller=new JScrollPane (textArea);
	frame.getContentPane ().add (scroller,BorderLayout.CENTER);
	frame.pack ();
	frame.setSize (new Dimension (725,525));
	frame.setLocationRelativeTo (null);
	frame.setVisible (true);
	frame.getContentPane ().doLayout ();
	frame.toFront ();
	if (!closeable) {
		frame.setDefaultCloseOperation (WindowConstants.DO_NOTHING_ON_CLOSE);
		}
	}
//=============================================================================
public static void printZipContents (File zipFile) {
	System.out.println ("printZipContents: "+zipFile+"<:|:>virtuoso.logo.app.LogoAid.java.ux:TL-334");
	// Lists every entry name on standard output. Errors are printed, not thrown.
	try (ZipFile zf=new ZipFile (zipFile.getPath ())) {
		Enumeration e=zf.entries ();
		while (e.hasMoreElements ()) {
			ZipEntry ze=(ZipEntry) e.nextElement ();
			System.out.println ("zipEntry: "+ze+"<:|:>virtuoso.logo.app.LogoAid.java.ux:TL-340");
			String sze=ze.toString ().trim ();
			System.out.println ("zipEntry name: "+sze+"<:|:>virtuoso.logo.app.LogoAid.java.ux:TL-342");
			}
		}
	catch (Throwable t) {
		System.out.println ("Error parsing zip file: "+t);
		}
	}

//=============================================================================
}
