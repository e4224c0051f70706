/*
 * A process-wide logger fan-out: each message passed to log goes to every logger registered so
 * far, in registration order.
 */
package zaltevo.shared;

import java.util.Vector;

/**
 * The process's system log: hands each message to every registered logger.
 */
public class SystemLog implements SystemLogger
{
	private static final SystemLog m_SystemLog = new SystemLog();

	private Vector m_Loggers = new Vector();

	private SystemLog()
	{
	}

	public static SystemLog getSystemLog()
	{
		return m_SystemLog;
	}

	public void registerLogger(SystemLogger logger)
	{
		m_Loggers.addElement(logger);
	}

	public void log(String message, int level)
	{
		// Iterates over a copy, so a logger registered during delivery only receives later
		// messages.
		Object[] loggers = m_Loggers.toArray();
		for (int i = 0; i < loggers.length; i++)
			((SystemLogger)loggers[i]).log(message, level);
	}
}
