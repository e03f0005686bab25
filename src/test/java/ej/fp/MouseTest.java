/*
 * Drives a device with mouse events and checks what listener widgets receive. setUp places a
 * Recorder at (10,10) with size 20x20, and the Recorder writes each call as text, so device point
 * (15,17) shows up as 5,7 in widget coordinates. The Mouse holds the location and the pressed
 * buttons. moveTo updates the location and then calls device.mouseMoved. assertEvents compares the
 * recorded list and then clears it, so each check sees only the events since the previous check.
 * Each test calls startWidgets before sending events.
 */
package ej.fp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class MouseTest extends FrontPanelTestCase
{
	/** Records the events it receives. */
	public static class Recorder extends Widget implements MouseListener
	{
		/**
		 * Holds events in arrival order.
		 */
		final List<String> events = new ArrayList<>();

		@Override
		public void mouseEntered(int x, int y)
		{
			this.events.add("entered " + x + "," + y);
		}

		@Override
		public void mouseExited(int x, int y)
		{
			this.events.add("exited " + x + "," + y);
		}

		@Override
		public void mousePressed(int x, int y, MouseButton button)
		{
			this.events.add("pressed " + button);
		}

		@Override
		public void mouseReleased(int x, int y, MouseButton button)
		{
			this.events.add("released " + button);
		}

		@Override
		public void mouseMoved(int x, int y)
		{
			this.events.add("moved " + x + "," + y);
		}

		@Override
		public void mouseDragged(int x, int y)
		{
			this.events.add("dragged " + x + "," + y);
		}

		@Override
		public void mouseWheelMoved(int x, int y, MouseButton button, int amount)
		{
			this.events.add("wheel " + button + " " + amount);
		}
	}

	/** Throws on every move. */
	public static class Failing extends Recorder
	{
		@Override
		public void mouseMoved(int x, int y)
		{
			throw new IllegalStateException("failing listener");
		}
	}

	/**
	 * JUnit creates a new test object for each test method, so every test starts with no button
	 * pressed.
	 */
	private final Mouse mouse = new Mouse();
	private DeviceImpl device;
	private Recorder widget;

	@Before
	public void setUp()
	{
		this.device = newDevice();
		this.widget = place(new Recorder(), this.device, 10, 10);
	}

	/**
	 * Sets only position and a 20x20 size, with no skin, before adding the widget to the parent.
	 */
	private static <T extends Widget> T place(T widget, Composite parent, int x, int y)
	{
		widget.setX(x);
		widget.setY(y);
		widget.setWidth(20);
		widget.setHeight(20);
		parent.add(widget);
		return widget;
	}

	private void moveTo(int x, int y)
	{
		this.mouse.setLocation(x, y);
		this.device.mouseMoved(this.mouse);
	}

	private void assertEvents(String... expected)
	{
		// Called with no arguments, this asserts that the widget received nothing.
		assertEquals(Arrays.asList(expected), this.widget.events);
		this.widget.events.clear();
	}

	@Test
	public void listenerGetsEventsInWidgetCoordinates()
	{
		this.device.startWidgets();
		moveTo(15, 17);
		assertEvents("entered 5,7", "moved 5,7");
		// SWT button number 1 arrives as LEFT, which matches Mouse.getButton.
		this.device.mousePressed(this.mouse, 1);
		this.device.mouseReleased(this.mouse, 1);
		assertEvents("pressed LEFT", "released LEFT");
		this.mouse.setLocation(16, 17);
		// The drag uses the mouse's stored location: device point 16,17 becomes 6,7 for the
		// widget.
		this.device.mouseDragged(this.mouse);
		// Button 0 is not 1, 2 or 3, so it arrives as OTHER, and the amount -2 is passed through
		// unchanged.
		this.device.mouseWheelMoved(this.mouse, 0, -2);
		assertEvents("dragged 6,7", "wheel OTHER -2");
	}

	@Test
	public void heldButtonsArePressedOnEntryAndReleasedOnExit()
	{
		this.device.startWidgets();
		moveTo(5, 5);
		// The right button is pressed at (5,5), outside the widget, so the widget is not told
		// about it yet.
		this.device.mousePressed(this.mouse, 3);
		moveTo(15, 15);
		// When the mouse enters with a button held, the widget gets the press after entered and
		// before moved.
		assertEvents("entered 5,5", "pressed RIGHT", "moved 5,5");
		moveTo(40, 40);
		// On leaving, the release comes before exited, and the exit point 30,30 lies past the
		// widget's 20x20 bounds.
		assertEvents("released RIGHT", "exited 30,30");
	}

	@Test
	public void widgetInsideACompositeIsReachedWhereItIsPainted()
	{
		// The inner Recorder is at 10,10 inside a composite at 50,50, so its device origin is
		// 60,60, and device point 65,65 becomes 5,5.
		Composite composite = place(new Composite(), this.device, 50, 50);
		Recorder inner = place(new Recorder(), composite, 10, 10);
		this.device.startWidgets();
		moveTo(65, 65);
		assertEquals(Arrays.asList("entered 5,5", "moved 5,5"), inner.events);
		// The setUp Recorder covers 10 to 30, so it receives nothing at 65,65.
		assertEvents();
	}

	@Test
	public void failingListenerIsPrintedAndOthersStillGetTheEvent()
	{
		// The Failing widget overlaps the Recorder at the same spot. Its move throws, yet the
		// Recorder still gets its events, and the exception message ends up in OUT.
		place(new Failing(), this.device, 10, 10);
		this.device.startWidgets();
		moveTo(15, 15);
		assertEvents("entered 5,5", "moved 5,5");
		assertTrue(OUT.toString().contains("failing listener"));
	}
}
