package zaltevo.dmv.internal;

/**
 * Receives the DMV log: what happens to the arrays and the alerts sent for them.
 * Levels are syslog's (3 error, 4 warning, 6 info).
 */
public interface DMVLogListener
{
	public void logMessage(String message, int level);
}
