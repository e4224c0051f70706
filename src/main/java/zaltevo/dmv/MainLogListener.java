package zaltevo.dmv;

import zaltevo.dmv.internal.DMVLogListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * The enterprise window's status line: shows the latest DMV log message.
 */
public class MainLogListener extends JLabel implements DMVLogListener
{
	public MainLogListener()
	{
		super(" ");
		setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 6));
	}

	public void logMessage(final String message, int level)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				setText(message);
			}
		});
	}
}
