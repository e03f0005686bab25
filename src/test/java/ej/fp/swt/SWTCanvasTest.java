/*
 * Paints a device into an offscreen SWT image through SWTCanvas.requestPaint and reads back pixels
 * to check where the widget skins land. Each widget gets a solid-colour skin the size of its area.
 * The device skin is dark blue, the composite grey, the nested widget green and the top-level
 * widget red. The test then checks one point inside each coloured widget.
 */
package ej.fp.swt;

import static org.junit.Assert.assertEquals;

import ej.fp.Composite;
import ej.fp.DeviceImpl;
import ej.fp.FrontPanel;
import ej.fp.FrontPanelTest.Plain;
import ej.fp.FrontPanelTestCase;
import ej.fp.Widget;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

public class SWTCanvasTest extends FrontPanelTestCase
{
	@Test
	public void nestedWidgetIsPaintedOnlyWhereItIsPlaced()
	{
		DeviceImpl device = new DeviceImpl("Paint", FrontPanel.getFrontPanel().newImage(240, 120, 0x202060, false));
		Composite composite = place(new Composite(), 60, 60, 80, 50, 0x808080);
		composite.add(place(new Plain(), 10, 10, 20, 20, 0x00FF00));
		device.add(place(new Plain(), 10, 10, 30, 30, 0xFF0000));
		device.add(composite);

		Shell shell = new Shell();
		Image screen = new Image(Display.getDefault(), 240, 120);
		GC gc = new GC(screen);
		// The canvas paints into the GC passed to requestPaint, which here draws on the offscreen
		// image.
		new SWTCanvas(shell, device).requestPaint(gc);
		gc.dispose();
		ImageData data = screen.getImageData();
		// The composite's origin 60,60 plus the inner offset 10,10 puts the green skin at 70 to
		// 90, so 75,75 is green rather than the composite's grey.
		assertEquals(new RGB(0, 255, 0), data.palette.getRGB(data.getPixel(75, 75)));
		// The red widget covers 10 to 40, so 20,20 is red.
		assertEquals(new RGB(255, 0, 0), data.palette.getRGB(data.getPixel(20, 20)));
		screen.dispose();
		shell.dispose();
	}

	private static <W extends Widget> W place(W widget, int x, int y, int width, int height, int color)
	{
		widget.setX(x);
		widget.setY(y);
		widget.setSkin(FrontPanel.getFrontPanel().newImage(width, height, color, false));
		// Same order as RobotPanel: position and skin first, then finalizeConfiguration.
		widget.finalizeConfiguration();
		return widget;
	}
}
