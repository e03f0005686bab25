package ej.fp.platform;

/**
 * A view that shows a device to the user.
 */
public interface DeviceViewer
{
	/**
	 * Makes the viewer visible.
	 */
	void setVisible();
}
