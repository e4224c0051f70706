/*
 * Keeps the managed storage arrays in memory, each address mapped to an optional comment and an
 * ordered list of SNMP destinations, and mirrors them to a properties file in the data directory.
 * The constructor loads the file, creating it first when allowed. Setters change only the maps
 * until save() writes them back. A thread started by startChangeDetection re-runs load() whenever
 * the file's time stamp differs from the one recorded at the last save or load, then notifies the
 * change listeners. Every method that touches the maps is synchronized on the store.
 */
package zaltevo.dmv.internal;

import zaltevo.shared.PreferenceStore;
import zaltevo.trace.Trace;
import zaltevo.v1035api01.shared.DataStoreException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The managed storage arrays, in <dataDirectory>/emwdata.properties:
 * array.<n>.address=host:port, array.<n>.comment=..., array.<n>.snmp.<m>=<community>@<host>.
 */
public class DmvDataStore
{
	private static final String FILE_NAME = "emwdata.properties";
	/**
	 * Group 1 is the array number n and group 2 the attribute; group 3 is the destination number
	 * m, set only for snmp keys. Any other key makes load fail with 6.
	 */
	private static final Pattern KEY = Pattern.compile("array\\.(\\d+)\\.(address|comment|snmp\\.(\\d+))");
	/**
	 * A host without colons or whitespace, a colon, then digits, e.g. "san1:2463"; the port's
	 * range is not checked here.
	 */
	private static final Pattern ADDRESS = Pattern.compile("[^:\\s]+:\\d+");

	/**
	 * When true, save() returns at once, so this process never writes the file.
	 */
	private boolean m_IsPersistentMonitor;
	/** address -> comment */
	private Map m_Comments = new LinkedHashMap();
	/** address -> List of community@host */
	private Map m_Destinations = new LinkedHashMap();
	/**
	 * The file's time stamp as of the last save or load; the detection thread re-reads the file
	 * whenever the time stamp on disk differs.
	 */
	private long m_LastModified;
	private Thread m_ChangeDetection;
	private Vector m_Listeners = new Vector();

	/**
	 * The enterprise window (false) creates an empty file when there is none; the persistent
	 * monitor (true) never writes it and fails with 13 when it is missing.
	 */
	public DmvDataStore(boolean isPersistentMonitor) throws DataStoreException
	{
		m_IsPersistentMonitor = isPersistentMonitor;
		File file = new File(getFileName());
		if (!file.exists())
		{
			if (isPersistentMonitor)
				throw new DataStoreException(13);
			// The maps are still empty here, so this writes a file with no arrays, which load()
			// then reads back.
			save();
		}
		load();
	}

	public static String getFileName()
	{
		return new File(PreferenceStore.getDataDirectory(), FILE_NAME).getPath();
	}

	public static String getBackupFileName()
	{
		return getFileName() + ".bak";
	}

	public synchronized List getAddresses()
	{
		// A copy in insertion order, so callers may change it freely.
		return new ArrayList(m_Comments.keySet());
	}

	public synchronized String getComment(String address)
	{
		return (String)m_Comments.get(address);
	}

	public synchronized List getDestinations(String address)
	{
		List list = (List)m_Destinations.get(address);
		// An unknown address yields an empty list, never null.
		return list == null ? new ArrayList() : new ArrayList(list);
	}

	public synchronized void setComment(String address, String comment)
	{
		m_Comments.put(address, comment);
	}

	public synchronized void setDestinations(String address, List destinations)
	{
		// Stores a copy; none of the setters touch the file until save().
		m_Destinations.put(address, new ArrayList(destinations));
	}

	public synchronized void removeArray(String address)
	{
		m_Comments.remove(address);
		m_Destinations.remove(address);
	}

