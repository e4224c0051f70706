package zaltevo.shared;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Per-array preferences in <dataDirectory>/preferences.properties, keyed <WWN as hex>.<name>.
 */
public class PreferenceStore
{
	public static final String FILE_NAME = "preferences.properties";

	/**
	 * The zaltevo.dataDirectory setting, by default <user.home>/.zaltevo.
	 */
	public static File getDataDirectory()
	{
		return new File(System.getProperty("zaltevo.dataDirectory",
			System.getProperty("user.home") + File.separator + ".zaltevo"));
	}

	/**
	 * @return Boolean for true/false, the String otherwise, null when the key is missing.
	 */
	public static Object getArrayPreference(byte[] wwn, String name)
	{
		StringBuffer key = new StringBuffer();
		for (int i = 0; i < wwn.length; i++)
			key.append(String.format("%02X", new Object[] {Byte.valueOf(wwn[i])}));
		key.append('.').append(name);

		Properties preferences = new Properties();
		File file = new File(getDataDirectory(), FILE_NAME);
		if (file.exists())
		{
			try (InputStream in = new FileInputStream(file))
			{
				preferences.load(in);
			}
			catch (IOException e)
			{
				return null;
			}
		}
		String value = preferences.getProperty(key.toString());
		if (value != null && (value.trim().equalsIgnoreCase("true") || value.trim().equalsIgnoreCase("false")))
			return Boolean.valueOf(value.trim());
		return value;
	}
}
