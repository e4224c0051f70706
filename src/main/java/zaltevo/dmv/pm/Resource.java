package zaltevo.dmv.pm;

import zaltevo.shared.SharedBaseResource;

/**
 * Resource bundle provider for the persistent monitor (PMStrings).
 */
final class Resource extends SharedBaseResource
{
	private static final String BUNDLE_NAME = "zaltevo/dmv/" + PMConstants.PM_STRINGS;			//$NON-NLS-1$

	/**
	 * Private so the class is used only through its static methods.
	 */
	private Resource()
	{
	}

	public static String getString(String key)
	{
		return getString(key, BUNDLE_NAME);
	}
}
