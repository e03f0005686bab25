package ej.fp;

import ej.fp.platform.AbstractFrontPanel;
import ej.fp.platform.DeviceViewer;

import java.util.ArrayList;

/**
 * Device implementation handling the viewers and dispatching mouse events to the widgets.
 */
public class DeviceImpl extends Device
{
	/**
   * Create a Device implementation.
   * <p>
   * The {@link AbstractFrontPanel#instance} must be initialized.
	 * 
	 * @param name Name of the device.
	 * @param skin The skin drawn into a new image of the same size; may be null.
	 */
	public DeviceImpl(String name, Image skin)
	{
		// The device gets its own image of the skin's size, so disposing the device disposes that
		// copy, not the caller's skin. Without a skin the image is 1x1, so finalizeConfiguration
		// sizes the device 1x1.
		super(
			name,
			// Use a 1x1 image when there is no skin.
			AbstractFrontPanel.instance.newImage(
				skin == null ? 1 : skin.getWidth(),
				skin == null ? 1 : skin.getHeight(),
				0xFFFFFF,
				true)
			);
		
		// Draw the skin if any.
		if (skin != null)
		{
			// Same size as the target, so drawImage copies the skin pixel for pixel.
			this.getSkin().drawImage(skin);
		}

		// Final field assigned here because Java requires super() to run first.
		this.viewers = new ArrayList<>(0);

		// Stays empty until startWidgets(), so mouse events sent before that reach no widget.
		this.widgetMouseStates = new ArrayList<>(0);

	    // Size the device from its skin.
	    finalizeConfiguration();
	} // DeviceImpl(...)

	/**
   * Add a device viewer.
   * 
	 * @param deviceViewer The device viewer.
	 */
	public void addViewer(DeviceViewer deviceViewer)
	{
		// Duplicates are not rejected; removeViewer removes only the first equal entry.
		this.viewers.add(deviceViewer);
	}
	
	/**
   * Remove a device viewer.
   * 
	 * @param deviceViewer The device viewer.
	 */
	public void removeViewer(DeviceViewer deviceViewer)
	{
		this.viewers.remove(deviceViewer);
	}

	/**
   * Device viewers.
   */
	private final ArrayList<DeviceViewer> viewers;
	
	/**
   * Return the device viewers.
   * 
	 * @return The list of {@link DeviceViewer}s.
	 */
	public ArrayList<DeviceViewer> getViewers()
	{
		// Returns the live list, not a copy.
		return this.viewers;
	}

  /**
   * Mouse listener under the cursor.
   */
  private MouseListener underMouse;
	
	/**
   * State of the mouse for each relevant widget.
   * <p>
   * Only the widgets that are {@link MouseListener}s are considered as relevant.
   * <p>
   * A {@link WidgetMouseState} object contains the mouse state in relation
   * with a widget in order to be able to give widgets that just appear under
   * the cursor some hidden pressed events.
   * <p>
   * For example, if the mouse is pressed and then comes over a widget, the
   * widget must receive some adjusted pressed event so that on [release],
   * the event is consumed by the widget.
	 */
	private ArrayList<WidgetMouseState> widgetMouseStates;

	/**
	 * Call the corresponding listeners of objects inside the device.
	 * 
	 * @param m The mouse event.
	 * @param buttonIndex The index of the pressed button.
	 */
	public void mousePressed(Mouse m, int buttonIndex)
	{
    // The shared mouse state is updated first, so a widget entered later while the button is held
    // receives a replayed press.
    m.setPressed(buttonIndex);

    for (WidgetMouseState widgetMouseState : this.widgetMouseStates)
    {
      widgetMouseState.mousePressed(m, buttonIndex);
    }
	}

	/**
	 * Call the release event on all the components having a listener.
	 * 
	 * @param m The mouse event.
	 * @param buttonIndex The index of the released to call the listener on.
	 */
	public void mouseReleased(Mouse m, int buttonIndex)
	{
		// Clearing the button first means a widget entered afterwards gets no press for it.
		m.setReleased(buttonIndex);

    for (WidgetMouseState widgetMouseState : this.widgetMouseStates)
    {
      widgetMouseState.mouseReleased(m, buttonIndex);
    }
	}

