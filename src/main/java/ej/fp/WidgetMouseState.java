package ej.fp;

/**
 * Track mouse state (location + buttons) of a widget.
 * <p>
 * A {@link WidgetMouseState} object contains the mouse state in relation
 * with a widget in order to be able to give widgets that just appear under
 * the cursor some hidden pressed events.
 * <p>
 * For example, if the mouse is pressed and then comes over a widget, the
 * widget must receive some adjusted pressed event so that on [release],
 * the event is consumed by the widget.
 */
@SuppressWarnings("javadoc")
public class WidgetMouseState extends MouseState
{
  /**
   * Always a MouseListener when created by DeviceImpl; getMouseListener() casts without checking.
   */
  private final Widget widget;

  /**
   * Is the mouse over this widget ?
   */
  private boolean isOver;

  public WidgetMouseState(Widget widget)
  {
    this.widget = widget;
  }

  /**
   * Updates the mouse location.
   * <p>
   * When the mouse enters the widget, the widget receives the entered event
   * and a pressed event for each button already pressed.
   * When the mouse exits the widget, the widget receives a released event
   * for each button it tracks as pressed, then the exited event.

   * @param mouse The updated mouse state.
   */
  public void update(Mouse mouse)
  {
    // The field still holds the previous result, so comparing the two detects entry and exit.
    boolean isOver = this.widget.isOver(mouse.x, mouse.y);
    
    if (isOver)
    {
      // Mouse over the widget.
      if (!this.isOver)
      {
        // Mouse has entered the widget.
  
        /*
         * Send mouse entered event even if no button are pressed.
         */
        try
        {
          // Entered is sent before the replayed presses, so the widget sees entry first.
          getMouseListener().mouseEntered( getX(mouse), getY(mouse) );
        }
        // CHECKSTYLE:OFF
        catch (Exception e)
        {
          DeviceImpl.uncaughtException(e);
        }
        // CHECKSTYLE:ON
  
        // Traverse the state.
        int pressedState = mouse.getState();
        // Buttons are indices 0..31 of the shared state and are checked from 31 down. Each held
        // button is replayed once, and buttons this widget already tracks are skipped.
        if (pressedState != 0)
        {
          for (int i = 32; --i >= 0;)
          {
            if (mouse.isPressed(i))
            {
              // Code the press of the button.
              mousePressed(mouse, i, true);
            }
          } // for(...)
        } // if (state != 0)
      } // if (!this.isOver)
    } // (widget.isOver)
    else
    {
      // Mouse out of the widget.
      if (this.isOver)
      {
        // Mouse was in the widget but not anymore.
  
        // Traverse the state but only if there is something to do.
        int pressedState = getState();
        // Uses this widget's own pressed set, so releases are sent only for presses the widget
        // actually received, and always before exited.
        if (pressedState != 0)
        {
          // Stop tracking all buttons.
          for (int i = 32; --i >= 0;)
          {
            if (isPressed(i))
            {
              // Code the release of the button.
              mouseReleased(mouse, i, true);
            } // if (isPressed(i))
          } // for(...)

          // All the buttons are stop tracked on this mouse exit.
          // So reset the state.
          resetState();
        } // if (state != 0)

        /*
         * Send mouse exit event even if no button are pressed.
         */
        try
        {
          // Exited is sent after the synthesized releases.
          getMouseListener().mouseExited( getX(mouse), getY(mouse) );
        }
        // CHECKSTYLE:OFF
        catch (Exception e)
        {
          DeviceImpl.uncaughtException(e);
        }
        // CHECKSTYLE:ON
      } // if (this.isOver)
    } // else

    // Correctly set the current over state.
    this.isOver = isOver;
  } // update(Mouse)

  /**
   * Called by the front panel.
   */
  public void mousePressed(Mouse m, int buttonIndex)
  {
    // Uses the over state from the last update; a press outside the widget is ignored, and a
    // button already tracked is not sent again.
    mousePressed(m, buttonIndex, this.isOver);
  } // mousePressed(Mouse, int)

