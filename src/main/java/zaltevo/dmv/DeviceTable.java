/*
 * Shows the device model's arrays as rows of name, status and comment, and keeps the table
 * selection and the model selection in step. Selection changes made by the user are written to the
 * model. On each model change the rows are reloaded and the model's selection is applied again;
 * m_Updating stops those programmatic changes from being written back.
 */
package zaltevo.dmv;

import zaltevo.dmv.internal.SADeviceNode;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 * The arrays with their name, status and comment. A right click on a row selects it and shows
 * the popup menu.
 */
public class DeviceTable extends JTable implements ChangeListener
{
	private DeviceModel m_DeviceModel;
	private List m_Rows = new ArrayList();
	private boolean m_Updating;

	public DeviceTable(DeviceModel model, final MainScreen screen)
	{
		m_DeviceModel = model;
		setModel(new AbstractTableModel()
		{
			public int getRowCount()
			{
				return m_Rows.size();
			}

			public int getColumnCount()
			{
				return 3;
			}

			public String getColumnName(int column)
			{
				return SalsaResource.getString("TABLE_COLUMN_" + column);
			}

			public Object getValueAt(int row, int column)
			{
				SADeviceNode node = (SADeviceNode)m_Rows.get(row);
				return column == 0 ? node.getName() : column == 1 ? node.getStatus() : m_DeviceModel.getComment(node);
			}
		});
		model.addChangeListener(this);
		getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				if (!m_Updating)
					m_DeviceModel.setSelection(getSelectedNodes());
			}
		});
		addMouseListener(new MouseAdapter()
		{
			// Both press and release are checked because platforms differ in which of them is the
			// popup trigger.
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
				int row = rowAtPoint(e.getPoint());
				if (!e.isPopupTrigger() || row < 0)
					return;
				// A right click on an unselected row replaces the selection with that row; on a
				// selected row the whole multi-row selection is kept. The model is then set
				// explicitly, so the menu acts on that selection.
				if (!isRowSelected(row))
					setRowSelectionInterval(row, row);
				m_DeviceModel.setSelection(getSelectedNodes());
				screen.showPopupMenu(DeviceTable.this, e.getX(), e.getY());
			}
		});
	}

	private List getSelectedNodes()
	{
		List nodes = new ArrayList();
		int[] rows = getSelectedRows();
		for (int i = 0; i < rows.length; i++)
			nodes.add(m_Rows.get(rows[i]));
		return nodes;
	}

	/** Reloads the rows from the model, keeping the selection. */
	public void stateChanged(ChangeEvent e)
	{
		// Set first, because fireTableDataChanged clears the selection and each
		// addRowSelectionInterval fires an event. Without the guard, those events would overwrite
		// the model's selection with an empty or partial one.
		m_Updating = true;
		List selection = m_DeviceModel.getSelection();
		m_Rows = m_DeviceModel.getNodes();
		((AbstractTableModel)getModel()).fireTableDataChanged();
		for (int i = 0; i < m_Rows.size(); i++)
		{
			if (selection.contains(m_Rows.get(i)))
				addRowSelectionInterval(i, i);
		}
		m_Updating = false;
	}
}
