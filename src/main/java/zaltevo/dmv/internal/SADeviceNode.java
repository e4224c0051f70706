package zaltevo.dmv.internal;

import zaltevo.shared.PreferenceStore;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * A storage array reached at host:port. Its profile is what the last poll read.
 */
public class SADeviceNode
{
	public static final String UNRESPONSIVE = "Unresponsive";

	private String m_Address;
	private Properties m_Profile = new Properties();
	private String m_Status = UNRESPONSIVE;

	public SADeviceNode(String address)
	{
		m_Address = address;
	}

	public String getAddress()
	{
		return m_Address;
	}

	/** The array's name, or its address until it has answered. */
	public String getName()
	{
		return m_Profile.getProperty("name", m_Address);
	}

	public String getFWVersion()
	{
		return m_Profile.getProperty("firmware");
	}

	public String getManagementClassName()
	{
		return m_Profile.getProperty("managementClass");
	}

	/** The World Wide Name as upper-case hex. */
	public String getWorldWideName()
	{
		return m_Profile.getProperty("wwn", "").toUpperCase();
	}

	public byte[] getWorldWideNameBytes()
	{
		String wwn = getWorldWideName();
		byte[] bytes = new byte[wwn.length() / 2];
		for (int i = 0; i < bytes.length; i++)
			bytes[i] = (byte)Integer.parseInt(wwn.substring(2 * i, 2 * i + 2), 16);
		return bytes;
	}

	/** The array's AutomaticSupportDataCollection_DIR preference. */
	public String getExistingBundleFilePath()
	{
		return (String)PreferenceStore.getArrayPreference(getWorldWideNameBytes(),
			"zaltevo.v1035api01.sam.main.AutomaticSupportDataCollection_DIR");
	}

	public String getStatus()
	{
		return m_Status;
	}

	public boolean isUnresponsive()
	{
		return UNRESPONSIVE.equals(m_Status);
	}

	public Properties getProfile()
	{
		return m_Profile;
	}

	void setUnresponsive()
	{
		m_Status = UNRESPONSIVE;
	}

	/**
	 * Reads the array's profile, the output of show storageArray;.
	 */
	void setProfile(String profile) throws IOException
	{
		Properties props = new Properties();
		props.load(new StringReader(profile));
		m_Profile = props;
		m_Status = props.getProperty("status", "Optimal");
	}

	/**
	 * Sends a script to the array, to verify it (execute false) or to run it.
	 *
	 * @return the array's output
	 * @exception IOException when the array cannot be reached or reports a failure, with the
	 *            array's output as its message
	 */
	public String sendScript(boolean execute, String script) throws IOException
	{
		int colon = m_Address.lastIndexOf(':');
		try (Socket socket = new Socket())
		{
			socket.connect(new InetSocketAddress(m_Address.substring(0, colon),
				Integer.parseInt(m_Address.substring(colon + 1))), 5000);
			socket.setSoTimeout(60000);
			OutputStream out = socket.getOutputStream();
			out.write(((execute ? "execute" : "verify") + "\n" + script).getBytes(StandardCharsets.UTF_8));
			socket.shutdownOutput();
			InputStream in = socket.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			in.transferTo(reply);
			String text = reply.toString(StandardCharsets.UTF_8);
			int eol = text.indexOf('\n');
			String output = eol < 0 ? "" : text.substring(eol + 1);
			if (!text.startsWith("OK"))
				throw new IOException(output.length() > 0 ? output : "No reply from " + m_Address);
			return output;
		}
	}

	public String toString()
	{
		return getName();
	}
}
