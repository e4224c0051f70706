/*
 * Runs a support bundle script on an array. When it fails, the method appends a line about the
 * failure to an error log instead of throwing.
 */
package zaltevo.dmv.pm;

import zaltevo.dmv.internal.SADeviceNode;
import zaltevo.shared.PreferenceStore;
import zaltevo.trace.Trace;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

public class PMUtilities implements PMConstants
{
	private PMUtilities()
	{
	}

	/**
	 * Executes the support bundle command on the array; a failure is appended to
	 * Monitor/bundleErrorLog.txt under the data directory.
	 */
	public static void bundleCollection(SADeviceNode node, String command, String file)
	{
		try
		{
			// The file argument only labels the trace and log text; where the bundle goes is up to
			// the command.
			node.sendScript(true, command);
			Trace.println(46, "Support bundle of " + node.getName() + " saved to " + file);
		}
		catch (IOException e)
		{
			File log = new File(new File(PreferenceStore.getDataDirectory(), MONITOR_FILE_DIR), BUNDLE_ERROR_LOG_FILE_NAME);
			log.getParentFile().mkdirs();
			try (PrintWriter out = new PrintWriter(new FileWriter(log, true)))
			{
				// One line per failure: time, array name and WWN, file, and the trimmed exception
				// message. If the log itself cannot be written, the error is only traced.
				out.println(new Date() + " " + node.getName() + " (" + node.getWorldWideName() + ") " + file + ": "
					+ e.getMessage().trim());
			}
			catch (IOException x)
			{
				Trace.printStackTrace(46, x);
			}
		}
	}
}
