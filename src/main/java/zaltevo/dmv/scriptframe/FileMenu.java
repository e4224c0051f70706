package zaltevo.dmv.scriptframe;

import zaltevo.shared.AbstractActionMenuHandler;
import zaltevo.shared.ActionHandlerRedirector;
import zaltevo.shared.BaseMenu;

import javax.swing.JMenuItem;

/**
 * Build and populate the <i>File</i> menu for the main
 * <code>ScriptEngineJFrame</code> menu bar.
 */
public class FileMenu extends BaseMenu
{
	/**
	 * One handler per menu; all File items dispatch through it.
	 */
	protected AbstractActionMenuHandler m_MenuHandler;
	protected ScriptEngineJFrame m_Parent;

    JMenuItem		m_MenuItemNewScript;
    JMenuItem		m_MenuItemSaveScript;
    JMenuItem		m_MenuItemSaveScriptAs;
    /**
     * Wired to SAVE_OUTPUT_AS, whose handler method is saveOutput; it saves the output, not the
     * script.
     */
    JMenuItem		m_MenuItemSaveOutputAs;
	
    JMenuItem		m_MenuItemLoadScript;

    JMenuItem		m_MenuItemExit;

	
	public FileMenu(ActionHandlerRedirector inActionHandler, ScriptEngineJFrame parent)
	{
		super(inActionHandler, Resource.getString("SE_MENU_FILE"), 
			  Resource.getChar("SE_MENU_FILE_MNEUMONIC"));
		
		// Assigned after super(...) and before initMenus(), so the handler built in
		// initializeMenuHandlers gets the frame rather than null.
		m_Parent = parent;
		initMenus();
	}
	

	/**
	 * Initialize the menu handlers.
	 */
	protected void initializeMenuHandlers()
	{
		// Must precede createMenuItems, which hands m_MenuHandler to each item.
		m_MenuHandler = new ScriptFrameMenuHandler(m_Parent);
			
		// Add our action listeners to the handlers we created
		addMenuHandler(m_MenuHandler);
	}

	
	/**
	 * Create the File menu items.
	 */
	protected void createMenuItems()
	{
        // New Script
		//
		m_MenuItemNewScript = this.addMenuItem
		(	"SE_MENU_NEW",					// base key for menu item text and mnuemonic
			"",								// icon
			ScriptFrameMenuHandler.NEW_SCRIPT,	// ID to use when calling action handler
			m_MenuHandler 					// action handler
		);


		// Save Script
		//
		m_MenuItemSaveScript = this.addMenuItem
		(	"SE_MENU_SAVE",
			"",
			ScriptFrameMenuHandler.SAVE_SCRIPT,	
			m_MenuHandler
		);


		// Save As...
		//
		m_MenuItemSaveScriptAs = this.addMenuItem
		(	"SE_MENU_SAVE_SCRIPT_AS",
			"",
			ScriptFrameMenuHandler.SAVE_SCRIPT_AS,	
			m_MenuHandler
		);
		
		// Save Output As...
		//
		m_MenuItemSaveOutputAs = this.addMenuItem
		(	"SE_MENU_SAVE_OUTPUT_AS",
			"",
			ScriptFrameMenuHandler.SAVE_OUTPUT_AS,	
			m_MenuHandler
		);
		
		// Separator sets the save commands apart from loading.
		this.addSeparator();

        // Load Script
		//
		m_MenuItemLoadScript = this.addMenuItem
		(	"SE_MENU_LOAD_SCRIPT",
			"",
			ScriptFrameMenuHandler.LOAD_SCRIPT,	
			m_MenuHandler
		);

		
		// Exit sits alone below its own separator.
		this.addSeparator();

        // Exit
		//
		m_MenuItemExit = this.addMenuItem
		(	"SE_MENU_EXIT",
			"",
			ScriptFrameMenuHandler.EXIT,	
			m_MenuHandler
		);

	}
		

	/**
	 * This menu serves as its own popup menu.
	 */
	protected BaseMenu initializePopupMenu()
	{
		// The same instance also serves as the popup menu.
		return this;
	}
	

	
	/**
	 * @see zaltevo.shared.BaseMenu#getString(String)
	 */
	protected String getString(String key)
	{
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
