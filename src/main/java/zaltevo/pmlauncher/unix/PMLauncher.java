package zaltevo.pmlauncher.unix;

import zaltevo.dmv.pm.EventMonitor;
import zaltevo.dmv.pm.EventMonitorException;
import zaltevo.logger.unix.UnixSystemLogger;

/**
 * Starts the persistent monitor on Unix; stopping the process shuts it down.
 */
public class PMLauncher
{
	public static void main(String[] args) throws EventMonitorException, InterruptedException
	{
		System.out.println(Resource.getString("PM_LAUNCHER_STARTING"));
		final EventMonitor monitor = new EventMonitor(new UnixSystemLogger());
		monitor.loadMonitor();
		Runtime.getRuntime().addShutdownHook(new Thread("PMShutdown")
		{
			public void run()
			{
				monitor.shutDownMonitor();
			}
		});
		// runs until the process is stopped
		new java.util.concurrent.CountDownLatch(1).await();
	}
}
