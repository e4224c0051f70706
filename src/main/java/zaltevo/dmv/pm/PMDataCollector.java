/*
 * A daemon thread. On each pass it re-reads the monitor settings file, then for the RLS and the
 * SAS PHY kind it asks every responsive array to save its counts to a temporary file and appends
 * that file to a CSV file kept per array and kind. A capture runs only while the clock hour equals
 * the configured hour, and an array gets at most one successful capture per kind and day.
 * shutdown() stops the loop by clearing the flag and interrupting the sleep between passes.
 */
package zaltevo.dmv.pm;

import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.internal.SADeviceNode;
import zaltevo.shared.PreferenceStore;
import zaltevo.trace.Trace;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Captures the RLS and SAS PHY counts of every array once a day, at the hour that
 * PMServer.properties sets, into monitor/RLS.<wwn>.csv and monitor/SAS.<wwn>.csv.
 */
public class PMDataCollector extends Thread implements PMConstants
{
	private NodeProvider m_NodeProvider;
	/**
	 * Volatile because shutdown() runs on another thread.
	 */
	private volatile boolean m_Running = true;
	/**
	 * The start of the first interval written for each array.
	 */
	private Date m_StartTime = new Date();
	/** kind + wwn -> time of that array's previous capture */
	private Map m_LastCapture = new HashMap();
	/** kind + wwn -> day of that array's last capture */
	private Map m_LastDay = new HashMap();

	public PMDataCollector(NodeProvider provider)
	{
		m_NodeProvider = provider;
		setDaemon(true);
	}

	public void shutdown()
	{
		m_Running = false;
		interrupt();
	}

	public void run()
	{
		while (m_Running)
		{
			Properties settings = readSettings();
			captureIfDue(RLS, "RLSCounts", RLS_TEMP_FILE_NAME, settings.getProperty(RLS_CAPTURE_KEY, RLS_CAPTURE_START_TIME));
			captureIfDue(SAS, "SASPHYCounts", SAS_ERROR_TEMP_FILE_NAME, settings.getProperty(SAS_ERROR_CAPTURE_KEY, SAS_ERROR_CAPTURE_START_TIME));
			try
			{
				Thread.sleep(SLEEP_LENGTH);
			}
			catch (InterruptedException e)
			{
				return;
			}
		}
	}

	private Properties readSettings()
	{
		Properties settings = new Properties();
		// When the file is missing or unreadable, settings stay empty or partly read, and the
		// caller falls back to the default start hours.
		File file = new File(PreferenceStore.getDataDirectory(), MONITOR_FILE_NAME);
		if (file.exists())
		{
			try (InputStream in = new FileInputStream(file))
			{
				settings.load(in);
			}
			catch (IOException e)
			{
				Trace.printStackTrace(46, e);
			}
		}
		return settings;
	}

	private void captureIfDue(String kind, String keyword, String tempName, String hour)
	{
		Calendar now = Calendar.getInstance();
		// A day key, year * 1000 + day of year; day 45 gives year * 1000 + 45. It is unique
		// because the day of year stays below 1000.
		Integer today = Integer.valueOf(now.get(Calendar.YEAR) * 1000 + now.get(Calendar.DAY_OF_YEAR));
		// Outside the configured hour the method does nothing.
		if (now.get(Calendar.HOUR_OF_DAY) != Integer.parseInt(hour.trim()))
			return;
		File dir = new File(PreferenceStore.getDataDirectory(), DATA_COLLECTION_FILE_DIRECTORY);
		dir.mkdirs();
		File temp = new File(dir, tempName);
		List nodes = m_NodeProvider.getNodes();
		for (int i = 0; i < nodes.size(); i++)
		{
			SADeviceNode node = (SADeviceNode)nodes.get(i);
			// Skips unresponsive arrays and those already captured today for this kind;
			// unresponsive ones are tried again on later passes within the hour.
			if (node.isUnresponsive() || today.equals(m_LastDay.get(kind + node.getWorldWideName())))
				continue;
			try
			{
				// Removing any leftover first keeps an old file from being read for this array.
				temp.delete();
				node.sendScript(true, "save storageArray " + keyword + " file=" + DOUBLE_QUOTE + temp.getPath() + DOUBLE_QUOTE + ";");
				File csv = new File(dir, kind + node.getWorldWideName() + CSV);
				Date captured = new Date();
				Date from = (Date)m_LastCapture.get(kind + node.getWorldWideName());
				StringBuffer text = new StringBuffer();
				// The WWN and name header goes only at the top of a new file.
				if (!csv.exists())
				{
					text.append(WORLD_WIDE_NAME_STR).append(node.getWorldWideName()).append('\n');
					text.append(USER_ARRAY_LABEL_STR).append(node.getName()).append('\n');
				}
				// Each block is headed by its interval, which runs from the previous capture, or
				// from the collector's start, to now.
				text.append(CREATION_DATE).append(from == null ? m_StartTime : from)
					.append(EXPIRATION_DATE).append(captured).append('\n');
				text.append(new String(Files.readAllBytes(temp.toPath()), ISO_LATIN_STR));
				// Append mode, so the blocks accumulate.
				try (OutputStream out = new FileOutputStream(csv, true))
				{
					out.write(text.toString().getBytes(ISO_LATIN_STR));
				}
				// Recorded only after the append succeeded; on a failure the array is tried again
				// on the next pass within the hour.
				m_LastCapture.put(kind + node.getWorldWideName(), captured);
				m_LastDay.put(kind + node.getWorldWideName(), today);
				temp.delete();
			}
			catch (IOException e)
			{
				Trace.println(46, kind + " capture of " + node.getName() + " failed: " + e.getMessage());
			}
		}
	}
}
