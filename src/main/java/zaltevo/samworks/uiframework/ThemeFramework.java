package zaltevo.samworks.uiframework;

import zaltevo.dmv.SalsaResource;
import zaltevo.dmv.SplashScreen;
import zaltevo.shared.DefaultHelpBrokerExtension;
import zaltevo.shared.ThemeManager;
import zaltevo.trace.Trace;
import zaltevo.v1035api01.shared.MessageBox;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.net.URL;

import javax.help.HelpSet;
import javax.help.HelpSetException;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

/**
 * Creates a framework for a Simplicity-like look and feel (LNF) application. This class acts as a
 * foundation for standard LNF Simplicity application interfaces.   It establishes a general
 * Simplicity graphical layout and provides support for common Simplicity features including
 * Help, closing, splash screen display, and theming.
 *
 */
public class ThemeFramework extends JFrame
{
	/**
	 * Set by initHelp; useHelpSet moves the broker back to this ID whenever the alternate set
	 * changes.
	 */
	private String m_InitialKey;
	private String m_AlternateHelpKey;

	private static final String DEFAULT_HELP_BROKER_EXTENSION = "zaltevo.shared.DefaultHelpBrokerExtension";
	private DefaultHelpBrokerExtension m_MainHelpBroker = null;

	private SplashScreen m_SplashScreen;

	private JPanel m_HeaderPanel;
	private JLabel m_LeftHeaderGraphic;
	private JLabel m_RightHeaderGraphic;
	private HelpSet m_MainHelpSet = null;
	private HelpSet m_AlternateHelpSet = null;
	private boolean m_IsAlternateLoaded = false;

	/**
	 * Decides whether exit() ends the VM and whether shutdownHelp disposes the broker or only
	 * hides it.
	 */
	private boolean m_Standalone = true;

	private WindowListener m_CloseListener;

	/**
	 * Creates a new instance of the <code>Framework</code> class.
	 * @param width Starting width of the <code>Framework</code>.
	 * @param height Starting height of the <code>Framework</code>.
	 * @param standAlone A value of <code>true</code> should be used if the application in construction 
	 * 			will always execute as the top frame.  In other words, if it may be spawned from another
	 *			process, or if it might execute as an inner frame, then a value of <code>false</code>
	 * 			should be used.
	 * @param title Initial title of the <code>Framework</code>, passed to the superclass' constructor.
	 */
	public ThemeFramework(int width, int height, boolean standAlone, String title)
	{
		super(title);

		m_Standalone = standAlone;

		setSize(width, height);

		if (standAlone)
		{
			// Shown from the constructor, before any subclass initialization; a subclass must call
			// hideSplashScreen (or exit) to remove it.
			showSplashScreen();
		}
	}

	/**
	 * Closes the <code>Framework</code> and ensures that the application exits,
	 * 	in case a framework was initialized from another VM.
	 */
	public void exit()
	{
		hideSplashScreen();

		shutdownHelp();

		if (m_Standalone)
		{
			// The close listener calls exit(); removing it first keeps a further windowClosing
			// event from re-entering exit() during shutdown.
			removeWindowListener(m_CloseListener);
		}

		dispose();

		// Only a standalone frame ends the VM; an embedded frame is just disposed, leaving its
		// host running.
		if (m_Standalone)
		{
			System.exit(0);
		}
	}

	/**
	 * Returns the primary help broker that the <code>Framework</code> uses.
	 *
	 * @return Main help broker.
	 */
	public DefaultHelpBrokerExtension getHelpBroker()
	{
		return m_MainHelpBroker;
	}

	/**
	 * Shows the help system with the specified help ID.  This method should work
	 *  better than the member.setHelpID() method.  The reason for this is that
	 *  there can be more than one help set, so the extra key data that is
	 *  added to the help system can only be initialized when the correct IDs
	 *  are pushed to the help system.  The normal concept of using setHelpID()
	 *  won't work here.
	 *
	 * @param helpId The help ID of the page to display.  If alternate help
	 *			data is set via <code>useHelpSet()</code> then the parameter
	 *			passed here is IGNORED and help is used for the alternate
	 *			help set.  If the parameter is null, the help is displayed
	 *			without changing the current ID.
	 */
	public void help(String helpId)
	{
        // A null ID keeps the current page. Any non-null ID is replaced by the alternate key while
        // an alternate set is loaded. Requires a broker created by initHelp.
        if (helpId != null)
        {
			if (m_IsAlternateLoaded)
			{
				getHelpBroker().setCurrentID(m_AlternateHelpKey);
			}
			else
			{
				getHelpBroker().setCurrentID(helpId);
			}
        }

        getHelpBroker().setDisplayed(true);
	}


