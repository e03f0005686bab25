package ej.fp;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A Widget is the root base class of the front panel elements.
 * <p>
 * Each Widget has a location, a size, a skin image and optionally a filter image.
 */
public abstract class Widget
{
  /**
   * Default widget label: an empty string.
   */
  public static final String DEFAULT_LABEL = "";

	/**
	 * Label associated with the widget.
	 * <p>
	 * Never null.
	 */
	private String label = DEFAULT_LABEL;

	/**
	 * X location.
	 * <p>
	 * Relative to the parent location.
	 */
	private int x;
	/**
	 * Y location.
	 * <p>
	 * Relative to the parent location.
	 */
	private int y;

	/**
	 * Width.
	 */
	private int width;
	/**
	 * Height.
	 */
	private int height;

	/**
	 * Skin image.
	 */
	private Image skin;
	
	/**
	 * Filter image.
	 */
	private Image filter;
	
	/**
	 * Indicate if the widget is repainted on its own (<code>true</code>) or by repainting the device area it covers (<code>false</code>).
	 */
	private boolean overlay;
	
	/**
	 * Widget parent.
	 */
	private Composite composite;

	/**
	 * Current widget skin.
	 * <p>
	 * Initialized with the widget skin by {@link #finalizeConfiguration()}
	 * and changed with {@link #setCurrentSkin(Image)}.
	 */
	private Image currentSkin;

	/**
	 * Default constructor.
	 */
	public Widget()
	{
		super();
	}

	/**
	 * Sets the label of the widget.
	 * <p>
	 * The label allows to find a widget among several widgets of the same type.
	 * 
	 * @param label
	 *            The label to set; <code>null</code> sets the default label.
	 */
	public void setLabel(String label)
	{
    // A label is never null but is set to the empty string by default.
		this.label = label == null ? DEFAULT_LABEL : label;
	}

	/**
	 * Sets the X location on the device or from the parent if any.
	 * <p>
	 * When a widget has a parent, its coordinates are relative to that parent coordinates.
	 * 
	 * @param x
	 *            The X Location.
	 */
	public void setX(int x)
	{
		// Negative values are allowed.
		this.x = x;
	}

	/**
	 * Sets the Y location on the device or from the parent if any.
   * <p>
   * When a widget has a parent, its coordinates are relative to that parent coordinates.
	 * 
	 * @param y
	 *            The Y Location.
	 */
	public void setY(int y)
	{
		// Negative values are allowed.
		this.y = y;
	}

	/**
	 * The width that the widget should have.
	 * <p>
	 * When the widget has a skin, {@link #finalizeConfiguration()} replaces
	 * this width by the skin width.
	 * 
	 * @param width
	 *            the preferred width of the widget in pixels.
	 * 
	 * @throws IllegalArgumentException If <code>width</code> is negative.
	 */
	public void setWidth(int width)
	{
	  // Throw an exception if the size is negative.
	  if (width < 0)
	  {
      // Zero is accepted; only negative sizes are rejected.
      throw new IllegalArgumentException("Widget width cannot be negative.");
	  }
	  
		// Overwritten by the skin width when finalizeConfiguration() runs with a skin.
		this.width = width;
	}

	/**
	 * The height that the widget should have.
	 * <p>
	 * When the widget has a skin, {@link #finalizeConfiguration()} replaces
	 * this height by the skin height.
	 * 
	 * @param height
	 *            the preferred height of the widget in pixels.
	 * 
   * @throws IllegalArgumentException If <code>height</code> is negative.
	 */
	public void setHeight(int height)
	{
	  // Throw an exception if the size is negative.
    if (height < 0)
    {
      throw new IllegalArgumentException("Widget height cannot be negative.");
    }
    
	  this.height = height;
	}

	/**
	 * Sets the Skin image of the widget.
	 * <p>
	 * The skin becomes the {@link #currentSkin} when {@link #finalizeConfiguration()} is called.
	 */
	public void setSkin(Image skin)
	{
		// Size and current skin do not change until finalizeConfiguration() runs.
		this.skin = skin;
	}
	
	/**
   * Sets the Filter image of the widget.
   * <p>
	 * A filter image restricts the area where the widget accepts mouse events:
	 * only the pixels with a non-zero alpha are part of the widget.
	 * <p>
	 * If the widget does not have a filter (<code>null</code> by default), the whole
	 * widget area is accepted.
	 *  
	 * @param filter
	 *            The filter to set.
	 */
	public void setFilter(Image filter)
	{
	  // The filter size is checked only in finalizeConfiguration(), not here.
	  this.filter = filter;
	}
	
	/**
	 * Sets whether the widget is repainted on its own or by repainting
	 * the device area it covers.
	 * <p>
	 * By default, this parameter is set to <code>false</code>.
	 * 
	 * @param overlay <code>true</code> to repaint the widget on its own,
	 * <code>false</code> to repaint the device area it covers.
	 */
	public final void setOverlay(boolean overlay)
  {
	  // Final, so subclasses cannot change this flag's semantics; repaint() reads it to pick the
	  // repaint call.
	  this.overlay = overlay;
  }

