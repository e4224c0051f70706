package zaltevo.dmv.scriptframe;

import zaltevo.shared.AbstractActionMenuHandler;
import zaltevo.shared.ActionHandlerRedirector;
import zaltevo.shared.BaseMenu;

import javax.swing.JMenuItem;

/**
 * Built and populate the <i>Edit</i> menu for the main
 * <code>ScriptEngineJFrame</code> menu bar.
 */
public class EditMenu extends BaseMenu
{
	/**
	 * Handler shared by every item this menu creates; set in initializeMenuHandlers before any
	 * item is built.
	 */
	protected AbstractActionMenuHandler m_MenuHandler;
	protected ScriptEngineJFrame m_Parent;

	JMenuItem		m_MenuItemCut;
	JMenuItem		m_MenuItemCopy;
	JMenuItem		m_MenuItemPaste;

	JMenuItem		m_MenuItemClearScript;
	JMenuItem		m_MenuItemClearOutput;

	JMenuItem		m_MenuItemSelectAll;

	
	public EditMenu(ActionHandlerRedirector inActionHandler, ScriptEngineJFrame parent)
	{
		super(inActionHandler, Resource.getString("SE_MENU_EDIT"), 
			  Resource.getChar("SE_MENU_EDIT_MNEUMONIC"));
		
		// Java assigns fields only after super(...) returns, so m_Parent is set here, before
		// initMenus(), for the handler created in initializeMenuHandlers.
		m_Parent = parent;
		initMenus();
	}
	

	/**
	 * Initialize the menu handlers.
	 */
	protected void initializeMenuHandlers()
	{
		// Must run before createMenuItems, which passes m_MenuHandler to every item as its action
		// handler.
		m_MenuHandler = new ScriptFrameMenuHandler(m_Parent);
			
		// Add our action listeners to the handlers we created
		addMenuHandler(m_MenuHandler);
	}

	
	/**
	 * Create the Edit menu items.
	 */
	protected void createMenuItems()
	{
        // Cut
		//
		m_MenuItemCut = this.addMenuItem
		(	"SE_MENU_CUT",					// base key for menu item text and mnuemonic
			"",								// icon
			ScriptFrameMenuHandler.CUT,		// ID to use when calling action handler
			m_MenuHandler 					// action handler
		);


		// Copy
		//
		m_MenuItemCopy = this.addMenuItem
		(	"SE_MENU_COPY",
			"",
			ScriptFrameMenuHandler.COPY,	
			m_MenuHandler
		);


		// Paste
		//
		m_MenuItemPaste = this.addMenuItem
		(	"SE_MENU_PASTE",
			"",
			ScriptFrameMenuHandler.PASTE,	
			m_MenuHandler
		);

		// Separators group the clipboard actions, the two clear actions and Select All.
		this.addSeparator();
		
		
		// Clear Script
		//
		m_MenuItemClearScript = this.addMenuItem
		(	"SE_MENU_CLEAR_SCRIPT",
			"",
			ScriptFrameMenuHandler.CLEAR_SCRIPT,	
			m_MenuHandler
		);


		// Clear Output
		//
		m_MenuItemClearOutput = this.addMenuItem
		(	"SE_MENU_CLEAR_OUTPUT",
			"",
			ScriptFrameMenuHandler.CLEAR_OUTPUT,	
			m_MenuHandler
		);

		this.addSeparator();

		
		// Select All
		//
		m_MenuItemSelectAll = this.addMenuItem
		(	"SE_MENU_SELECT_ALL",
			"",
			ScriptFrameMenuHandler.SELECT_ALL,	
			m_MenuHandler
		);

	}
		

	/**
	 * This menu serves as its own popup menu.
	 */
	protected BaseMenu initializePopupMenu()
	{
		// The menu-bar menu and its popup are one instance, with the same items and handler.
		return this;
	}
	

	
	/**
	 * @see zaltevo.shared.BaseMenu#getString(String)
	 */
	protected String getString(String key)
	{
		// Keys resolve against this package's ScriptStrings bundle.
		return Resource.getString(key);
	}

	
	
	/**
	 * @see zaltevo.shared.BaseMenu#getChar(String)
	 */
	protected char getChar(String key)
	{
		return Resource.getChar(key);
	}

}
