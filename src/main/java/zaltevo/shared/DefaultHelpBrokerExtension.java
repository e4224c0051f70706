package zaltevo.shared;

import java.awt.Window;

import javax.help.DefaultHelpBroker;
import javax.swing.ImageIcon;

/**
 * The JavaHelp broker of the themed frames: gives the help window the application's icon and
 * can be disposed with it.
 */
public class DefaultHelpBrokerExtension extends DefaultHelpBroker
{
	private ImageIcon m_ApplicationIcon;

	public DefaultHelpBrokerExtension()
	{
		super();
	}

	public void setApplicationIcon(ImageIcon icon)
	{
		m_ApplicationIcon = icon;
	}

	public void setDisplayed(boolean displayed)
	{
		super.setDisplayed(displayed);
		Window helpWindow = getWindowPresentation().getHelpWindow();
		if (displayed && helpWindow != null && m_ApplicationIcon != null)
			helpWindow.setIconImage(m_ApplicationIcon.getImage());
	}

	/**
	 * Closes the help window and releases it.
	 */
	public void dispose()
	{
		getWindowPresentation().destroy();
	}
}
