package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * STAND-IN STORAGE ARRAY. Storage arrays are devices and are not rebuilt: this small program
 * stands in for one so that the suite has an array to manage. It is not part of the product.
 *
 * Started as: StorageArray <port> <state file>. Listens on 127.0.0.1 at that port. Its state is
 * a properties file, re-read on every request and written back on change: name, wwn, firmware,
 * managementClass, status, locate, event.<n>, rls.<n>, sas.<n>. A missing file is created.
 *
 * One request a connection: a first line "verify" or "execute", then the script text. The reply
 * is a line "OK" or "ERROR", then the output text. It also plays the script engine's parser.
 */
public class StorageArray
{
	private static final Pattern SHOW = Pattern.compile("show\\s+storageArray", Pattern.CASE_INSENSITIVE);
	private static final Pattern RENAME = Pattern.compile("set\\s+storageArray\\s+userLabel\\s*=\\s*\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
	private static final Pattern LOCATE = Pattern.compile("(start|stop)\\s+storageArray\\s+locate", Pattern.CASE_INSENSITIVE);
	private static final Pattern SAVE = Pattern.compile("save\\s+storageArray\\s+(supportData|RLSCounts|SASPHYCounts)\\s+file\\s*=\\s*\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);

	private final File m_StateFile;

	public StorageArray(File stateFile)
	{
		m_StateFile = stateFile;
	}

	public static void main(String[] args) throws IOException
	{
		int port = Integer.parseInt(args[0]);
		StorageArray array = new StorageArray(new File(args[1]));
		array.createStateIfMissing(port);
		try (ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1")))
		{
			System.out.println("Stand-in storage array listening on 127.0.0.1:" + port);
			while (true)
			{
				try (Socket socket = server.accept())
				{
					socket.setSoTimeout(30000);
					ByteArrayOutputStream request = new ByteArrayOutputStream();
					socket.getInputStream().transferTo(request);
					socket.getOutputStream().write(array.handle(request.toString(StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
				}
				catch (IOException e)
				{
					System.err.println("Request failed: " + e);
				}
			}
		}
	}

	private void createStateIfMissing(int port) throws IOException
	{
		if (m_StateFile.exists())
			return;
		Properties state = new Properties();
		state.setProperty("name", "StandIn_" + port);
		state.setProperty("wwn", String.format("30000000%024X", Integer.valueOf(port)));
		state.setProperty("firmware", "07.35.10.00");
		state.setProperty("managementClass", "zaltevo.v1035api01.sam");
		state.setProperty("status", "Optimal");
		state.setProperty("locate", "off");
		save(state);
	}

	/**
	 * Answers one request: "verify" or "execute" on its first line, then the script.
	 */
	synchronized String handle(String request) throws IOException
	{
		int eol = request.indexOf('\n');
		String mode = (eol < 0 ? request : request.substring(0, eol)).trim();
		String script = eol < 0 ? "" : request.substring(eol + 1);
		StringWriter output = new StringWriter();
		PrintWriter out = new PrintWriter(output);
		boolean execute = mode.equalsIgnoreCase("execute");
		if (!execute && !mode.equalsIgnoreCase("verify"))
			return "ERROR\nUnknown mode " + mode + "\n";

		List statements = split(script);
		if (!execute)
		{
			for (int i = 0; i < statements.size(); i++)
			{
				String[] statement = (String[])statements.get(i);
				if (!known(statement[1]))
					return "ERROR\n" + syntaxError(statement);
			}
			return "OK\n";
		}
		for (int i = 0; i < statements.size(); i++)
		{
			String[] statement = (String[])statements.get(i);
			if (!known(statement[1]))
			{
				out.flush();
				return "ERROR\n" + output + syntaxError(statement);
			}
			try
			{
				run(statement[1], out);
			}
			catch (IOException e)
			{
				out.flush();
				return "ERROR\n" + output + "Line " + statement[0] + ": " + e.getMessage() + "\n";
			}
		}
		out.flush();
		return "OK\n" + output;
	}

	private void run(String statement, PrintWriter out) throws IOException
	{
		Properties state = load();
		Matcher m;
		if (SHOW.matcher(statement).matches())
		{
			for (Iterator it = new TreeSet(state.stringPropertyNames()).iterator(); it.hasNext();)
			{
				String key = (String)it.next();
				out.println(key + "=" + state.getProperty(key));
			}
		}
		else if ((m = RENAME.matcher(statement)).matches())
		{
			state.setProperty("name", m.group(1));
			save(state);
		}
		else if ((m = LOCATE.matcher(statement)).matches())
		{
			state.setProperty("locate", m.group(1).equalsIgnoreCase("start") ? "on" : "off");
			save(state);
		}
		else if ((m = SAVE.matcher(statement)).matches())
		{
			File file = new File(m.group(2));
			if (m.group(1).equalsIgnoreCase("supportData"))
			{
				try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file)))
				{
					zip.putNextEntry(new ZipEntry(m_StateFile.getName()));
					zip.write(Files.readAllBytes(m_StateFile.toPath()));
					zip.closeEntry();
				}
			}
			else
			{
				String prefix = m.group(1).equalsIgnoreCase("RLSCounts") ? "rls." : "sas.";
				StringBuffer rows = new StringBuffer();
				for (int n = 0; state.getProperty(prefix + n) != null; n++)
					rows.append(state.getProperty(prefix + n)).append('\n');
				Files.write(file.toPath(), rows.toString().getBytes(StandardCharsets.ISO_8859_1));
			}
			out.println("Saved " + m.group(1) + " to " + file);
		}
	}

	private static boolean known(String statement)
	{
		return SHOW.matcher(statement).matches() || RENAME.matcher(statement).matches()
			|| LOCATE.matcher(statement).matches() || SAVE.matcher(statement).matches();
	}

	private static String syntaxError(String[] statement)
	{
		return "Syntax error at line " + statement[0] + ": " + statement[1] + ";\n";
	}

	/**
	 * Splits the script at semicolons outside quotes.
	 * @return {line number, statement} of each non-empty statement
	 */
	private static List split(String script)
	{
		List statements = new ArrayList();
		StringBuffer current = new StringBuffer();
		boolean quoted = false;
		int line = 1;
		int startLine = 1;
		for (int i = 0; i < script.length(); i++)
		{
			char c = script.charAt(i);
			if (current.toString().trim().length() == 0)
				startLine = line;
			if (c == '\n')
				line++;
			if (c == '"')
				quoted = !quoted;
			if (c == ';' && !quoted)
			{
				statements.add(new String[] {String.valueOf(startLine), current.toString().trim()});
				current.setLength(0);
			}
			else
				current.append(c);
		}
		if (current.toString().trim().length() > 0)
			statements.add(new String[] {String.valueOf(startLine), current.toString().trim() + " <missing ;>"});
		statements.removeIf(s -> ((String[])s)[1].length() == 0);
		return statements;
	}

	private Properties load() throws IOException
	{
		Properties state = new Properties();
		try (InputStream in = new FileInputStream(m_StateFile))
		{
			state.load(in);
		}
		return state;
	}

	private void save(Properties state) throws IOException
	{
		try (OutputStream out = new FileOutputStream(m_StateFile))
		{
			state.store(out, "Stand-in storage array state");
		}
	}
}
