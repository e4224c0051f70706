package zaltevo.dmv.internal;

/**
 * Makes the node of each storage array that the data store names.
 */
public class SYMbolDeviceFactory
{
	private NodeProvider m_NodeProvider;

	public SYMbolDeviceFactory(NodeProvider provider)
	{
		m_NodeProvider = provider;
	}

	public SADeviceNode createDevice(String address)
	{
		return new SADeviceNode(address);
	}
}
