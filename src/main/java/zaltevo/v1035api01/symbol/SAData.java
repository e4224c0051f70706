package zaltevo.v1035api01.symbol;

/**
 * Storage array data: the array attributes as (class, value) pairs.
 */
public class SAData
{
	private int[] m_ArrayAttributes;

	public SAData(int[] arrayAttributes)
	{
		m_ArrayAttributes = arrayAttributes;
	}

	public int[] getArrayAttributes()
	{
		return m_ArrayAttributes;
	}
}
