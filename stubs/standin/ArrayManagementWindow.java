package standin;

import java.awt.Font;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * STAND-IN ARRAY MANAGEMENT WINDOW. The array management window is a separate program and is not
 * rebuilt: this plain window stands in for it. Started as ArrayManagementWindow <host:port>, it
 * asks the array for its profile (show storageArray;) and shows it in a window titled with the
 * array's name.
 */
public class ArrayManagementWindow
{
	public static void main(String[] args) throws IOException
	{
		String address = args[0];
		String reply;
		try (Socket socket = new Socket(address.substring(0, address.lastIndexOf(':')),
			Integer.parseInt(address.substring(address.lastIndexOf(':') + 1))))
		{
			socket.getOutputStream().write("execute\nshow storageArray;".getBytes(StandardCharsets.UTF_8));
			socket.shutdownOutput();
			ByteArrayOutputStream in = new ByteArrayOutputStream();
			socket.getInputStream().transferTo(in);
			reply = in.toString(StandardCharsets.UTF_8);
		}
		final String profile = reply.substring(reply.indexOf('\n') + 1);
		String name = address;
		for (String line : profile.split("\n"))
		{
			if (line.startsWith("name="))
				name = line.substring(5);
		}
		final String title = "Array Management - " + name;
		SwingUtilities.invokeLater(() -> {
			JFrame frame = new JFrame(title);
			JTextArea text = new JTextArea(profile, 20, 60);
			text.setEditable(false);
			text.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
			frame.getContentPane().add(new JScrollPane(text));
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.pack();
			frame.setVisible(true);
		});
	}
}
