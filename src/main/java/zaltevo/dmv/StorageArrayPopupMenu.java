/*
 * Builds a popup menu of storage-array actions. Manage, locate, execute-script, load-configuration
 * and refresh items go to a ToolsMenuHandler; remove, alert-destination, rename and comment items
 * go to an EditMenuHandler. createMenuItems binds each item to one of these handlers, so
 * initializeMenuHandlers must run first. The constructor stores every collaborator before calling
 * initMenus. enableDisableMenuItems sets item states from bits computed by EMWEnableDisableLogic.
 * The load-configuration item exists only when a resource flag is true.
 */
package zaltevo.dmv;

import zaltevo.dmv.internal.DmvDataStore;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.shared.ActionHandlerRedirector;
import zaltevo.shared.BaseMenu;

import java.awt.Window;
import java.util.HashMap;

import javax.help.HelpBroker;
import javax.swing.JMenuItem;

public class StorageArrayPopupMenu extends BaseMenu
{
  /****************************************************************************
   ** PUBLIC MEMBER DATA
   ***************************************************************************/

  public JMenuItem m_ManageDeviceMenuItem;
  public JMenuItem m_LocateDeviceMenuItem;
  public JMenuItem m_ExecuteScriptMenuItem;
  public JMenuItem m_LoadConfigMenuItem;
  public JMenuItem m_RemoveMenuItem;
  public JMenuItem m_AlertDestinationMenuItem;
  public JMenuItem m_CommentMenuItem;
  public JMenuItem m_RenameMenuItem;
  /**
   * enableDisableMenuItems does not change the locate, refresh and rename items.
   */
  public JMenuItem m_RefreshMenuItem;


  /****************************************************************************
   ** PRIVATE MEMBER DATA
   ***************************************************************************/

  private Window m_Parent;
  private MainView m_MainView;
  private DeviceModel m_DeviceModel;
  private DeviceView m_DeviceView;
  private AlertManager m_AlertManager;
  private DeviceTree m_DeviceTree;
  private MainLogListener m_LogListener;
  private NodeProvider m_NodeProvider;
  private HelpBroker m_HelpBroker;
  private HashMap m_ScriptEngineMap;
  private DeviceTable m_DeviceTable;
  private DmvDataStore m_DataStore;

  // menu handlers
  protected ToolsMenuHandler m_ToolsMenuHandler;
  protected EditMenuHandler m_EditMenuHandler;

  protected EMWEnableDisableLogic m_EnableLogic;

  /**
   * This is an instance field, so it is set after the superclass constructor returns and before
   * the constructor body runs. The comparison ignores case: "TRUE" enables the item, and any other
   * text disables it.
   */
  private final boolean ENABLE_LOAD_CONFIGURATION = SalsaResource.getString("ENABLE_LOAD_CONFIGURATION").equalsIgnoreCase("true");


  /****************************************************************************
   ** CONSTRUCTORS
   ***************************************************************************/

  public StorageArrayPopupMenu(ActionHandlerRedirector redirector, MainView parent,
                              DeviceModel devModel, DeviceView devView,
                              AlertManager almgr, DeviceTree deviceTree,
                              MainLogListener logListener, DeviceTable devTable,
                              NodeProvider theProvider, HashMap scriptEngineMap, DmvDataStore dataStore)
  {
    // The blank title and space mnemonic are used because a popup shows no menu title.
    super(redirector, " ", ' ');

    m_Parent = parent.getContainingWindow();
    m_MainView = parent;
    m_HelpBroker = m_MainView.getHelpBroker();
    m_DeviceModel = devModel;
    m_DeviceView = devView;
    m_AlertManager = almgr;
    m_DeviceTree = deviceTree;
    m_LogListener = logListener;
    m_NodeProvider = theProvider;
    m_ScriptEngineMap = scriptEngineMap;
    m_DeviceTable = devTable;
    m_DataStore = dataStore;

    // This call must stay last, because initializeMenuHandlers builds the handlers from the fields
    // assigned above; calling it earlier would hand them nulls.
    initMenus();
  }
  //---------------------------------------------------------------------------


  /****************************************************************************
   ** METHODS
   ***************************************************************************/

