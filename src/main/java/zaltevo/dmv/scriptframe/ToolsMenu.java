package zaltevo.dmv.scriptframe;

import zaltevo.shared.AbstractActionMenuHandler;
import zaltevo.shared.ActionHandlerRedirector;
import zaltevo.shared.BaseMenu;

import javax.swing.JMenuItem;

/**
 * Build and populate the <i>Tools</i> menu for the main
 * <code>ScriptEngineJFrame</code> menu bar.
 */
public class ToolsMenu extends BaseMenu
{
	/**
	 * Handler created in initializeMenuHandlers and passed to all three items.
	 */
	protected AbstractActionMenuHandler m_MenuHandler;
	protected ScriptEngineJFrame m_Parent;

    JMenuItem		m_MenuItemVerifySyntax;
    /**
     * The Execute item is wired to VERIFY_AND_EXECUTE, handled by execute(); Execute Only's
     * handler sets the skip-syntax flag before executing.
     */
    JMenuItem		m_MenuItemVerifyAndExecute;
	JMenuItem		m_MenuItemExecuteOnly;
	
	public ToolsMenu(ActionHandlerRedirector inActionHandler, ScriptEngineJFrame parent)
	{
		super(inActionHandler, Resource.getString("SE_MENU_TOOLS"), 
			  Resource.getChar("SE_MENU_TOOLS_MNEUMONIC"));
		
		// Set after super(...) returns and before initMenus(), so the handler receives the frame.
		m_Parent = parent;
		initMenus();
	}
	

	/**
	 * Initialize the menu handlers.
	 */
	protected void initializeMenuHandlers()
	{
		// Must run before createMenuItems, which passes m_MenuHandler to each item.
		m_MenuHandler = new ScriptFrameMenuHandler(m_Parent);
			
		// Add our action listeners to the handlers we created
		addMenuHandler(m_MenuHandler);
	}

	
	/**
	 * Create the Tools menu items.
	 */
	protected void createMenuItems()
	{
        // Verify
		//
		m_MenuItemVerifySyntax = this.addMenuItem
		(	"SE_MENU_VERIFY",				// base key for menu item text and mnuemonic
			"",								// icon
			ScriptFrameMenuHandler.VERIFY_SYNTAX,	// ID to use when calling action handler
			m_MenuHandler 					// action handler
		);


		// Execute
		//
		m_MenuItemVerifyAndExecute = this.addMenuItem
		(	"SE_MENU_EXECUTE",
			"",
			ScriptFrameMenuHandler.VERIFY_AND_EXECUTE,	
			m_MenuHandler
		);
		

		// Execute Only
		//
		m_MenuItemExecuteOnly = this.addMenuItem
		(	"SE_MENU_EXECUTE_ONLY",
			"",
			ScriptFrameMenuHandler.EXECUTE_ONLY,	
			m_MenuHandler
		);
	}
		

	/**
	 * This menu serves as its own popup menu.
	 */
	protected BaseMenu initializePopupMenu()
	{
		// Serves as its own popup, sharing items and handler.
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
