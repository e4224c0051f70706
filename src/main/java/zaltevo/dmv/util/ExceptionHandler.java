package zaltevo.dmv.util;

import zaltevo.dmv.internal.SADeviceNode;
import zaltevo.v1035api01.shared.GenericExceptionHandler;

import java.awt.Window;

import javax.help.HelpBroker;

/**
 * Exception handler that fills in the storage array details of an SADeviceNode.
 *
 */
public class ExceptionHandler
	extends GenericExceptionHandler
{
	//
	// Instance fields
	//
	private SADeviceNode m_SADeviceNode;

	//
	// Constructor(s)
	//
	/**
	 * Creates a new <code>ExceptionHandler</code> instance.
	 *
	 */
	public ExceptionHandler()
	{
	}

	/**
	 * Creates a new <code>ExceptionHandler</code> instance.
	 *
	 * @param node a <code>SADeviceNode</code> value
	 */
	public ExceptionHandler(SADeviceNode node)
	{
		// The array fields are filled in once, here. A null node leaves them unset.
		m_SADeviceNode = node;
		populateSADeviceNodeFields();
	}

	public static void showDialog(Window window, Exception exception, String title, String mainMsg,
			SADeviceNode node)
	{
		// Each call builds a new handler holding only this exception.
		ExceptionHandler exceptionHandler = new ExceptionHandler(node);
		exceptionHandler.addException(exception, title, mainMsg);
		exceptionHandler.showDetailsDialog(window);
	}
	
	/**
	 * Same as the overload above, but the details dialog also gets helpId and helpBroker.
	 */
	public static void showDialog (Window window, Exception exception, String title, String mainMsg, String helpId, HelpBroker helpBroker, SADeviceNode node)
	{
		ExceptionHandler exceptionHandler = new ExceptionHandler(node);
		exceptionHandler.addException(exception, title, mainMsg);
		exceptionHandler.showDetailsDialog(window, helpId, helpBroker);
	}

	//
	// private methods
	//
	private void populateSADeviceNodeFields()
	{
		if (this.m_SADeviceNode != null)
		{
			this.setStorageArrayName(this.m_SADeviceNode.getName());
			this.setFirmwareVersion(this.m_SADeviceNode.getFWVersion());
			this.setManagementClass(this.m_SADeviceNode.getManagementClassName());
		}
	}
}