  @Override
  public void createMenuItems()
  {
    // Each call takes a label resource key, a mnemonic resource key, an action name and the
    // handler that receives that action.
    m_ManageDeviceMenuItem = addMenuItem("MENU_ITEM_MANAGE","MENU_ITEM_MANAGE_MNEMONIC","manageDevice",m_ToolsMenuHandler);
    m_LocateDeviceMenuItem = addMenuItem("MENU_ITEM_LOCATE","MENU_ITEM_LOCATE_MNEMONIC","locateDevice",m_ToolsMenuHandler);
    addSeparator();

    m_ExecuteScriptMenuItem = addMenuItem("MENU_ITEM_EXECUTE_SCRIPT","MENU_ITEM_EXECUTE_SCRIPT_MNEMONIC","startScriptEngine",m_ToolsMenuHandler);

    // When the flag is false, m_LoadConfigMenuItem stays null, so every later use must check the
    // same flag.
    if (ENABLE_LOAD_CONFIGURATION) {
      m_LoadConfigMenuItem = addMenuItem("MENU_ITEM_LOAD_CONFIG","MENU_ITEM_LOAD_CONFIG_MNEMONIC","loadConfiguration",m_ToolsMenuHandler);
    }
    addSeparator();
    // refresh
    m_RefreshMenuItem = addMenuItem("MENU_ITEM_REFRESH","MENU_ITEM_POPUP_REFRESH_MNEMONIC","refreshArray",m_ToolsMenuHandler);
    addSeparator();
    m_RemoveMenuItem = addMenuItem("MENU_ITEM_REMOVE","MENU_ITEM_REMOVE_MNEMONIC","removeDevice",m_EditMenuHandler);
    addSeparator();
    m_AlertDestinationMenuItem  = addMenuItem("MENU_ITEM_ALERT_DESTINATIONS","MENU_ITEM_POPUP_ALERT_DESTINATIONS_MNEMONIC","editDestAlerts",m_EditMenuHandler);
    addSeparator();
    m_RenameMenuItem = addMenuItem("MENU_ITEM_RENAME","MENU_ITEM_RENAME_MNEMONIC","editArrayName",m_EditMenuHandler);
    m_CommentMenuItem = addMenuItem("MENU_ITEM_COMMENT","MENU_ITEM_COMMENT_MNEMONIC","editDeviceComment",m_EditMenuHandler);
  }
  //---------------------------------------------------------------------------

  @Override
  protected void enableDisableMenuItems()
  {
    // refresh the enable/disable state before reading the individual bits
    m_EnableLogic.getBitSet(null);

    // Bit numbers are fixed per item: 1 remove, 2 alert destinations, 3 comment, 11 manage, 12
    // execute script, 13 load configuration.
    m_AlertDestinationMenuItem.setEnabled(m_EnableLogic.getBit(2));
    m_CommentMenuItem.setEnabled(m_EnableLogic.getBit(3));
    m_ManageDeviceMenuItem.setEnabled(m_EnableLogic.getBit(11));
    m_ExecuteScriptMenuItem.setEnabled(m_EnableLogic.getBit(12));
    if (ENABLE_LOAD_CONFIGURATION) {
      // This is guarded by the same flag as creation, because the item is null when the flag is
      // false.
      m_LoadConfigMenuItem.setEnabled(m_EnableLogic.getBit(13));
    }
    m_RemoveMenuItem.setEnabled(m_EnableLogic.getBit(1));
  }
  //-------------------------------------------------------------------------

  @Override
  protected void initializeMenuHandlers()
  {
    // Both handlers share the same MainView, DeviceModel and script engine map, so their actions
    // work on the same state.
    m_ToolsMenuHandler = new ToolsMenuHandler(m_MainView, m_DeviceModel, m_ScriptEngineMap);
    addMenuHandler(m_ToolsMenuHandler);

    // create the edit menu handler object and register it
    m_EditMenuHandler = new EditMenuHandler(m_MainView, m_DeviceModel, m_DeviceView, m_AlertManager, m_DeviceTree, m_LogListener, m_DeviceTable, m_NodeProvider, m_ScriptEngineMap, m_DataStore);
    addMenuHandler(m_EditMenuHandler);

    // The cast requires the MainView to be a MainScreen; any other implementation throws
    // ClassCastException here.
    m_EnableLogic = new EMWEnableDisableLogic((MainScreen)m_MainView);
  }


  /****************************************************************************
   ** PROTECTED METHODS
   ***************************************************************************/

  @Override
  protected String getString(String resourcePropertyName)
  {
    // All labels and mnemonic keys come from SalsaResource, the same source SplashScreen uses.
    return SalsaResource.getString(resourcePropertyName);
  }
  //---------------------------------------------------------------------------

  @Override
  protected char getChar(String resourcePropertyName)
  {
    return SalsaResource.getChar(resourcePropertyName);
  }

}
//=============================================================================