	protected void hideSplashScreen()
	{
		// Disposed only if still visible, but the field is cleared either way, so repeated calls
		// do nothing.
		if ((m_SplashScreen != null) && m_SplashScreen.isVisible())
		{
			m_SplashScreen.setVisible (false);
			m_SplashScreen.dispose();
		}

		m_SplashScreen = null;
	}

	/**
	 * Does the minimum initialization that a framework needs.  It is intended
	 * that subclasses call this in their constructors.
	 * @param help Name (full package structure, if necessary) to the help file,
	 *		of the form, given the class com.mypackage.MyClass with the file
	 *		MyFile.hs, the input parameters would be:
	 *		com.mypackage.MyClass-MyFile-Help
	 *		Currently, this must not include the file extension (.hs).
	 * @param initialKey Initial key to set for opening the help system.  Doing
	 *		this establishes the primary help.
	 */
	protected void initializeGUI(String help, String initialKey)
	{
		// Order matters: installTheme writes to the header components created here, and initHelp
		// binds the help key to the root pane of the finished frame.
		initComponents();
		installTheme();

		initHelp(help, initialKey);
	}

	/**
	 * Initializes help.  Sets up default help for whatever key is passed
	 *   into this method.
	 *
	 * NOTE: This code expects a qualified classname followed by the hs
	 *  filename, both separated by a hyphen, without the file's extension,
	 *	acquired from the framework subclass.
	 */
	protected final void initHelp(String helpSetName, String initialKey)
	{
		m_InitialKey = initialKey;

		try
		{
			ClassLoader loader = ThemeFramework.class.getClassLoader();
			URL helpURL = HelpSet.findHelpSet(loader, helpSetName);

			if (Trace.isTracing(54))
				Trace.println(54, "Framework - URL for help set = " + helpURL);

			// A missing help set is turned into the same HelpSetException as a corrupt one, so
			// both reach the error dialog below.
			if (helpURL == null)
			{
				throw new HelpSetException("Help files corrupt or missing.");
			}

			m_MainHelpSet = new HelpSet(loader, helpURL);

			//NOTE - the package had better be there!
			m_MainHelpSet.setKeyData(HelpSet.implRegistry, "helpBroker/class", DEFAULT_HELP_BROKER_EXTENSION);
			// createHelpBroker builds the class registered under helpBroker/class just above,
			// which is what makes this cast hold.
			m_MainHelpBroker = (DefaultHelpBrokerExtension)m_MainHelpSet.createHelpBroker();
			m_MainHelpBroker.setApplicationIcon(Resource.getIcon(getClass(), Resource.ICON_SIMPLICITY_HELP_IMAGE));
			m_MainHelpBroker.initPresentation();
			// Binding to the root pane makes the help key open the initial ID from anywhere in the
			// frame.
			m_MainHelpBroker.enableHelpKey(getRootPane(), m_InitialKey, null);
		}
		catch (HelpSetException hse)
		{
			// The broker is created only after every call that can throw here, so on this path it
			// stays null.
			Trace.println(79, "Framework - caught HelpSetException getting help set");

			Trace.printStackTrace(79, hse);

			// The splash is hidden first so it does not sit over the error dialog.
			hideSplashScreen();

			MessageBox msgBox = new MessageBox(
				JOptionPane.getFrameForComponent(this),
				SalsaResource.getString("TITLE_HELPSET_EXCEPTION"),
				SalsaResource.getString("MESSAGE_HELPSET_EXCEPTION"), JOptionPane.WARNING_MESSAGE, 4, MessageBox.OK);
			msgBox.setVisible(true);
		}
	}

