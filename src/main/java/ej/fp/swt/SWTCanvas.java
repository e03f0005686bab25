/*
 * Renders a DeviceImpl widget tree on an SWT canvas and forwards SWT mouse and key input to the
 * device. setDevice allocates an off-screen image and GC at the device size. On each paint event,
 * requestPaint draws the widget tree into that image through the recursive paintWidget, copies the
 * image to the screen GC, and fills any canvas area outside the device with the background color.
 * Move, enter and exit events first store their coordinates in one shared Mouse object; presses,
 * releases and wheel events pass that object as it was last located.
 */
package ej.fp.swt;

import ej.fp.DeviceImpl;
import ej.fp.Mouse;
import ej.fp.PlatformImage;
import ej.fp.Widget;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.events.MouseWheelListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public class SWTCanvas extends Canvas implements PaintListener, MouseListener, MouseMoveListener, MouseTrackListener,
		MouseWheelListener, KeyListener {
	DeviceImpl device;
	Mouse mouse;
	private Image image;
	private GC imageGraphics;

	public SWTCanvas(Composite parent, DeviceImpl device) {
		// NO_BACKGROUND stops SWT from clearing the canvas before each paint, so requestPaint has
		// to cover the whole area itself: the device image plus the empty strips.
		super(parent, SWT.NO_BACKGROUND);
		setDevice(device);
		mouse = new Mouse();

		// The canvas is its own listener for every event type, so all input arrives at the methods
		// below.
		addPaintListener(this);
		addMouseListener(this);
		addMouseMoveListener(this);
		addMouseTrackListener(this);
		addMouseWheelListener(this);
		addKeyListener(this);
	}

	/**
	 * Reallocates the off-screen image and its GC at the device size; the old image is disposed,
	 * and its GC with it. A device is needed before any paint or layout.
	 */
	public void setDevice(DeviceImpl device) {
		this.device = device;
		if (this.image != null) {
			this.image.dispose();
		}
		this.image = new Image(Display.getDefault(), device.getWidth(), device.getHeight());
		this.imageGraphics = new GC(this.image);
		setSize(device.getWidth(), device.getHeight());
	}

	@Override
	public Point computeSize(int wHint, int hHint) {
		// Both overloads ignore the hints and report the device size, so a layout asks for exactly
		// the device area.
		return new Point(device.getWidth(), device.getHeight());
	}

	@Override
	public Point computeSize(int wHint, int hHint, boolean changed) {
		return new Point(device.getWidth(), device.getHeight());
	}

	/**
	 * Scale factor applied to widget positions and sizes in paintWidget; 1.0 draws at device
	 * pixels.
	 */
	float zoom = 1.0f;

	@Override
	public void paintControl(PaintEvent event) {
		requestPaint(event.gc);
	}

	public void requestPaint(GC g) {
		// The whole tree is painted into the off-screen image first, so the screen receives only a
		// finished frame.
		paintWidget(imageGraphics, device, 0, 0, (int) (device.getX() * zoom), (int) (device.getY() * zoom),
				(int) (device.getWidth() * zoom), (int) (device.getHeight() * zoom));
		g.drawImage(this.image, 0, 0);
		g.setBackground(this.getBackground());
		// Fills the strip right of the device over the full height, then the strip below it across
		// the device width. For a 300x200 canvas and a 240x160 device, this fills (240,0,60,200)
		// and then (0,160,240,40).
		int xEmpty = device.getWidth();
		int widthEmpty = getSize().x - xEmpty;
		g.fillRectangle(xEmpty, 0, widthEmpty, getSize().y);
		int yEmpty = device.getHeight();
		int heightEmpty = getSize().y - yEmpty;
		g.fillRectangle(0, yEmpty, getSize().x - widthEmpty, heightEmpty);
	}

	/**
	 * Draws one widget's skin, then its direct children on top. Each widget is clipped to its
	 * rectangle offset by its position and intersected with the caller's clip. tx and ty
	 * accumulate the absolute drawing origin down the tree.
	 */
	private synchronized void paintWidget(GC g, Widget visualObject, int tx, int ty, int x, int y, int width,
			int height) {
		float zoom = this.zoom;
		int vox = (int) (visualObject.getX() * zoom);
		int voy = (int) (visualObject.getY() * zoom);

		tx += vox;
		ty += voy;

		Rectangle before = g.getClipping();
		x += before.x + vox;
		y += before.y + voy;
		// Clamps the clip into the current one. With a clip of (0,0,240,160), x = 10 and width =
		// 300, the width becomes min(300, 0-10+240) = 230. A start left of the clip shrinks the
		// width by the overshoot, and max(0, …) gives an empty clip when the widget lies outside.
		if (x < before.x) {
			width -= before.x - x;
			x = before.x;
		}
		if (y < before.y) {
			height -= before.y - y;
			y = before.y;
		}
		width = Math.max(0, Math.min(width, (before.x - x + before.width)));
		height = Math.max(0, Math.min(height, (before.y - y + before.height)));
		g.setClipping(x, y, width, height);

		try {
			// A failure drawing a skin is reported through DeviceImpl.uncaughtException, and the
			// children are still painted.
			ej.fp.Image currentSkin = visualObject.getCurrentSkin();
			if (currentSkin != null) {
				Image image = (Image) ((PlatformImage) currentSkin).getPlatformImage();
				// The skin is stretched from its full bounds to the widget size times zoom, at the
				// accumulated origin.
				g.drawImage(image, 0, 0, image.getBounds().width, image.getBounds().height, tx, ty,
						(int) (visualObject.getWidth() * zoom), (int) (visualObject.getHeight() * zoom));
			}
		} catch (Exception e) {
			DeviceImpl.uncaughtException(e);
		}

		if (visualObject instanceof ej.fp.Composite) {
			ej.fp.Composite container = (ej.fp.Composite) visualObject;
			// Children are painted after their parent and appear on top of it. The iterator walks
			// every level, so only the direct children are painted here; each nested Composite
			// paints its own.
			for (Widget widget : container) {
				if (widget.getParent() == container) {
					paintWidget(g, widget, tx, ty, 0, 0, (int) (widget.getWidth() * zoom),
							(int) (widget.getHeight() * zoom));
				}
			}
		}
		// Restoring the caller's clip makes the next sibling clip against the parent rectangle and
		// not this widget's.
		g.setClipping(before);
	}

	@Override
	public void mouseDown(MouseEvent e) {
		// Press and release do not update the location; the position comes from the last move,
		// enter or exit.
		device.mousePressed(mouse, e.button);
	}

	@Override
	public void mouseUp(MouseEvent e) {
		device.mouseReleased(mouse, e.button);
	}

	@Override
	public void mouseDoubleClick(MouseEvent e) {
		// do nothing
	}

	@Override
	public void mouseMove(MouseEvent e) {
		updateMouseLocation(e);
		// Moving with button 1 held is reported as a drag, otherwise as a move.
		if ((e.stateMask & SWT.BUTTON1) != 0) {
			device.mouseDragged(mouse);
		} else {
			device.mouseMoved(mouse);
		}

	}

	@Override
	public void mouseEnter(MouseEvent e) {
		updateMouseLocation(e);
		device.mouseEntered(mouse);
	}

	@Override
	public void mouseExit(MouseEvent e) {
		updateMouseLocation(e);
		device.mouseExited(mouse);
	}

	@Override
	public void mouseHover(MouseEvent e) {
		// do nothing
	}

	@Override
	public void mouseScrolled(MouseEvent e) {
		device.mouseWheelMoved(mouse, e.button, e.count);
	}

	private void updateMouseLocation(MouseEvent e) {
		mouse.setLocation(e.x, e.y);
	}

	@Override
	public void keyPressed(KeyEvent e) {
		device.keyPressed(e.character, e.keyCode, e.stateMask);
	}

	@Override
	public void keyReleased(KeyEvent e) {
		device.keyReleased(e.character, e.keyCode, e.stateMask);
	}

	/**
	 * After close, device and mouse are null, so the canvas cannot paint or forward input any
	 * more.
	 */
	public void close() {
		image.dispose();
		device = null;
		mouse = null;
	}
}
