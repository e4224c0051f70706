/*
 * Installs the standard theme's header graphics, header colour, left offset and tab icons and
 * colours as UIManager defaults, for code that reads those keys.
 */
package zaltevo.shared;

import java.awt.Color;

import javax.swing.ImageIcon;
import javax.swing.UIManager;

/**
 * Installs a theme's header and tab keys into UIManager.
 */
public class ThemeManager
{
	private static final ThemeManager m_ThemeManager = new ThemeManager();

	private ThemeManager()
	{
	}

	public static ThemeManager getThemeManager()
	{
		return m_ThemeManager;
	}

	/**
	 * Theme 1, the standard one; there is no other.
	 */
	public void useTheme(int theme)
	{
		// Each call puts fresh values under the same keys, so calling again replaces what an
		// earlier call installed.
		UIManager.put("header.graphic.left", image("header_left.png"));
		UIManager.put("header.graphic.right", image("header_right.png"));
		UIManager.put("header.color", new Color(0x33, 0x55, 0x88));
		UIManager.put("framework.leftOffset", Integer.valueOf(12));
		UIManager.put("tabpane.selectedIcon", image("tab_selected.png"));
		UIManager.put("tabpane.unselectedIcon", image("tab_unselected.png"));
		UIManager.put("tabpane.selectedColor", new Color(0xDD, 0xE6, 0xF2));
		UIManager.put("tabpane.unselectedColor", new Color(0xB4, 0xC3, 0xD9));
		UIManager.put("tabpane.bkgColor", new Color(0xEE, 0xEE, 0xEE));
	}

	private static ImageIcon image(String name)
	{
		// The image path starts with "/", so the name is resolved from the classpath root under
		// the shared images folder, not relative to this class's package.
		return new ImageIcon(ThemeManager.class.getResource(SharedBaseResource.GLOBAL_IMAGE_PATH + name));
	}
}
