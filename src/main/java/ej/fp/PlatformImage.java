package ej.fp;

/**
 * Make the link between the abstract Image object and the platform image.
 */
public interface PlatformImage extends Image
{

	/**
   * @return The platform instance of the image.
	 */
	Object getPlatformImage();

}
