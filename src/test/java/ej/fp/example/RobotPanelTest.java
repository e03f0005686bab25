/*
 * Runs the robot panel's real main loop and clicks the power button from inside that loop. The
 * timer is scheduled before main because main blocks until the window closes. Closing the shell at
 * the end of the timer ends the loop, so main returns and the collected colours and printed lines
 * can be checked.
 */
package ej.fp.example;

import static org.junit.Assert.assertEquals;

import ej.fp.Device;
import ej.fp.FrontPanel;
import ej.fp.FrontPanelTestCase;
import ej.fp.Widget;
import ej.fp.swt.SWTDeviceViewer;
import ej.fp.swt.SWTPlatform;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

public class RobotPanelTest extends FrontPanelTestCase
{
	@Test
	public void clicksOnThePowerButtonSwitchTheRobotOnAndOff()
	{
		// OUT is shared by all tests, so only what is printed after this offset is checked.
		int printed = OUT.size();
		List<Integer> colors = new ArrayList<>();
		// Runs inside the panel's loop, once the widgets have started.
		Display.getDefault().timerExec(500, () -> {
			SWTDeviceViewer viewer = (SWTDeviceViewer) ((SWTPlatform) FrontPanel.getFrontPanel()).viewer;
			Widget button = Device.getDevice().getWidget(PowerButton.class, "power");
			// The button spans x 140 to 180 and y 195 to 225, so x 150 hits it and x 20 misses it.
			// The three clicks give on, unchanged, off.
			for (int x : new int[] { 150, 20, 150 })
			{
				click(viewer.canvas, x, 200);
				// Masking keeps the RGB bits and drops alpha, so the value can be compared with
				// ON_COLOR and OFF_COLOR.
				colors.add(button.getCurrentSkin().readPixel(0, 0) & 0xFFFFFF);
			}
			((Shell) viewer.parent).close();
		});
		RobotPanel.main(new String[0]);
		assertEquals(Arrays.asList(PowerButton.ON_COLOR, PowerButton.ON_COLOR, PowerButton.OFF_COLOR), colors);
		String n = System.lineSeparator();
		// The click that misses prints nothing, so there are only two lines.
		assertEquals("robot on" + n + "robot off" + n, OUT.toString().substring(printed));
	}

	private static void click(Canvas canvas, int x, int y)
	{
		for (int type : new int[] { SWT.MouseMove, SWT.MouseDown, SWT.MouseUp })
		{
			Event event = new Event();
			event.x = x;
			event.y = y;
			// A click is a move to the point followed by a press and release of button 1, which is
			// the left button.
			event.button = type == SWT.MouseMove ? 0 : 1;
			canvas.notifyListeners(type, event);
		}
	}
}
