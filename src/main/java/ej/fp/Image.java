package ej.fp;

/**
 * Image handling interface.
 * <p>
 * Images are created using the {@link FrontPanel} newImage() methods and
 * must be disposed with {@link #dispose()} when no longer used.
 */
public interface Image
{
    /**
     * @return The width of the image.
     */
    int getWidth();

    /**
     * @return The height of the image.
     */
    int getHeight();
    
    /**
     * @param x position.
     * @param y position.
     * @return The color of the pixel including its alpha (0xAARRGGBB).
     */
    int readPixel(int x, int y);
    
    /**
     * Get all the pixels from an image.
     * The array must be the size of the image (width * height).
     * 
     * @param array The array receiving the pixels (0xAARRGGBB).
     */
    void getPixels(int[] array);

    /**
    * Draw a pixel according to the color and applying the current
    * transparency state.
    * 
    * @param x position (pixels).
    * @param y position (pixels).
    * @param color color to use (including opacity).
    */
    void drawPixel(int x, int y, int color);
    
    /**
     * Draw a line on the image using the <code>color</code> passed as a parameter.
     * 
     * @param fromX origin (pixels).
     * @param fromY origin (pixels).
     * @param toX destination (pixels).
     * @param toY destination (pixels).
     * @param color color to use (including opacity).
     */
    void drawLine(int fromX, int fromY, int toX, int toY, int color);
    
    /**
     * Draw a simple rectangle.
     * 
     * @param x position (pixels).
     * @param y position (pixels).
     * @param width dimension (pixels).
     * @param height dimension (pixels).
     * @param color color to use (including opacity).
     */
    void drawRectangle(int x, int y, int width, int height, int color);
    
    /**
     * Fill a rectangle with the specified color.
     * 
     * @param x position (pixels).
     * @param y position (pixels).
     * @param width dimension (pixels).
     * @param height dimension (pixels).
     * @param color color to use (including opacity).
     */
    void fillRectangle(int x, int y, int width, int height, int color);
    
    /**
     * Fill a transparent rectangle.
     * 
     * @param x position (pixels).
     * @param y position (pixels).
     * @param width dimension (pixels).
     * @param height dimension (pixels).
     * @param a integer representing the transparency (0 -> 255).
     */
    void fillTransparentRectangle(int x, int y, int width, int height, int a);
    
    /**
     * Fill an Oval with the specified color.
     * 
     * @param x position (pixels).
     * @param y position (pixels).
     * @param radiusX dimension (pixels).
     * @param radiusY dimension (pixels).
     * @param color color to use (including opacity).
     */
    void fillOval(int x, int y, int radiusX, int radiusY, int color);

    /**
     * Draw a string image.
     * 
     * @param string The string to draw.
     * @param x position (pixels).
     * @param y position (pixels).
     * @param anchor The anchor to use.
     * @param color color to use (including opacity).
     */
    void drawString(String string, int x, int y, int anchor, int color);
    
    /**
     * Draw an image scaled to the whole size of this image.
     * 
     * @param srcImage image to copy.
     */
    default void drawImage(Image srcImage)
    {
      // Scales the whole source over the whole of this image, whatever their sizes differ by. For
      // example, a 10x10 source drawn into a 20x40 image covers 2x4 destination pixels per source
      // pixel. Both default overloads end in the nine-argument drawImage, so an implementation
      // only has to provide that one.
      this.drawImage(srcImage, 0, 0, this.getWidth(), this.getHeight());
    }
    
    /**
     * Draw a whole image into an area of this image.
     * 
     * @param srcImage image to copy.
     * @param destX position on this image (pixels).
     * @param destY position on this image (pixels).
     * @param destWidth width on this image (pixels).
     * @param destHeight height on this image (pixels).
     */
    default void drawImage(Image srcImage, int destX, int destY, int destWidth, int destHeight)
    {
      // The source rectangle is always the full source, from (0, 0) to its width and height. For
      // example, a 16x16 source drawn at 5, 5 with size 32x32 is doubled and covers 5..36 on each
      // axis.
      this.drawImage(srcImage, 0, 0, srcImage.getWidth(), srcImage.getHeight(), destX, destY, destWidth, destHeight);
    }
    
    /**
     * Draw a subimage.
     * 
     * @param srcImage image to crop.
     * @param srcX position on the source image (pixels).
     * @param srcY position on the source image (pixels).
     * @param srcWidth width on the source image (pixels).
     * @param srcHeight height on the source image (pixels).
     * @param destX position on the destination image (pixels).
     * @param destY position on the destination image (pixels).
     * @param destWidth width on the destination image (pixels).
     * @param destHeight height on the destination image (pixels).
     */
    void drawImage(Image srcImage, int srcX, int srcY, int srcWidth, int srcHeight, int destX, int destY,
                   int destWidth, int destHeight);

    /**
     * Draw a semi transparent subimage.
     * 
     * @param srcImage image to crop.
     * @param a the transparency ranging from 0 (fully transparent) to 255 (fully opaque).
     * @param srcX position on the source image (pixels).
     * @param srcY position on the source image (pixels).
     * @param srcWidth width on the source image (pixels).
     * @param srcHeight height on the source image (pixels).
     * @param destX position on the destination image (pixels).
     * @param destY position on the destination image (pixels).
     * @param destWidth width on the destination image (pixels).
     * @param destHeight height on the destination image (pixels).
     */
    void drawTransparentImage(Image srcImage, byte a, int srcX, int srcY, int srcWidth, int srcHeight, int destX,
                                       int destY, int destWidth, int destHeight);

    /**
     * Crop image to the size of a new Image.
     * 
     * @param srcImage Image from which this image will be the crop.
     * 
     * @throws IllegalArgumentException if the source image cannot be cropped to this image.
     */
    void crop(Image srcImage) throws IllegalArgumentException;

    /**
     * Set all the pixels of the image.
     * The array must be of the size of the image (width * height).
     * 
     * @param array The array containing the pixels (0xAARRGGBB).
     */
    void setPixels(int[] array);
    
    /**
     * Set the transparent mode.
     * 
     * @param isTransparent true to enable the transparent mode.
     */
    void setTransparentMode(boolean isTransparent);
    
    /**
     * Get a transparent image of the current image.
     * 
     * @param opacity value between 0 (all transparent) and 255 (all opaque).
     * 
     * @return a transparent Image of the same size as this.
     */
    Image getTransparentImage(byte opacity);

    /**
     * Disposes the content of an image.
     * <p> This method must be called when the image will no longer be used.
     */
    void dispose();
}
