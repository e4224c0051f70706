/*
 * Checks ThemeTabbedPane, which keeps a selected and an unselected icon for each tab and can hide
 * and re-show tabs by title. Each test starts from four tabs, A to D, whose icons are solid
 * colours unique to each tab. Icon identity and painted pixels therefore tell which tab's icon is
 * in use.
 */
package zaltevo.samworks.uiframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.UIManager;

import org.junit.Before;
import org.junit.Test;

import zaltevo.shared.ThemeManager;

public class ThemeTabbedPaneTest
{
	private ThemeTabbedPane m_Pane;
	private Icon[] m_Selected = new Icon[4];
	private Icon[] m_Unselected = new Icon[4];

	@Before
	public void fourTabs()
	{
		ThemeManager.getThemeManager().useTheme(1);
		m_Pane = new ThemeTabbedPane();
		String[] titles = {"A", "B", "C", "D"};
		for (int i = 0; i < titles.length; i++)
		{
			// Tab i gets a red selected icon and a green unselected one at level 0x10 * (i + 1);
			// for B (i = 1) that level is 0x20.
			m_Selected[i] = icon(new Color(0x10 * (i + 1), 0, 0));
			m_Unselected[i] = icon(new Color(0, 0x10 * (i + 1), 0));
			m_Pane.addTab(titles[i], m_Selected[i], m_Unselected[i], new JLabel(titles[i]), titles[i]);
		}
	}

	@Test
	public void hiddenTabsComeBackAtTheirPlaceWithTheirIcons()
	{
		m_Pane.setVisibleCategory(false, "B");
		m_Pane.setVisibleCategory(false, "C");
		assertEquals(-1, m_Pane.getIndexOf("B"));
		assertEquals(1, m_Pane.getIndexOf("D"));
		assertSame(m_Selected[3], m_Pane.getSelectedIcon(1));

		m_Pane.setVisibleCategory(true, "C");
		// Showing an already shown tab again adds no second copy: the count stays 3 (A, C, D).
		m_Pane.setVisibleCategory(true, "C");
		assertEquals(3, m_Pane.getTabCount());
		assertEquals(1, m_Pane.getIndexOf("C"));
		m_Pane.setVisibleCategory(true, "B");
		for (int i = 0; i < 4; i++)
		{
			assertEquals("ABCD".substring(i, i + 1), m_Pane.getTitleAt(i));
			assertSame(m_Selected[i], m_Pane.getSelectedIcon(i));
			assertSame(m_Unselected[i], m_Pane.getUnselectedIcon(i));
		}
		// An unknown title is ignored.
		m_Pane.setVisibleCategory(true, "Z");
		assertEquals(4, m_Pane.getTabCount());
	}

	@Test
	public void plainTabsGetTheSharedIconsAndKeepEveryPageOnItsIcons()
	{
		// A tab inserted without theme icons takes the shared icons from UIManager, and the tab it
		// displaces keeps its own.
		m_Pane.insertTab("P", null, new JLabel("P"), "P", 1);
		assertSame(UIManager.getIcon("tabpane.selectedIcon"), m_Pane.getSelectedIcon(1));
		assertSame(m_Selected[1], m_Pane.getSelectedIcon(2));
		// shown again, a plain tab goes after the tabs added before it
		m_Pane.setVisibleCategory(false, "P");
		m_Pane.setVisibleCategory(true, "P");
		assertEquals(4, m_Pane.getIndexOf("P"));
		assertSame(m_Selected[1], m_Pane.getSelectedIcon(1));
		assertSame(UIManager.getIcon("tabpane.unselectedIcon"), m_Pane.getUnselectedIcon(4));

		ThemeTabbedPane pane = new ThemeTabbedPane();
		pane.addTab("P", new JLabel("P"));
		pane.addTab("A", m_Selected[0], m_Unselected[0], new JLabel("A"), "A");
		// A themed tab added after a plain one still gets its own icon.
		assertSame(m_Selected[0], pane.getSelectedIcon(1));
	}

	@Test
	public void selectsByTitle()
	{
		m_Pane.setSelectedTab("C");
		assertEquals(2, m_Pane.getSelectedIndex());
		m_Pane.setVisibleCategory(false, "A");
		m_Pane.setSelectedTab("C");
		// Indices follow the visible tabs: with A hidden, C moves from 2 to 1, and an unknown
		// title clears the selection to -1.
		assertEquals(1, m_Pane.getSelectedIndex());
		m_Pane.setSelectedTab("Z");
		assertEquals(-1, m_Pane.getSelectedIndex());
	}

	@Test
	public void tabsPaintTheirBackgroundIconsAndFixedWidth() throws Exception
	{
		m_Pane.setTabWidth(90);
		m_Pane.setSelectedIndex(1);
		javax.swing.JFrame frame = new javax.swing.JFrame();
		frame.add(m_Pane);
		frame.setSize(500, 200);
		testsupport.Gui.edt(() -> frame.setVisible(true));
		BufferedImage image = new BufferedImage(m_Pane.getWidth(), m_Pane.getHeight(), BufferedImage.TYPE_INT_RGB);
		testsupport.Gui.edt(() -> m_Pane.paint(image.getGraphics()));
		frame.dispose();

		Rectangle selected = m_Pane.getBoundsAt(1);
		Rectangle unselected = m_Pane.getBoundsAt(2);
		assertEquals(90, unselected.width);
		// Three pixels into each tab lies its icon colour: selected B shows 0x20 red as 0x200000,
		// and unselected C shows 0x30 green as 0x003000. The mask drops the alpha byte that getRGB
		// adds.
		assertEquals(0x200000, image.getRGB(selected.x + 3, selected.y + 3) & 0xFFFFFF);
		assertEquals(0x003000, image.getRGB(unselected.x + 3, unselected.y + 3) & 0xFFFFFF);
	}

	private static Icon icon(Color color)
	{
		BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = image.getGraphics();
		g.setColor(color);
		g.fillRect(0, 0, 4, 4);
		return new ImageIcon(image);
	}
}
