/*
 * Checks DmvUtilities' rules for whether a discovered array is manageable and whether a management
 * window is initialized, both driven by the startup-mode system property. It also checks the
 * file-extension helper. The expected results are pinned case by case for given SAData arrays.
 */
package zaltevo.dmv.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import zaltevo.v1035api01.symbol.SAData;

public class DmvUtilitiesTest
{
	private static final String MODE = DmvUtilities.MANAGEMENT_APP_STARTUP_MODE;
	private static final SAData APOLLO_NO_TYPE = new SAData(new int[] {1, 1});
	private static final SAData OTHER_TYPE_2 = new SAData(new int[] {1, 0, 2, 2});

	/**
	 * Both system properties are cleared after each test so that a value set in one test cannot
	 * change the outcome of another in the same JVM.
	 */
	@After
	public void clear()
	{
		System.clearProperty(MODE);
		System.clearProperty("symsm.discoverApollo.zaltevo");
	}

	@Test
	public void customizedClientRejectsOtherArraysAndGenericClientRejectsUntypedApolloArrays()
	{
		System.setProperty(MODE, "3");
		// With mode 3, the same array gives false or true depending only on the flag, "TRUE" or
		// "FALSE".
		assertFalse(DmvUtilities.isArrayDiscoveryManageable(OTHER_TYPE_2, "TRUE"));
		assertFalse(DmvUtilities.isArrayDiscoveryManageable(APOLLO_NO_TYPE, "false"));
		assertTrue(DmvUtilities.isArrayDiscoveryManageable(OTHER_TYPE_2, "FALSE"));
		assertTrue(DmvUtilities.isArrayDiscoveryManageable(new SAData(new int[] {1, 1, 2, 1}), "TRUE"));

		// the discovery property skips the client/array checks
		System.setProperty("symsm.discoverApollo.zaltevo", "yes");
		assertTrue(DmvUtilities.isArrayDiscoveryManageable(APOLLO_NO_TYPE, "FALSE"));
	}

	@Test
	public void startupModeMustMatchTheManagementType()
	{
		assertFalse(DmvUtilities.isArrayDiscoveryManageable(OTHER_TYPE_2, "FALSE"));
		// The spaces around 2 do not stop the mode from matching.
		System.setProperty(MODE, " 2 ");
		assertTrue(DmvUtilities.isArrayDiscoveryManageable(OTHER_TYPE_2, "FALSE"));
		assertTrue(DmvUtilities.isArrayDiscoveryManageable(new SAData(new int[] {2, 3}), "FALSE"));
		assertFalse(DmvUtilities.isArrayDiscoveryManageable(new SAData(new int[] {2, 1}), "FALSE"));
		assertFalse(DmvUtilities.isArrayDiscoveryManageable(new SAData(new int[] {2, 9}), "FALSE"));
		// In mode 2 an empty SAData is rejected, whereas in mode 3 below it is accepted.
		assertFalse(DmvUtilities.isArrayDiscoveryManageable(new SAData(new int[0]), "FALSE"));
		System.setProperty(MODE, "3");
		assertTrue(DmvUtilities.isArrayDiscoveryManageable(new SAData(new int[] {2, 1}), "FALSE"));
		assertTrue(DmvUtilities.isArrayDiscoveryManageable(new SAData(new int[0]), "FALSE"));
	}

	@Test
	public void managementWindowIsInitializedOnlyInIntegratedModeForTypes2And3()
	{
		assertFalse(DmvUtilities.shouldInitializeMgmtWindow(OTHER_TYPE_2));
		System.setProperty(MODE, "3");
		assertTrue(DmvUtilities.shouldInitializeMgmtWindow(OTHER_TYPE_2));
		assertTrue(DmvUtilities.shouldInitializeMgmtWindow(new SAData(new int[] {2, 3})));
		assertFalse(DmvUtilities.shouldInitializeMgmtWindow(new SAData(new int[] {2, 1})));
		assertFalse(DmvUtilities.shouldInitializeMgmtWindow(new SAData(new int[] {1, 1, 2})));
		System.setProperty(MODE, "2");
		// Mode 2 turns off the window for an array that mode 3 accepts.
		assertFalse(DmvUtilities.shouldInitializeMgmtWindow(OTHER_TYPE_2));
	}

	@Test
	public void extensionIsAddedOnlyToNamesWithoutADot()
	{
		assertEquals("report.txt", DmvUtilities.addExtensionIfNeeded("report", "txt"));
		// A name that already has a dot keeps its own extension, even a different one.
		assertEquals("report.csv", DmvUtilities.addExtensionIfNeeded("report.csv", "txt"));
	}
}