	/**
	 * To be called after {@link #setSkin(Image)} and {@link #setFilter(Image)}.
	 * <p>
	 * Sets the widget size from the skin if any and initializes the current skin.
	 * 
	 * @throws IllegalStateException
	 *          if the filter image size differs from the widget size. 
	 */
  public synchronized void finalizeConfiguration()
  {
    // The size is taken through getSkin(), which subclasses may override, while the current skin
    // set below comes from the field.
    Image skin = getSkin();
    if (skin != null)
    {
    	// Size the widget from the skin.
    	this.width = skin.getWidth();
    	// Without a skin, width and height keep the setWidth/setHeight values, which default to 0.
    	this.height = skin.getHeight();
    }

    /*
     * Widget width and height have to be set before the check for the filter: filter needs a valid width and height.
     */
    Image filter = this.filter;
    // Compared against the final size. With no skin and no size set, the widget is 0x0 and any
    // non-empty filter fails.
    if (filter != null
        && (getHeight() != filter.getHeight()
            || getWidth() != filter.getWidth()))
    {
      // At this point the size has already been updated but currentSkin has not been set.
      throw new IllegalStateException("Filter image must have the same size than widget itself.");
    }
    
    // Terminal initialization of the current skin state.
    this.currentSkin = this.skin;
  } // finalizeConfiguration()
	
  @SuppressWarnings("unused")
public void showYourself(boolean appearSwitchedOn)
	{
	  // nothing to do.
	}

	/**
	 * Starts the widget.
	 * <p>
	 * Subclasses can perform any initialization required in
	 * this method. The default implementation does nothing.
	 */
	@SuppressWarnings("unused")
public void start()
	{
	}

	/**
   * Release platform resources.
   * <p>
   * This method disposes the skin, the current skin and the filter of the widget.
	 * <p>
	 * When overriding this method, the user must make sure to call 
	 * <code>super.dispose()</code>.
	 */
	public void dispose()
	{
		// setCurrentSkin images are disposed here too, so an image passed there belongs to the
		// widget from then on. The fields are nulled, so a second dispose() releases nothing.
		FrontPanel.getFrontPanel().disposeIfNotNull(this.skin, this.currentSkin, this.filter);
		this.skin = null;
		this.currentSkin = null;
		this.filter = null;
	}

	/**
	 * @return the label associated with the widget.
	 */
	public String getLabel()
	{
		return this.label;
	}
	
	/**
	 * Returns the initial skin of the widget.
	 */
	public Image getSkin()
	{
		return this.skin;
	}
	
	/**
	 * Returns the X position of the widget.
	 */
	public int getX()
	{
		return this.x;
	}

	/**
	 * Returns the Y position of the widget.
	 */
	public int getY()
	{
		return this.y;
	}

	/**
	 * Returns the width that the widget uses in the layout.
	 */
	public int getWidth()
	{
		return this.width;
	}
	
	/**
	 * Returns the height that the widget uses in the layout.
	 */
	public int getHeight()
	{
		return this.height;
	}
	
	/**
	 * 
	 * @return the filter image.
	 */
	public Image getFilter()
  {
    return this.filter;
  }
	
	/**
	 * Returns <code>true</code> if the coordinates (<code>x</code>, <code>y</code>)
	 * of the device correspond to an area of this widget, i.e. inside the bounding
	 * box of the widget - and possibly the filter if it is defined.
	 * 
	 * @param x
	 *            The X location of the area to test.
	 * @param y
	 *            The Y location of the area to test.

	 * @return <code>true</code> if the coordinates of the device
	 *         correspond to an area of the widget.
	 */
	public boolean isOver(int x, int y)
	{
	  // Short-circuit: the filter is read only when the point is inside the bounding box.
	  return isOverWidget(x, y) && isOverFilter(x, y);
	}

  /**
   * Returns the absolute x location of the widget in the device.
   * 
   * @return The absolute x location of the widget in the device.
   */
  public int getAbsoluteX()
  {
    Composite parent = getParent();
    // Adds parent offsets up to the root. For example, a parent at absolute x 10 and a child x of
    // 5 give 15.
    return parent == null ? this.x : parent.getAbsoluteX() + this.x;
  }

  /**
   * Returns the absolute y location of the widget in the device.
   * 
   * @return The absolute y location of the widget in the device.
   */
  public int getAbsoluteY()
  {
    Composite parent = getParent();
    return parent == null ? this.y : parent.getAbsoluteY() + this.y;
  }

	/**
	 * Returns the parent containing this Widget.
	 * 
	 * @return The parent containing this Widget.
	 * <code>null</code> if the widget has no parent.
	 */
	public Composite getParent()
	{
		return this.composite;
	}
	
