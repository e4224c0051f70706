/*
 * Static lookups of strings, mnemonic characters and icons, each passing this bundle's name, and
 * for icons the image path, to the shared base resource methods.
 */
package zaltevo.dmv;

import zaltevo.shared.SharedBaseResource;

import javax.swing.ImageIcon;

/**
 * Resource bundle provider for the enterprise window and the splash screen (SalsaStrings).
 */
public final class SalsaResource extends SharedBaseResource
{
	private static final String BUNDLE_NAME = "zaltevo/dmv/SalsaStrings";			//$NON-NLS-1$
	private static final String IMAGE_PATH = "images/";
	/**
	 * Worked out once, when the class is initialized, from this class; every getIcon call reuses
	 * it.
	 */
	private static final String FULL_IMAGE_PATH = getImagePath(SalsaResource.class, IMAGE_PATH);

	/**
	 * Private so the class is used only through its static methods.
	 */
	private SalsaResource()
	{
	}

	public static String getString(String key)
	{
		return getString(key, BUNDLE_NAME);
	}

	public static char getChar(String key)
	{
		return getCharacter(key, BUNDLE_NAME);
	}

	public static ImageIcon getIcon(Class resourceClass, String key)
	{
		return getIcon(resourceClass, key, BUNDLE_NAME, FULL_IMAGE_PATH);
	}
}
