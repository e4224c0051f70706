/*
 * A window for editing a script for one array node and running it there. The script area's text
 * goes to sendScript, first in verify mode and then in execute mode, and the replies are appended
 * to a read-only output area. The menus call the public methods. A modified flag, kept up by a
 * document listener on the script area, drives the title and the question about saving changes.
 * Closing removes the node's entry from the shared map passed in.
 */
package zaltevo.dmv.scriptframe;

import zaltevo.dmv.MainView;
import zaltevo.dmv.internal.SADeviceNode;
import zaltevo.dmv.util.DmvUtilities;
import zaltevo.dmv.util.ExceptionHandler;
import zaltevo.shared.ActionHandlerRedirector;
import zaltevo.v1035api01.shared.ExtensionFileFilter;
import zaltevo.v1035api01.shared.MessageBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import javax.help.HelpBroker;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The script editor of one storage array: a script area, an output area, and the File, Edit,
 * Tools and Help menus. Scripts are verified and executed on the array.
 */
public class ScriptEngineJFrame extends JFrame
{
	private MainView m_MainView;
	private SADeviceNode m_Node;
	/**
	 * A shared map keyed by node; this frame removes only its own entry, when it closes.
	 */
	private Map m_ScriptEngineMap;
	private JTextArea m_ScriptArea = new JTextArea(15, 70);
	private JTextArea m_OutputArea = new JTextArea(10, 70);
	/** The area that has, or last had, the focus. */
	private JTextArea m_FocusedArea = m_ScriptArea;
	/**
	 * Null until a load or save names a file; it titles the window and is where each file chooser
	 * starts.
	 */
	private File m_CurrentFile;
	/**
	 * Set by every insert or removal in the script area, and cleared by newScript, saveFile and
	 * loadFile.
	 */
	private boolean m_IsScriptModified;
	private boolean m_SkipSyntaxCheck;

