/*
 * Wraps an SWT Image and a GC on it as a PlatformImage drawing surface. Colors are ints with red,
 * green and blue in the low 24 bits and alpha in the top byte; each drawing call converts them
 * through getColor or setColor before delegating to the GC. setPixels and crop edit a copy of the
 * ImageData and install a new Image through setPlatformImage, which disposes the old image and
 * creates a new GC. Images passed in must return an SWT Image from getPlatformImage.
 */
package ej.fp.swt;

import ej.fp.PlatformImage;

import java.io.IOException;
import java.io.InputStream;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.widgets.Display;

public class SWTMutableImage implements PlatformImage {

	Image image;
	GC imageGraphics;
	boolean transparent;
	final int initialColor;

	public SWTMutableImage(int width, int height, int color, boolean isTransparent) {
		this(new Image(Display.getDefault(), width, height), color);

		// Fills the whole image with the background color set from color in the private
		// constructor.
		imageGraphics.fillRectangle(0, 0, width, height);
	}

	public SWTMutableImage(InputStream stream) throws IOException {
		this(new Image(Display.getDefault(), stream), 0);
	}

	private SWTMutableImage(Image platformImage, int color) {
		// setPlatformImage has to run first because it creates the GC that the next line uses.
		this.setPlatformImage(platformImage);
		imageGraphics.setBackground(getColor(color));
		initialColor = color;
	}

	@Override
	public int getWidth() {
		return image.getBounds().width;
	}

	@Override
	public int getHeight() {
		return image.getBounds().height;
	}

	@Override
	public Object getPlatformImage() {
		return image;
	}

	@Override
	public void drawLine(int x1, int y1, int x2, int y2, int color) {
		setColor(color);
		imageGraphics.drawLine(x1, y1, x2, y2);
	}

	@Override
	public void drawPixel(int x, int y, int color) {
		setColor(color);
		imageGraphics.drawPoint(x, y);
	}

	@Override
	public void drawRectangle(int x, int y, int width, int height, int color) {
		setColor(color);
		imageGraphics.drawRectangle(x, y, width, height);
	}

	@Override
	public void fillRectangle(int x, int y, int width, int height, int color) {
		setColor(color);
		imageGraphics.fillRectangle(x, y, width, height);
	}

	@Override
	public void drawString(String s, int x, int y, int textColor, int backColor) {
		// The alpha byte of textColor sets the GC alpha for the text; the previous alpha is restored.
		// The background is painted only when the alpha byte of backColor is non-zero.
		int palpha = imageGraphics.getAlpha();
		imageGraphics.setAlpha((textColor >> 24) & 0xFF);
		imageGraphics.setBackground(getColor(backColor));
		imageGraphics.setForeground(getColor(textColor));
		// The sign of backColor >> 24 decides the mode. 0x00FFFFFF gives 0, so the text is drawn
		// transparently; 0xFF000000 gives -1, so the background is painted.
		imageGraphics.drawString(s, x, y, backColor >> 24 == 0);
		imageGraphics.setAlpha(palpha);
	}

	@Override
	public void drawImage(ej.fp.Image image, int sx, int sy, int width, int height, int dx, int dy, int dWidth,
			int dHeight) {
		imageGraphics.drawImage(getSWTImage(image), sx, sy, width, height, dx, dy, dWidth, dHeight);
	}

	@Override
	public int readPixel(int x, int y) {
		return readPixel(image.getImageData(), x, y);
	}

	private static int readPixel(ImageData data, int x, int y) {
		// Packs the alpha into the top byte and the pixel value into the low 24 bits: alpha 255
		// with pixel 0x123456 gives 0xFF123456.
		return ((data.getAlpha(x, y)) << 24 | data.getPixel(x, y) & 0xFFFFFF);
	}

	@Override
	public void setTransparentMode(boolean transparent) {
		this.transparent = transparent;
	}

	@Override
	public ej.fp.Image getTransparentImage(byte transparencyLevel) {
		// The copy starts filled with initialColor; this image is then drawn over it at the given
		// alpha.
		SWTMutableImage image = new SWTMutableImage(getWidth(), getHeight(), initialColor, true);
		GC gc = image.imageGraphics;
		gc.setAlpha(transparencyLevel);
		gc.drawImage(this.image, 0, 0);
		return image;
	}

