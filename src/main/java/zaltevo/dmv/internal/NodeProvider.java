package zaltevo.dmv.internal;

import zaltevo.trace.Trace;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Holds one node per storage array of the data store and polls each with show storageArray;
 * at once (before fastStart returns) and then every zaltevo.pollSeconds (30 by default). Events that appear after the first
 * poll are fired to the node alert listeners; state changes go to the change listeners.
 */
public class NodeProvider implements ChangeListener
{
	private DmvDataStore m_DataStore;
	private Vector m_Factories = new Vector();
	private Vector m_LogListeners = new Vector();
	private Vector m_AlertListeners = new Vector();
	private Vector m_ChangeListeners = new Vector();
	/** address -> node, in data store order */
	private LinkedHashMap m_Nodes = new LinkedHashMap();
	/** node -> Set of the event keys already seen */
	private HashMap m_KnownEvents = new HashMap();
	private Thread m_Poller;

	public NodeProvider(DmvDataStore dataStore)
	{
		m_DataStore = dataStore;
	}

	public void addDeviceFactory(SYMbolDeviceFactory factory)
	{
		m_Factories.addElement(factory);
	}

	public void addDMVLogListener(DMVLogListener listener)
	{
		m_LogListeners.addElement(listener);
	}

	public void addNodeAlertListener(NodeAlertListener listener)
	{
		m_AlertListeners.addElement(listener);
	}

	public void addChangeListener(ChangeListener listener)
	{
		m_ChangeListeners.addElement(listener);
	}

	public synchronized List getNodes()
	{
		return new ArrayList(m_Nodes.values());
	}

	/**
	 * Makes the nodes, polls them, and polls again every zaltevo.pollSeconds; follows the data
	 * store's changes.
	 */
	public void fastStart() throws NodeProviderException
	{
		if (m_Factories.isEmpty())
			throw new NodeProviderException(5);
		m_DataStore.addChangeListener(this);
		syncNodes();
		pollAll();
		final long period = 1000L * Integer.parseInt(System.getProperty("zaltevo.pollSeconds", "30").trim());
		m_Poller = new Thread("NodeProviderPoller")
		{
			public void run()
			{
				while (m_Poller == this)
				{
					try
					{
						Thread.sleep(period);
					}
					catch (InterruptedException e)
					{
						return;
					}
					pollAll();
				}
			}
		};
		m_Poller.setDaemon(true);
		m_Poller.start();
	}

	public void stop()
	{
		Thread poller = m_Poller;
		m_Poller = null;
		if (poller != null)
			poller.interrupt();
	}

	/** The data store changed: arrays added or removed. */
	public void stateChanged(ChangeEvent e)
	{
		List added = syncNodes();
		for (int i = 0; i < added.size(); i++)
			poll((SADeviceNode)added.get(i));
		fireChange();
	}

	/**
	 * Reads the node's profile now; the first answer takes its events as known, and each event
	 * line that appears later is fired once as a critical alert.
	 */
	public void poll(SADeviceNode node)
	{
		List alerts = new ArrayList();
		synchronized (node)
		{
			boolean wasUnresponsive = node.isUnresponsive();
			try
			{
				node.setProfile(node.sendScript(true, "show storageArray;"));
			}
			catch (IOException x)
			{
				Trace.println(19, "Poll of " + node.getAddress() + " failed: " + x.getMessage());
				if (!wasUnresponsive || !m_KnownEvents.containsKey(node))
					log("Storage array " + node.getName() + " (" + node.getAddress() + ") is unresponsive", 4);
				node.setUnresponsive();
				m_KnownEvents.putIfAbsent(node, null);
				fireChange();
				return;
			}
			if (wasUnresponsive && m_KnownEvents.get(node) != null)
				log("Storage array " + node.getName() + " is responsive again", 6);
			Set known = (Set)m_KnownEvents.get(node);
			Set events = new HashSet();
			for (Iterator it = node.getProfile().stringPropertyNames().iterator(); it.hasNext();)
			{
				String key = (String)it.next();
				if (key.startsWith("event."))
					events.add(key);
			}
			if (known != null)
			{
				// in the order of their number: event.2 before event.10
				TreeSet ordered = new TreeSet(Comparator.comparingLong((String key) -> Long.parseLong(key.substring(6))));
				ordered.addAll(events);
				for (Iterator it = ordered.iterator(); it.hasNext();)
				{
					String key = (String)it.next();
					if (!known.contains(key))
						alerts.add(new NodeAlertEvent(node, NodeAlertEvent.CRITICAL,
							new NodeAlertEvent.AlertInfo(node.getProfile().getProperty(key))));
				}
				events.addAll(known);
			}
			m_KnownEvents.put(node, events);
		}
		for (int i = 0; i < alerts.size(); i++)
		{
			NodeAlertEvent alert = (NodeAlertEvent)alerts.get(i);
			log("Critical event on storage array " + node.getName() + ": " + alert.getAlertInfo().getMessage(), 3);
			Object[] listeners = m_AlertListeners.toArray();
			for (int j = 0; j < listeners.length; j++)
				((NodeAlertListener)listeners[j]).nodeAlerted(alert);
		}
		fireChange();
	}

	private void pollAll()
	{
		List nodes = getNodes();
		for (int i = 0; i < nodes.size(); i++)
			poll((SADeviceNode)nodes.get(i));
	}

	/**
	 * Makes a node for each new address of the data store and drops those it no longer names.
	 * @return the new nodes
	 */
	private synchronized List syncNodes()
	{
		List addresses = m_DataStore.getAddresses();
		List added = new ArrayList();
		LinkedHashMap nodes = new LinkedHashMap();
		for (int i = 0; i < addresses.size(); i++)
		{
			String address = (String)addresses.get(i);
			SADeviceNode node = (SADeviceNode)m_Nodes.get(address);
			if (node == null)
			{
				node = ((SYMbolDeviceFactory)m_Factories.firstElement()).createDevice(address);
				added.add(node);
			}
			nodes.put(address, node);
		}
		m_Nodes = nodes;
		return added;
	}

	private void fireChange()
	{
		Object[] listeners = m_ChangeListeners.toArray();
		for (int i = 0; i < listeners.length; i++)
			((ChangeListener)listeners[i]).stateChanged(new ChangeEvent(this));
	}

	private void log(String message, int level)
	{
		Object[] listeners = m_LogListeners.toArray();
		for (int i = 0; i < listeners.length; i++)
			((DMVLogListener)listeners[i]).logMessage(message, level);
	}
}
