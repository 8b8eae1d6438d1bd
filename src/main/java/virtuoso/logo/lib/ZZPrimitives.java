package virtuoso.logo.lib;

import java.awt.Image;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import virtuoso.logo.Console;
import virtuoso.logo.Machine;
import virtuoso.logo.PrimitiveGroup;
import virtuoso.logo.SetupException;
import virtuoso.logo.app.LogoAid;

/**
 * Registers no primitive; it saves the turtle drawing as an image file.
 */
public class ZZPrimitives extends PrimitiveGroup {
	private Machine _machine;

	protected void setup(Machine mach, Console console) throws SetupException {
		_machine = mach;
		console.putStatusMessage("PowerMath Logo loaded ZZPrimitives v1.0");
	}

	/**
	 * Writes the turtle drawing to the file, in the format its extension names (PNG when it has
	 * none). A failure is written to the console.
	 */
	public void actuallySaveImage(String path) {
		try {
			TurtlePrimitives turtle = (TurtlePrimitives) _machine
					.getPrimitiveGroup(TurtlePrimitives.class.getName());
			TurtlePanel panel = turtle == null ? null : turtle.getTurtlePanel();
			Image image = panel == null ? null : panel.getOffscreenImage();
			if (image == null) {
				throw new IOException("there is no turtle drawing");
			}
			String name = new File(path).getName();
			int dot = name.lastIndexOf('.');
			String format = dot < 0 ? "png" : name.substring(dot + 1).toLowerCase();
			if (!ImageIO.write(LogoAid.ensureRenderedImage(image), format, new File(path))) {
				throw new IOException("cannot write " + format + " images");
			}
		}
		catch (IOException e) {
			_machine.getConsole().putLine("Unable to save the image to " + path + ": " + e.getMessage());
		}
	}
}
