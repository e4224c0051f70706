package zaltevo.dmv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import testsupport.Gui;
import testsupport.StandIn;
import zaltevo.dmv.internal.DmvDataStore;
import zaltevo.dmv.internal.SADeviceNode;
import zaltevo.dmv.scriptframe.ScriptEngineJFrame;
import zaltevo.v1035api01.shared.DataStoreException;

public class EnterpriseWindowTest
{
	@ClassRule
	public static TemporaryFolder m_Folder = new TemporaryFolder();

	private static StandIn m_First;
	private static StandIn m_Second;
	/**
	 * Freed at setup, so the array listed at this port never answers; the popup test expects it to
	 * be unresponsive.
	 */
	private static int m_DeadPort;
	/** A dead array that only the remove test removes. */
	private static int m_RemovedPort;
	private static MainScreen m_Screen;
	private static DeviceTree m_Tree;
	private static SplashScreen m_Splash;

	@BeforeClass
	public static void start() throws Exception
	{
		m_First = new StandIn(new File(m_Folder.getRoot(), "first.properties"));
		m_Second = new StandIn(new File(m_Folder.getRoot(), "second.properties"));
		// Both sockets are open at the same time, so the two ports differ. Closing both leaves
		// nothing listening on either port.
		try (ServerSocket socket = new ServerSocket(0); ServerSocket other = new ServerSocket(0))
		{
			m_DeadPort = socket.getLocalPort();
			m_RemovedPort = other.getLocalPort();
		}
		StandIn.useDataDirectory(m_Folder.getRoot(), "array.0.address=" + m_First.address() + "\narray.1.address="
			+ m_Second.address() + "\narray.2.address=127.0.0.1:" + m_DeadPort + "\narray.3.address=127.0.0.1:" + m_RemovedPort + "\n");
		m_Screen = new MainScreen();
		// The splash is taken from the windows the main screen owns; get() throws if none is a
		// SplashScreen.
		m_Splash = (SplashScreen)Arrays.stream(m_Screen.getOwnedWindows()).filter(w -> w instanceof SplashScreen).findFirst().get();
		Gui.edt(() -> m_Screen.setVisible(true));
		// The device tree is looked up only after the window is shown, and the first match is
		// used.
		m_Tree = (DeviceTree)Gui.find(m_Screen.getContentPane(), DeviceTree.class).get(0);
	}

	@AfterClass
	public static void stop() throws Exception
	{
		m_First.stop();
		m_Second.stop();
	}

	private static SADeviceNode node(int index)
	{
		// The index follows the array order written to the data store in start.
		return (SADeviceNode)m_Screen.getDeviceModel().getNodes().get(index);
	}

	/** Selects the nodes, shows the popup and reads its enabled items. */
	private static String enabledItems(List nodes) throws Exception
	{
		m_Screen.getDeviceModel().setSelection(nodes);
		StorageArrayPopupMenu menu = m_Screen.getPopupMenu();
		// The popup is shown on the tree at (5, 5), as after a right-click, and read before it is
		// hidden again. The result is each enabled item's text followed by ';' in component order,
		// for example "Locate Storage Array;Refresh;Rename;".
		Gui.edt(() -> menu.getPopupMenu().show(m_Tree, 5, 5));
		StringBuffer enabled = new StringBuffer();
		List items = Gui.find(menu.getPopupMenu(), JMenuItem.class);
		for (int i = 0; i < items.size(); i++)
		{
			if (((JMenuItem)items.get(i)).isEnabled())
				enabled.append(((JMenuItem)items.get(i)).getText()).append(';');
		}
		Gui.edt(() -> menu.getPopupMenu().setVisible(false));
		return enabled.toString();
	}

	@Test
	public void splashShowsTheWholeProductName()
	{
		JLabel product = (JLabel)Gui.find(m_Splash.getContentPane(), JLabel.class).get(0);
		assertEquals("Zaltevo Storage Manager\u2122", product.getText());
		// The label's right edge must fall within the splash, so the product name is not cut off.
		assertTrue(product.getX() + product.getWidth() <= m_Splash.getWidth());
	}

