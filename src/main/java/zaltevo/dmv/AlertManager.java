/*
 * Listens to the node provider for alerts. For each critical alert of a storage array, it sends
 * one SNMP trap datagram to every community@host destination that the data store lists for that
 * array's address, but only while the persistent-monitor system property is true. buildTrap fills
 * an SNMPMsgPackager from the local host, the array and the alert's info; bytes and clip turn text
 * into Latin-1 slots. log passes each result to the registered DMV log listeners. stop only clears
 * a flag that nodeAlerted checks, so alerts that arrive afterwards are ignored.
 */
package zaltevo.dmv;

import zaltevo.dmv.internal.DMVLogListener;
import zaltevo.dmv.internal.DmvDataStore;
import zaltevo.dmv.internal.NodeAlertEvent;
import zaltevo.dmv.internal.NodeAlertListener;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.internal.SADeviceNode;
import zaltevo.trace.Trace;

import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * In the persistent monitor, sends an SNMP trap for each critical alert of an array to every
 * destination the data store holds for it (community@host, UDP port 162).
 */
public class AlertManager implements NodeAlertListener
{
	/** InetAddressType values of the failing host address. */
	public static Integer m_FailingIPAddrTypeV4 = Integer.valueOf(1);
	public static Integer m_FailingIPAddrTypeV6 = Integer.valueOf(2);

	private DmvDataStore m_DataStore;
	private Vector m_LogListeners = new Vector();
	/**
	 * Volatile so that a call to stop from another thread is seen by the thread that delivers
	 * alerts.
	 */
	private volatile boolean m_Running = true;

	public AlertManager(DmvDataStore dataStore, NodeProvider provider)
	{
		m_DataStore = dataStore;
		provider.addNodeAlertListener(this);
	}

	public void addDMVLogListener(DMVLogListener listener)
	{
		m_LogListeners.addElement(listener);
	}

	public void stop()
	{
		m_Running = false;
	}

	public void nodeAlerted(NodeAlertEvent event)
	{
		// All four conditions must hold. The property is read on every alert through
		// Boolean.getBoolean, so it counts only when the system property equals "true", ignoring
		// case.
		if (!m_Running || event.getEventType() != NodeAlertEvent.CRITICAL
			|| !Boolean.getBoolean("zaltevo.isPersistentMonitor") || !(event.getSource() instanceof SADeviceNode))
			return;
		SADeviceNode node = (SADeviceNode)event.getSource();
		List destinations = m_DataStore.getDestinations(node.getAddress());
		for (int i = 0; i < destinations.size(); i++)
		{
			String destination = (String)destinations.get(i);
			// With no '@', at is -1: the host is the whole entry and Math.max makes the community
			// empty. With several '@', the last one splits, so "a@b@host" gives community "a@b".
			int at = destination.lastIndexOf('@');
			String host = destination.substring(at + 1);
			try
			{
				byte[] trap = buildTrap(destination.substring(0, Math.max(at, 0)), node, event.getAlertInfo());
				try (DatagramSocket socket = new DatagramSocket())
				{
					socket.send(new DatagramPacket(trap, trap.length, InetAddress.getByName(host), 162));
				}
				log("Sent SNMP trap for storage array " + node.getName() + " to " + host, 6);
			}
			catch (IOException e)
			{
				Trace.printStackTrace(43, e);
				log("Could not send SNMP trap for storage array " + node.getName() + " to " + host + ": " + e, 3);
			}
		}
	}

	private static byte[] buildTrap(String community, SADeviceNode node, NodeAlertEvent.AlertInfo info) throws IOException
	{
		InetAddress localHost = InetAddress.getLocalHost();
		SNMPMsgPackager packager = new SNMPMsgPackager();
		packager.setCommunityName(bytes(community));
		packager.setFailingHostIP(bytes(localHost.getHostAddress()));
		packager.setFailingHostIPType(new byte[] {(localHost instanceof Inet6Address ? m_FailingIPAddrTypeV6
			: m_FailingIPAddrTypeV4).byteValue()});
		packager.setFailingHostName(bytes(localHost.getHostName()));
		packager.setNodeName(bytes(node.getName()));
		// the error code and time slots take 20 and 40 bytes unclipped
		packager.setAlertErrCode(clip(info.getErrorCode(), 20));
		packager.setAlertTime(clip(new Date(info.getTimeStamp() * 1000).toString(), 40));
		packager.setAlertASCIIMsg(bytes(info.getMessage()));
		packager.setFailingComponentType(bytes(info.getComponentType()));
		packager.setFailingComponentLocation(bytes(info.getComponentLocation()));
		// Timeticks are hundredths of a second
		packager.setSysupTime(ManagementFactory.getRuntimeMXBean().getUptime() / 10);
		return packager.buildSNMPMsg(SNMPMsgPackager.STORAGE_ARRAY_CRITICAL);
	}

	private static byte[] bytes(String text)
	{
		return text.getBytes(StandardCharsets.ISO_8859_1);
	}

	private static byte[] clip(String text, int size)
	{
		// Counts characters, which are one byte each in ISO-8859-1; a 25-character error code
		// keeps its first 20.
		return bytes(text.length() > size ? text.substring(0, size) : text);
	}

	private void log(String message, int level)
	{
		// Iterates over a snapshot, so a listener added during delivery doesn't disturb the loop.
		Object[] listeners = m_LogListeners.toArray();
		for (int i = 0; i < listeners.length; i++)
			((DMVLogListener)listeners[i]).logMessage(message, level);
	}
}
