package zaltevo.samworks.uiframework;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

/**
 * Paints each tab's background with the pane's selected or unselected icon when it has
 * background icons, else with the selected or unselected colour; uses the pane's tab width when
 * one is set. Installed from the JTabbedPane constructor, so nothing of the pane is read before
 * painting and layout.
 */
public class ThemeTabbedPaneUI extends BasicTabbedPaneUI
{
	private Color m_SelectedColor;
	private Color m_UnselectedColor;

	public ThemeTabbedPaneUI(Color selected, Color unselected)
	{
		m_SelectedColor = selected;
		m_UnselectedColor = unselected;
	}

	protected void paintTabBackground(Graphics g, int tabPlacement, int tabIndex, int x, int y, int w, int h,
		boolean isSelected)
	{
		ThemeTabbedPane pane = (ThemeTabbedPane)tabPane;
		if (pane.hasBackgroundIcons())
		{
			Icon icon = isSelected ? pane.getSelectedIcon(tabIndex) : pane.getUnselectedIcon(tabIndex);
			if (icon instanceof ImageIcon)
			{
				g.drawImage(((ImageIcon)icon).getImage(), x, y, w, h, null);
				return;
			}
			if (icon != null)
			{
				icon.paintIcon(pane, g, x, y);
				return;
			}
		}
		Color color = isSelected ? m_SelectedColor : m_UnselectedColor;
		if (color == null)
		{
			super.paintTabBackground(g, tabPlacement, tabIndex, x, y, w, h, isSelected);
			return;
		}
		g.setColor(color);
		g.fillRect(x, y, w, h);
	}

	protected int calculateTabWidth(int tabPlacement, int tabIndex, java.awt.FontMetrics metrics)
	{
		int width = ((ThemeTabbedPane)tabPane).getTabWidth();
		return width != -1 ? width : super.calculateTabWidth(tabPlacement, tabIndex, metrics);
	}
}