	/**
	 * Call the wheel event on all the components having a listener.
	 * 
	 * @param m The mouse event.
	 * @param buttonIndex The index of the button to call the listener on.
	 * @param amount The value of the wheel movement.
	 */
	public void mouseWheelMoved(Mouse m, int buttonIndex, int amount)
	{
    // No location update here; each widget uses its over state from the last update.
    for (WidgetMouseState widgetMouseState : this.widgetMouseStates)
    {
      widgetMouseState.mouseWheelMoved(m, buttonIndex, amount);
    }
	}

	/**
	 * Call the entry event on all the components having a listener.
	 * 
	 * @param m The mouse event.
	 */
	public void mouseEntered(Mouse m)
	{
		// Entry and exit only refresh the over state; update() itself sends the entered and exited
		// events.
		updateMouseLocation(m);
	}

	/**
	 * Call the exiting event on all the components having a listener.
	 * 
	 * @param m The mouse event.
	 */
	public void mouseExited(Mouse m)
	{
		updateMouseLocation(m);
	}

	/**
	 * Call the moving event on all the components having a listener.
	 * 
	 * @param m The mouse event.
	 */
	public void mouseMoved(Mouse m)
	{
		// Location comes first, so a widget just entered gets mouseEntered before mouseMoved, and
		// a widget just left gets no move.
		updateMouseLocation(m);
    for (WidgetMouseState widgetMouseState : this.widgetMouseStates)
    {
      widgetMouseState.mouseMoved(m);
    }
	}

	/**
	 * Call the dragging event on all the components having a listener.
	 * 
	 * @param mouse The mouse event.
	 */
	public void mouseDragged(Mouse mouse)
	{
		// Same order as for moves: enter or exit is resolved before the drag is delivered.
		updateMouseLocation(mouse);
    for (WidgetMouseState widgetMouseState : this.widgetMouseStates)
    {
      widgetMouseState.mouseDragged(mouse);
    }
	} // mouseDragged()

	/**
	 * Updates the mouse coordinates on the internal states of the components.
	 * 
	 * @param mouse The mouse event.
	 */
	protected void updateMouseLocation(Mouse mouse)
	{
    for (WidgetMouseState widgetMouseState : this.widgetMouseStates)
    {
      widgetMouseState.update(mouse);
    }
	}

	/**
	 * Call the start() method for all widgets.
	 */
	public void startWidgets()
	{
	  // Initialize the widget mouse states that we need to track.
	  ArrayList<WidgetMouseState> newWidgetMouseStates = new ArrayList<>(0);
    // Only MouseListener widgets are tracked. The list is replaced as a whole, so calling this
    // again drops every tracked press and over state, and widgets added later get no mouse events
    // until it is called again.
    for (Widget widget : this)
    {
      if (widget instanceof MouseListener)
      {
        newWidgetMouseStates.add(new WidgetMouseState(widget));
      }
    }
    this.widgetMouseStates = newWidgetMouseStates;
    
    // Start the widgets.
		for (Widget widget : this)
		{
			try
			{
				// A failing start() is printed and the remaining widgets still start.
				widget.start();
			}
      // CHECKSTYLE:OFF
      catch (Exception exception)
      {
        uncaughtException(exception);
      }
    // CHECKSTYLE:ON
		} // for(...)
	} // startWidgets()


	public void keyPressed(int character, int keyCode, int modifier)
	{
	    // Keys are ignored.
	}

  public void keyReleased(int character, int keyCode, int modifier)
  {
      // Keys are ignored.
  }

  public static void uncaughtException(Exception exception)
  {
    // Printing goes to the front panel output, not System.err.
    exception.printStackTrace(FrontPanel.out);
  }
}
