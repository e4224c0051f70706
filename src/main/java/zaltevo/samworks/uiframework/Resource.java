/*
 * Package-private, uninstantiable lookup class that passes this package's bundle name and computed
 * image path to the inherited SharedBaseResource helpers, so callers supply only a key.
 * FULL_IMAGE_PATH is resolved once at class load from Resource.class and an empty relative path.
 * Unlike getIcon, the getIconURL overloads also pass the superclass, a shared strings bundle and
 * GLOBAL_IMAGE_PATH.
 */
package zaltevo.samworks.uiframework;

import zaltevo.shared.SharedBaseResource;

import java.net.URL;

import javax.swing.ImageIcon;

final class Resource extends SharedBaseResource implements ResourceConstants
{
	private static final String BUNDLE_NAME = "zaltevo/samworks/uiframework/UiFrameworkStrings";
	private static final String IMAGE_PATH = "";
	private static final String FULL_IMAGE_PATH = getImagePath(Resource.class, IMAGE_PATH);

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
		return getIconURL(Resource.class, key, BUNDLE_NAME, FULL_IMAGE_PATH, Resource.class.getSuperclass(),
			"devmgr/v1035api01/shared/SharedStrings", GLOBAL_IMAGE_PATH);
	}

	/**
	 * Lets a caller name another class for the lookup while keeping this package's bundle and
	 * paths.
	 */
	public static URL getIconURL(Class resourceClass, String key)
	{
		return getIconURL(resourceClass, key, BUNDLE_NAME, FULL_IMAGE_PATH, Resource.class.getSuperclass(),
			"devmgr/v1035api01/shared/SharedStrings", GLOBAL_IMAGE_PATH);
	}

	public static ImageIcon getIcon(Class resourceClass, String key)
	{
		return getIcon(resourceClass, key, BUNDLE_NAME, FULL_IMAGE_PATH);
	}

	public static char getChar(String key)
	{
		return getCharacter(key, BUNDLE_NAME);
	}
}
