package zaltevo.shared;

/**
 * Destination of system log messages. Levels are syslog's: 3 error, 4 warning, 6 info.
 */
public interface SystemLogger
{
	public void log(String message, int level);
}
