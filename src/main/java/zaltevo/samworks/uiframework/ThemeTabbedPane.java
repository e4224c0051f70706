package zaltevo.samworks.uiframework;

import zaltevo.trace.Trace;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultSingleSelectionModel;
import javax.swing.Icon;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;

/**
 * A paneless tabbed pane that has a capability to show background images for
 *   selected and unselected tabs.  It also is capable of removing and showing
 *   existing tabs.
 *
 */
public class ThemeTabbedPane
    extends JTabbedPane 
{
	private static final String PANEL_BACKGROUND = "Panel.background";
	
    /**
     * Created by the first two-icon insert; kept aligned with tab indices by both insertTab methods,
     * setVisibleCategory and removeTabAt.
     */
    private List m_PageThemes;
    private Color m_SelectedColor;
    /**
     * -1 means no fixed tab width.
     */
    private int m_TabWidth = -1;
    private Color m_UnselectedColor;
    private Icon m_UnselectedIcon;
    private Icon m_SelectedIcon;
   
    /**
     * Every tab ever added, in call order, and never pruned; setVisibleCategory uses it to
     * recreate hidden tabs and find where they belong.
     */
    private ArrayList m_AddedTabs = new ArrayList();

    /**
     * Creates a new tabbed pane for use by a developer manager
     *  graphical interface.  Note that this creates the tabbed
     *  pane based on the values of several UIManager items which may
     *  not be present in the current theme set, therefore, some values
     *  here may be null.
     */
    public ThemeTabbedPane()
    {
    	Color bkgColor = UIManager.getColor(PANEL_BACKGROUND);
    	
        m_UnselectedIcon = UIManager.getIcon("tabpane.unselectedIcon");
        m_SelectedIcon = UIManager.getIcon("tabpane.selectedIcon");

        m_UnselectedColor = UIManager.getColor("tabpane.unselectedColor");
        m_SelectedColor = UIManager.getColor("tabpane.selectedColor");
		
		// Panel.background holds the tab pane color only while the scroll layout is installed,
		// then is restored so other panels are unaffected.
		UIManager.put(PANEL_BACKGROUND, UIManager.getColor("tabpane.bkgColor"));
		setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		UIManager.put(PANEL_BACKGROUND, bkgColor);
		
		setBackground(UIManager.getColor("tabpane.bkgColor"));

        // Replaces the default model so selecting an enabled tab fires an extra change event.
        setModel(new ThemeTabbedPanelSelectionModel());
    }

	/**
	 * Add a page to the tabbed pane with a tooltip.  The first time
	 *   this is called, icons are automatically used to represent page
	 *   background.
	 *
	 * @param title Title of the page.
	 * @param tooltip Text that will appear over the tab when the mouse
	 * 		is held over it for a time.
	 * @param selectedIcon Icon to use as a background when the tab is
	 *			selected.
	 * @param unselectedIcon Icon to use as a background when the tab is
	 *			unselected.
	 */
	public void addTab(String title, Icon selectedIcon, Icon unselectedIcon,
		Component content, String tooltip)
	{
		//add it through the private two-icon insert
		insertTab(title, selectedIcon, unselectedIcon, content, tooltip, getTabCount());

		// Recorded after the insert; the list follows call order, not tab position.
		m_AddedTabs.add(new TabData(title, selectedIcon, unselectedIcon, content, tooltip));
	}

    /**
     * Gets the index of the tab specified by the given name.
     * @param name Title for which to initially search.
     * @return The location of the page specified by <code>name</code>
     * 		or -1 if no match was found.
     */
    public int getIndexOf(String name)
    {
    	for (int i = 0; i < getTabCount(); i++)
    	{
    		// The first tab with a matching title wins.
    		if (getTitleAt(i).equals(name))
    			return i;
    	}
    	
    	return -1;
    }

    /**
     * Provides the selected icon for the specified page's
     *   background. 
     * @param idx Page for which to acquire the selected icon.
     * @return An icon representing the image to be used when the
     *			given page is selected.  This may be null.
     */
    public Icon getSelectedIcon(int idx)
    {
    	Icon selectedIcon;

        // Once any two-icon tab exists, idx must be valid in m_PageThemes; before that the shared
        // theme icon is returned for every idx.
        if (m_PageThemes != null)
            selectedIcon = ((PageTheme)m_PageThemes.get(idx)).getSelectedIcon();
        else
            selectedIcon = m_SelectedIcon;

        return selectedIcon;
    }

	/**
	 * Acquires the tab width.
	 *
	 * @return Tab width, if set by <code>setTabWidth()</code>.  Else,
	 *		-1 is returned.
	 * @see #setTabWidth
	 */
	public int getTabWidth()
	{
		return m_TabWidth;
	}

    /**
     * Provides the unselected icon for the specified page's background.
     * @param idx Page for which to acquire the unselected icon.
     * @return An icon representing the image to be used when the
     *		given page is unselected. This may be null.
     */
    public Icon getUnselectedIcon(int idx)
    {
    	Icon unselectedIcon;

        if (m_PageThemes != null)
            unselectedIcon = ((PageTheme)m_PageThemes.get(idx)).getUnselectedIcon();
        else
            unselectedIcon = m_UnselectedIcon;

        return unselectedIcon;
    }

	/**
	 * Determines if the tabbed pane has background icons for the
	 *	pages.
	 */
	public boolean hasBackgroundIcons()
	{
		// The shared icons count only when both are present.
		return ((m_PageThemes != null) ||
			((m_UnselectedIcon != null) && (m_SelectedIcon != null)));
	}

	/**
	 * Insert a page with a tooltip to the tabbed pane.
	 *
	 */
	public void insertTab(String title, Icon icon, Component component, String tooltip, int idx)
	{
		super.insertTab(title, icon, component, tooltip, idx);

		// Recorded for setVisibleCategory; once page themes exist, the tab gets the shared icons.
		m_AddedTabs.add(new TabData(title, icon, component, tooltip));
		if (m_PageThemes != null)
			m_PageThemes.add(idx, new PageTheme(m_SelectedIcon, m_UnselectedIcon));

	}

	/**
	 * Slight overriding of this, because we need to *REMOVE* an icon when
	 *   removing a tab
	 */
    public void removeTabAt(int idx)
    {
    	super.removeTabAt(idx);
    	
    	// Keeps the per-page icons at the same index as the remaining tabs.
    	if (m_PageThemes != null)
    		m_PageThemes.remove(idx);
    }

    public void setSelectedTab(String name)
    {
    	// Reselects only when the title differs. An unknown name gives -1, which clears the
    	// selection.
    	if ((getSelectedIndex() == -1) || !getTitleAt(getSelectedIndex()).equals(name))
    	{
    		setSelectedIndex(getIndexOf(name));
    	}
    }

	/**
	 * Sets the tab width.  This may be reset to -1 to disable the tab
	 *		fill width algorithm.
	 */
	public void setTabWidth(int tabWidth)
	{
		m_TabWidth = tabWidth;
	}

    /**
     * Sets whether or not the category is visible in the tabbed pane, based
     *   on whether or not the category should be shown.  If the category is
     *   supposed to be shown and is not currently present in the tabbed pane,
     *   it will be added, and if it's NOT supposed to be shown but it IS in
     *   the tabbed pane, then it will be removed.
     *
     * Note that the add method requires that a tab data entry has already
     *   been added to the m_AddedTabs arraylist (by invoking addTab()/insertTab()
     * 	methods), or this will not be able to recreate the tab.
     */
    public void setVisibleCategory(boolean show, String category)
    {
    	// Tabs are matched by title, so category names must equal tab titles.
    	int pos = indexOfTab(category);
    	
    	// If the tab exists and we're showing this category, we can leave
    	if ((pos >= 0) && show)
    		return;

		// If we're not showing the category and the tab isn't shown now, we can leave    	
    	else if ((pos == -1) && !show)
    		return;
    	
    	// If we're not supposed to show this category and it's shown, remove it
    	else if ((pos >= 0) && !show)
    	{
    		removeTabAt(pos);
    	}
    	
    	// If we're supposed to show this category and it's not shown, then add it
    	else if ((pos == -1) && show)
    	{
    		// Compute where it should go based on the order in the original list
    		int foundCat = -1;
    		// No break: with duplicate titles, the last recorded entry is used.
    		for (int i = 0; i < m_AddedTabs.size(); i++)
    		{
    			if (((TabData)m_AddedTabs.get(i)).getTitle().equals(category))
    			{
    				foundCat = i;
    			}
    		}

			if (foundCat == -1)
			{
				Trace.println(54, "Unable to find tab to show: " + category);
				return;
			}

			// Insert before the first later category that is currently shown
			int destination = getTabCount();
			// Example: added order A, B, C, D with A and D shown at 0 and 1; showing B finds D at
			// 1 and inserts B there. If no later category is shown, it is appended.
			for (int i = foundCat + 1; i < m_AddedTabs.size(); i++)
			{
				int catPos = indexOfTab(((TabData)m_AddedTabs.get(i)).getTitle());
				if (catPos >= 0)
				{
					destination = catPos;
					break;
				}
			}

			// Recreate the tab based on the type of creation
			TabData data = (TabData)m_AddedTabs.get(foundCat);
			// Both paths bypass the public insert methods, so the replayed tab is not recorded
			// again in m_AddedTabs.
			if (data.getType() == TabData.TYPE_ONE_ICON)
			{
				super.insertTab(data.getTitle(), data.getIcon(),
					data.getComponent(), data.getTooltip(), destination);
				if (m_PageThemes != null)
					m_PageThemes.add(destination, new PageTheme(m_SelectedIcon, m_UnselectedIcon));
			}
			else if (data.getType() == TabData.TYPE_TWO_ICON)
			{
				insertTab(data.getTitle(), data.getSelectedIcon(), 
					data.getUnselectedIcon(), data.getComponent(),
					data.getTooltip(), destination);
			}
    	}
    }

    /**
     * Performs an UI update to this component and its children;
     */
    public void updateUI()
    {    	
		//Trick Swing so that it thinks the default background is the
		// tabbed pane background.
    	Color bgColor = UIManager.getColor(PANEL_BACKGROUND);
		
		// Colors are reread from UIManager so a theme change takes effect; Panel.background is
		// restored at the end.
		UIManager.put(PANEL_BACKGROUND, UIManager.getColor("tabpane.bkgColor"));
		setBackground(UIManager.getColor("tabpane.bkgColor"));

        m_UnselectedColor = UIManager.getColor("tabpane.unselectedColor");
        m_SelectedColor = UIManager.getColor("tabpane.selectedColor");

    	super.updateUI();
		// Replaces the UI installed by super.updateUI with one built from the current colors.
		setUI(new ThemeTabbedPaneUI(m_SelectedColor, m_UnselectedColor));

		UIManager.put(PANEL_BACKGROUND, bgColor);
    }

    Color getSelectedColor()
    {
    	return m_SelectedColor;
    }

    Color getUnselectedColor()
    {
    	return m_UnselectedColor;
    }

	void setSelectedColor(Color color)
	{
		m_SelectedColor = color;
	}

	void setUnselectedColor(Color color)
	{
		m_UnselectedColor = color;
	}

    //-----------------------------------------------------------------
    //
    //  Methods (private)
    //
    //-----------------------------------------------------------------

	private void insertTab(String title, Icon selectedIcon, Icon unselectedIcon,
		Component content, String tooltip, int idx)
	{
        // The tab itself gets no icon; its backgrounds live in m_PageThemes at the same index.
        super.insertTab(title, null, content, tooltip, idx);

		if (m_PageThemes == null)
		{
	        m_PageThemes = new ArrayList();
	        // Tabs inserted before the first two-icon tab get the shared icons.
	        for (int i = 1; i < getTabCount(); i++)
	            m_PageThemes.add(new PageTheme(m_SelectedIcon, m_UnselectedIcon));
		}

	    // Inserting at idx shifts later entries to match the shifted tabs.
	    m_PageThemes.add(idx, new PageTheme(selectedIcon, unselectedIcon));
	}

    //-----------------------------------------------------------------
    //
    //  Nested Classes (private)
    //
    //-----------------------------------------------------------------

    private class ThemeTabbedPanelSelectionModel
        extends DefaultSingleSelectionModel
    {
        /**
         * Alters the selected index.  An extra fireStateChanged() is only
         *   called when the tab being set to selected is enabled.
         */
        public void setSelectedIndex(int index)
        {
            super.setSelectedIndex(index);

            // A negative index (no selection) or a disabled tab gets no extra event.
            if ((index >= 0) && isEnabledAt(index))
            {
                fireStateChanged();
            }
        }
    }

    /**
     * Selected and unselected background icons for one page.
     */
    private class PageTheme
    {
        private Icon mi_SelectedIcon;
        private Icon mi_UnselectedIcon;

        protected PageTheme(Icon selectedIcon, Icon unselectedIcon)
        {
            mi_SelectedIcon = selectedIcon;
            mi_UnselectedIcon = unselectedIcon;
        }

        protected Icon getSelectedIcon()
        {
            return mi_SelectedIcon;
        }

        protected Icon getUnselectedIcon()
        {
            return mi_UnselectedIcon;
        }

        protected final void setSelectedIcon(Icon icon)
        {
            mi_SelectedIcon = icon;
        }

        protected final void setUnselectedIcon(Icon icon)
        {
            mi_UnselectedIcon = icon;
        }
    }
    
    /**
     * Everything needed to recreate a tab; the type records which insert path to replay.
     */
    private class TabData
    {
    	private static final int TYPE_ONE_ICON = 1;
    	private static final int TYPE_TWO_ICON = 2;
    	
    	private int mi_Type;
		private String mi_Title = null;
		private Icon mi_SelectedIcon = null;
		private Icon mi_UnselectedIcon = null;
		private Icon mi_Icon = null;
		private Component mi_Component = null;
		private String mi_Tooltip = null;

		public TabData(String title, Icon selectedIcon, Icon unselectedIcon,
			Component component, String tooltip)
		{
			mi_Title = title;
			mi_SelectedIcon = selectedIcon;
			mi_UnselectedIcon = unselectedIcon;
			mi_Component = component;
			mi_Tooltip = tooltip;
			
			mi_Type = TYPE_TWO_ICON;
		}
		
		public TabData(String title, Icon icon, Component component, String tooltip)
		{
			mi_Title = title;
			mi_Icon = icon;
			mi_Component = component;
			mi_Tooltip = tooltip;
			
			mi_Type = TYPE_ONE_ICON;
		}
		
		public int getType()
		{
			return mi_Type;
		}
		
		public Component getComponent()
		{
			return mi_Component;
		}
		
		public Icon getIcon()
		{
			return mi_Icon;
		}
		
		public Icon getSelectedIcon()
		{
			return mi_SelectedIcon;
		}
				
		public Icon getUnselectedIcon()
		{
			return mi_UnselectedIcon;
		}
		
		public String getTitle()
		{
			return mi_Title;
		}
		
		public String getTooltip()
		{
			return mi_Tooltip;
		}
    }
}