  private void mousePressed(Mouse m, int buttonIndex, boolean isOver)
  {
    if (isOver)
    {
      if (!isPressed(buttonIndex))
      {
        setPressed(buttonIndex);
        try
        {
          // The button is marked before the listener runs, so it stays tracked even if the
          // listener throws.
          getMouseListener().mousePressed( getX(m), getY(m), m.getButton(buttonIndex));
        }
        // CHECKSTYLE:OFF
        catch (Exception exception)
        {
          DeviceImpl.uncaughtException(exception);
        }
        // CHECKSTYLE:ON
      }
    }
  } // mousePressed(Mouse)

  /**
   * Called by the front panel.
   */
  public void mouseReleased(Mouse m, int buttonIndex)
  {
    // Delivered only if this widget saw the press and the mouse is still over it; a release after
    // exit was already synthesized on exit.
    mouseReleased(m, buttonIndex, this.isOver);
  } // mouseReleased(Mouse, int)

  private void mouseReleased(Mouse m, int buttonIndex, boolean isOver)
  {
    if (isOver)
    {
      if (isPressed(buttonIndex))
      {
        setReleased(buttonIndex);
        try
        {
          getMouseListener().mouseReleased( getX(m), getY(m), m.getButton(buttonIndex));
        }
        // CHECKSTYLE:OFF    
        catch (Exception exception)
        {
          DeviceImpl.uncaughtException(exception);
        }
        // CHECKSTYLE:ON
      }
    }
  } // mouseReleased(...)

  /**
   * Called by the front panel.
   */
  public void mouseDragged(Mouse m)
  {
    // No location check here; DeviceImpl updates the over state before calling this.
    if (this.isOver)
    {
      try
      {
        getMouseListener().mouseDragged( getX(m), getY(m));
      }
      // CHECKSTYLE:OFF
      catch (Exception e)
      {
        DeviceImpl.uncaughtException(e);
      }
      // CHECKSTYLE:ON
    }
  }

  /**
   * Called by the front panel.
   */
  public void mouseMoved(Mouse m)
  {
    if (this.isOver)
    {
      try
      {
        getMouseListener().mouseMoved( getX(m), getY(m));
      }
      // CHECKSTYLE:OFF
      catch (Exception e)
      {
        DeviceImpl.uncaughtException(e);
      }
      // CHECKSTYLE:ON
    }
  }

  /**
   * Wheel events go to the widget the mouse was over at the last update.
   */
  public void mouseWheelMoved(Mouse m, int buttonIndex, int amount)
  {
    if (this.isOver)
    {
      try
      {
        getMouseListener().mouseWheelMoved( getX(m), getY(m), m.getButton(buttonIndex), amount);
      }
      // CHECKSTYLE:OFF
      catch (Exception e)
      {
        DeviceImpl.uncaughtException(e);
      }
      // CHECKSTYLE:ON
    }
  } // mouseWheelMoved(Mouse, int, int)
  
  private MouseListener getMouseListener()
  {
    return (MouseListener)this.widget;
  }

  /**
   * Get the X location relative to the upper-left corner of the widget.
   * 
   * @param m The mouse event.
   * 
   * @return The X location relative to the upper-left corner of the widget.
   */
  private int getX(Mouse m)
  {
    // Widget-relative position. For example, mouse x 120 and widget absolute x 100 give 20.
    return m.getX() - this.widget.getAbsoluteX();
  }
  /**
   * Get the Y location relative to the upper-left corner of the widget.
   * 
   * @param m The mouse event.
   * 
   * @return The Y location relative to the upper-left corner of the widget.
   */
  private int getY(Mouse m)
  {
    return m.getY() - this.widget.getAbsoluteY();
  }

} // class WidgetMouseState
