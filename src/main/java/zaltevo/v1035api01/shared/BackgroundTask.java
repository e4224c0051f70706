package zaltevo.v1035api01.shared;

import javax.swing.SwingUtilities;

/**
 * A thread that runs performOp and then tells its listener, on the event thread, done() or
 * handleException(e).
 */
public abstract class BackgroundTask extends Thread
{
	private BackgroundTaskComplete m_Listener;

	public BackgroundTask(BackgroundTaskComplete listener)
	{
		m_Listener = listener;
	}

	public abstract void performOp() throws Exception;

	public void run()
	{
		try
		{
			performOp();
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					m_Listener.done();
				}
			});
		}
		catch (final Exception e)
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					m_Listener.handleException(e);
				}
			});
		}
	}
}
