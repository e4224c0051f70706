package zaltevo.dmv.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import testsupport.StandIn;

public class NodeProviderTest
{
	@Rule
	public TemporaryFolder m_Folder = new TemporaryFolder();

	private StandIn m_Array;
	private DmvDataStore m_Store;
	private NodeProvider m_Provider;
	private Vector m_Alerts = new Vector();
	private Vector m_Log = new Vector();

	@Before
	public void start() throws Exception
	{
		// Set before the provider exists, so polling runs every second.
		System.setProperty("zaltevo.pollSeconds", "1");
		m_Array = new StandIn(new File(m_Folder.getRoot(), "array.properties"));
		// Written before the provider starts, so it counts as existing history.
		m_Array.set("event.0", "1700000000|0x1001|Old event|Drive|Tray 0");
		StandIn.useDataDirectory(m_Folder.getRoot(), "array.0.address=" + m_Array.address() + "\n");
		m_Store = new DmvDataStore(false);
		m_Provider = new NodeProvider(m_Store);
		m_Provider.addDeviceFactory(new SYMbolDeviceFactory(m_Provider));
		m_Provider.addNodeAlertListener(e -> m_Alerts.add(e));
		m_Provider.addDMVLogListener((message, level) -> m_Log.add(message));
		m_Provider.fastStart();
	}

	@After
	public void stop() throws Exception
	{
		m_Array.stop();
		m_Provider.stop();
	}

	private SADeviceNode node()
	{
		return (SADeviceNode)m_Provider.getNodes().get(0);
	}

	@Test
	public void eachNewEventIsAlertedOnceAndTheEventsAtStartNever() throws Exception
	{
		m_Array.set("event.1", "1700000100|0x2002|Drive failed|Drive|Tray 1, Slot 3");
		// After the first alert, a further 2.5 s covers at least two more polls, so a repeated
		// alert would show up.
		StandIn.waitFor(() -> m_Alerts.size() == 1);
		Thread.sleep(2500);

		assertEquals(1, m_Alerts.size());
		NodeAlertEvent alert = (NodeAlertEvent)m_Alerts.get(0);
		assertEquals(1, alert.getEventType());
		assertEquals(node(), alert.getSource());
		assertEquals(1700000100L, alert.getAlertInfo().getTimeStamp());
		assertEquals("Drive failed", alert.getAlertInfo().getMessage());
		assertEquals("Tray 1, Slot 3", alert.getAlertInfo().getComponentLocation());

		// two new events at once come in the order of their number
		Files.write(m_Array.state.toPath(), "event.10=1700000300|0x3|Tenth|Drive|Tray 2\nevent.2=1700000200|0x2|Second|Drive|Tray 2\n"
			.getBytes(), StandardOpenOption.APPEND);
		StandIn.waitFor(() -> m_Alerts.size() == 3);
		assertEquals("Second", ((NodeAlertEvent)m_Alerts.get(1)).getAlertInfo().getMessage());
		assertEquals("Tenth", ((NodeAlertEvent)m_Alerts.get(2)).getAlertInfo().getMessage());
	}

	@Test
	public void stoppedArrayBecomesUnresponsiveLoggedOnce() throws Exception
	{
		m_Array.stop();
		// After the node turns unresponsive, 2.5 s more of polling must still leave exactly one
		// log entry.
		StandIn.waitFor(() -> node().isUnresponsive());
		Thread.sleep(2500);
		assertEquals(1, m_Log.size());
		assertTrue(((String)m_Log.get(0)).contains("unresponsive"));
	}

	@Test
	public void followsArraysAddedToAndRemovedFromTheDataStore() throws Exception
	{
		StandIn second = new StandIn(new File(m_Folder.getRoot(), "second.properties"));
		try
		{
			m_Store.startChangeDetection();
			StandIn.useDataDirectory(m_Folder.getRoot(), "array.0.address=" + second.address() + "\n");
			new File(DmvDataStore.getFileName()).setLastModified(System.currentTimeMillis() + 5000);

			// The provider must drop the first array and add the second, which is named StandIn_
			// plus its port.
			StandIn.waitFor(() -> m_Provider.getNodes().size() == 1 && node().getName().equals("StandIn_" + second.port));
		}
		finally
		{
			m_Store.stopChangeDetection();
			second.stop();
		}
	}
}
