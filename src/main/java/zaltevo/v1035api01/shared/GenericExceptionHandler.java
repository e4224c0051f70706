/*
 * Builds an error dialog with the error icon and a main message, plus a hidden details area and an
 * optional Help button. Callers set the exception and any array details first, then call
 * showDetailsDialog; the static showDialog does both for the plain case. The dialog is created
 * modeless, so the show call returns while it stays open.
 */
package zaltevo.v1035api01.shared;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * Shows an error with its message; Details adds the exception and the storage array's name,
 * firmware and management class.
 */
public class GenericExceptionHandler
{
	private Exception m_Exception;
	private String m_Title;
	private String m_MainMsg;
	private String m_StorageArrayName;
	private String m_FirmwareVersion;
	private String m_ManagementClass;

	/**
	 * Shows only the exception, title and message; the details area then holds just the
	 * exception's text line.
	 */
	public static void showDialog(Window window, Exception exception, String title, String mainMsg)
	{
		GenericExceptionHandler handler = new GenericExceptionHandler();
		handler.addException(exception, title, mainMsg);
		handler.showDetailsDialog(window);
	}

	public void addException(Exception exception, String title, String mainMsg)
	{
		m_Exception = exception;
		m_Title = title;
		m_MainMsg = mainMsg;
	}

	public void setStorageArrayName(String name)
	{
		m_StorageArrayName = name;
	}

	public void setFirmwareVersion(String version)
	{
		m_FirmwareVersion = version;
	}

	public void setManagementClass(String managementClass)
	{
		m_ManagementClass = managementClass;
	}

	public void showDetailsDialog(Window window)
	{
		showDetailsDialog(window, null, null);
	}

	public void showDetailsDialog(Window window, final String helpId, final HelpBroker helpBroker)
	{
		final JDialog dialog = new JDialog(window, m_Title);
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		JLabel message = new JLabel(m_MainMsg, UIManager.getIcon("OptionPane.errorIcon"), JLabel.LEFT);
		message.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		dialog.getContentPane().add(message, BorderLayout.NORTH);

		// The details text is taken once, here, so setters called after the dialog is built do not
		// change what it shows.
		final JScrollPane details = new JScrollPane(new JTextArea(getDetails(), 10, 50));
		// Hidden until Details is pressed; the first pack sizes the dialog without it.
		details.setVisible(false);
		dialog.getContentPane().add(details, BorderLayout.CENTER);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton close = new JButton(UIManager.getString("OptionPane.okButtonText"));
		close.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				dialog.dispose();
			}
		});
		buttons.add(close);
		JButton showDetails = new JButton("Details");
		showDetails.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Toggling and then packing resizes the dialog to grow or shrink around the
				// details area.
				details.setVisible(!details.isVisible());
				dialog.pack();
			}
		});
		buttons.add(showDetails);
		// The Help button appears only when a broker is given; the one-argument overload passes
		// none.
		if (helpBroker != null)
		{
			JButton help = new JButton("Help");
			help.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// With no help ID the broker opens at whatever topic it is already set to.
					if (helpId != null)
						helpBroker.setCurrentID(helpId);
					helpBroker.setDisplayed(true);
				}
			});
			buttons.add(help);
		}
		dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
		// Enter closes the dialog.
		dialog.getRootPane().setDefaultButton(close);
		dialog.pack();
		dialog.setLocationRelativeTo(window);
		dialog.setVisible(true);
	}

	/**
	 * Each array field is written only when set, in this order, followed by the exception's
	 * toString, which gives its class and message but no stack trace.
	 */
	private String getDetails()
	{
		StringWriter text = new StringWriter();
		PrintWriter out = new PrintWriter(text);
		if (m_StorageArrayName != null)
			out.println("Storage array: " + m_StorageArrayName);
		if (m_FirmwareVersion != null)
			out.println("Firmware version: " + m_FirmwareVersion);
		if (m_ManagementClass != null)
			out.println("Management class: " + m_ManagementClass);
		if (m_Exception != null)
			out.println(m_Exception.toString());
		out.flush();
		return text.toString();
	}
}
