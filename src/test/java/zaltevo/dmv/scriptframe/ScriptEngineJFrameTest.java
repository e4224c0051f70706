/*
 * Exercises the script editor frame against a StandIn array through its menu items, reading
 * results from the script and output text areas. Each test builds the frame with a MainView that
 * has no window and no help broker, and finds the two text areas. It then clicks menu items on the
 * event dispatch thread. The array is stopped and the frame disposed after each test.
 */
package zaltevo.dmv.scriptframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;

import javax.help.HelpBroker;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import testsupport.Gui;
import testsupport.StandIn;
import zaltevo.dmv.MainView;
import zaltevo.dmv.internal.SADeviceNode;

public class ScriptEngineJFrameTest
{
	@Rule
	public TemporaryFolder m_Folder = new TemporaryFolder();

	private StandIn m_Array;
	private ScriptEngineJFrame m_Frame;
	private JTextArea m_Script;
	private JTextArea m_Output;

	@Before
	public void open() throws Exception
	{
		m_Array = new StandIn(new File(m_Folder.getRoot(), "array.properties"));
		MainView view = new MainView()
		{
			public Window getContainingWindow()
			{
				return null;
			}

			public HelpBroker getHelpBroker()
			{
				return null;
			}
		};
		m_Frame = new ScriptEngineJFrame(view, new SADeviceNode(m_Array.address()), new HashMap());
		// The first text area found is taken as the script and the second as the output, so this
		// depends on their order in the content pane.
		List areas = Gui.find(m_Frame.getContentPane(), JTextArea.class);
		m_Script = (JTextArea)areas.get(0);
		m_Output = (JTextArea)areas.get(1);
	}

	@After
	public void close() throws Exception
	{
		m_Array.stop();
		m_Frame.dispose();
	}

	private JMenuItem item(String item)
	{
		for (int i = 0; i < m_Frame.getJMenuBar().getMenuCount(); i++)
		for (int j = 0; j < m_Frame.getJMenuBar().getMenu(i).getItemCount(); j++)
		{
			JMenuItem menuItem = m_Frame.getJMenuBar().getMenu(i).getItem(j);
			// JMenu.getItem gives null for entries that are not JMenuItems, such as separators,
			// hence the null check.
			if (menuItem != null && menuItem.getText().equals(item))
				return menuItem;
		}
		throw new AssertionError("no menu item " + item);
	}

	private void choose(String item, String script) throws Exception
	{
		JMenuItem menuItem = item(item);
		Gui.edt(() -> {
			m_Output.setText("");
			if (script != null)
				m_Script.setText(script);
			menuItem.doClick();
		});
	}

	@Test
	public void verifyAndExecuteRunOnTheArray() throws Exception
	{
		choose("Verify", "show storageArray;");
		assertEquals("Script syntax is valid.\n", m_Output.getText());
		choose("Execute", null);
		assertTrue(m_Output.getText(), m_Output.getText().contains("name=StandIn_" + m_Array.port + "\n"));
		assertTrue(m_Output.getText().endsWith("Script execution complete.\n"));
	}

	@Test
	public void badStatementStopsExecuteBeforeAnythingRunsButNotExecuteOnly() throws Exception
	{
		String script = "set storageArray userLabel=\"B\";\nshwo storageArray;";
		choose("Execute", script);
		assertEquals("Syntax error at line 2: shwo storageArray;\n", m_Output.getText());
		assertFalse("B".equals(m_Array.get("name")));

		choose("Execute Only", null);
		assertEquals("Executing the script...\nSyntax error at line 2: shwo storageArray;\nScript execution failed.\n", m_Output.getText());
		assertEquals("B", m_Array.get("name"));
	}

	@Test
	public void unreachableArrayEndsEachErrorLine() throws Exception
	{
		m_Array.stop();
		choose("Verify", "show storageArray;");
		String error = m_Output.getText();
		// The error for an unreachable array must be a single line: its first newline is also its
		// last character.
		assertEquals(error, error.length() - 1, error.indexOf('\n'));
		choose("Execute Only", null);
		assertEquals("Executing the script...\n" + error + "Script execution failed.\n", m_Output.getText());
	}

	@Test
	public void copyTakesTheSelectionOfTheAreaThatLastHadTheFocus() throws Exception
	{
		Gui.edt(() -> {
			m_Output.setText("name=ArrayBeta");
			m_Output.selectAll();
			m_Script.setText("show storageArray;");
			// Calling the focus listeners directly marks the script area as last focused without
			// needing real window focus.
			for (FocusListener listener : m_Script.getFocusListeners())
				listener.focusGained(new FocusEvent(m_Script, FocusEvent.FOCUS_GAINED));
			// Characters 5 to 17 of "show storageArray;" are "storageArray", while the output area
			// has its whole text selected.
			m_Script.select(5, 17);
			item("Copy").doClick();
		});
		assertEquals("storageArray", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
	}

	@Test
	public void unsavedChangesAreSavedOnYesBeforeTheTaskAndDroppedOnNo() throws Exception
	{
		File file = m_Folder.newFile("run.scr");
		Gui.edt(() -> {
			m_Script.setText("show storageArray;");
			m_Frame.saveFile(file);
			m_Script.append("\nstart storageArray locate;");
		});
		assertTrue(m_Frame.getIsScriptModified());

		// Choosing New Script with a modified script opens the Save Changes dialog; Yes writes
		// both lines to the saved file before clearing the editor.
		choose("New Script", null);
		Gui.click(Gui.dialog("Save Changes"), "Yes");
		assertEquals("show storageArray;\nstart storageArray locate;", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
		assertEquals("", m_Script.getText());

		// Setting new text before the click makes the script modified again; No then clears it and
		// leaves the file as saved.
		choose("New Script", "stop storageArray locate;");
		Gui.click(Gui.dialog("Save Changes"), "No");
		assertEquals("", m_Script.getText());
		assertEquals("show storageArray;\nstart storageArray locate;", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
	}
}