	@Test
	public void unusableDataStoreIsNamedInsteadOfTheSplash() throws Exception
	{
		// A fresh folder with a bad address makes the constructor throw. The finally block points
		// back at the shared folder with a null store, so the shared file is not rewritten.
		StandIn.useDataDirectory(m_Folder.newFolder(), "array.0.address=not an address\n");
		try
		{
			new MainScreen();
			fail("no DataStoreException");
		}
		catch (DataStoreException e)
		{
			Dialog box = Gui.dialog("Data Store Error");
			assertTrue(Gui.text(box), Gui.text(box).contains("The data store " + DmvDataStore.getFileName()
				+ " is corrupt; its backup is " + DmvDataStore.getBackupFileName() + ".\n"));
			// The splash owned by the same window must not be showing while the error box is up.
			assertFalse(Arrays.stream(box.getOwner().getOwnedWindows()).anyMatch(w -> w instanceof SplashScreen && w.isShowing()));
			// closing the box ends the program: the test takes its listener off first
			Arrays.stream(box.getWindowListeners()).forEach(box::removeWindowListener);
			Gui.edt(box::dispose);
		}
		finally
		{
			StandIn.useDataDirectory(m_Folder.getRoot(), null);
		}
	}

	@Test
	public void popupItemsFollowTheSelection() throws Exception
	{
		assertNotNull(m_Screen.getPopupMenu().m_LoadConfigMenuItem);
		// One live array enables all nine items. Two arrays leave only five. The dead array loses
		// Manage, Execute Script and Load Configuration. An empty selection leaves three.
		assertEquals("Manage Storage Array;Locate Storage Array;Execute Script;Load Configuration;Refresh;Remove;"
			+ "Alert Destinations;Rename;Comment;", enabledItems(Arrays.asList(node(0))));
		assertEquals("Locate Storage Array;Refresh;Remove;Alert Destinations;Rename;",
			enabledItems(Arrays.asList(node(0), node(1))));
		assertTrue(node(2).isUnresponsive());
		assertEquals("Locate Storage Array;Refresh;Remove;Alert Destinations;Rename;Comment;",
			enabledItems(Arrays.asList(node(2))));
		assertEquals("Locate Storage Array;Refresh;Rename;", enabledItems(Arrays.asList()));
	}

	@Test
	public void locateWithSeveralArraysSelectedLightsTheFirstUntilOK() throws Exception
	{
		enabledItems(Arrays.asList(node(0), node(1)));
		Gui.edt(() -> m_Screen.getPopupMenu().m_LocateDeviceMenuItem.doClick());
		Dialog box = Gui.dialog("Locate Storage Array");
		assertEquals("on", m_First.get("locate"));
		Gui.click(box, "OK");
		StandIn.waitFor(() -> "off".equals(m_First.get("locate")));
	}

	@Test
	public void loadConfigurationAsksFirstAboutUnsavedChanges() throws Exception
	{
		enabledItems(Arrays.asList(node(0)));
		// Typing into the script editor gives it unsaved changes. Load Configuration is clicked
		// with invokeLater because it opens the modal Save Changes dialog, which would block
		// invokeAndWait. The test disposes that dialog and then closes the editor through its
		// closing handler.
		Gui.edt(() -> m_Screen.getPopupMenu().m_ExecuteScriptMenuItem.doClick());
		ScriptEngineJFrame editor = (ScriptEngineJFrame)Arrays.stream(Window.getWindows())
			.filter(w -> w instanceof ScriptEngineJFrame && w.isShowing()).findFirst().get();
		Gui.edt(() -> ((JTextArea)Gui.find(editor.getContentPane(), JTextArea.class).get(0)).setText("show storageArray;"));
		SwingUtilities.invokeLater(() -> m_Screen.getPopupMenu().m_LoadConfigMenuItem.doClick());
		Gui.edt(Gui.dialog("Save Changes")::dispose);
		Gui.edt(editor::scriptEngineWindowClosing);
	}

	@Test
	public void renameChangesTheArrayAndTheTree() throws Exception
	{
		m_Screen.getDeviceModel().setSelection(Arrays.asList(node(0)));
		// invokeLater because the click opens the modal Input dialog and would otherwise block the
		// test thread.
		SwingUtilities.invokeLater(() -> m_Screen.getPopupMenu().m_RenameMenuItem.doClick());
		Dialog input = Gui.dialog("Input");
		Gui.edt(() -> ((JTextField)Gui.find(input, JTextField.class).get(0)).setText("Payroll"));
		Gui.click(input, "OK");

		StandIn.waitFor(() -> "Payroll".equals(m_First.get("name")));
		StandIn.waitFor(() -> m_Tree.getModel().getChild(m_Tree.getModel().getRoot(), 0).toString().equals("Payroll"));
	}

