package zaltevo.dmv.scriptframe;

import zaltevo.shared.AbstractActionMenuHandler;
import zaltevo.v1035api01.shared.ExtensionFileFilter;
import zaltevo.v1035api01.shared.MessageBox;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JOptionPane;

/**
 * The implmentation of handers for the <code>ScriptEngineJFrame</code>
 * menu commands.
 */
public class ScriptFrameMenuHandler extends AbstractActionMenuHandler
{
    /**
     * Each action ID equals the name of a public no-argument method in this class, e.g.
     * SAVE_OUTPUT_AS is "saveOutput" and EXIT is "exitScriptEngine"; rename both together.
     */
    public static final String NEW_SCRIPT        = "newScript";
    public static final String SAVE_SCRIPT       = "saveScript";
    public static final String SAVE_SCRIPT_AS    = "saveScriptAs";
    public static final String SAVE_OUTPUT_AS    = "saveOutput";
    
    public static final String LOAD_SCRIPT       = "loadScript";

    public static final String EXIT              = "exitScriptEngine";
	
	public static final String CUT               = "cut";
	public static final String COPY              = "copy";
	public static final String PASTE             = "paste";

	public static final String CLEAR_SCRIPT      = "clearScript";
	public static final String CLEAR_OUTPUT      = "clearOutput";

	public static final String SELECT_ALL        = "selectAll";

    public static final String VERIFY_SYNTAX     = "verify";
	public static final String VERIFY_AND_EXECUTE= "execute";
	public static final String EXECUTE_ONLY      = "executeOnly";

	/**
	 * Frame every action works on; set only in the constructor.
	 */
	private ScriptEngineJFrame m_ScriptEngineJF;


	public ScriptFrameMenuHandler(ScriptEngineJFrame parent)
	{
		m_ScriptEngineJF = parent;
	}

	
	/**
	 * Create a new script.
	 * <p>
	 * If the script currently being editted has changes the user is prompted
	 * to save it.
	 */
	public void newScript()
	{
		if (m_ScriptEngineJF.getIsScriptModified())
		{
			// With unsaved changes, creating the script is wrapped in NewScriptTask and handed to
			// saveModifications instead of running here.
			m_ScriptEngineJF.saveModifications(new NewScriptTask());
		}
		else
		{
			m_ScriptEngineJF.newScript();
		}
    }
    
    
	public void saveScript()
	{
		File currentFile = m_ScriptEngineJF.getCurrentFile();

		// The exists() check sends a file deleted since the last save to the Save As dialog
		// instead of writing to the old path.
		if (currentFile != null && currentFile.exists())
		{
			// If the script has been previously saved then just write the
			// data out, to the same file
			m_ScriptEngineJF.saveFile(currentFile);
		}
		else
		{
			// Put up the file picker dialog for the user to select a file
			m_ScriptEngineJF.saveFileAs(0, null);
		}
	}

	
	/**
	 * Put up the file picker dialog and let the user choose a target file
	 * for the script.
	 */
	public void saveScriptAs()
	{
		// Put up the file picker dialog for the user to select a file
		m_ScriptEngineJF.saveFileAs(0, null);
	}


	/**
	 * Save the output data.
	 * <p>
	 * Put up the file picker dialog and let the user choose a target file
	 * for the data.
	 */
	public void saveOutput()
	{
		// Put up the file picker dialog for the user to select a file
		m_ScriptEngineJF.saveFileAs(1, null);
	}


	public void loadScript()
	{
		// Built before the branch so the direct load and the deferred LoadScriptTask use the same
		// filter.
		ExtensionFileFilter scriptFilter = new ExtensionFileFilter
			(	Resource.getString("SE_SCRIPT_FILE_FILTER_EXT"),
				Resource.getString("SE_SCRIPT_FILE_FILTER_DESCRIPTION")
			);

		if (m_ScriptEngineJF.getIsScriptModified())
		{
			m_ScriptEngineJF.saveModifications(new LoadScriptTask(scriptFilter));
		}
		else
		{
			m_ScriptEngineJF.loadFile(scriptFilter);
		}
	}

	
	/**
	 * Exit the script engine frame.
	 * <p>
	 * If the script currently being editted has changes the user is prompted
	 * to save it.
	 */
	public void exitScriptEngine()
	{
		if (m_ScriptEngineJF.getIsScriptModified())
		{
			// With unsaved changes, closing is left to saveModsCloseAfter; only an unmodified
			// script closes the window directly.
			m_ScriptEngineJF.saveModsCloseAfter();
		}
		else
		{
			m_ScriptEngineJF.scriptEngineWindowClosing();
		}
    }
    
    
    public void cut()
    {
		m_ScriptEngineJF.doCut();
    }


	public void copy()
	{
		m_ScriptEngineJF.doCopy();
	}


	public void paste()
	{
		m_ScriptEngineJF.doPaste();
	}
	
	
	public void clearScript()
	{
		// Verify the destructive operation
		MessageBox msgBox = new MessageBox(
			m_ScriptEngineJF,
	        Resource.getString("CLEAR_SCRIPT_DIALOG_TITLE"),
	        Resource.getString("CLEAR_CONFIRM"),
	        JOptionPane.QUESTION_MESSAGE,
	        MessageBox.YES_NO_BUTTONS,
	        MessageBox.NO);

        msgBox.setVisible(true);
        
        // The script is cleared only in windowClosed and only for the one response value checked;
        // any other way of closing the box leaves it unchanged.
        msgBox.addWindowListener(new WindowAdapter()
        {
            public void windowClosed(WindowEvent e)
            {
                // The source is the MessageBox this listener was added to.
                MessageBox dlg = (MessageBox)(e.getSource());
                if (dlg.getResponse() == MessageBox.YES)
                    m_ScriptEngineJF.clearEditTextArea();
            }
        });
	}


	public void clearOutput()
	{
		m_ScriptEngineJF.clearOutputTextArea();
	}


	public void selectAll()
	{
		m_ScriptEngineJF.selectAll();
	}


    /**
     * Perform a syntax check on the script.
     */
    public void verify()
    {
		m_ScriptEngineJF.syntaxCheck();
    }
    
    
    /**
	 * Execute the script.
     */
	public void execute()
	{
		m_ScriptEngineJF.executeScript();
	}


	/**
	 * Execute the script without a syntax check.
	 */
	public void executeOnly()
	{
		// Set before executeScript so that call sees it; nothing in this class sets it back to
		// false.
		m_ScriptEngineJF.setSkipSyntaxCheck(true);
		m_ScriptEngineJF.executeScript();
	}


	/**
	 * Inner class to handle the process of opening a new script.
	 */
	private class NewScriptTask implements Runnable
	{
		public void run()
		{
			m_ScriptEngineJF.newScript();
		}
	}

	
	/**
	 * Inner class to handle the process of loading a script.
	 */
	private class LoadScriptTask implements Runnable
	{
		/**
		 * Keeps the filter built in loadScript so the deferred load uses it.
		 */
		ExtensionFileFilter m_Filter;
		
		public LoadScriptTask(ExtensionFileFilter filter)
		{
			m_Filter = filter;
		}
		
		public void run()
		{
			m_ScriptEngineJF.loadFile(m_Filter);
		}
	}
	
	
}