	/**
	 * Enables an alternate help system.  This method should be called
	 * 	only when the alternate help file is to become the system that is
	 *  initiated upon help key press.  If the repetitive passage
	 * 	of a custom key to the help manager does not bother the programmer,
	 *  this may be used in place of <code>setHelpID()</code>.
	 * @param alternateHelpSet	Alternate help set to use in addition the
	 *		the default help data in the framework.
	 * @param alternateHelpKey	Help key to use when the alternate help data
	 *		is being used.
	 */
	protected final void useHelpSet(HelpSet alternateHelpSet, String alternateHelpKey)
	{
		// The key is stored even when the set is unchanged, so a new key for the current set still
		// takes effect in help().
		m_AlternateHelpKey = alternateHelpKey;

		//Do nothing if we're already using the helpset provided.
		if ((m_AlternateHelpSet == alternateHelpSet) || (m_MainHelpSet == alternateHelpSet))
			return;

		// The previous alternate was merged into the main set; it is taken out before the new one
		// is added.
		if (m_AlternateHelpSet != null)
		{
			m_MainHelpSet.remove(m_AlternateHelpSet);
			m_IsAlternateLoaded = false;
		}

		m_AlternateHelpSet = alternateHelpSet;

		// Passing null only detaches the current alternate and leaves the flag false.
		if (m_AlternateHelpSet != null)
		{
			m_MainHelpSet.add(m_AlternateHelpSet);
			m_IsAlternateLoaded = true;
		}

		if (m_MainHelpBroker != null)
		{
			if (m_IsAlternateLoaded)
			{
				// Both IDs are pushed in this order, leaving the alternate key current.
				m_MainHelpBroker.setCurrentID(m_InitialKey);
				m_MainHelpBroker.setCurrentID(m_AlternateHelpKey);
			}
			else
			{
				m_MainHelpBroker.setCurrentID(m_InitialKey);
			}
		}
	}

	/**
	 *	Applies standard Simplicity LNF theme to the framework.
	 */
	protected final void installTheme()
	{
		ThemeManager.getThemeManager().useTheme(1);
		// Must run after initComponents, since the header panel and labels are written here.
		m_LeftHeaderGraphic.setIcon(UIManager.getIcon("header.graphic.left"));
		m_RightHeaderGraphic.setIcon(UIManager.getIcon("header.graphic.right"));
		m_HeaderPanel.setBackground(UIManager.getColor("header.color"));

		// The theme must define framework.leftOffset as an Integer; a missing entry fails when
		// unboxed. With 12, header content starts 12 px from the left edge.
		int xoffset = ((Integer)UIManager.get("framework.leftOffset")).intValue();
		m_HeaderPanel.setBorder(new EmptyBorder(new Insets(0, xoffset, 0, 0)));
	}

	/**
	 * Calls Splash Screen
	 */
	protected final void showSplashScreen()
	{
		try
		{
			// Any splash failure is only traced, so construction goes on without a splash.
			m_SplashScreen = new SplashScreen (this);
			m_SplashScreen.display();
		}
		catch (Exception exc)
		{
			Trace.printStackTrace(79, exc);
		}
	}

	/**
	 * Dispose of the primary help broker.
 	 */
	protected void shutdownHelp()
	{
		if (m_MainHelpBroker != null)
		{
			// Tell help we are going away
			m_MainHelpBroker.setDisplayed(false);

			// An embedded frame only hides help and keeps the broker, so getHelpBroker stays
			// non-null after exit().
			if (m_Standalone)
			{
				// Dispose of the help
				m_MainHelpBroker.dispose();
				m_MainHelpBroker = null;
			}
		}
	}


    private void initComponents()
    {
        m_HeaderPanel = new JPanel();
        m_LeftHeaderGraphic = new JLabel();
        m_RightHeaderGraphic = new JLabel();

        // Closing the window goes through exit(), so for a standalone frame it ends the VM.
        m_CloseListener = new WindowAdapter ()
        {
            public void windowClosing(WindowEvent evt)
            {
                exit();
            }
        };

        addWindowListener(m_CloseListener);

        m_HeaderPanel.setLayout(new BorderLayout());

        // A zero gap keeps each graphic flush against its edge of the header.
        m_LeftHeaderGraphic.setIconTextGap(0);
        m_HeaderPanel.add(m_LeftHeaderGraphic, BorderLayout.WEST);

        m_RightHeaderGraphic.setIconTextGap(0);
        m_HeaderPanel.add(m_RightHeaderGraphic, BorderLayout.EAST);

        getContentPane().add(m_HeaderPanel, BorderLayout.NORTH);
    }
}
