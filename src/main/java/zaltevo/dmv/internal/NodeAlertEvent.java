/*
 * An event that carries one alert of an array node: the node as its source, an event type, and the
 * parsed event line held in AlertInfo.
 */
package zaltevo.dmv.internal;

import java.util.EventObject;

/**
 * An alert of a storage array node. Event type 1 is a critical event.
 */
public class NodeAlertEvent extends EventObject
{
	public static final int CRITICAL = 1;

	private int m_EventType;
	private AlertInfo m_AlertInfo;

	public NodeAlertEvent(SADeviceNode source, int eventType, AlertInfo alertInfo)
	{
		super(source);
		m_EventType = eventType;
		m_AlertInfo = alertInfo;
	}

	public int getEventType()
	{
		return m_EventType;
	}

	public AlertInfo getAlertInfo()
	{
		return m_AlertInfo;
	}

	public String toString()
	{
		return "NodeAlertEvent[" + getSource() + ", type " + m_EventType + ", " + m_AlertInfo + "]";
	}

	/**
	 * One event of the array: event.<n>=<epoch seconds>|<error code>|<message>|<component type>|<component location>.
	 */
	public static class AlertInfo
	{
		private long m_TimeStamp;
		private String m_ErrorCode;
		private String m_Message;
		private String m_ComponentType;
		private String m_ComponentLocation;

		public AlertInfo(String eventLine)
		{
			// The four extra separators guarantee at least five fields when the line has fewer,
			// and limit -1 keeps trailing empty fields. For "120|E7|Fan failed" the type and
			// location become empty strings; fields past the fifth are ignored.
			String[] fields = (eventLine + "||||").split("\\|", -1);
			// A missing or non-numeric time stamp makes the constructor throw
			// NumberFormatException.
			m_TimeStamp = Long.parseLong(fields[0].trim());
			m_ErrorCode = fields[1].trim();
			m_Message = fields[2].trim();
			m_ComponentType = fields[3].trim();
			m_ComponentLocation = fields[4].trim();
		}

		/** Seconds since the epoch. */
		public long getTimeStamp()
		{
			return m_TimeStamp;
		}

		public String getErrorCode()
		{
			return m_ErrorCode;
		}

		public String getMessage()
		{
			return m_Message;
		}

		public String getComponentType()
		{
			return m_ComponentType;
		}

		public String getComponentLocation()
		{
			return m_ComponentLocation;
		}

		public String toString()
		{
			// Rejoins the trimmed fields in the input layout.
			return m_TimeStamp + "|" + m_ErrorCode + "|" + m_Message + "|" + m_ComponentType + "|" + m_ComponentLocation;
		}
	}
}
