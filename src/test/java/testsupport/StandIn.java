package testsupport;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ProcessBuilder.Redirect;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Properties;

/**
 * A stand-in storage array (stubs/) run as its own process on a free 127.0.0.1 port, and the
 * data directory of a test.
 */
public class StandIn
{
	public final int port;
	public final File state;
	private Process m_Process;

	public StandIn(File state) throws Exception
	{
		// Port 0 lets the OS pick a free port; the socket is closed again at once so the child
		// process can bind that port.
		try (ServerSocket socket = new ServerSocket(0))
		{
			port = socket.getLocalPort();
		}
		this.state = state;
		start();
	}

	public void start() throws Exception
	{
		m_Process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
			System.getProperty("java.class.path"), "standin.StorageArray", String.valueOf(port), state.getPath())
			.redirectErrorStream(true).redirectOutput(Redirect.DISCARD).start();
		// Up to 100 attempts 100 ms apart, about 10 s in all; the first connection that succeeds
		// means the child is listening.
		for (int i = 0; i < 100; i++)
		{
			try (Socket socket = new Socket("127.0.0.1", port))
			{
				return;
			}
			catch (Exception e)
			{
				Thread.sleep(100);
			}
		}
		throw new IllegalStateException("stand-in did not start");
	}

	public void stop() throws Exception
	{
		m_Process.destroy();
		m_Process.waitFor();
	}

	public String address()
	{
		return "127.0.0.1:" + port;
	}

	public String get(String key) throws Exception
	{
		Properties props = new Properties();
		try (InputStream in = new FileInputStream(state))
		{
			props.load(in);
		}
		return props.getProperty(key);
	}

	public void set(String key, String value) throws Exception
	{
		// The whole file is read, one key is changed, and the whole file is written back, so every
		// other key is kept.
		Properties props = new Properties();
		try (InputStream in = new FileInputStream(state))
		{
			props.load(in);
		}
		props.setProperty(key, value);
		try (OutputStream out = new FileOutputStream(state))
		{
			props.store(out, null);
		}
	}

	/** Points zaltevo.dataDirectory at dir and writes its data store. */
	public static void useDataDirectory(File dir, String dataStore) throws Exception
	{
		// A JVM-wide property, so it affects every later data store opened in this JVM. A null
		// dataStore leaves any existing file untouched. ISO-8859-1 matches the encoding
		// Properties.load uses for a byte stream.
		System.setProperty("zaltevo.dataDirectory", dir.getPath());
		if (dataStore != null)
			Files.write(new File(dir, "emwdata.properties").toPath(), dataStore.getBytes("ISO-8859-1"));
	}

	public static void waitFor(java.util.concurrent.Callable condition) throws Exception
	{
		// 150 tries 100 ms apart give the 15 s in the message. Only Boolean.TRUE ends the wait, so
		// a condition returning null counts as not met, while an exception it throws propagates.
		for (int i = 0; i < 150; i++)
		{
			if (Boolean.TRUE.equals(condition.call()))
				return;
			Thread.sleep(100);
		}
		throw new AssertionError("condition not met in 15 s");
	}
}