	@Override
	public void getPixels(int[] pixels) {
		// Every pixel, row by row, as readPixel gives it.
		ImageData data = image.getImageData();
		for (int y = 0; y < data.height; y++) {
			for (int x = 0; x < data.width; x++) {
				// pixels must hold width*height entries, row-major: with width 4, pixel (1,2) is
				// at index 9.
				pixels[y * data.width + x] = readPixel(data, x, y);
			}
		}
	}

	@Override
	public void setPixels(int[] pixels) {
		// getImageData() returns a copy: it is filled, then replaces the image.
		ImageData data = image.getImageData();
		for (int y = 0; y < data.height; y++) {
			for (int x = 0; x < data.width; x++) {
				int pixel = pixels[y * data.width + x];
				data.setPixel(x, y, pixel & 0xFFFFFF);
				// The unsigned shift yields 0..255, so 0xFF123456 stores alpha 255 and not -1.
				data.setAlpha(x, y, pixel >>> 24);
			}
		}
		// The new GC starts with default settings; the background set in the constructor is not
		// carried over.
		setPlatformImage(new Image(Display.getDefault(), data));
	}

	@Override
	public void drawTransparentImage(ej.fp.Image image, byte alpha, int x_src, int y_src, int src_width,
			int src_height, int x_dest, int y_dest, int dWidth, int dHeight) {
		int palpha = imageGraphics.getAlpha();
		// Masking maps a negative byte to 0..255, so (byte)-1 becomes full opacity 255.
		imageGraphics.setAlpha(alpha & 0xFF);
		imageGraphics.drawImage(getSWTImage(image), x_src, y_src, src_width, src_height, x_dest, y_dest, dWidth,
				dHeight);
		imageGraphics.setAlpha(palpha);
	}

	@Override
	public void crop(ej.fp.Image image) {
		if (image == null) {
			return;
		}
		// The sizes must match, otherwise IllegalArgumentException is thrown. The RGB data is
		// kept, and only the alpha channel is taken from the given image.
		if (image.getWidth() == getWidth() && image.getHeight() == getHeight()) {
			ImageData newData = this.image.getImageData();
			newData.alphaData = getSWTImage(image).getImageData().alphaData;
			setPlatformImage(new Image(Display.getDefault(), newData));
		} else {
			throw new IllegalArgumentException();
		}
	}

	@Override
	public void fillTransparentRectangle(int x, int y, int width, int height, int argbColor) {
		// The current alpha and background are saved and then restored, so this fill leaves the GC
		// state unchanged for later calls.
		int alpha = imageGraphics.getAlpha();
		Color color = imageGraphics.getBackground();
		imageGraphics.setAlpha((argbColor >> 24) & 0xFF);
		imageGraphics.setBackground(getColor(argbColor));
		imageGraphics.fillRectangle(x, y, width, height);
		imageGraphics.setAlpha(alpha);
		imageGraphics.setBackground(color);
	}

	@Override
	public void fillOval(int x, int y, int width, int height, int color) {
		setColor(color);
		imageGraphics.fillOval(x, y, width, height);
	}

	private void setColor(int color) {
		// Fills use the background; lines, outlines and points use the foreground.
		Color swtColor = getColor(color);
		imageGraphics.setBackground(swtColor);
		imageGraphics.setForeground(swtColor);
		// The alpha byte is applied only in transparent mode; otherwise the GC keeps its current
		// alpha.
		if (transparent) {
			imageGraphics.setAlpha(getAlpha(color));
		}
	}

	private Color getColor(int color) {
		// Each call creates a new Color and ignores the alpha byte: 0x80FF8000 gives (255,128,0).
		return new Color(Display.getDefault(), (color >> 16) & 0xFF, (color >> 8) & 0xFF, color & 0xFF);
	}

	private int getAlpha(int color) {
		return (color >> 24) & 0xFF;
	}

	@Override
	public void dispose() {
		if (this.image != null) {
			this.image.dispose();
		}
		image = null;
	}

	private void setPlatformImage(Image image) {
		dispose();
		this.image = image;
		this.imageGraphics = new GC(image);
	}

	private Image getSWTImage(ej.fp.Image image) {
		return (Image) ((PlatformImage) image).getPlatformImage();
	}

}
