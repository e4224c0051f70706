package zaltevo.dmv.scriptframe;

import zaltevo.shared.AbstractActionMenuHandler;
import zaltevo.shared.ActionHandlerRedirector;
import zaltevo.shared.BaseMenu;

import javax.swing.JMenuItem;

/**
 * Build the Help menu for the main
 * <code>ScriptEngineJFrame</code> menu bar.
 */
public class HelpMenu extends BaseMenu
{
	protected AbstractActionMenuHandler m_MenuHandler;
	protected ScriptEngineJFrame m_Parent;

    /**
     * Public, unlike the item fields of the other menus, so code outside this class can reach
     * these items.
     */
    public JMenuItem m_MenuItemOverview;
    public JMenuItem m_MenuItemCommandReference;

	public HelpMenu(ActionHandlerRedirector inActionHandler)
	{
		super(inActionHandler, Resource.getString("SE_MENU_HELP"), 
			  Resource.getChar("SE_MENU_HELP_MNEUMONIC"));
		initMenus();
	}

	
	/**
	 * Initialize the menu handlers.
	 */
	protected void initializeMenuHandlers()
	{
		m_MenuHandler = new ScriptFrameMenuHandler(m_Parent);
			
		// Add our action listeners to the handlers we created
		addMenuHandler(m_MenuHandler);
	}

	
	/**
	 * Create the Help menu items.
	 */
	protected void createMenuItems()
	{
		// Plain JMenuItem instances added directly rather than through addMenuItem, so they get no
		// action ID, icon or mnemonic key and are not wired to m_MenuHandler here.
		m_MenuItemOverview = new JMenuItem(Resource.getString("SE_MENU_OVERVIEW"));
		this.add(m_MenuItemOverview);
		m_MenuItemCommandReference = new JMenuItem(Resource.getString("SE_MENU_COMMAND_REFERENCE"));
		this.add(m_MenuItemCommandReference);
	}
		

	/**
	 * This menu serves as its own popup menu.
	 */
	protected BaseMenu initializePopupMenu()
	{
		// Returns itself as its popup menu.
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
