/*
 * Connects a DeviceImpl to an SWTCanvas as its DeviceViewer. Construction creates the canvas
 * inside the given Composite, or inside a new Shell titled with the device name, and registers the
 * viewer with the device. updateDevice swaps the displayed device. repaint requests run
 * synchronously on the SWT display thread, so other threads can call them.
 */
package ej.fp.swt;

import ej.fp.DeviceImpl;
import ej.fp.Widget;
import ej.fp.platform.DeviceViewer;

import org.eclipse.swt.SWTException;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class SWTDeviceViewer implements DeviceViewer {

	public Composite parent;
	public SWTCanvas canvas;
	private DeviceImpl device;

	public SWTDeviceViewer(DeviceImpl device) {
		this(device, new Shell());
		Shell shell = (Shell) parent;
		shell.setText(device.getName());
		// Packing after the canvas exists sizes the shell from the canvas's computeSize, which is
		// the device size.
		shell.pack();
	}

	public SWTDeviceViewer(DeviceImpl device, Composite parent) {
		this.device = device;
		setParent(parent);
		device.addViewer(this);
	}

	public void refreshRobotDisplay(boolean robotOn) {
		for (Widget widget : device) {
			try {
				// One failing widget is reported, and the remaining widgets are still updated.
				widget.showYourself(robotOn);
			} catch (Exception e) {
				DeviceImpl.uncaughtException(e);
			}
		}
	}

	public void setParent(Composite parent) {
		this.parent = parent;
		this.canvas = new SWTCanvas(parent, device);
	}

	public void updateDevice(DeviceImpl device) {
		// The old device is unregistered and disposed before the new one is attached. setDevice
		// then reallocates the canvas image at the new size, and the new widgets start before the
		// repaint.
		this.device.removeViewer(this);
		this.device.dispose();
		this.device = device;
		this.canvas.setDevice(device);
		device.addViewer(this);
		device.startWidgets();
		repaint();
	}

	@Override
	public void setVisible() {
		parent.setVisible(true);
		parent.pack(true);
	}

	public boolean isVisible() {
		return parent.isVisible();
	}

	public void close() {
		if (device != null) {
			device.dispose();
		}
		// Only a Shell parent is closed and disposed; any other Composite is left to its owner.
		if (parent instanceof Shell) {
			((Shell) parent).close();
			parent.dispose();
		}
	}

	public void repaint() {
		// syncExec blocks the caller until the redraw request has run on the display thread; the
		// actual paint follows later through paintControl.
		Display.getDefault().syncExec(new Runnable() {
			// Has to be done in the display's Thread
			@Override
			public void run() {
				try {
					canvas.redraw();
				} catch (SWTException e) {
					// Ignored: the canvas may already be disposed
				}
			}
		});
	}

	public void repaint(final int x, final int y, final int width, final int height) {
		Display.getDefault().syncExec(new Runnable() {
			// Has to be done in the display's Thread
			@Override
			public void run() {
				try {
					// The final true also redraws any children of the canvas inside the area.
					canvas.redraw(x, y, width, height, true);
				} catch (SWTException e) {
					// Ignored: the canvas may already be disposed
				}
			}
		});
	}
}
