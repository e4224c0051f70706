/*
 * Shows the device model's arrays as leaves under a single text root and keeps the tree selection
 * and the model selection in step, as the device table does. Selection changes made by the user
 * are written to the model. Each model change rebuilds the leaves and selects again the arrays the
 * model still has selected, with m_Updating keeping those programmatic changes from being written
 * back.
 */
package zaltevo.dmv;

import zaltevo.dmv.internal.SADeviceNode;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The arrays under one root. A right click on an array selects it and shows the popup menu.
 */
public class DeviceTree extends JTree implements ChangeListener
{
	private DeviceModel m_DeviceModel;
	private DefaultMutableTreeNode m_Root;
	private boolean m_Updating;

	public DeviceTree(DeviceModel model, final MainScreen screen)
	{
		super(new DefaultTreeModel(new DefaultMutableTreeNode(SalsaResource.getString("TREE_ROOT"))));
		m_DeviceModel = model;
		m_Root = (DefaultMutableTreeNode)getModel().getRoot();
		model.addChangeListener(this);
		addTreeSelectionListener(new TreeSelectionListener()
		{
			public void valueChanged(TreeSelectionEvent e)
			{
				if (!m_Updating)
					m_DeviceModel.setSelection(getSelectedNodes());
			}
		});
		addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				popup(e);
			}

			public void mouseReleased(MouseEvent e)
			{
				popup(e);
			}

			private void popup(MouseEvent e)
			{
				TreePath path = getPathForLocation(e.getX(), e.getY());
				// The root holds a string, not an array, so a right click on it or on empty space
				// shows no menu.
				if (!e.isPopupTrigger() || path == null || !(((DefaultMutableTreeNode)path.getLastPathComponent()).getUserObject() instanceof SADeviceNode))
					return;
				if (!isPathSelected(path))
					setSelectionPath(path);
				m_DeviceModel.setSelection(getSelectedNodes());
				screen.showPopupMenu(DeviceTree.this, e.getX(), e.getY());
			}
		});
	}

	private List getSelectedNodes()
	{
		List nodes = new ArrayList();
		TreePath[] paths = getSelectionPaths();
		// getSelectionPaths returns null when nothing is selected, hence the null test; the type
		// check skips the root.
		for (int i = 0; paths != null && i < paths.length; i++)
		{
			Object node = ((DefaultMutableTreeNode)paths[i].getLastPathComponent()).getUserObject();
			if (node instanceof SADeviceNode)
				nodes.add(node);
		}
		return nodes;
	}

	/** Rebuilds the tree from the model, keeping the selection. */
	public void stateChanged(ChangeEvent e)
	{
		// Set first, because removing the children, reload and setSelectionPaths all fire
		// selection events that would otherwise replace the model's selection.
		m_Updating = true;
		List selection = m_DeviceModel.getSelection();
		m_Root.removeAllChildren();
		List nodes = m_DeviceModel.getNodes();
		List paths = new ArrayList();
		for (int i = 0; i < nodes.size(); i++)
		{
			// Passing false makes each array a leaf that cannot take children.
			DefaultMutableTreeNode child = new DefaultMutableTreeNode(nodes.get(i), false);
			m_Root.add(child);
			if (selection.contains(nodes.get(i)))
				paths.add(new TreePath(child.getPath()));
		}
		((DefaultTreeModel)getModel()).reload();
		// With no selected array still present, the array is empty and the tree selection is
		// cleared.
		setSelectionPaths((TreePath[])paths.toArray(new TreePath[0]));
		m_Updating = false;
	}
}
