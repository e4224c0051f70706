package zaltevo.dmv;

/**
 * A failure of the SNMP test trap: 4 a field cannot be encoded, 10 the socket cannot be opened,
 * 11 the send failed, 15 a host cannot be resolved.
 */
class TestNotifyException extends Exception
{
	private int m_ErrorCode;

	TestNotifyException(int code)
	{
		super("SNMP test notification error " + code);
		m_ErrorCode = code;
	}

	int getErrorCode()
	{
		return m_ErrorCode;
	}

	/**
	 * The message shown: ALERT_VALIDATION_ERROR followed by the text of the code.
	 */
	public String toString()
	{
		String key = "ALERT_VALIDATION_ERROR_" + m_ErrorCode;
		if (m_ErrorCode != 4 && m_ErrorCode != 10 && m_ErrorCode != 11 && m_ErrorCode != 15)
			key = "ALERT_VALIDATION_UNKNOWN_ERROR";
		return SalsaResource.getString("ALERT_VALIDATION_ERROR") + SalsaResource.getString(key);
	}
}
