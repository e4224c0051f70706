package zaltevo.logger.unix;

import zaltevo.shared.SystemLogger;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The Unix system logger: writes each message as a line to standard output, with the time and
 * its level's name.
 */
public class UnixSystemLogger implements SystemLogger
{
	public synchronized void log(String message, int level)
	{
		String name;
		try
		{
			name = Resource.getString("LEVEL_" + level);
		}
		catch (java.util.MissingResourceException e)
		{
			name = Resource.getString("LEVEL_UNKNOWN");
		}
		System.out.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " " + name + ": " + message);
		System.out.flush();
	}
}
