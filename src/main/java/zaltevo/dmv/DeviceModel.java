/*
 * Holds the current selection of storage arrays and passes the node provider's changes on to its
 * own listeners on the Swing event thread. The tree and the table write the selection with
 * setSelection and read it back through getSelection, which drops arrays the provider no longer
 * lists. setSelection itself notifies nobody; only provider changes and explicit fireChange calls
 * do.
 */
package zaltevo.dmv;

import zaltevo.dmv.internal.DmvDataStore;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.internal.SADeviceNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The arrays the node provider holds and the current selection; tells the views, on the event
 * thread, when either changes.
 */
public class DeviceModel implements ChangeListener
{
	private NodeProvider m_NodeProvider;
	private DmvDataStore m_DataStore;
	private List m_Selection = new ArrayList();
	private Vector m_Listeners = new Vector();

	public DeviceModel(NodeProvider provider, DmvDataStore dataStore)
	{
		m_NodeProvider = provider;
		m_DataStore = dataStore;
		provider.addChangeListener(this);
	}

	public NodeProvider getNodeProvider()
	{
		return m_NodeProvider;
	}

	public List getNodes()
	{
		return m_NodeProvider.getNodes();
	}

	public String getComment(SADeviceNode node)
	{
		return m_DataStore.getComment(node.getAddress());
	}

	/** The selected arrays that the provider still holds. */
	public List getSelection()
	{
		// Keeps the selection's order but drops arrays the provider no longer holds: a selection
		// of [A, B] with the provider now holding [A, C] gives [A].
		List selection = new ArrayList(m_Selection);
		selection.retainAll(getNodes());
		return selection;
	}

	public void setSelection(List nodes)
	{
		m_Selection = new ArrayList(nodes);
	}

	/**
	 * The first selected array, or null.
	 */
	public SADeviceNode getSelectedNode()
	{
		List selection = getSelection();
		return selection.isEmpty() ? null : (SADeviceNode)selection.get(0);
	}

	public void addChangeListener(ChangeListener listener)
	{
		m_Listeners.addElement(listener);
	}

	public void stateChanged(ChangeEvent e)
	{
		fireChange();
	}

	public void fireChange()
	{
		// Queued rather than run here, so a provider change from any thread reaches the views on
		// the event thread; each listener gets a fresh event whose source is this model.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				Object[] listeners = m_Listeners.toArray();
				for (int i = 0; i < listeners.length; i++)
					((ChangeListener)listeners[i]).stateChanged(new ChangeEvent(DeviceModel.this));
			}
		});
	}
}
