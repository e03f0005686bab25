package ej.fp;

import java.io.PrintStream;

/**
 * Intermediary class between the internal model of the FP framework and the
 * front panel, to manage the reconnection to outputstream.
 */
public class PluginPrintStream {

	/**
	 * Defaults to System.out so output works before setPrintStream; callers fetching afterwards
	 * get the latest stream.
	 */
	private static PrintStream printStream = System.out;

	/**
	 * @return the printstream calls are redirected to.
	 */
	public static PrintStream getPrintStream() {
		return printStream;
	}

	/**
	 * @param printStream
	 *            the printstream calls are redirected to from now on.
	 */
	public static void setPrintStream(PrintStream printStream) {
		PluginPrintStream.printStream = printStream;
	}
}
