/*
 * Drives PMSupportBundleCollector with alert events for one fake array node whose sendScript
 * records each script and takes half a second to return. Per-array preferences written to the data
 * directory turn collection on or off and name the bundle folder. The tests then wait with sleeps
 * and count the recorded scripts.
 */
package zaltevo.dmv.pm;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import testsupport.StandIn;
import zaltevo.dmv.internal.DmvDataStore;
import zaltevo.dmv.internal.NodeAlertEvent;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.internal.SADeviceNode;

public class PMSupportBundleCollectorTest
{
	private static final String WWN = "300000000011223344556677889900AA";
	/**
	 * Each preference key is this prefix followed by ENABLED or DIR, as written by preferences().
	 */
	private static final String PREFIX = WWN + ".zaltevo.v1035api01.sam.main.AutomaticSupportDataCollection_";

	@Rule
	public TemporaryFolder m_Folder = new TemporaryFolder();

	private File m_Bundles;
	private Vector m_Commands = new Vector();
	private PMSupportBundleCollector m_Collector;

	/** An array that takes half a second to answer and records each command. */
	private SADeviceNode m_Node = new SADeviceNode("127.0.0.1:1")
	{
		public String getWorldWideName()
		{
			return WWN;
		}

		public String sendScript(boolean execute, String script) throws IOException
		{
			m_Commands.add(script);
			try
			{
				Thread.sleep(500);
			}
			catch (InterruptedException e)
			{
				throw new IOException(e);
			}
			return "";
		}
	};

	@Before
	public void collector() throws Exception
	{
		StandIn.useDataDirectory(m_Folder.getRoot(), "");
		m_Bundles = m_Folder.newFolder("bundles");
		m_Collector = new PMSupportBundleCollector(new NodeProvider(new DmvDataStore(false)));
	}

	private void preferences(String enabled) throws Exception
	{
		Files.write(new File(m_Folder.getRoot(), "preferences.properties").toPath(),
			(PREFIX + "ENABLED=" + enabled + "\n" + PREFIX + "DIR=" + m_Bundles.getPath() + "\n").getBytes());
	}

	private void alert() throws Exception
	{
		// The alert's first field is the current time in whole seconds.
		long now = System.currentTimeMillis() / 1000;
		m_Collector.nodeAlerted(new NodeAlertEvent(m_Node, 1, new NodeAlertEvent.AlertInfo(now + "|1|m|t|l")));
	}

	@Test
	public void disabledArrayIsNotCollected() throws Exception
	{
		preferences("false");
		alert();
		Thread.sleep(1000);
		assertEquals(0, m_Commands.size());
	}

	@Test
	public void bundleIsCollectedIntoTheFolderOnceAtATimeAndAgainOnlyWhenExpired() throws Exception
	{
		preferences("true");
		alert();
		alert();
		// Two alerts are sent back to back while the first is still in its 500 ms sendScript, and
		// together they must yield only one script.
		Thread.sleep(1500);
		File bundle = new File(m_Bundles, "BUNDLE." + WWN + ".zip");
		assertEquals("[save storageArray supportData file=\"" + bundle.getPath() + "\";]", m_Commands.toString());

		// A freshly created bundle file counts as recent, so the next alert sends nothing.
		bundle.createNewFile();
		alert();
		Thread.sleep(1000);
		assertEquals(1, m_Commands.size());

		// Ageing the bundle by 4 days (345,600,000 ms) makes it count as expired, so the alert
		// collects again.
		bundle.setLastModified(System.currentTimeMillis() - 4L * 24 * 3600 * 1000);
		alert();
		Thread.sleep(1000);
		assertEquals(2, m_Commands.size());
	}
}
