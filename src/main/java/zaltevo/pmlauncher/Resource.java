/*
 * Gives this package localized strings, characters and icons by forwarding each key along with its
 * own bundle name and a precomputed image path to the inherited SharedBaseResource helpers; being
 * final with a private constructor, it is used only through its static methods.
 */
package zaltevo.pmlauncher;

import zaltevo.shared.SharedBaseResource;

import javax.swing.ImageIcon;

final class Resource extends SharedBaseResource
{
	private Resource()
	{
	}

	// resource file
	private static final String BUNDLE_NAME = "zaltevo/pmlauncher/PMLauncherStrings";

	private static final String IMAGE_PATH = "";
	/**
	 * Resolved a single time at class load, then shared by all icon lookups.
	 */
	private static final String FULL_IMAGE_PATH = getImagePath(Resource.class, IMAGE_PATH); 
	
	public static String getString(String key)
	{
		return getString(key, BUNDLE_NAME);
	}
	
	public static ImageIcon getIcon (String iconName)
	{
		return getIcon (Resource.class, iconName, BUNDLE_NAME, FULL_IMAGE_PATH);
	}

	public static java.net.URL getIconURL (String iconName)
	{
		return getIconURL (Resource.class, iconName, BUNDLE_NAME, FULL_IMAGE_PATH, Resource.class.getSuperclass(), "devmgr/v1035api01/shared/SharedStrings", GLOBAL_IMAGE_PATH);
	}
	
	public static java.net.URL getIconURL (Class resourceClass, String iconName)
	{
		// The caller's class replaces Resource.class as the first argument, while the shared
		// strings bundle and global image path are still passed.
		return getIconURL (resourceClass, iconName, BUNDLE_NAME, FULL_IMAGE_PATH, Resource.class.getSuperclass(), "devmgr/v1035api01/shared/SharedStrings", GLOBAL_IMAGE_PATH);
	}
	
	public static ImageIcon getIcon (Class resourceClass, String iconName)
	{
		return getIcon (resourceClass, iconName, BUNDLE_NAME, FULL_IMAGE_PATH);
	}

	public static char getChar (String key)
	{
		return getCharacter(key, BUNDLE_NAME);
	}
}
// end: class Resource
