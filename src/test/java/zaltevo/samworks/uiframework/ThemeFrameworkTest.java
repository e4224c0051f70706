/*
 * Builds a ThemeFramework subclass with a given help set and checks its header graphics and
 * opening help at a topic. It also checks that closing the frame closes help, and that an error
 * box appears when the help set cannot be loaded.
 */
package zaltevo.samworks.uiframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Dialog;
import java.awt.Window;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.junit.Test;

import testsupport.Gui;

public class ThemeFrameworkTest
{
	static class Frame extends ThemeFramework
	{
		Frame(String helpSet)
		{
			super(400, 300, false, "Frame");
			// initializeGUI runs in the constructor, so the header and help broker already exist
			// when a test gets the frame.
			initializeGUI(helpSet, "emw.overview");
		}
	}

	@Test
	public void headerShowsTheThemeGraphicsAtItsOffsetAndHelpOpensAtTheId() throws Exception
	{
		Frame frame = new Frame("zaltevo/help/Suite");
		JPanel header = (JPanel)frame.getContentPane().getComponent(0);
		assertEquals(12, ((EmptyBorder)header.getBorder()).getBorderInsets().left);
		assertNotNull(((JLabel)header.getComponent(0)).getIcon());
		assertNotNull(((JLabel)header.getComponent(1)).getIcon());

		Gui.edt(() -> frame.help("script.reference"));
		assertEquals("script.reference", frame.getHelpBroker().getCurrentID().getIDString());
		Window helpWindow = frame.getHelpBroker().getWindowPresentation().getHelpWindow();
		assertTrue(helpWindow.isShowing());

		// Closing the frame also hides the help window opened through it.
		Gui.edt(() -> frame.exit());
		assertFalse(helpWindow.isShowing());
		assertFalse(frame.isDisplayable());
	}

	@Test
	public void missingHelpSetShowsTheErrorBoxAndLeavesNoBroker() throws Exception
	{
		// A help set that cannot be found leaves getHelpBroker() null rather than failing
		// construction.
		Frame frame = new Frame("zaltevo/help/Missing");
		assertNull(frame.getHelpBroker());
		Dialog box = Gui.dialog("Help Unavailable");
		assertTrue(Gui.text(box).contains("The online help files are missing or corrupt."));
	}
}
