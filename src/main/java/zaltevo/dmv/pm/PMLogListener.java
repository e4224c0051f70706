package zaltevo.dmv.pm;

import zaltevo.dmv.AlertManager;
import zaltevo.dmv.internal.DMVLogListener;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.shared.SystemLogger;

/**
 * Hands the DMV log of the node provider and the alert manager to the system logger until
 * shutdown.
 */
public class PMLogListener implements DMVLogListener
{
	private SystemLogger m_SystemLogger;

	public PMLogListener(NodeProvider provider, AlertManager alertManager, SystemLogger logger)
	{
		m_SystemLogger = logger;
	}

	public void logMessage(String message, int level)
	{
		SystemLogger logger = m_SystemLogger;
		if (logger != null)
			logger.log(message, level);
	}

	public void shutdown()
	{
		m_SystemLogger = null;
	}
}
