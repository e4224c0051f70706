/*
 * Looks up this package's localized strings, mnemonic characters and icons by passing each key to
 * the shared base resource helpers, with this package's bundle name and image path. The icon URL
 * lookups also pass the superclass, a shared strings bundle and the global image path.
 */
package zaltevo.dmv.scriptframe;

import zaltevo.shared.SharedBaseResource;

import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Resource bundle provider for ScriptEngineJFrame.
 */
final class Resource extends SharedBaseResource
{
	private static final String BUNDLE_NAME = "zaltevo/dmv/scriptframe/ScriptStrings";			//$NON-NLS-1$
	private static final String IMAGE_PATH = "";
	private static final String FULL_IMAGE_PATH =
		getImagePath(Resource.class, IMAGE_PATH);

	
	/**
	 * Private so the class is only used through its static lookups.
	 */
	private Resource()
	{
	}

	
	public static String getString(String key)
	{
		return getString(key, BUNDLE_NAME);
	}

	
	public static ImageIcon getIcon(String key)
	{
		return getIcon(Resource.class, key, BUNDLE_NAME, FULL_IMAGE_PATH);
	}
	
	public static URL getIconURL(String key)
	{
		return getIconURL(Resource.class, key, BUNDLE_NAME, FULL_IMAGE_PATH,
			Resource.class.getSuperclass(), "devmgr/v1035api01/shared/SharedStrings", GLOBAL_IMAGE_PATH);
	}

	public static URL getIconURL(Class inClass,String key)
	{
		return getIconURL(inClass, key, BUNDLE_NAME, FULL_IMAGE_PATH,
			Resource.class.getSuperclass(), "devmgr/v1035api01/shared/SharedStrings", GLOBAL_IMAGE_PATH);
	}

	public static ImageIcon getIcon(Class inClass,String key)
	{
		return getIcon(inClass, key, BUNDLE_NAME, FULL_IMAGE_PATH);
	}
	/**
	 * Menus use this for their mnemonic keys.
	 */
	public static char getChar(String key)
	{
		return getCharacter(key, BUNDLE_NAME);
	}

}
