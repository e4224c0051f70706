package zaltevo.shared;

import java.net.URL;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

/**
 * Base of the per-package Resource classes: string, mnemonic and image lookups in a named bundle.
 * Image keys map to a file name that is looked up under an image path.
 */
public class SharedBaseResource
{
	public static final String GLOBAL_IMAGE_PATH = "/zaltevo/shared/images/";

	protected SharedBaseResource()
	{
	}

	public static String getString(String key, String bundleName)
	{
		return ResourceBundle.getBundle(bundleName.replace('/', '.')).getString(key);
	}

	/**
	 * The first character of the value, or 0 for an empty value.
	 */
	public static char getCharacter(String key, String bundleName)
	{
		String value = getString(key, bundleName);
		return value.length() > 0 ? value.charAt(0) : 0;
	}

	/**
	 * The absolute resource folder of the class's package, followed by path.
	 */
	public static String getImagePath(Class resourceClass, String path)
	{
		String name = resourceClass.getName();
		return "/" + name.substring(0, name.lastIndexOf('.') + 1).replace('.', '/') + path;
	}

	public static ImageIcon getIcon(Class resourceClass, String key, String bundleName, String imagePath)
	{
		URL url = findImage(resourceClass, key, bundleName, imagePath);
		return url == null ? null : new ImageIcon(url);
	}

	/**
	 * Looks the key up in the first bundle and image path, then in the second.
	 */
	public static URL getIconURL(Class resourceClass, String key, String bundleName, String imagePath,
		Class secondClass, String secondBundleName, String secondImagePath)
	{
		URL url = findImage(resourceClass, key, bundleName, imagePath);
		return url != null ? url : findImage(secondClass, key, secondBundleName, secondImagePath);
	}

	private static URL findImage(Class resourceClass, String key, String bundleName, String imagePath)
	{
		String file;
		try
		{
			file = imagePath + getString(key, bundleName);
		}
		catch (MissingResourceException e)
		{
			return null;
		}
		// A JDK class (JFrame, say) has no loader of ours, so the lookup falls back to this one.
		URL url = resourceClass.getResource(file);
		return url != null ? url : SharedBaseResource.class.getResource(file);
	}
}
