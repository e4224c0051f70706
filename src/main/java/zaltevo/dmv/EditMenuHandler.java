/*
 * Carries out the Edit commands of the storage array popup menu on the device model's current
 * selection. Removal, alert destinations and comments change the data store and then save it
 * through saveDataStore. When the save fails, that method shows the failure and returns false, so
 * the follow-up step is skipped: telling the provider, closing the dialog or firing a model
 * change. Renaming goes to the array itself through a ToolsMenuHandler's runCommand, followed by a
 * poll of that array.
 */
package zaltevo.dmv;

import zaltevo.dmv.internal.DmvDataStore;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.internal.SADeviceNode;
import zaltevo.dmv.util.ExceptionHandler;
import zaltevo.shared.AbstractActionMenuHandler;
import zaltevo.v1035api01.shared.DataStoreException;
import zaltevo.v1035api01.shared.MessageBox;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;

/**
 * The Edit commands of the storage array popup menu. Each public method is an action ID.
 */
public class EditMenuHandler extends AbstractActionMenuHandler
{
	private MainView m_MainView;
	private DeviceModel m_DeviceModel;
	private AlertManager m_AlertManager;
	private NodeProvider m_NodeProvider;
	private DmvDataStore m_DataStore;
	private ToolsMenuHandler m_Tools;

	public EditMenuHandler(MainView view, DeviceModel model, DeviceView deviceView, AlertManager alertManager,
		DeviceTree tree, MainLogListener logListener, DeviceTable table, NodeProvider provider,
		HashMap scriptEngineMap, DmvDataStore dataStore)
	{
		m_MainView = view;
		m_DeviceModel = model;
		m_AlertManager = alertManager;
		m_NodeProvider = provider;
		m_DataStore = dataStore;
		m_Tools = new ToolsMenuHandler(view, model, scriptEngineMap);
	}

	/** Asks, then removes the selected arrays from the data store and the window. */
	public void removeDevice()
	{
		final List nodes = m_DeviceModel.getSelection();
		StringBuffer names = new StringBuffer();
		for (int i = 0; i < nodes.size(); i++)
			names.append(i > 0 ? ", " : "").append(((SADeviceNode)nodes.get(i)).getName());
		MessageBox box = new MessageBox(m_MainView.getContainingWindow(), SalsaResource.getString("REMOVE_TITLE"),
			SalsaResource.getString("REMOVE_CONFIRM") + " " + names, JOptionPane.QUESTION_MESSAGE, MessageBox.YES_NO_BUTTONS, MessageBox.NO);
		box.addWindowListener(new WindowAdapter()
		{
			public void windowClosed(WindowEvent e)
			{
				// Any response other than YES removes nothing.
				if (((MessageBox)e.getSource()).getResponse() != MessageBox.YES)
					return;
				// All addresses are removed before a single save, and the provider is told of the
				// change only if that save succeeded.
				for (int i = 0; i < nodes.size(); i++)
					m_DataStore.removeArray(((SADeviceNode)nodes.get(i)).getAddress());
				if (saveDataStore())
					m_NodeProvider.stateChanged(new ChangeEvent(m_DataStore));
			}
		});
		box.setVisible(true);
	}

	/** The Alert Destinations dialog of the selected arrays. */
	public void editDestAlerts()
	{
		final JDialog dialog = new JDialog(m_MainView.getContainingWindow(), SalsaResource.getString("ALERT_DESTINATIONS_TITLE"));
		final List nodes = m_DeviceModel.getSelection();
		// Needs at least one selected array, because nodes.get(0) is read; the panel starts from
		// the first array's name and destinations.
		final AlertUISNMPPanel panel = new AlertUISNMPPanel(dialog, m_AlertManager,
			((SADeviceNode)nodes.get(0)).getName(), m_DataStore.getDestinations(((SADeviceNode)nodes.get(0)).getAddress()));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton ok = new JButton(SalsaResource.getString("BUTTON_OK"));
		ok.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// OK gives every selected array the same list, replacing what each one had. If the
				// save fails, the dialog stays open.
				for (int i = 0; i < nodes.size(); i++)
					m_DataStore.setDestinations(((SADeviceNode)nodes.get(i)).getAddress(), panel.getDestinations());
				if (saveDataStore())
					dialog.dispose();
			}
		});
		JButton cancel = new JButton(SalsaResource.getString("BUTTON_CANCEL"));
		cancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				dialog.dispose();
			}
		});
		buttons.add(ok);
		buttons.add(cancel);
		dialog.getContentPane().add(panel, BorderLayout.CENTER);
		dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
		dialog.pack();
		dialog.setLocationRelativeTo(m_MainView.getContainingWindow());
		dialog.setVisible(true);
	}

	/** Asks for the name and renames the array. */
	public void editArrayName()
	{
		SADeviceNode node = m_DeviceModel.getSelectedNode();
		String name = JOptionPane.showInputDialog(m_MainView.getContainingWindow(), SalsaResource.getString("RENAME_PROMPT"), node.getName());
		// Cancel returns null and a blank name is ignored. Otherwise the trimmed name goes inside
		// the quotes, so " Lab1 " becomes userLabel="Lab1".
		if (name == null || name.trim().length() == 0)
			return;
		// The array is polled only when the command succeeded, so that the shown name catches up.
		if (m_Tools.runCommand(node, "set storageArray userLabel=\"" + name.trim() + "\";"))
			m_NodeProvider.poll(node);
	}

	/** Asks for the comment and keeps it in the data store. */
	public void editDeviceComment()
	{
		SADeviceNode node = m_DeviceModel.getSelectedNode();
		String comment = JOptionPane.showInputDialog(m_MainView.getContainingWindow(), SalsaResource.getString("COMMENT_PROMPT"),
			m_DataStore.getComment(node.getAddress()));
		// Only Cancel, which returns null, stops here; an empty comment is stored as empty.
		if (comment == null)
			return;
		m_DataStore.setComment(node.getAddress(), comment);
		// fireChange makes the views reload, so the comment column shows the new text.
		if (saveDataStore())
			m_DeviceModel.fireChange();
	}

	private boolean saveDataStore()
	{
		try
		{
			m_DataStore.save();
			return true;
		}
		catch (DataStoreException e)
		{
			// The failure dialog names the data store file that could not be saved.
			ExceptionHandler.showDialog(m_MainView.getContainingWindow(), e, SalsaResource.getString("TITLE_COMMAND_FAILED"),
				DmvDataStore.getFileName(), null);
			return false;
		}
	}
}
