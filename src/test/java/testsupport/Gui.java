package testsupport;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Finds and drives the windows and components of a Swing test.
 */
public class Gui
{
	public static List find(Container container, Class type)
	{
		List found = new ArrayList();
		for (int i = 0; i < container.getComponentCount(); i++)
		{
			Component c = container.getComponent(i);
			if (type.isInstance(c))
				found.add(c);
			if (c instanceof Container)
				found.addAll(find((Container)c, type));
		}
		return found;
	}

	/** The texts of the labels, text components and buttons in the container. */
	public static String text(Container container)
	{
		StringBuffer text = new StringBuffer();
		List components = find(container, Component.class);
		for (int i = 0; i < components.size(); i++)
		{
			Object c = components.get(i);
			if (c instanceof JLabel)
				text.append(((JLabel)c).getText()).append('\n');
			else if (c instanceof JTextComponent)
				text.append(((JTextComponent)c).getText()).append('\n');
			else if (c instanceof AbstractButton)
				text.append(((AbstractButton)c).getText()).append('\n');
		}
		return text.toString();
	}

	/** Waits for a showing dialog with the title. */
	public static Dialog dialog(String title) throws Exception
	{
		for (int i = 0; i < 100; i++)
		{
			Window[] windows = Window.getWindows();
			for (int w = 0; w < windows.length; w++)
			{
				if (windows[w] instanceof Dialog && windows[w].isShowing() && title.equals(((Dialog)windows[w]).getTitle()))
					return (Dialog)windows[w];
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no dialog " + title);
	}

	/** Clicks the button with the text in the container, on the event thread. */
	public static void click(Container container, String text) throws Exception
	{
		List buttons = find(container, AbstractButton.class);
		for (int i = 0; i < buttons.size(); i++)
		{
			final AbstractButton b = (AbstractButton)buttons.get(i);
			if (text.equals(b.getText()))
			{
				SwingUtilities.invokeAndWait(new Runnable()
				{
					public void run()
					{
						b.doClick();
					}
				});
				// lets the events the click posted (window closed, say) run
				edt(() -> {});
				return;
			}
		}
		throw new AssertionError("no button " + text);
	}

	public static void edt(Runnable task) throws Exception
	{
		SwingUtilities.invokeAndWait(task);
	}
}
