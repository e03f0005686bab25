package ej.fp;

/**
 * Implemented by the widgets that receive the mouse events. Locations are in widget coordinates.
 */
public interface MouseListener
{
	/**
	 * The mouse buttons.
	 */
	enum MouseButton
	{
		/** The left button. */
		LEFT,
		/** The middle button. */
		MIDDLE,
		/** The right button. */
		RIGHT,
		/** Any other button. */
		OTHER
	}

	/**
	 * The mouse entered the widget.
	 * 
	 * @param x The X location.
	 * @param y The Y location.
	 */
	void mouseEntered(int x, int y);

	/**
	 * The mouse exited the widget.
	 * 
	 * @param x The X location.
	 * @param y The Y location.
	 */
	void mouseExited(int x, int y);

	/**
	 * A button was pressed over the widget.
	 * 
	 * @param x The X location.
	 * @param y The Y location.
	 * @param button The button.
	 */
	void mousePressed(int x, int y, MouseButton button);

	/**
	 * A button was released over the widget.
	 * 
	 * @param x The X location.
	 * @param y The Y location.
	 * @param button The button.
	 */
	void mouseReleased(int x, int y, MouseButton button);

	/**
	 * The mouse moved over the widget.
	 * 
	 * @param x The X location.
	 * @param y The Y location.
	 */
	void mouseMoved(int x, int y);

	/**
	 * The mouse moved over the widget with the first button held.
	 * 
	 * @param x The X location.
	 * @param y The Y location.
	 */
	void mouseDragged(int x, int y);

	/**
	 * The wheel moved over the widget.
	 * 
	 * @param x The X location.
	 * @param y The Y location.
	 * @param button The button.
	 * @param amount The wheel movement.
	 */
	void mouseWheelMoved(int x, int y, MouseButton button, int amount);
}
