/*
 * Checks the SWT front panel's device handling: getting the device when none is set, building a
 * device from its skin and looking up its widgets, replacing and stopping the current device,
 * creating widgets from a class name, comparing module versions and the order of a device's event
 * queue. Every test uses the single panel returned by FrontPanel.getFrontPanel, so a current
 * device set by one test can still be there in the next. A test that needs a given state sets it
 * itself rather than relying on test order.
 */
package ej.fp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ej.fp.platform.AbstractFrontPanel;
import ej.fp.swt.SWTDeviceViewer;
import ej.fp.swt.SWTPlatform;

import java.util.Arrays;

import org.junit.Test;

public class FrontPanelTest extends FrontPanelTestCase
{
	/** A widget with no behaviour of its own. */
	public static class Plain extends Widget
	{
	}

	private final SWTPlatform panel = (SWTPlatform) FrontPanel.getFrontPanel();

	@Test
	public void getDeviceFailsWhileNoDeviceIsSet()
	{
		// The panel handed out by FrontPanel is the one the AbstractFrontPanel constructor stored
		// in instance.
		assertSame(this.panel, AbstractFrontPanel.instance);
		// Cleared here because an earlier test may have left a current device on the shared panel.
		this.panel.setCurrentDevice(null);
		try
		{
			Device.getDevice();
			fail();
		}
		catch (IllegalStateException e)
		{
			// expected
		}
	}

	@Test
	public void deviceIsBuiltFromItsSkin()
	{
		DeviceImpl device = newDevice();
		assertEquals(100, device.getWidth());
		assertEquals(80, device.getHeight());
		// The colour 0x123456 given by newDevice reads back with alpha 0xFF in the top byte.
		assertEquals(0xFF123456, device.getSkin().readPixel(5, 5));

		Composite composite = new Composite();
		Plain a = new Plain();
		Plain b = new Plain();
		b.setLabel("b");
		composite.add(a);
		device.add(composite);
		device.add(b);
		// The expected order puts the composite's child a right after the composite and before b,
		// which was added to the device later.
		assertEquals(Arrays.asList(composite, a, b), device.getWidgets());
		assertSame(b, device.getWidget(Plain.class, "b"));
		// Without a label, the first Plain in that order is returned, which is a rather than b.
		assertSame(a, device.getWidget(Plain.class));
		assertNull(device.getWidget(Plain.class, "c"));
		try
		{
			// a already sits in a composite of this device, so adding it again is refused.
			device.add(a);
			fail();
		}
		catch (IllegalArgumentException e)
		{
			// expected
		}
	}

	@Test
	public void updateDeviceDisposesThePreviousDevice()
	{
		DeviceImpl first = newDevice();
		DeviceImpl second = newDevice();
		FrontPanelImpl.updateDevice(first);
		FrontPanelImpl.updateDevice(second);
		// A disposed device's skin reads as null, so this shows that the first device was disposed
		// when the second replaced it.
		assertNull(first.getSkin());
		assertSame(second, Device.getDevice());
	}

	@Test
	public void stopCurrentDeviceClosesItsViewersAndDisposesIt()
	{
		DeviceImpl device = newDevice();
		FrontPanelImpl.updateDevice(device);
		this.panel.show(device);
		SWTDeviceViewer viewer = (SWTDeviceViewer) this.panel.viewer;
		assertTrue(viewer.isVisible());
		this.panel.stopCurrentDevice();
		// Stopping closes the viewer's window as well as disposing the device and clearing the
		// current device.
		assertTrue(viewer.parent.isDisposed());
		assertNull(device.getSkin());
		assertNull(this.panel.getCurrentDevice());
	}

	@Test
	public void userClassesAreLoadedByName()
	{
		// Plain is a public static nested class with an implicit no-argument constructor, which
		// the reflective creation calls.
		assertTrue(this.panel.newUserInstance(FrontPanelTest.class, Widget.class, Plain.class.getName()) instanceof Plain);
		// One name that cannot be loaded and one that loads but is not a Widget; both give
		// IllegalArgumentException with the name in the message.
		for (String wrong : new String[] { "ej.fp.NoSuchWidget", String.class.getName() })
		{
			try
			{
				this.panel.newUserInstance(FrontPanelTest.class, Widget.class, wrong);
				fail(wrong);
			}
			catch (IllegalArgumentException e)
			{
				assertTrue(e.getMessage().contains(wrong));
			}
		}
	}

	@Test
	public void checkVersionComparesMajorNumbers()
	{
		// Only the part before the first dot is compared, so with version 1.0.0 the module version
		// 1.9.9 passes.
		this.panel.checkVersion("module", AbstractFrontPanel.VERSION.split("\\.")[0] + ".9.9");
		try
		{
			this.panel.checkVersion("module", "99.0.0");
			fail();
		}
		catch (IllegalArgumentException e)
		{
			// The message names both the module and the front panel version.
			assertTrue(e.getMessage().contains("module"));
			assertTrue(e.getMessage().contains(AbstractFrontPanel.VERSION));
		}
	}

	@Test
	public void eventQueueKeepsEventsInOrder()
	{
		// A fresh device gives an empty queue, and poll returns the values in the order they were
		// added.
		EventQueue queue = newDevice().getEventQueue();
		queue.add(3);
		queue.add(1);
		assertEquals(Integer.valueOf(3), queue.poll());
		assertEquals(Integer.valueOf(1), queue.poll());
	}
}
