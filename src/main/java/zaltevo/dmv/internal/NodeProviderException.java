package zaltevo.dmv.internal;

/**
 * The node provider cannot start. Codes 1 to 4 and 7 are network failures; 5 means no device
 * factory is registered.
 */
public class NodeProviderException extends Exception
{
	private int m_ErrorCode;

	public NodeProviderException(int code)
	{
		super("Node provider error " + code);
		m_ErrorCode = code;
	}

	public int getErrorCode()
	{
		return m_ErrorCode;
	}
}
