package zaltevo.shared;

import zaltevo.trace.Trace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * Carries a menu item's action to its handler: the item's action command is the action ID and
 * its HANDLER client property the handler. An item without one goes to the first registered
 * handler that has the method.
 */
public class ActionHandlerRedirector implements ActionListener
{
	public static final String HANDLER = "ActionHandlerRedirector.handler";

	private Vector m_Handlers = new Vector();

	public void addHandler(AbstractActionMenuHandler handler)
	{
		if (!m_Handlers.contains(handler))
			m_Handlers.addElement(handler);
	}

	public void actionPerformed(ActionEvent e)
	{
		String actionId = e.getActionCommand();
		AbstractActionMenuHandler handler = null;
		if (e.getSource() instanceof JComponent)
			handler = (AbstractActionMenuHandler)((JComponent)e.getSource()).getClientProperty(HANDLER);
		for (int i = 0; handler == null && i < m_Handlers.size(); i++)
		{
			if (((AbstractActionMenuHandler)m_Handlers.elementAt(i)).handles(actionId))
				handler = (AbstractActionMenuHandler)m_Handlers.elementAt(i);
		}
		if (handler == null)
		{
			Trace.println(79, "No handler for action " + actionId);
			return;
		}
		try
		{
			handler.performAction(actionId);
		}
		catch (InvocationTargetException x)
		{
			Trace.printStackTrace(79, x.getCause());
			throw new RuntimeException(x.getCause());
		}
		catch (Exception x)
		{
			Trace.printStackTrace(79, x);
			throw new RuntimeException(x);
		}
	}
}