	/**
   * Returns the image corresponding to the current skin.
   * <p>
   * It is the original skin, or the one last set by
   * the {@link #setCurrentSkin(Image)} method.
	 * 
	 * @return the current widget skin image.
	 */
	public Image getCurrentSkin()
	{
		return this.currentSkin;
	}

	/**
   * Set the new current skin and repaint the widget.
	 * 
	 * @param currentSkin The new current skin to set.
	 */
	public void setCurrentSkin(Image currentSkin)
	{
		// Null is accepted and stored as is.
		this.currentSkin = currentSkin;

		// Request device to update display.
		repaint();
	} // setCurrentSkin(Image)

	/**
   * Request device to redraw the widget area.
	 */
	public void repaint()
	{
	  // Overlay widgets are repainted alone; otherwise the device area under the widget is redrawn
	  // at its absolute position and size.
	  if (this.overlay)
	  {
      FrontPanel.getFrontPanel().repaintWidget(this);
	  }
	  else
	  {
	    FrontPanel.getFrontPanel().repaintDevice(getAbsoluteX(), getAbsoluteY(), this.width, this.height);
	  }
	} // repaint()
    
	/**
	 * Request device to redraw a part of the widget, provided
	 * as coordinates relative to the widget, and dimensions.
   * 
   * @param x the X location of the top left corner of the area that requires to be updated, relative to the widget.
   * @param y the Y location of the top left corner of the area that requires to be updated, relative to the widget.
   * @param width the size of the area that requires to be updated on the X-axis in pixels.
   * @param height the size of the area that requires to be updated on the Y-axis in pixels.
	 */
	public void repaint(int x, int y, int width, int height)
	{
	  if (this.overlay)
    {
      FrontPanel.getFrontPanel().repaintWidget(this, x, y, width, height);
    }
    else
    {
      // Widget-relative offsets become device coordinates. For example, a widget at absolute (100,
      // 50) with repaint(2, 3, w, h) redraws from (102, 53).
      FrontPanel.getFrontPanel().repaintDevice(getAbsoluteX() + x, getAbsoluteY() + y, width, height);
    }
	} // repaint(...)
	
	/**
	 * Sets the parent containing this {@link Widget}.
	 * <p>
	 * This method is used by {@link Composite#add(Widget)}.
	 * 
	 * @param composite
	 *            The composite containing this {@link Widget}.
	 */
	@SuppressWarnings("javadoc")
void setParent(Composite composite)
	{
		// No check is done here; the single-parent rule is enforced by Composite.add.
		this.composite = composite;
	}

  /**
   * Returns <code>true</code> if the coordinates (<code>x</code>, <code>y</code>)
   * correspond to an area of this widget, i.e. inside the bounding box of
   * the widget.
   * 
   * @param x The X location of the area to test.
   * @param y The Y location of the area to test.
   * 
   * @return <code>true</code> if the coordinates
   *         correspond to an area of the widget.
   */
  private boolean isOverWidget(int x, int y)
  {
    // The device location is checked against the widget's absolute location.
    int x1 = getAbsoluteX();
    // The left and top edges count, the right and bottom ones don't: with x = 10 and width = 20,
    // x values 10 to 29 count as over.
    int y1 = getAbsoluteY();
    // Check against the left and top first.
    if (x1 <= x && y1 <= y)
    {
      // Check against the right and the bottom of the widget.
      int x2 = x1 + this.width;
      int y2 = y1 + this.height;
      if (x2 > x && y2 > y)
      {
        return true;
      }
    }

    // Not in this widget.
    return false;
  } // isOverWidget(int, int)
  
  /**
   * Returns <code>true</code> if there is no filter or if the filter pixel at the
   * given absolute coordinates is not fully transparent.
   */
  private boolean isOverFilter(int x, int y)
  {
    try
    {
      Image filter = this.filter;
      // The top byte holds alpha; any non-zero alpha counts as over. Filter coordinates are
      // relative to the widget's absolute position.
      return filter == null || (filter.readPixel(x - getAbsoluteX(), y - getAbsoluteY()) & 0xff_00_00_00) != 0;
    }
    catch (IndexOutOfBoundsException e)
    {
      // A point outside the filter image counts as not over; other exceptions from readPixel
      // propagate.
      return false;
    }
  }

  /**
   * Describes a widget attribute for a descriptor.
   */
  @Retention(RetentionPolicy.RUNTIME)
  public @interface WidgetAttribute
  {
    /**
     * Field name.
     */
    String name();
    
    /**
     * <code>true</code> when this attribute may be omitted.
     */
    boolean isOptional() default false;
    
  } // WidgetAttribute

  /**
   * Describes the attributes of a widget.
   */
  @Retention(RetentionPolicy.RUNTIME)
  public @interface WidgetDescription
  {
    /**
     * The widget attributes.
     */
    WidgetAttribute[] attributes();
    
  } // WidgetDescription

  
}
