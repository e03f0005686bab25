package ej.fp;

import ej.fp.MouseListener.MouseButton;

/**
 * The mouse shared by the widgets: its pressed buttons and its location in device pixels.
 */
public class Mouse extends MouseState
{
	/**
	 * X location on the device.
	 */
	int x;

	/**
	 * Y location on the device.
	 */
	int y;

	/**
	 * Sets the mouse location.
	 * 
	 * @param x The X location on the device.
	 * @param y The Y location on the device.
	 */
	public void setLocation(int x, int y)
	{
		this.x = x;
		this.y = y;
	}

	/**
	 * @return The X location on the device.
	 */
	public int getX()
	{
		return this.x;
	}

	/**
	 * @return The Y location on the device.
	 */
	public int getY()
	{
		return this.y;
	}

	/**
	 * Gives the button handed to the listeners for an SWT button number.
	 * 
	 * @param buttonIndex The SWT button number: 1 left, 2 middle, 3 right.
	 * @return The button.
	 */
	public MouseButton getButton(int buttonIndex)
	{
		switch (buttonIndex)
		{
		case 1:
			return MouseButton.LEFT;
		case 2:
			return MouseButton.MIDDLE;
		case 3:
			return MouseButton.RIGHT;
		default:
			return MouseButton.OTHER;
		}
	}
}
