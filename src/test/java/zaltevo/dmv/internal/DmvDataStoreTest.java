/*
 * Tests how the data store treats its file in the directory the property names. Constructed with
 * false it acts for the window, with true for the persistent monitor. assertCode requires
 * construction to throw DataStoreException with the given error code. The tests cover a missing
 * file, malformed files and a save that backs up the old file first.
 */
package zaltevo.dmv.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import testsupport.StandIn;
import zaltevo.v1035api01.shared.DataStoreException;

public class DmvDataStoreTest
{
	@Rule
	public TemporaryFolder m_Folder = new TemporaryFolder();

	private void assertCode(int code, boolean isPersistentMonitor)
	{
		try
		{
			new DmvDataStore(isPersistentMonitor);
			fail("no DataStoreException " + code);
		}
		catch (DataStoreException e)
		{
			assertEquals(code, e.getErrorCode());
		}
	}

	@Test
	public void windowCreatesAMissingFileAndFailsOnAnUnreadableOrCorruptOne() throws Exception
	{
		StandIn.useDataDirectory(m_Folder.getRoot(), null);
		// In window mode a missing file is created, and the store starts with no arrays.
		assertEquals(0, new DmvDataStore(false).getAddresses().size());
		assertTrue(new File(DmvDataStore.getFileName()).exists());

		// The misspelled key fails with code 6, and so does the same address listed twice.
		StandIn.useDataDirectory(m_Folder.getRoot(), "array.0.adress=127.0.0.1:1\n");
		assertCode(6, false);
		StandIn.useDataDirectory(m_Folder.getRoot(), "array.0.address=127.0.0.1:1\narray.1.address=127.0.0.1:1\n");
		assertCode(6, true);

		// A directory in the file's place cannot be read as a file, and fails with code 1.
		new File(DmvDataStore.getFileName()).delete();
		new File(DmvDataStore.getFileName()).mkdir();
		assertCode(1, true);
	}

	@Test
	public void savesArraysCommentsAndDestinationsAfterBackingUpTheOldFile() throws Exception
	{
		// Indexes 4 and 2 are sparse and out of order, yet addresses come back in ascending index
		// order: 7102 before 7101.
		String old = "array.4.address=127.0.0.1:7101\narray.2.address=127.0.0.1:7102\narray.2.snmp.0=public@127.0.0.1\n";
		StandIn.useDataDirectory(m_Folder.getRoot(), old);
		DmvDataStore store = new DmvDataStore(false);
		assertEquals(Arrays.asList("127.0.0.1:7102", "127.0.0.1:7101"), store.getAddresses());
		assertEquals(Arrays.asList("public@127.0.0.1"), store.getDestinations("127.0.0.1:7102"));

		store.setComment("127.0.0.1:7101", "rack 1");
		store.setDestinations("127.0.0.1:7101", Arrays.asList("a@h1", "b@h2"));
		store.removeArray("127.0.0.1:7102");
		store.save();

		// The backup must hold the old file byte for byte, while the reread store reflects the
		// comment, the destinations and the removal.
		assertEquals(old, new String(Files.readAllBytes(new File(DmvDataStore.getBackupFileName()).toPath()), "ISO-8859-1"));
		DmvDataStore reread = new DmvDataStore(true);
		assertEquals(Arrays.asList("127.0.0.1:7101"), reread.getAddresses());
		assertEquals("rack 1", reread.getComment("127.0.0.1:7101"));
		assertEquals(Arrays.asList("a@h1", "b@h2"), reread.getDestinations("127.0.0.1:7101"));
	}
}