	@Test
	public void failedCommandShowsTheArrayDetails() throws Exception
	{
		m_Screen.getDeviceModel().setSelection(Arrays.asList(node(1)));
		SwingUtilities.invokeLater(() -> m_Screen.getPopupMenu().m_RenameMenuItem.doClick());
		Dialog input = Gui.dialog("Input");
		Gui.edt(() -> ((JTextField)Gui.find(input, JTextField.class).get(0)).setText("Bad\"Name"));
		Gui.click(input, "OK");

		Dialog error = Gui.dialog("Storage Array Command Failed");
		Gui.click(error, "Details");
		String text = Gui.text(error);
		assertTrue(text, text.contains("The storage array could not complete: set storageArray userLabel=\"Bad\"Name\";"));
		assertTrue(text, text.contains("Storage array: StandIn_" + m_Second.port));
		assertTrue(text, text.contains("Firmware version: 07.35.10.00"));
		assertTrue(text, text.contains("Management class: zaltevo.v1035api01.sam"));
		assertTrue(text, text.contains("Syntax error at line 1"));
		Gui.click(error, "OK");
	}

	@Test
	public void removeNamesTheArraysAndOnYesDropsThemFromWindowAndFile() throws Exception
	{
		// The node is kept before removal because the indexes shift once it is gone.
		SADeviceNode removed = node(3);
		enabledItems(Arrays.asList(node(2), removed));
		Gui.edt(() -> m_Screen.getPopupMenu().m_RemoveMenuItem.doClick());
		Dialog question = Gui.dialog("Confirm Remove");
		assertTrue(Gui.text(question), Gui.text(question).contains("Remove these storage arrays from management? 127.0.0.1:"
			+ m_DeadPort + ", 127.0.0.1:" + m_RemovedPort + "\n"));
		// No must leave all four arrays in the tree. Yes on node 3 alone must leave three in the
		// tree and in the data store reread from disk, in their original order.
		Gui.click(question, "No");
		assertEquals(4, m_Tree.getModel().getChildCount(m_Tree.getModel().getRoot()));

		enabledItems(Arrays.asList(removed));
		Gui.edt(() -> m_Screen.getPopupMenu().m_RemoveMenuItem.doClick());
		Gui.click(Gui.dialog("Confirm Remove"), "Yes");
		StandIn.waitFor(() -> m_Tree.getModel().getChildCount(m_Tree.getModel().getRoot()) == 3);
		assertFalse(m_Screen.getDeviceModel().getNodes().contains(removed));
		assertEquals(Arrays.asList(m_First.address(), m_Second.address(), "127.0.0.1:" + m_DeadPort),
			new DmvDataStore(true).getAddresses());
	}

	@Test
	public void alertDestinationsAreSavedForEachSelectedArrayAndShownAgain() throws Exception
	{
		enabledItems(Arrays.asList(node(0), node(1)));
		Gui.edt(() -> m_Screen.getPopupMenu().m_AlertDestinationMenuItem.doClick());
		Dialog dialog = Gui.dialog("Alert Destinations");
		Gui.edt(() -> ((JTextField)Gui.find(dialog, JTextField.class).get(1)).setText("127.0.0.1"));
		Gui.click(dialog, "Add");
		Gui.click(dialog, "OK");

		DmvDataStore saved = new DmvDataStore(true);
		assertEquals(Arrays.asList("public@127.0.0.1"), saved.getDestinations(m_First.address()));
		assertEquals(Arrays.asList("public@127.0.0.1"), saved.getDestinations(m_Second.address()));
		enabledItems(Arrays.asList(node(1)));
		Gui.edt(() -> m_Screen.getPopupMenu().m_AlertDestinationMenuItem.doClick());
		javax.swing.JList list = (javax.swing.JList)Gui.find(Gui.dialog("Alert Destinations"), javax.swing.JList.class).get(0);
		assertEquals("public@127.0.0.1", list.getModel().getElementAt(0));
	}
}
