/*
 * Static helpers that load AWT images synchronously, read their size and pixels, build images from
 * pixel arrays and invert colours. One shared Panel serves as image observer, MediaTracker
 * component and image factory. invertImage chains getPixels, a per-pixel channel flip and
 * makeImage.
 */
package virtuoso.splash;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.net.URL;

public class
ImageLoader
{
    private static final boolean NOISY = false;

    static final ImageObserver
    IMAGE_OBSERVER = new Panel();

    public static final int
    getWidth(Image i)
    {
        // A null image reports size 0 instead of throwing; an image AWT has not yet sized reports
        // -1.
        if (i == null) {
            return 0;
        }
        return i.getWidth(IMAGE_OBSERVER);
        }

    public static final int
    getHeight(Image i)
        {
        if (i == null) {
            return 0;
        }
        return i.getHeight(IMAGE_OBSERVER);
    }

    public static Image
    loadImage(String fileName)
    {
	return loadImage(fileName, IMAGE_OBSERVER);
    }

    private static Image
    loadImage(String fileName, ImageObserver imageObserver)
    {
        Image image = _toolkit.getImage(fileName);

        // prepareImage starts loading at once, and waitForID then blocks until the image has
        // loaded or failed, so the returned image normally has its size known.
        _toolkit.prepareImage(image, -1, -1, imageObserver);

        MediaTracker mt = new MediaTracker((Component)imageObserver);

        mt.addImage(image, 0);

        try
        {
            mt.waitForID(0);
            }

        catch (InterruptedException ie)
            {
            // On interrupt the image is returned anyway, possibly only partly loaded.
            System.out.println("interrupted trying to wait for the image to load! <:|:>virtuoso.splash.ImageLoader.java.ux:TL-87");
        }

        return(image);
    }

    public static Image
    loadImage(URL url)
    {
        Image image = _toolkit.getImage(url);

        _toolkit.prepareImage(image, -1, -1, IMAGE_OBSERVER);

        MediaTracker mt = new MediaTracker((Component)IMAGE_OBSERVER);

        mt.addImage(image, 0);

        try
        {
            mt.waitForID(0);
            }

        catch (InterruptedException ie)
        {
            System.out.println("interrupted trying to wait for the image to load! <:|:>virtuoso.splash.ImageLoader.java.ux:TL-103");
        }

        return(image);
        }

    private static Toolkit _toolkit =
	Toolkit.getDefaultToolkit();

    public static final Object
	getPixels(Image image)
    {
	int		w = getWidth(image), h = getHeight(image);

	// Grabs the whole image with forceRGB true, so pixels come back as an int array in the default
	// ARGB model, which invertImage casts to and relies on.
	PixelGrabber	pixelGrabber =
	    new PixelGrabber(image, 0, 0, w, h, true);

	System.out.println("tp ixels COLOR_MODEL --> pixelGrabber.getColorModel() : " + pixelGrabber.getColorModel() + "<:|:>virtuoso.splash.ImageLoader.java.ux:TL-129");

	try {
	    pixelGrabber.startGrabbing();
	    pixelGrabber.grabPixels();
	}
	catch (Exception exception) {
	    exception.printStackTrace();
	}

	return pixelGrabber.getPixels();
    }
    static public boolean DEBUG_getPixels = false;

    public static Image
    makeImage(int width, int height)
    {
	return ((Panel)IMAGE_OBSERVER).createImage(width, height);
    }

    public static Image
    makeImage(int width, int height, int[] pixels)
    {
	// Offset 0 and scan width equal to width mean pixels must hold at least width times height
	// values, row by row.
	MemoryImageSource	mis =
	    new MemoryImageSource(width, height, pixels, 0, width);
	Image			image =
	    ((Panel)IMAGE_OBSERVER).createImage(mis);

	return image;
    }

    public static final Image
    invertImage(Image image)
    {
	if (image == null)
	    return image;

	int	w = getWidth(image);
	int	h = getHeight(image);

	int[]	imagePixels = (int[]) getPixels(image);
	if (imagePixels == null)
	    return null;

	int	n = imagePixels.length;
	for (int i = 0;i < n;i++) {
	    int	argb = imagePixels[i];

	    int	max = 255;

	    // Keep alpha, invert each colour channel
	    int	a = (argb & 0xff000000);
	    // Each colour channel is shifted down, subtracted from 255 and shifted back; e.g.
	    // 0xFF336699 becomes 0xFFCC9966 with alpha unchanged.
	    int	r = (((max - ((argb & 0x00ff0000) >> 16)) << 16));
	    int	g = (((max - ((argb & 0x0000ff00) >>  8)) <<  8));
	    int	b = (((max - ((argb & 0x000000ff) >>  0)) <<  0));

	    int newRGBValue = a | r | g | b;

	    imagePixels[i] = newRGBValue;
	}

	// The result is a new image built from the edited array at the original width and height.
	return makeImage(w, h, imagePixels);
    }

}
