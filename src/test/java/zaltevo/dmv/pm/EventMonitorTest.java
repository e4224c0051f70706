package zaltevo.dmv.pm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.zip.ZipFile;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import testsupport.StandIn;
import zaltevo.dmv.SNMPTrapTest;
import zaltevo.dmv.internal.DmvDataStore;

public class EventMonitorTest
{
	@Rule
	public TemporaryFolder m_Folder = new TemporaryFolder();

	private Vector m_Log = new Vector();
	private StandIn m_Array;

	@After
	public void stopArray() throws Exception
	{
		if (m_Array != null)
			m_Array.stop();
	}

	private EventMonitor monitor()
	{
		// Each entry is the level, a space and the message, for example "6 The persistent monitor
		// is running.".
		return new EventMonitor((message, level) -> m_Log.add(level + " " + message));
	}

	@Test
	public void criticalEventRaisesTrapLogAndSupportBundleUntilShutdown() throws Exception
	{
		System.setProperty("zaltevo.pollSeconds", "1");
		// Kept in the field as well, so stopArray stops the process even when an assertion fails.
		StandIn array = m_Array = new StandIn(new File(m_Folder.getRoot(), "array.properties"));
		StandIn.useDataDirectory(m_Folder.getRoot(), "array.0.address=" + array.address() + "\narray.0.snmp.0=monitor@127.0.0.1\n");
		File bundles = m_Folder.newFolder("bundles");
		String wwn = array.get("wwn");
		Files.write(new File(m_Folder.getRoot(), "preferences.properties").toPath(), (wwn
			+ ".zaltevo.v1035api01.sam.main.AutomaticSupportDataCollection_ENABLED=true\n" + wwn
			+ ".zaltevo.v1035api01.sam.main.AutomaticSupportDataCollection_DIR=" + bundles.getPath() + "\n").getBytes());

		EventMonitor monitor = monitor();
		monitor.loadMonitor();
		assertEquals("6 The persistent monitor is running.", m_Log.lastElement());

		// The listener is bound before the event is written, so the trap cannot arrive before
		// anyone listens.
		try (DatagramSocket listener = new DatagramSocket(162, InetAddress.getByName("127.0.0.1")))
		{
			listener.setSoTimeout(10000);
			array.set("event.0", "1781690400|0x2002|Drive failed|Drive|Tray 1, Slot 3");
			DatagramPacket packet = new DatagramPacket(new byte[2048], 2048);
			listener.receive(packet);
			List values = SNMPTrapTest.parseTrap(Arrays.copyOf(packet.getData(), packet.getLength()));
			// The community "monitor" is the part of the destination before '@'. The array name,
			// error code, message, component and location fill the later bindings.
			assertEquals(Arrays.asList("monitor", "StandIn_" + array.port, "0x2002", "Drive failed", "Drive", "Tray 1, Slot 3"),
				Arrays.asList(values.get(0), values.get(6), values.get(7), values.get(9), values.get(10), values.get(11)));
		}
		File bundle = new File(bundles, "BUNDLE." + wwn + ".zip");
		// the stand-in may still be writing it
		StandIn.waitFor(() -> {
			try (ZipFile zip = new ZipFile(bundle))
			{
				return true;
			}
			catch (java.io.IOException e)
			{
				return false;
			}
		});
		try (ZipFile zip = new ZipFile(bundle))
		{
			assertEquals("array.properties", zip.entries().nextElement().getName());
		}
		assertTrue(m_Log.toString(), m_Log.contains("3 Critical event on storage array StandIn_" + array.port + ": Drive failed"));
		assertTrue(m_Log.toString(), m_Log.contains("6 Sent SNMP trap for storage array StandIn_" + array.port + " to 127.0.0.1"));

		monitor.shutDownMonitor();
		assertEquals("6 The persistent monitor has shut down.", m_Log.lastElement());
	}

	@Test
	public void missingOrCorruptDataStoreIsLoggedWithItsFileNames() throws Exception
	{
		// The folder has no data store file, so loading logs a level 3 entry naming the file. A
		// file with the address "nowhere" then logs the corrupt message naming the backup.
		StandIn.useDataDirectory(m_Folder.getRoot(), null);
		EventMonitor monitor = monitor();
		monitor.loadMonitor();
		assertEquals("3 The data store " + DmvDataStore.getFileName()
			+ " does not exist. Add storage arrays in the enterprise window first.", m_Log.lastElement());
		monitor.shutDownMonitor();
		assertEquals("6 The persistent monitor has shut down.", m_Log.lastElement());

		StandIn.useDataDirectory(m_Folder.getRoot(), "array.0.address=nowhere\n");
		monitor().loadMonitor();
		assertEquals("3 The data store " + DmvDataStore.getFileName() + " is corrupt; its backup is "
			+ DmvDataStore.getBackupFileName() + ".", m_Log.lastElement());
	}
}
