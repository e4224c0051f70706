package zaltevo.trace;

import java.util.HashSet;
import java.util.Set;

/**
 * Diagnostic output by numbered channel. Only the channels named by the zaltevo.trace setting
 * (a comma list such as 43,79, or all) are printed, to standard error.
 */
public final class Trace
{
	private static final Set m_Channels = new HashSet();
	private static final boolean m_All;

	static
	{
		String setting = System.getProperty("zaltevo.trace", "");
		m_All = setting.trim().equalsIgnoreCase("all");
		String[] channels = setting.split(",");
		for (int i = 0; i < channels.length; i++)
		{
			if (channels[i].trim().length() > 0)
				m_Channels.add(channels[i].trim());
		}
	}

	private Trace()
	{
	}

	public static boolean isTracing(int channel)
	{
		return m_All || m_Channels.contains(String.valueOf(channel));
	}

	public static void println(int channel, String text)
	{
		if (isTracing(channel))
			System.err.println("[" + channel + "] " + text);
	}

	public static void printStackTrace(int channel, Throwable t)
	{
		if (isTracing(channel))
			t.printStackTrace();
	}

	public static void printf(int channel, String format, Object[] args)
	{
		println(channel, String.format(format, args));
	}

	/**
	 * Hex dump, sixteen bytes a line.
	 */
	public static String bytesToString(byte[] data)
	{
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < data.length; i++)
		{
			buf.append(i % 16 == 0 ? "\n" : " ");
			buf.append(String.format("%02X", new Object[] {Byte.valueOf(data[i])}));
		}
		return buf.toString();
	}
}
