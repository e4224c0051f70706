package zaltevo.dmv;

import zaltevo.dmv.internal.SADeviceNode;

import java.util.BitSet;
import java.util.List;

/**
 * Which enterprise window commands the selection allows: 1 remove and 2 alert destinations for
 * one or more arrays; 3 comment for exactly one; 11 manage, 12 execute script and 13 load
 * configuration for exactly one that is not unresponsive.
 */
public class EMWEnableDisableLogic
{
	private MainScreen m_MainScreen;
	private BitSet m_Bits = new BitSet();

	public EMWEnableDisableLogic(MainScreen screen)
	{
		m_MainScreen = screen;
	}

	/**
	 * Recomputes the bits from the given selection (a List of nodes), or from the current one
	 * when null.
	 */
	public BitSet getBitSet(Object selection)
	{
		List nodes = selection == null ? m_MainScreen.getDeviceModel().getSelection() : (List)selection;
		BitSet bits = new BitSet();
		if (nodes.size() >= 1)
		{
			bits.set(1);
			bits.set(2);
		}
		if (nodes.size() == 1)
		{
			bits.set(3);
			if (!((SADeviceNode)nodes.get(0)).isUnresponsive())
			{
				bits.set(11);
				bits.set(12);
				bits.set(13);
			}
		}
		m_Bits = bits;
		return bits;
	}

	public boolean getBit(int bit)
	{
		return m_Bits.get(bit);
	}
}
