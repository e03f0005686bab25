/*
 * Checks the platform's mutable images through FrontPanel: creating an image with a background
 * colour, filling and drawing, copying, loading from a PNG stream, reading and writing pixel
 * arrays, and cropping by another image's alpha. readPixel returns ARGB, and opaque images read
 * back with 0xFF in the top byte. Each test builds its own small images, so the pixel positions
 * checked can be traced by hand.
 */
package ej.fp.swt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import ej.fp.FrontPanel;
import ej.fp.FrontPanelTestCase;
import ej.fp.Image;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.junit.Test;

public class SWTMutableImageTest extends FrontPanelTestCase
{
	private final FrontPanel panel = FrontPanel.getFrontPanel();

	@Test
	public void imageIsFilledDrawnAndCopied()
	{
		Image image = this.panel.newImage(4, 3, 0x102030, false);
		// Starting at x 2 with width 2 covers columns 2 and 3, so column 1 keeps the background.
		image.fillRectangle(2, 0, 2, 3, 0x405060);
		Image copy = this.panel.newImage(image);
		// The copy holds both colours, so newImage(image) takes the source's current pixels.
		assertEquals(0xFF102030, copy.readPixel(1, 2));
		assertEquals(0xFF405060, copy.readPixel(2, 2));
	}

	@Test
	public void linesOutlinesAndPixelsTakeTheColourGiven()
	{
		Image image = this.panel.newImage(20, 10, 0x404040, false);
		// The line runs along the bottom row, y 9.
		image.drawLine(0, 9, 19, 9, 0x00FFFF);
		image.drawRectangle(2, 2, 4, 4, 0xFF0000);
		image.drawPixel(19, 0, 0xFFFFFF);
		assertEquals(0xFF00FFFF, image.readPixel(10, 9));
		// Point 2,4 lies on the left edge of the outline that starts at 2,2.
		assertEquals(0xFFFF0000, image.readPixel(2, 4));
		assertEquals(0xFFFFFFFF, image.readPixel(19, 0));
	}

	@Test
	public void textAlphaDoesNotStayOnLaterDrawing()
	{
		Image image = this.panel.newImage(4, 4, 0x404040, false);
		// The text colour has alpha 0 in its top byte. The fill after it must still come out
		// opaque.
		image.drawString("a", 0, 0, 0x00FFFFFF, 0);
		image.fillRectangle(0, 0, 4, 4, 0xFF0000);
		assertEquals(0xFFFF0000, image.readPixel(3, 3));
	}

	@Test
	public void imageIsLoadedFromAPngStreamOnly() throws IOException
	{
		BufferedImage png = new BufferedImage(2, 2, BufferedImage.TYPE_INT_ARGB);
		png.setRGB(1, 0, 0xFFABCDEF);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ImageIO.write(png, "png", bytes);
		Image image = this.panel.newImage(new ByteArrayInputStream(bytes.toByteArray()));
		assertEquals(2, image.getWidth());
		assertEquals(0xFFABCDEF, image.readPixel(1, 0));
		// Pixel 0,0 was never set in the ARGB source, so its alpha stays 0 after loading.
		assertEquals(0, image.readPixel(0, 0) >>> 24);
		try
		{
			// Bytes that are not an image give an IOException.
			this.panel.newImage(new ByteArrayInputStream("no image".getBytes()));
			fail();
		}
		catch (IOException e)
		{
			// expected
		}
	}

	@Test
	public void pixelsRoundTripRowByRow()
	{
		// This image is created with the last argument true, and the round trip keeps pixels whose
		// alpha is not 0xFF.
		Image image = this.panel.newImage(3, 2, 0, true);
		// The platform keeps colours premultiplied by alpha: these survive that exactly.
		int[] pixels = { 0xFF010203, 0x80FF00FF, 0x00000000, 0xFF0A0B0C, 0x7F00FF00, 0xFF101112 };
		image.setPixels(pixels);
		int[] read = new int[6];
		image.getPixels(read);
		assertArrayEquals(pixels, read);
		// Pixels are stored row by row, so index 4 of a 3-wide image is column 1 of row 1.
		assertEquals(pixels[4], image.readPixel(1, 1));
	}

	@Test
	public void cropTakesTheAlphaOfAnImageOfTheSameSize()
	{
		Image mask = this.panel.newImage(2, 1, 0, true);
		mask.setPixels(new int[] { 0xFF000000, 0x00000000 });
		Image image = this.panel.newImage(2, 1, 0x112233, false);
		image.crop(mask);
		assertEquals(0xFF112233, image.readPixel(0, 0));
		// The mask's alpha 0xFF keeps the first pixel opaque with its colour, and its alpha 0
		// makes the second pixel transparent.
		assertEquals(0, image.readPixel(1, 0) >>> 24);
		try
		{
			// A mask 3 wide does not match the 2-wide image, so crop throws
			// IllegalArgumentException.
			image.crop(this.panel.newImage(3, 1, 0, true));
			fail();
		}
		catch (IllegalArgumentException e)
		{
			// expected
		}
	}
}
