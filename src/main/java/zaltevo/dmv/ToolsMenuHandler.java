package zaltevo.dmv;

import zaltevo.dmv.internal.SADeviceNode;
import zaltevo.dmv.scriptframe.ScriptEngineJFrame;
import zaltevo.dmv.scriptframe.ScriptFrameMenuHandler;
import zaltevo.dmv.util.ExceptionHandler;
import zaltevo.shared.AbstractActionMenuHandler;
import zaltevo.v1035api01.shared.MessageBox;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * The Tools commands of the storage array popup menu. Each public method is an action ID.
 */
public class ToolsMenuHandler extends AbstractActionMenuHandler
{
	/**
	 * The array management window is a separate program; this class starts it with the array's
	 * address. The one here is the stand-in in stubs/.
	 */
	private static final String ARRAY_MANAGEMENT_WINDOW = "standin.ArrayManagementWindow";

	private MainView m_MainView;
	private DeviceModel m_DeviceModel;
	private HashMap m_ScriptEngineMap;

	public ToolsMenuHandler(MainView view, DeviceModel model, HashMap scriptEngineMap)
	{
		m_MainView = view;
		m_DeviceModel = model;
		m_ScriptEngineMap = scriptEngineMap;
	}

	/** Opens the array management window of the selected array. */
	public void manageDevice() throws IOException
	{
		SADeviceNode node = m_DeviceModel.getSelectedNode();
		new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
			"-cp", System.getProperty("java.class.path"), ARRAY_MANAGEMENT_WINDOW, node.getAddress()).inheritIO().start();
	}

	/** Turns the array's locate light on until the message box is closed. */
	public void locateDevice()
	{
		final SADeviceNode node = m_DeviceModel.getSelectedNode();
		if (!runCommand(node, "start storageArray locate;"))
			return;
		MessageBox box = new MessageBox(m_MainView.getContainingWindow(), SalsaResource.getString("LOCATE_TITLE"),
			SalsaResource.getString("LOCATE_MESSAGE") + " " + node.getName(), JOptionPane.INFORMATION_MESSAGE, 4, MessageBox.OK);
		box.addWindowListener(new WindowAdapter()
		{
			public void windowClosed(WindowEvent e)
			{
				runCommand(node, "stop storageArray locate;");
			}
		});
		box.setVisible(true);
	}

	public void refreshArray()
	{
		List nodes = m_DeviceModel.getSelection();
		for (int i = 0; i < nodes.size(); i++)
			m_DeviceModel.getNodeProvider().poll((SADeviceNode)nodes.get(i));
	}

	public void startScriptEngine()
	{
		openScriptEngine(m_DeviceModel.getSelectedNode());
	}

	/**
	 * Opens the script editor and loads a script file the user picks, asking first about unsaved
	 * changes as the editor's Load Script does.
	 */
	public void loadConfiguration()
	{
		new ScriptFrameMenuHandler(openScriptEngine(m_DeviceModel.getSelectedNode())).loadScript();
	}

	/**
	 * The array's script editor, brought to the front, or a new one.
	 */
	private ScriptEngineJFrame openScriptEngine(SADeviceNode node)
	{
		ScriptEngineJFrame frame = (ScriptEngineJFrame)m_ScriptEngineMap.get(node);
		if (frame == null)
		{
			frame = new ScriptEngineJFrame(m_MainView, node, m_ScriptEngineMap);
			m_ScriptEngineMap.put(node, frame);
		}
		frame.setVisible(true);
		frame.toFront();
		return frame;
	}

	/**
	 * Executes a command on the array; a failure is shown with the array's details.
	 */
	boolean runCommand(SADeviceNode node, String command)
	{
		try
		{
			node.sendScript(true, command);
			return true;
		}
		catch (IOException e)
		{
			ExceptionHandler.showDialog(m_MainView.getContainingWindow(), e, SalsaResource.getString("TITLE_COMMAND_FAILED"),
				SalsaResource.getString("MESSAGE_COMMAND_FAILED") + " " + command, node);
			return false;
		}
	}
}
