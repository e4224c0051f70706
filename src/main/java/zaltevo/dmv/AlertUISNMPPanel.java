/*
 * Edits a working copy of an array's SNMP trap destinations, held as community@host strings, and
 * sends test traps. The constructor copies the given list into a list model that Add and Remove
 * change; getDestinations returns a new list of those strings for the caller to store. test builds
 * a table of trap fields, shows a progress box and starts an SNMPTestNotifyThread with a
 * completion object that gets this panel and the box. m_CancelledByUser tells the box's close
 * handler whether the close should be logged as a cancel.
 */
package zaltevo.dmv;

import zaltevo.trace.Trace;
import zaltevo.v1035api01.shared.MessageBox;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * The SNMP trap destinations of the Alert Destinations dialog: community and destination fields,
 * Add, Remove, the list (community@host) and Test, which sends a test trap.
 */
class AlertUISNMPPanel extends JPanel
{
	private Window m_Parent;
	private AlertManager m_AlertManager;
	private String m_NodeName;
	private JTextField m_Community = new JTextField("public", 12);
	private JTextField m_Destination = new JTextField(16);
	private DefaultListModel m_Destinations = new DefaultListModel();
	private JList m_List = new JList(m_Destinations);
	/** True while the "validation in progress" box is up, so that closing it counts as a cancel. */
	private boolean m_CancelledByUser;

	AlertUISNMPPanel(Window parent, AlertManager alertManager, String nodeName, List destinations)
	{
		super(new BorderLayout(6, 6));
		m_Parent = parent;
		m_AlertManager = alertManager;
		m_NodeName = nodeName;
		for (int i = 0; i < destinations.size(); i++)
			m_Destinations.addElement(destinations.get(i));

		JPanel fields = new JPanel(new GridLayout(2, 2, 4, 4));
		fields.add(new JLabel(SalsaResource.getString("SNMP_COMMUNITY_LABEL")));
		fields.add(m_Community);
		fields.add(new JLabel(SalsaResource.getString("SNMP_DESTINATION_LABEL")));
		fields.add(m_Destination);
		JPanel buttons = new JPanel(new GridLayout(3, 1, 4, 4));
		buttons.add(button("BUTTON_ADD", new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Both parts are trimmed, and an empty community is allowed, giving "@host". A
				// blank destination or an entry already in the list is not added.
				String entry = m_Community.getText().trim() + "@" + m_Destination.getText().trim();
				if (m_Destination.getText().trim().length() > 0 && !m_Destinations.contains(entry))
					m_Destinations.addElement(entry);
			}
		}));
		buttons.add(button("BUTTON_REMOVE", new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Only the first selected row is removed, since getSelectedIndex gives the
				// smallest selected index.
				if (m_List.getSelectedIndex() >= 0)
					m_Destinations.remove(m_List.getSelectedIndex());
			}
		}));
		buttons.add(button("BUTTON_TEST", new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				test();
			}
		}));
		add(fields, BorderLayout.NORTH);
		add(new JScrollPane(m_List), BorderLayout.CENTER);
		add(buttons, BorderLayout.EAST);
		setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
	}

	List getDestinations()
	{
		// Returns a new list in display order, so later edits in the panel don't change what the
		// caller got.
		return Collections.list(m_Destinations.elements());
	}

	void setCancelledByUser(boolean cancelled)
	{
		m_CancelledByUser = cancelled;
	}

	/**
	 * Sends a test trap to the selected destination, or to the one in the fields; as Add, does
	 * nothing without a destination.
	 */
	private void test()
	{
		String community = m_Community.getText().trim();
		String host = m_Destination.getText().trim();
		// A selected entry wins over the fields. It is split at its last '@', as AlertManager
		// does, so "pub@lab@host1" gives community "pub@lab" and host "host1".
		if (m_List.getSelectedValue() != null)
		{
			String entry = (String)m_List.getSelectedValue();
			community = entry.substring(0, entry.lastIndexOf('@'));
			host = entry.substring(entry.lastIndexOf('@') + 1);
		}
		if (host.length() == 0)
			return;
		Hashtable table = new Hashtable();
		table.put("CommunityKey", community);
		table.put("NodeNameKey", m_NodeName);
		table.put("DateTimeKey", new Date().toString());
		table.put("MessageKey", SalsaResource.getString("ALERT_VALIDATION_TEST_MESSAGE"));

		MessageBox box = new MessageBox(m_Parent, SalsaResource.getString("ALERT_VALIDATION_STARTED_TITLE"),
			SalsaResource.getString("ALERT_VALIDATION_IN_PROGRESS"), JOptionPane.INFORMATION_MESSAGE, 4, MessageBox.OK);
		box.addWindowListener(new WindowAdapter()
		{
			public void windowClosed(WindowEvent e)
			{
				// The flag is still true here only if nothing cleared it through
				// setCancelledByUser before the box closed. It is reset so that the next test
				// starts clean.
				if (m_CancelledByUser)
					Trace.println(43, "SNMP test cancelled by the user");
				m_CancelledByUser = false;
			}
		});
		// Set before the box is shown and the thread is started, so any later close counts as a
		// cancel unless the flag has been cleared.
		setCancelledByUser(true);
		box.setVisible(true);
		new SNMPTestNotifyThread(host, table, new SNMPTestNotifyComplete(m_Parent, this, box), m_AlertManager).start();
	}

	private static JButton button(String key, ActionListener listener)
	{
		JButton button = new JButton(SalsaResource.getString(key));
		button.addActionListener(listener);
		return button;
	}
}
