package ej.fp.example;

import ej.fp.DeviceImpl;
import ej.fp.FrontPanel;
import ej.fp.FrontPanelImpl;
import ej.fp.Image;
import ej.fp.Widget;
import ej.fp.swt.SWTDeviceViewer;
import ej.fp.swt.SWTPlatform;

import org.eclipse.swt.widgets.Display;

/**
 * Starts the robot's front panel: a device with a power button, shown in a window until it is
 * closed.
 */
public class RobotPanel
{
	/**
	 * Shows the panel and runs the SWT loop until the window is closed.
	 * 
	 * @param args Not used.
	 */
	public static void main(String[] args)
	{
		SWTPlatform frontPanel = (SWTPlatform) FrontPanel.getFrontPanel();

		// The robot's body, drawn without an image file.
		Image skin = frontPanel.newImage(320, 240, 0x303840, false);
		skin.fillRectangle(60, 40, 200, 140, 0x8090A0);
		skin.drawRectangle(60, 40, 200, 140, 0x101418);
		skin.fillOval(100, 80, 30, 30, 0xFFFFFF);
		skin.fillOval(190, 80, 30, 30, 0xFFFFFF);
		skin.drawLine(120, 150, 200, 150, 0x101418);
		DeviceImpl device = new DeviceImpl("Robot", skin);
		// The device drew the skin into an image of its own.
		skin.dispose();

		// Created by name, as a host that reads a panel description does.
		Widget button = frontPanel.newUserInstance(RobotPanel.class, Widget.class, "ej.fp.example.PowerButton");
		button.setLabel("power");
		button.setX(140);
		button.setY(195);
		button.setSkin(frontPanel.newImage(40, 30, PowerButton.OFF_COLOR, false));
		button.finalizeConfiguration();
		device.add(button);

		FrontPanelImpl.updateDevice(device);
		frontPanel.show(device);

		Display display = Display.getDefault();
		org.eclipse.swt.widgets.Composite window = ((SWTDeviceViewer) frontPanel.viewer).parent;
		while (!window.isDisposed())
		{
			if (!display.readAndDispatch())
			{
				display.sleep();
			}
		}
	}
}
