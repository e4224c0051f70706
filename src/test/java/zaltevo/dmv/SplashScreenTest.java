/*
 * Shows a splash owned by a new frame and checks its two label texts. It then checks that
 * display() centres it: each coordinate must equal screen size minus splash size, halved by
 * integer division.
 */
package zaltevo.dmv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JFrame;

import org.junit.Test;

import testsupport.Gui;

public class SplashScreenTest
{
	@Test
	public void showsProductNameAndVersionCentred() throws Exception
	{
		SplashScreen splash = new SplashScreen(new JFrame());
		splash.display();

		assertTrue(splash.isVisible());
		assertEquals("Zaltevo Array Manager\u2122\nVersion 03.35\n", Gui.text(splash.getContentPane()));
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		assertEquals((screen.width - splash.getWidth()) / 2, splash.getX());
		assertEquals((screen.height - splash.getHeight()) / 2, splash.getY());
		splash.dispose();
	}
}
