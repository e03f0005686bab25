package ej.fp;

/**
 * The set of pressed mouse buttons: each button index (0 to 31) is a bit of an int.
 */
public class MouseState
{
	/**
	 * One bit for each pressed button.
	 */
	private int state;

	/**
	 * Marks a button as pressed.
	 * 
	 * @param buttonIndex The button index, 0 to 31.
	 */
	public void setPressed(int buttonIndex)
	{
		this.state |= 1 << buttonIndex;
	}

	/**
	 * Marks a button as released.
	 * 
	 * @param buttonIndex The button index, 0 to 31.
	 */
	public void setReleased(int buttonIndex)
	{
		this.state &= ~(1 << buttonIndex);
	}

	/**
	 * @param buttonIndex The button index, 0 to 31.
	 * @return <code>true</code> if the button is pressed.
	 */
	public boolean isPressed(int buttonIndex)
	{
		return (this.state & (1 << buttonIndex)) != 0;
	}

	/**
	 * @return The pressed buttons as bits, 0 when none is pressed.
	 */
	public int getState()
	{
		return this.state;
	}

	/**
	 * Marks all the buttons as released.
	 */
	public void resetState()
	{
		this.state = 0;
	}
}
