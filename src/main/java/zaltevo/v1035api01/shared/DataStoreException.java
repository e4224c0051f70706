package zaltevo.v1035api01.shared;

/**
 * A data store failure. Codes: 1 cannot be read, 4 cannot be written, 6 cannot be parsed,
 * 13 does not exist, 15 a folder cannot be made.
 */
public class DataStoreException extends Exception
{
	private int m_ErrorCode;

	public DataStoreException(int code)
	{
		super("Data store error " + code);
		m_ErrorCode = code;
	}

	public int getErrorCode()
	{
		return m_ErrorCode;
	}
}