	/**
	 * Writes the file, first copying the old one to the backup file.
	 */
	public synchronized void save() throws DataStoreException
	{
		if (m_IsPersistentMonitor)
			return;
		File file = new File(getFileName());
		Properties props = new Properties();
		int n = 0;
		// Numbers are reassigned from 0 in map order on each save, so after array 1 of 0, 1, 2 is
		// removed, the old array 2 is written as array 1.
		for (Iterator it = m_Comments.keySet().iterator(); it.hasNext(); n++)
		{
			String address = (String)it.next();
			props.setProperty("array." + n + ".address", address);
			// A null comment is left out rather than written.
			if (m_Comments.get(address) != null)
				props.setProperty("array." + n + ".comment", (String)m_Comments.get(address));
			List destinations = getDestinations(address);
			for (int m = 0; m < destinations.size(); m++)
				props.setProperty("array." + n + ".snmp." + m, (String)destinations.get(m));
		}
		try
		{
			file.getParentFile().mkdirs();
			// The previous file is copied to the backup before it is overwritten; on the first
			// save there is nothing to copy.
			if (file.exists())
				Files.copy(file.toPath(), new File(getBackupFileName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
			try (OutputStream out = new FileOutputStream(file))
			{
				props.store(out, "Storage arrays");
			}
			// Recording the new time stamp keeps the detection thread from re-reading the store's
			// own save.
			m_LastModified = file.lastModified();
		}
		catch (IOException e)
		{
			Trace.printStackTrace(79, e);
			throw new DataStoreException(4);
		}
	}

	/**
	 * Reads the file: 13 when missing, 1 when it cannot be read, 6 when it cannot be parsed.
	 */
	public synchronized void load() throws DataStoreException
	{
		File file = new File(getFileName());
		if (!file.exists())
			throw new DataStoreException(13);
		Properties props = new Properties();
		try (InputStream in = new FileInputStream(file))
		{
			// Taken before parsing, so a file that fails to load is not retried until its time
			// stamp changes again.
			m_LastModified = file.lastModified();
			props.load(in);
		}
		catch (IOException e)
		{
			throw new DataStoreException(1);
		}
		catch (IllegalArgumentException e)
		{
			throw new DataStoreException(6);
		}

		// n -> address, then the comments and destinations of each n
		TreeMap addresses = new TreeMap();
		// The first pass checks every key and collects the addresses; one trimmed address not of
		// the host:port form rejects the whole file.
		for (Iterator it = props.stringPropertyNames().iterator(); it.hasNext();)
		{
			String key = (String)it.next();
			Matcher m = KEY.matcher(key);
			if (!m.matches())
				throw new DataStoreException(6);
			if (m.group(2).equals("address"))
			{
				if (!ADDRESS.matcher(props.getProperty(key).trim()).matches())
					throw new DataStoreException(6);
				// The TreeMap orders arrays by numeric n, so array.2 comes before array.10, and
				// gaps in the numbering are allowed.
				addresses.put(Integer.valueOf(m.group(1)), props.getProperty(key).trim());
			}
		}
		Map comments = new LinkedHashMap();
		Map destinations = new LinkedHashMap();
		for (Iterator it = addresses.keySet().iterator(); it.hasNext();)
		{
			Integer n = (Integer)it.next();
			String address = (String)addresses.get(n);
			// A missing comment key stores null.
			comments.put(address, props.getProperty("array." + n + ".comment"));
			TreeMap snmp = new TreeMap();
			for (Iterator keys = props.stringPropertyNames().iterator(); keys.hasNext();)
			{
				Matcher m = KEY.matcher((String)keys.next());
				// Only the snmp keys of this same n count; group(3) is null for address and
				// comment keys.
				if (m.matches() && m.group(1).equals(n.toString()) && m.group(3) != null)
					snmp.put(Integer.valueOf(m.group(3)), props.getProperty(m.group()));
			}
			// Destinations come out ordered by m with the gaps closed: snmp.0 and snmp.5 become
			// list entries 0 and 1.
			destinations.put(address, new ArrayList(snmp.values()));
		}
		// Two numbers naming the same address collapse into one map entry, which leaves fewer
		// entries than address keys, so such a file is rejected with 6.
		if (comments.size() != props.stringPropertyNames().stream().filter(k -> k.endsWith(".address")).count())
			throw new DataStoreException(6);
		// The maps are replaced only after every check has passed, so a failed load leaves the
		// previous contents in place.
		m_Comments = comments;
		m_Destinations = destinations;
	}

	public void addChangeListener(ChangeListener listener)
	{
		m_Listeners.addElement(listener);
	}

	/**
	 * Re-reads the file whenever it changes on disk and tells the listeners.
	 */
	public synchronized void startChangeDetection()
	{
		// A second call while a thread is running does nothing.
		if (m_ChangeDetection != null)
			return;
		m_ChangeDetection = new Thread("DataStoreChangeDetection")
		{
			public void run()
			{
				// The loop ends once stopChangeDetection clears the field or a new thread replaces
				// it.
				while (m_ChangeDetection == this)
				{
					try
					{
						Thread.sleep(1000);
						if (new File(getFileName()).lastModified() != m_LastModified)
						{
							load();
							Object[] listeners = m_Listeners.toArray();
							for (int i = 0; i < listeners.length; i++)
								((ChangeListener)listeners[i]).stateChanged(new ChangeEvent(DmvDataStore.this));
						}
					}
					catch (InterruptedException e)
					{
						// An interrupt from stopChangeDetection ends the thread at once, without
						// waiting for the next check.
						return;
					}
					catch (DataStoreException e)
					{
						// A failed re-read is only traced; the old contents stay and the checks go
						// on.
						Trace.println(79, "Data store re-read failed: " + e.getErrorCode());
					}
				}
			}
		};
		// As a daemon it does not keep the JVM alive.
		m_ChangeDetection.setDaemon(true);
		m_ChangeDetection.start();
	}

	public synchronized void stopChangeDetection()
	{
		if (m_ChangeDetection != null)
			m_ChangeDetection.interrupt();
		m_ChangeDetection = null;
	}
}
