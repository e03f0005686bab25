package ej.fp;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * Base of the tests: directs the front panel output to {@link #OUT} before the front panel is
 * created, which the first use of {@link FrontPanel} does.
 */
public abstract class FrontPanelTestCase
{
	/**
	 * What the front panel printed.
	 */
	protected static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();

	static
	{
		PluginPrintStream.setPrintStream(new PrintStream(OUT, true));
	}

	/**
	 * @return a new device with a plain 100x80 skin.
	 */
	protected static DeviceImpl newDevice()
	{
		return new DeviceImpl("Test", FrontPanel.getFrontPanel().newImage(100, 80, 0x123456, false));
	}
}
