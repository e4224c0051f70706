/*
 * Runs a PMDataCollector against a StandIn array and checks that RLS counts are written to a CSV
 * at the configured capture hour, while SAS counts, set for the next hour, are not written. The
 * array, the data directory and PMServer.properties are all set up before the NodeProvider starts,
 * and the collector is shut down before its output is read.
 */
package zaltevo.dmv.pm;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import testsupport.StandIn;
import zaltevo.dmv.internal.DmvDataStore;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.internal.SYMbolDeviceFactory;

public class PMDataCollectorTest
{
	@Rule
	public TemporaryFolder m_Folder = new TemporaryFolder();

	private StandIn m_Array;

	/**
	 * m_Array is assigned in the test's first line so that the array is stopped even when a later
	 * step fails.
	 */
	@After
	public void stopArray() throws Exception
	{
		m_Array.stop();
	}

	@Test
	public void countsAreCapturedAtTheSetHourOnly() throws Exception
	{
		StandIn array = m_Array = new StandIn(new File(m_Folder.getRoot(), "array.properties"));
		array.set("rls.0", "Channel,Device,ITW");
		array.set("rls.1", "1,7,42");
		array.set("sas.0", "PHY,Errors");
		StandIn.useDataDirectory(m_Folder.getRoot(), "array.0.address=" + array.address() + "\n");
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		// The SAS hour is one past the current hour, wrapped with % 24, so hour 23 gives 0 rather
		// than the out-of-range 24.
		Files.write(new File(m_Folder.getRoot(), "PMServer.properties").toPath(),
			("RLS_capture_start_time=" + hour + "\nSAS_capture_start_time=" + (hour + 1) % 24 + "\n").getBytes());
		NodeProvider provider = new NodeProvider(new DmvDataStore(true));
		provider.addDeviceFactory(new SYMbolDeviceFactory(provider));
		provider.fastStart();

		PMDataCollector collector = new PMDataCollector(provider);
		collector.start();
		File rls = new File(m_Folder.getRoot(), "monitor/RLS." + array.get("wwn") + ".csv");
		StandIn.waitFor(() -> rls.exists() && !new File(m_Folder.getRoot(), "monitor/RLS.tmp").exists());
		collector.shutdown();
		provider.stop();

		String text = new String(Files.readAllBytes(rls.toPath()), "ISO-8859-1");
		// The collection times vary from run to run and are matched with .+, while the rows must
		// be the array's rls.0 and rls.1 values verbatim.
		assertTrue(text, text.matches("World Wide Name: " + array.get("wwn") + "\nUser Array Label: StandIn_" + array.port
			+ "\nData collected from: .+ through: .+\nChannel,Device,ITW\n1,7,42\n"));
		assertFalse(new File(m_Folder.getRoot(), "monitor/SAS." + array.get("wwn") + ".csv").exists());
	}
}