	public ScriptEngineJFrame(MainView view, SADeviceNode node, Map scriptEngineMap)
	{
		m_MainView = view;
		m_Node = node;
		m_ScriptEngineMap = scriptEngineMap;

		ActionHandlerRedirector redirector = new ActionHandlerRedirector();
		JMenuBar menuBar = new JMenuBar();
		menuBar.add(new FileMenu(redirector, this));
		menuBar.add(new EditMenu(redirector, this));
		menuBar.add(new ToolsMenu(redirector, this));
		HelpMenu helpMenu = new HelpMenu(redirector);
		helpMenu.m_MenuItemOverview.addActionListener(helpListener("script.overview"));
		helpMenu.m_MenuItemCommandReference.addActionListener(helpListener("script.reference"));
		menuBar.add(helpMenu);
		setJMenuBar(menuBar);

		m_OutputArea.setEditable(false);
		// Records whichever area last gained the focus, so doCopy can also copy from the read-only
		// output.
		FocusAdapter focusTracker = new FocusAdapter()
		{
			public void focusGained(FocusEvent e)
			{
				m_FocusedArea = (JTextArea)e.getSource();
			}
		};
		m_ScriptArea.addFocusListener(focusTracker);
		m_OutputArea.addFocusListener(focusTracker);
		getContentPane().add(new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(m_ScriptArea), new JScrollPane(m_OutputArea)));
		// setText in newScript and loadFile fires these as well, so those methods clear the flag
		// only after setting the text.
		m_ScriptArea.getDocument().addDocumentListener(new DocumentListener()
		{
			public void insertUpdate(DocumentEvent e)
			{
				setModified(true);
			}

			public void removeUpdate(DocumentEvent e)
			{
				setModified(true);
			}

			public void changedUpdate(DocumentEvent e)
			{
			}
		});
		// The close box then goes through the menu handler's exitScriptEngine instead of closing
		// the frame directly.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				new ScriptFrameMenuHandler(ScriptEngineJFrame.this).exitScriptEngine();
			}
		});
		updateTitle();
		pack();
		setLocationRelativeTo(view.getContainingWindow());
	}

	public boolean getIsScriptModified()
	{
		return m_IsScriptModified;
	}

	public File getCurrentFile()
	{
		return m_CurrentFile;
	}

	public void newScript()
	{
		m_ScriptArea.setText("");
		m_CurrentFile = null;
		setModified(false);
	}

	/**
	 * Overwrites the file as UTF-8. On a failure the error dialog shows, and the current file and
	 * the modified flag stay as they were, which saveModifications checks.
	 */
	public void saveFile(File file)
	{
		try
		{
			Files.write(file.toPath(), m_ScriptArea.getText().getBytes(StandardCharsets.UTF_8));
			m_CurrentFile = file;
			setModified(false);
		}
		catch (IOException e)
		{
			showError(e, file.getPath());
		}
	}

	/**
	 * Lets the user pick a file and saves the script (type 0, extension scr) or the output
	 * (type 1, extension txt) into it; then runs the task, if any.
	 */
	public void saveFileAs(int type, Runnable task)
	{
		// Any type other than 0 is treated as output.
		String extension = Resource.getString(type == 0 ? "SE_SCRIPT_FILE_FILTER_EXT" : "SE_OUTPUT_FILE_FILTER_EXT");
		JFileChooser chooser = new JFileChooser(m_CurrentFile);
		chooser.setFileFilter(new ExtensionFileFilter(extension,
			Resource.getString(type == 0 ? "SE_SCRIPT_FILE_FILTER_DESCRIPTION" : "SE_OUTPUT_FILE_FILTER_DESCRIPTION")));
		if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
			return;
		// Keeps the chosen directory and adds the extension to the name when it is needed.
		File file = new File(chooser.getSelectedFile().getParentFile(),
			DmvUtilities.addExtensionIfNeeded(chooser.getSelectedFile().getName(), extension));
		// Saving the output changes neither the current file nor the modified flag.
		if (type == 0)
		{
			saveFile(file);
		}
		else
		{
			try
			{
				Files.write(file.toPath(), m_OutputArea.getText().getBytes(StandardCharsets.UTF_8));
			}
			catch (IOException e)
			{
				showError(e, file.getPath());
				return;
			}
		}
		// A cancelled dialog or a failed output write has already returned, so the task does not
		// run in those cases.
		if (task != null)
			task.run();
	}

	public void loadFile(ExtensionFileFilter filter)
	{
		JFileChooser chooser = new JFileChooser(m_CurrentFile);
		chooser.setFileFilter(filter);
		if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
			return;
		try
		{
			// If the read fails, the script area keeps its text.
			m_ScriptArea.setText(new String(Files.readAllBytes(chooser.getSelectedFile().toPath()), StandardCharsets.UTF_8));
			m_CurrentFile = chooser.getSelectedFile();
			setModified(false);
		}
		catch (IOException e)
		{
			showError(e, chooser.getSelectedFile().getPath());
		}
	}

	/**
	 * Asks whether to save the changes: Yes saves them and then runs the task, No runs it without
	 * saving; closing the box does neither.
	 */
	public void saveModifications(final Runnable task)
	{
		MessageBox box = new MessageBox(this, Resource.getString("SE_SAVE_CHANGES_TITLE"),
			Resource.getString("SE_SAVE_CHANGES"), JOptionPane.QUESTION_MESSAGE, MessageBox.YES_NO_BUTTONS, MessageBox.YES);
		box.addWindowListener(new WindowAdapter()
		{
			public void windowClosed(WindowEvent e)
			{
				// The answer is read when the box has closed, so the chosen action runs after the
				// box is gone.
				int response = ((MessageBox)e.getSource()).getResponse();
				if (response == MessageBox.NO)
				{
					task.run();
				}
				else if (response == MessageBox.YES)
				{
					if (m_CurrentFile != null)
					{
						saveFile(m_CurrentFile);
						// saveFile clears the flag only on success, so a failed save does not run
						// the task.
						if (!m_IsScriptModified)
							task.run();
					}
					else
					{
						// With no file yet, the user picks one, and the task is passed on to run
						// after that save.
						saveFileAs(0, task);
					}
				}
			}
		});
		box.setVisible(true);
	}

	public void saveModsCloseAfter()
	{
		saveModifications(new Runnable()
		{
			public void run()
			{
				scriptEngineWindowClosing();
			}
		});
	}

	public void scriptEngineWindowClosing()
	{
		m_ScriptEngineMap.remove(m_Node);
		dispose();
	}

	/**
	 * Cut and paste act only on the script area, since the output area is read-only.
	 */
	public void doCut()
	{
		m_ScriptArea.cut();
	}

	/** Copies the selection of the area that has, or last had, the focus. */
	public void doCopy()
	{
		m_FocusedArea.copy();
	}

	public void doPaste()
	{
		m_ScriptArea.paste();
	}

	public void clearEditTextArea()
	{
		m_ScriptArea.setText("");
	}

	public void clearOutputTextArea()
	{
		m_OutputArea.setText("");
	}

	public void selectAll()
	{
		// Takes the focus first, so the selection shows.
		m_ScriptArea.requestFocusInWindow();
		m_ScriptArea.selectAll();
	}

	/**
	 * Verifies the script on the array; the output says it is valid or shows the error.
	 * @return whether it is valid
	 */
	public boolean syntaxCheck()
	{
		try
		{
			// Verify mode; on a failure the exception's message, such as the array's reply, goes
			// to the output.
			m_Node.sendScript(false, m_ScriptArea.getText());
			m_OutputArea.append(Resource.getString("SE_SYNTAX_VALID") + "\n");
			return true;
		}
		catch (IOException e)
		{
			appendOutputLine(e.getMessage());
			return false;
		}
	}

	/**
	 * Verifies, then executes the script on the array; the verify step is skipped once after
	 * setSkipSyntaxCheck(true).
	 */
	public void executeScript()
	{
		// Read and cleared first, so one skip covers only this call, whether execution succeeds or
		// not.
		boolean skip = m_SkipSyntaxCheck;
		m_SkipSyntaxCheck = false;
		if (!skip && !syntaxCheck())
			return;
		m_OutputArea.append(Resource.getString("SE_EXECUTING") + "\n");
		try
		{
			// The array's reply is appended as it is, with no line end added.
			m_OutputArea.append(m_Node.sendScript(true, m_ScriptArea.getText()));
			m_OutputArea.append(Resource.getString("SE_EXECUTION_COMPLETE") + "\n");
		}
		catch (IOException e)
		{
			appendOutputLine(e.getMessage());
			m_OutputArea.append(Resource.getString("SE_EXECUTION_FAILED") + "\n");
		}
	}

	public void setSkipSyntaxCheck(boolean skip)
	{
		m_SkipSyntaxCheck = skip;
	}

	/** Appends the text to the output and ends its line, unless it ends one already. */
	private void appendOutputLine(String text)
	{
		m_OutputArea.append(text.endsWith("\n") ? text : text + "\n");
	}

	private void setModified(boolean modified)
	{
		m_IsScriptModified = modified;
		updateTitle();
	}

	private void updateTitle()
	{
		setTitle(Resource.getString("SE_TITLE") + " - " + m_Node.getName() + " - "
			+ (m_CurrentFile == null ? Resource.getString("SE_UNTITLED") : m_CurrentFile.getName())
			+ (m_IsScriptModified ? " *" : ""));
	}

	private ActionListener helpListener(final String helpId)
	{
		return new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Fetches the broker on each click and shows it at the item's help id.
				HelpBroker broker = m_MainView.getHelpBroker();
				broker.setCurrentID(helpId);
				broker.setDisplayed(true);
			}
		};
	}

	private void showError(Exception e, String file)
	{
		ExceptionHandler.showDialog(this, e, Resource.getString("SE_FILE_ERROR_TITLE"), file, m_Node);
	}
}
