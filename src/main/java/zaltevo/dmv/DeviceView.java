package zaltevo.dmv;

import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

/**
 * The pane that holds the device tree and the device table side by side.
 */
public class DeviceView extends JSplitPane
{
	public DeviceView(DeviceTree tree, DeviceTable table)
	{
		super(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(tree), new JScrollPane(table));
		setDividerLocation(220);
	}
}
