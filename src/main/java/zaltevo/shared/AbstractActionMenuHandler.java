package zaltevo.shared;

/**
 * Base of the menu handlers. An action ID is the name of a public no-argument method of the
 * handler; performAction calls it.
 */
public abstract class AbstractActionMenuHandler
{
	public void performAction(String actionId) throws Exception
	{
		getClass().getMethod(actionId, new Class[0]).invoke(this, new Object[0]);
	}

	public boolean handles(String actionId)
	{
		try
		{
			getClass().getMethod(actionId, new Class[0]);
			return true;
		}
		catch (NoSuchMethodException e)
		{
			return false;
		}
	}
}
