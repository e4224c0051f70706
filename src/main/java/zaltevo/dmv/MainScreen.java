package zaltevo.dmv;

import zaltevo.dmv.internal.DmvDataStore;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.internal.SYMbolDeviceFactory;
import zaltevo.samworks.uiframework.ThemeFramework;
import zaltevo.shared.ActionHandlerRedirector;
import zaltevo.v1035api01.shared.DataStoreException;
import zaltevo.v1035api01.shared.MessageBox;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.HashMap;

import javax.swing.JOptionPane;

/**
 * The enterprise management window: the storage arrays of the data store in a tree and a table,
 * each with the storage array popup menu, and the DMV log in the status line.
 */
public class MainScreen extends ThemeFramework implements MainView
{
	public static final String HELP_SET = "zaltevo/help/Suite";

	private DmvDataStore m_DataStore;
	private NodeProvider m_NodeProvider;
	private AlertManager m_AlertManager;
	private DeviceModel m_DeviceModel;
	private StorageArrayPopupMenu m_PopupMenu;
	private HashMap m_ScriptEngineMap = new HashMap();

	/**
	 * Shows the splash screen, opens the data store and starts watching its arrays. When the data
	 * store cannot be used, says why and ends the program once the message is closed.
	 */
	public MainScreen() throws Exception
	{
		super(800, 500, true, SalsaResource.getString("PRODUCT_SANTRICITY") + " " + SalsaResource.getString("EMW_TITLE"));
		initializeGUI(HELP_SET, "emw.overview");

		try
		{
			m_DataStore = new DmvDataStore(false);
		}
		catch (DataStoreException e)
		{
			hideSplashScreen();
			MessageBox box = new MessageBox(this, SalsaResource.getString("TITLE_DATASTORE_ERROR"), MessageFormat.format(
				SalsaResource.getString("MESSAGE_DATASTORE_ERROR_" + e.getErrorCode()), DmvDataStore.getFileName(),
				DmvDataStore.getBackupFileName()), JOptionPane.ERROR_MESSAGE, 4, MessageBox.OK);
			box.addWindowListener(new WindowAdapter()
			{
				public void windowClosed(WindowEvent we)
				{
					System.exit(1);
				}
			});
			box.setVisible(true);
			throw e;
		}
		m_NodeProvider = new NodeProvider(m_DataStore);
		m_NodeProvider.addDeviceFactory(new SYMbolDeviceFactory(m_NodeProvider));
		m_AlertManager = new AlertManager(m_DataStore, m_NodeProvider);
		m_DeviceModel = new DeviceModel(m_NodeProvider, m_DataStore);
		DeviceTree deviceTree = new DeviceTree(m_DeviceModel, this);
		DeviceTable deviceTable = new DeviceTable(m_DeviceModel, this);
		DeviceView deviceView = new DeviceView(deviceTree, deviceTable);
		MainLogListener logListener = new MainLogListener();
		m_NodeProvider.addDMVLogListener(logListener);
		m_AlertManager.addDMVLogListener(logListener);
		m_PopupMenu = new StorageArrayPopupMenu(new ActionHandlerRedirector(), this, m_DeviceModel, deviceView,
			m_AlertManager, deviceTree, logListener, deviceTable, m_NodeProvider, m_ScriptEngineMap, m_DataStore);

		getContentPane().add(deviceView, BorderLayout.CENTER);
		getContentPane().add(logListener, BorderLayout.SOUTH);
		m_DataStore.startChangeDetection();
		m_NodeProvider.fastStart();
		setLocationRelativeTo(null);
	}

	public static void main(String[] args) throws Exception
	{
		try
		{
			new MainScreen().setVisible(true);
		}
		catch (DataStoreException e)
		{
			// the message box tells the user and ends the program
		}
	}

	public Window getContainingWindow()
	{
		return this;
	}

	public DeviceModel getDeviceModel()
	{
		return m_DeviceModel;
	}

	public StorageArrayPopupMenu getPopupMenu()
	{
		return m_PopupMenu;
	}

	void showPopupMenu(Component invoker, int x, int y)
	{
		m_PopupMenu.getPopupMenu().show(invoker, x, y);
	}

	public void exit()
	{
		m_NodeProvider.stop();
		m_DataStore.stopChangeDetection();
		super.exit();
	}
}
