package ej.fp.platform;

import ej.fp.Device;
import ej.fp.DeviceImpl;
import ej.fp.FrontPanel;

/**
 * Base of the front panel platforms: holds the current device and loads the user classes.
 */
public abstract class AbstractFrontPanel extends FrontPanel
{
	/**
	 * Version of the front panel, the project's version.
	 */
	public static final String VERSION = "1.0.0";

	/**
	 * The front panel, set when it is constructed. Left without an initializer so that it keeps the
	 * value set while {@link FrontPanel} creates the instance.
	 */
	public static AbstractFrontPanel instance;

	/**
	 * The device currently shown, or <code>null</code>.
	 */
	private DeviceImpl currentDevice;

	/**
	 * Creates the front panel and makes it the {@link #instance}.
	 */
	public AbstractFrontPanel()
	{
		instance = this;
	}

	/**
	 * @return the current device, or <code>null</code> if there is none.
	 */
	public DeviceImpl getCurrentDevice()
	{
		return this.currentDevice;
	}

	/**
	 * @param device the new current device, or <code>null</code>.
	 */
	public void setCurrentDevice(DeviceImpl device)
	{
		this.currentDevice = device;
	}

	@Override
	public Device getDevice() throws IllegalStateException
	{
		DeviceImpl device = this.currentDevice;
		if (device == null)
		{
			throw new IllegalStateException("No device has been created yet.");
		}
		return device;
	}

	/**
	 * Disposes the current device, if any, and leaves no current device.
	 */
	public void stopCurrentDevice()
	{
		DeviceImpl device = this.currentDevice;
		this.currentDevice = null;
		if (device != null)
		{
			device.dispose();
		}
	}

	@Override
	public Class<?> getUserClass(Class<?> fromClass, Class<?> ancestor, String className)
			throws IllegalArgumentException
	{
		Class<?> userClass;
		try
		{
			userClass = Class.forName(className, true, fromClass.getClassLoader());
		}
		catch (ClassNotFoundException e)
		{
			throw new IllegalArgumentException("Class " + className + " does not exist.", e);
		}
		if (!ancestor.isAssignableFrom(userClass))
		{
			throw new IllegalArgumentException("Class " + className + " is not a " + ancestor.getName() + ".");
		}
		return userClass;
	}

	@Override
	public <T> T newUserInstance(Class<?> fromClass, Class<T> ancestor, String className)
			throws IllegalArgumentException
	{
		Class<?> userClass = getUserClass(fromClass, ancestor, className);
		try
		{
			return ancestor.cast(userClass.getDeclaredConstructor().newInstance());
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalArgumentException("Cannot create an instance of " + className + ".", e);
		}
	}

	/**
	 * A module is compatible when its major version number is the front panel's.
	 */
	@Override
	public void checkVersion(String name, String version) throws IllegalArgumentException
	{
		if (!major(version).equals(major(VERSION)))
		{
			throw new IllegalArgumentException(
					name + " version " + version + " is not compatible with the front panel version " + VERSION + ".");
		}
	}

	private static String major(String version)
	{
		return version.split("\\.", 2)[0];
	}
}
