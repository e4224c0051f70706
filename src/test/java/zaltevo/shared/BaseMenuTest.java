package zaltevo.shared;

import static org.junit.Assert.assertEquals;

import javax.swing.JButton;
import javax.swing.JMenuItem;

import org.junit.Test;

public class BaseMenuTest
{
	public static class Handler extends AbstractActionMenuHandler
	{
		public String m_Called = "";

		public void refresh()
		{
			m_Called += "refresh;";
		}
	}

	static class Menu extends BaseMenu
	{
		Handler m_Handler;
		JMenuItem m_Item;
		int m_Refreshes;

		Menu()
		{
			super(new ActionHandlerRedirector(), "Menu", 'M');
			initMenus();
		}

		protected void initializeMenuHandlers()
		{
			m_Handler = new Handler();
			addMenuHandler(m_Handler);
		}

		protected void createMenuItems()
		{
			m_Item = addMenuItem("Refresh", "R", "refresh", m_Handler);
		}

		protected void enableDisableMenuItems()
		{
			m_Refreshes++;
		}

		protected String getString(String key)
		{
			return key + " text";
		}

		protected char getChar(String key)
		{
			return key.charAt(0);
		}
	}

	@Test
	public void itemCallsTheHandlerMethodNamedByItsActionId() throws Exception
	{
		Menu menu = new Menu();
		assertEquals("Refresh text", menu.m_Item.getText());
		assertEquals('R', menu.m_Item.getMnemonic());

		menu.m_Item.doClick();

		assertEquals("refresh;", menu.m_Handler.m_Called);
	}

	@Test
	public void itemStatesAreRefreshedEachTimeThePopupShows() throws Exception
	{
		Menu menu = new Menu();
		JButton invoker = new JButton("invoker");
		javax.swing.JFrame frame = new javax.swing.JFrame();
		frame.add(invoker);
		frame.pack();
		testsupport.Gui.edt(() -> frame.setVisible(true));
		testsupport.Gui.edt(() -> menu.getPopupMenu().show(invoker, 0, 0));
		testsupport.Gui.edt(() -> menu.getPopupMenu().setVisible(false));
		testsupport.Gui.edt(() -> menu.getPopupMenu().show(invoker, 0, 0));

		assertEquals(2, menu.m_Refreshes);
		frame.dispose();
	}
}
