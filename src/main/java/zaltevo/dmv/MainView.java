package zaltevo.dmv;

import java.awt.Window;

import javax.help.HelpBroker;

/**
 * The enterprise window as its menus and handlers see it.
 */
public interface MainView
{
	public Window getContainingWindow();

	public HelpBroker getHelpBroker();
}
