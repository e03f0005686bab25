package ej.fp;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

/**
 * The {@link FrontPanel} object is the link between the application and the
 * simulation environment of the front panel: Device, Composite, etc.
 * <p>
 * The instance of {@link FrontPanel} is obtained by calling {@link #getFrontPanel()}.
 */
public abstract class FrontPanel
{
  /**
   * Class name of the FP implementation.
   */
  private static final String FRONT_PANEL_CLASS_NAME = "ej.fp.FrontPanelImpl";

  /**
   * Standard output stream.
   */
  public static final PrintStream out;

  /**
   * Instance of the FrontPanel.
   */
  private static final FrontPanel instance;
  /**
   * Runs once, on first use of FrontPanel. If this block throws, the class is unusable and later
   * accesses fail with NoClassDefFoundError.
   */
  static
  {
    try
    {
      // The implementation is loaded by name and needs an accessible no-argument constructor. A
      // class that does not extend FrontPanel fails here with ClassCastException, which is not
      // caught below.
      instance = (FrontPanel)Class.forName(FRONT_PANEL_CLASS_NAME).newInstance();
    }
    catch (InstantiationException | IllegalAccessException | ClassNotFoundException e)
    {
      // Only these three reflection failures are converted; exceptions thrown by the
      // implementation's constructor propagate unchanged.
      throw new IllegalStateException("Cannot create instance of " + FrontPanel.class.getSimpleName() + "."); 
    }
    // Call an abstract method to initialize the out.
    out = instance.getPrintStream();
    // out is assigned before start(), so start() can print. start() runs inside class
    // initialization, so other threads that touch FrontPanel block until it returns. On this
    // thread, getFrontPanel() already returns the instance.
    instance.start();
  }

  public static FrontPanel getFrontPanel()
  {
    // Never null once the class is initialized.
    return instance;
  }

  /**
   * @return the front panel device.
   * @throws IllegalStateException if the device has not yet been created (too early).
   */
  public abstract Device getDevice() throws IllegalStateException;
  
  
  /*
   * Start of front panel lifecycle.
   */
  
  /**
   * Starts the front panel
   */
  protected abstract void start();
  
  /**
   * Returns the print stream used as standard output of the front panel.
   * @return the print stream.
   */
  protected abstract PrintStream getPrintStream();

  /**
   * Informs viewers that they must repaint the entire device.
   */
  public abstract void repaintDevice();

  /**
   * Informs viewers that they must repaint a partial area of the device.
   * @param x the absolute X location of the top left corner of the visible area that must be updated in pixels
   * ({@link Widget}-based).
   * @param y the absolute Y location of the top left corner of the visible area that must be updated in pixels
   * ({@link Widget}-based).
   * @param width the width of the visible area that must be updated in pixels.
   * @param height the height of the visible area that must be updated in pixels.
   */
  public abstract void repaintDevice(int x, int y, int width, int height);
  
  /**
   * Informs viewers that they must update the device area (complete frame) that need to be updated for the specified
   * <code>widget</code>.
   * @param widget the widget that requires the repaint. Must not be <code>null</code>.
   */
  public abstract void repaintWidget(Widget widget);
  
  /**
   * Informs viewers that they must update the device area that need to be updated for the specified
   * <code>widget</code>.
   * @param widget the widget that requires the repaint. Must not be <code>null</code>.
   * @param x the minimum X coordinate of the area to repaint in widget coordinates.
   * @param y the minimum Y coordinate of the area to repaint in widget coordinates.
   * @param width the width of the area to repaint in pixels.
   * @param height the height of the area to repaint in pixels.
   */
  public abstract void repaintWidget(Widget widget, int x, int y, int width, int height);

  /**
   * Creates an image from a stream.
   *  
   * @param stream The stream to read into a new image.
   * 
   * @return A new image.
   * 
   * @throws IOException if the content of the <code>stream</code> cannot be read.
   */
  public abstract Image newImage(InputStream stream) throws IOException;

  /**
   * Creates a new image with the specified size and a fill color.
   *  
   * @param width Width of the new image.
   * @param height Height of the new image.
   * @param color Color to use to fill the image, format is <code>0x00RRGGBB</code>.
   * @param transparent Create a transparent image if <code>true</code>.
   * 
   * @return A new image.
   */
  public abstract Image newImage(int width, int height, int color, boolean transparent);

  /**
   * Creates a new image from another image, by copying its content.
   * <p>
   * The new image is always created transparent.
   * 
   * @param imageToCopy the image to copy.
   * @return the copy of the given image, non null.
   */
  public Image newImage(Image imageToCopy)
  {
    // Create a copy of the image.
    Image copy = newImage(imageToCopy.getWidth(), imageToCopy.getHeight(), 0, true);
    // Draw the content of the copied image.
    copy.drawImage(imageToCopy);
    // The copy has the source's size, so drawImage copies it unscaled. The caller owns the copy
    // and must dispose it.
    return copy;
  }

  /**
   * Disposes an {@link Image} array.
   * <p>
   * The array and/or an element of the array may be null.
   * 
   * @param images the array.
   */
  public void disposeIfNotNull(Image... images)
  {
    // A null array is allowed because a varargs parameter can be passed null explicitly.
    if (images != null)
    {
      for (Image image : images)
      {
        if (image != null)
        {
          // An image passed twice is disposed twice.
          image.dispose();
        }
      }
    }
  }

  /**
   * Verifies if the class <code>className</code> can be called from
   * the calling class <code> fromClass</code>.
   * 
   * @param fromClass
   *          Class calling the given class.
   * @param ancestor
   *          super class
   * @param className
   *          Class to call.
   * @throws IllegalArgumentException
   *           if the class does not exist.
   */
  public void verifyUserClass(Class<?> fromClass, Class<?> ancestor, String className) throws IllegalArgumentException
  {
    // The returned class is discarded; only the IllegalArgumentException matters.
    getUserClass(fromClass, ancestor, className);
  }
  /**
   * Verifies if the class <code>className</code> can be called from
   * the calling class <code> fromClass</code>and returns it.
   * 
   * @param fromClass
   *          Class calling the given class.
   * @param ancestor
   *          super class
   * @param className
   *          Class to call.
   * @throws IllegalArgumentException
   *           if the class does not exist.
   * @return the class.
   */
  public abstract Class<?> getUserClass(Class<?> fromClass, Class<?> ancestor, String className)
  throws IllegalArgumentException;

  /**
   * Creates an instance of an object after verifying that it is correct.
   * 
   * @param fromClass
   *          Class calling the given class.
   * @param ancestor
   *          super class
   * @param className
   *          Class to call.
   * @return instance of the class.
   * @throws IllegalArgumentException
   *           if the class does not exist.
   */
  public abstract <T> T newUserInstance(Class<?> fromClass, Class<T> ancestor, String className)
  throws IllegalArgumentException;

  /**
   * Checks the front panel version according to the version of one of its modules.
   * 
   * @param name the name of the module.
   * @param version the version of the module.
   * @throws IllegalArgumentException
   *           if the module versions are not compatible.
   */
  public abstract void checkVersion(String name, String version) throws IllegalArgumentException;
}
