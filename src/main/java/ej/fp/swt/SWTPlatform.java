/*
 * Implements the front panel on SWT. show builds a viewer for a device, then starts that device's
 * widgets later on the SWT UI thread. Stop and repaint calls go to every viewer of the current
 * device, cast to SWTDeviceViewer, so a current device must be set first. Images are created as
 * SWTMutableImage.
 */
package ej.fp.swt;

import ej.fp.DeviceImpl;
import ej.fp.Image;
import ej.fp.Widget;
import ej.fp.platform.AbstractFrontPanel;
import ej.fp.platform.DeviceViewer;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.eclipse.swt.SWTException;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public abstract class SWTPlatform extends AbstractFrontPanel {

	public DeviceViewer viewer;

	public void show(final DeviceImpl device) {
		display(device, null);
		// asyncExec queues the widget start on the UI thread after the viewer is made visible,
		// without blocking the caller.
		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {
				device.startWidgets();
			}
		});

	}

	private void display(DeviceImpl device, Composite parent) {
		// The only caller always passes a null parent, so the standalone constructor is used, and
		// the field keeps only the latest viewer.
		viewer = (parent == null) ? new SWTDeviceViewer(device) : new SWTDeviceViewer(device, parent);
		viewer.setVisible();
	}

	@Override
	public void stopCurrentDevice() {
		// Each viewer is closed before the superclass handles the stop.
		ArrayList<DeviceViewer> viewers = getCurrentDevice().getViewers();
		for (DeviceViewer deviceViewer : viewers) {
			SWTDeviceViewer viewer = (SWTDeviceViewer) deviceViewer;
			viewer.close();
		}
		super.stopCurrentDevice();
	}

	@Override
	public Image newImage(InputStream stream) throws IOException {
		try {
			return new SWTMutableImage(stream);
		} catch (SWTException e) {
			// SWT reports unreadable content unchecked; the contract is an IOException.
			throw new IOException(e);
		}
	}

	@Override
	public Image newImage(int width, int height, int color, boolean isTransparent) {
		return new SWTMutableImage(width, height, color, isTransparent);
	}


	@Override
	public void repaintDevice() {
		ArrayList<DeviceViewer> viewers = getCurrentDevice().getViewers();
		for (DeviceViewer deviceViewer : viewers) {
			SWTDeviceViewer viewer = (SWTDeviceViewer) deviceViewer;
			viewer.repaint();
		}
	}

	@Override
	public void repaintDevice(int x, int y, int width, int height) {
		ArrayList<DeviceViewer> viewers = getCurrentDevice().getViewers();
		for (DeviceViewer deviceViewer : viewers) {
			SWTDeviceViewer viewer = (SWTDeviceViewer) deviceViewer;
			viewer.repaint(x, y, width, height);
		}
	}

	/**
	 * The widget argument is ignored, and the given region is repainted on every viewer.
	 */
	@Override
	public void repaintWidget(Widget widget, int x, int y, int width, int height) {
		this.repaintDevice(x, y, width, height);
	}

	@Override
	public void repaintWidget(Widget widget) {
		this.repaintDevice();
	}
}
