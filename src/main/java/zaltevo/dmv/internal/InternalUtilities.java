/*
 * Static helpers for startup: they make sure the monitor directory exists, read whether automatic
 * synchronization is on, and write that mode to the system log at level 6.
 */
package zaltevo.dmv.internal;

import zaltevo.dmv.pm.PMConstants;
import zaltevo.shared.PreferenceStore;
import zaltevo.shared.SystemLog;
import zaltevo.v1035api01.shared.DataStoreException;

import java.io.File;

public class InternalUtilities
{
	private InternalUtilities()
	{
	}

	/**
	 * Makes <dataDirectory>/Monitor, or fails with DataStoreException 15.
	 */
	public static void defineESMHistoryDatabaseDirectory() throws DataStoreException
	{
		File dir = new File(PreferenceStore.getDataDirectory(), PMConstants.MONITOR_FILE_DIR);
		// An existing directory passes without a call to mkdirs, whose false result would
		// otherwise count as a failure.
		if (!dir.isDirectory() && !dir.mkdirs())
			throw new DataStoreException(15);
	}

	/**
	 * The zaltevo.esmSyncMode setting, true unless it says false.
	 */
	public static boolean determineEsmSyncMode()
	{
		// Trimmed and case-insensitive, so " FALSE " turns it off; an unset property counts as on.
		return !"false".equalsIgnoreCase(System.getProperty("zaltevo.esmSyncMode", "true").trim());
	}

	public static void displayAutoSyncMode(boolean syncMode)
	{
		SystemLog.getSystemLog().log("Automatic synchronization is " + (syncMode ? "on" : "off"), 6);
	}
}
