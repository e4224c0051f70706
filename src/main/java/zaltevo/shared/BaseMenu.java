package zaltevo.shared;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * A menu whose items send their action IDs through an ActionHandlerRedirector. Subclasses set
 * their fields, then call initMenus().
 */
public abstract class BaseMenu extends JMenu
{
	protected ActionHandlerRedirector m_Redirector;
	protected BaseMenu m_PopupMenu;

	public BaseMenu(ActionHandlerRedirector redirector, String text, char mnemonic)
	{
		super(text);
		m_Redirector = redirector;
		if (mnemonic != ' ' && mnemonic != 0)
			setMnemonic(mnemonic);
		// Showing the menu or its popup refreshes the item states first.
		getPopupMenu().addPopupMenuListener(new PopupMenuListener()
		{
			public void popupMenuWillBecomeVisible(PopupMenuEvent e)
			{
				enableDisableMenuItems();
			}

			public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
			{
			}

			public void popupMenuCanceled(PopupMenuEvent e)
			{
			}
		});
	}

	protected void initMenus()
	{
		initializeMenuHandlers();
		createMenuItems();
		m_PopupMenu = initializePopupMenu();
	}

	protected abstract void initializeMenuHandlers();

	protected abstract void createMenuItems();

	protected BaseMenu initializePopupMenu()
	{
		return this;
	}

	protected void enableDisableMenuItems()
	{
	}

	protected void addMenuHandler(AbstractActionMenuHandler handler)
	{
		m_Redirector.addHandler(handler);
	}

	/**
	 * Adds an item with the text of textKey and the mnemonic of mnemonicKey (none when empty)
	 * whose choice calls the handler's method named actionId.
	 */
	protected JMenuItem addMenuItem(String textKey, String mnemonicKey, String actionId,
		AbstractActionMenuHandler handler)
	{
		JMenuItem item = new JMenuItem(getString(textKey));
		if (mnemonicKey.length() > 0)
			item.setMnemonic(getChar(mnemonicKey));
		item.setActionCommand(actionId);
		item.putClientProperty(ActionHandlerRedirector.HANDLER, handler);
		item.addActionListener(m_Redirector);
		add(item);
		return item;
	}

	protected abstract String getString(String key);

	protected abstract char getChar(String key);
}
