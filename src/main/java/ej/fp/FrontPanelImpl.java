/*
 * Plugs the SWT platform into the framework, sends output to the stream PluginPrintStream
 * currently holds, and swaps the active device.
 */
package ej.fp;

import ej.fp.platform.AbstractFrontPanel;
import ej.fp.swt.SWTPlatform;

import java.io.PrintStream;

public class FrontPanelImpl extends SWTPlatform {

	@Override
	public void start() {
		// Nothing to do
	}

	@Override
	public PrintStream getPrintStream() {
		return PluginPrintStream.getPrintStream();
	}

	/**
	 * Disposes any current device before installing the new one, and skips disposal when no device
	 * is set yet.
	 */
	public static void updateDevice(DeviceImpl newDevice) {
		AbstractFrontPanel fp = (AbstractFrontPanel) FrontPanel.getFrontPanel();
		DeviceImpl current = fp.getCurrentDevice();
		if (current != null)
			current.dispose();
		fp.setCurrentDevice(newDevice);
	}


}
