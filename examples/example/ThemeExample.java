package example;

import zaltevo.samworks.uiframework.ThemeFramework;
import zaltevo.samworks.uiframework.ThemeTabbedPane;

import java.awt.BorderLayout;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Example of the themed frame: a tabbed pane of three tabs with background icons, a check box
 * that hides and shows the middle tab, and a Help button. Closing the window exits.
 */
public class ThemeExample extends ThemeFramework
{
	public ThemeExample()
	{
		super(640, 420, true, "Themed Frame Example");
		initializeGUI("zaltevo/help/Suite", "emw.overview");

		final ThemeTabbedPane tabs = new ThemeTabbedPane();
		Icon selected = UIManager.getIcon("tabpane.selectedIcon");
		Icon unselected = UIManager.getIcon("tabpane.unselectedIcon");
		tabs.addTab("Arrays", selected, unselected, new JLabel("Storage arrays", JLabel.CENTER), "The storage arrays");
		tabs.addTab("Alerts", selected, unselected, new JLabel("Alert destinations", JLabel.CENTER), "The alerts");
		tabs.addTab("Scripts", selected, unselected, new JLabel("Scripts", JLabel.CENTER), "The scripts");

		final JCheckBox showAlerts = new JCheckBox("Show the Alerts tab", true);
		showAlerts.addActionListener(e -> tabs.setVisibleCategory(showAlerts.isSelected(), "Alerts"));
		JButton help = new JButton("Help");
		help.addActionListener(e -> help("script.overview"));
		JPanel controls = new JPanel();
		controls.add(showAlerts);
		controls.add(help);

		getContentPane().add(tabs, BorderLayout.CENTER);
		getContentPane().add(controls, BorderLayout.SOUTH);
		hideSplashScreen();
	}

	public static void main(String[] args)
	{
		new ThemeExample().setVisible(true);
	}
}
