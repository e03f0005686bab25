package ej.fp.example;

import ej.fp.FrontPanel;
import ej.fp.Image;
import ej.fp.MouseListener;
import ej.fp.Widget;
import ej.fp.swt.SWTDeviceViewer;
import ej.fp.swt.SWTPlatform;

/**
 * The robot's power button: a press switches the robot on or off.
 */
public class PowerButton extends Widget implements MouseListener
{
	/**
	 * Colour of the button while the robot is on.
	 */
	public static final int ON_COLOR = 0x20C040;

	/**
	 * Colour of the button while the robot is off.
	 */
	public static final int OFF_COLOR = 0xC02020;

	/**
	 * Whether the robot is on.
	 */
	private boolean on;

	@Override
	public void mousePressed(int x, int y, MouseButton button)
	{
		this.on = !this.on;
		((SWTDeviceViewer) ((SWTPlatform) FrontPanel.getFrontPanel()).viewer).refreshRobotDisplay(this.on);
	}

	@Override
	public void showYourself(boolean appearSwitchedOn)
	{
		// The image given to setCurrentSkin belongs to the widget, so the one it replaces is disposed.
		Image previous = getCurrentSkin();
		setCurrentSkin(FrontPanel.getFrontPanel().newImage(getWidth(), getHeight(),
				appearSwitchedOn ? ON_COLOR : OFF_COLOR, false));
		if (previous != getSkin())
		{
			FrontPanel.getFrontPanel().disposeIfNotNull(previous);
		}
		FrontPanel.out.println(appearSwitchedOn ? "robot on" : "robot off");
	}

	@Override
	public void mouseEntered(int x, int y)
	{
		// Nothing to do.
	}

	@Override
	public void mouseExited(int x, int y)
	{
		// Nothing to do.
	}

	@Override
	public void mouseReleased(int x, int y, MouseButton button)
	{
		// Nothing to do.
	}

	@Override
	public void mouseMoved(int x, int y)
	{
		// Nothing to do.
	}

	@Override
	public void mouseDragged(int x, int y)
	{
		// Nothing to do.
	}

	@Override
	public void mouseWheelMoved(int x, int y, MouseButton button, int amount)
	{
		// Nothing to do.
	}
}
