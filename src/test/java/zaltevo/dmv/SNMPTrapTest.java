package zaltevo.dmv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Dialog;
import java.awt.Window;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import testsupport.Gui;

public class SNMPTrapTest
{
	private DatagramSocket m_Listener;

	@Before
	public void listen() throws Exception
	{
		// Port 162 is the standard SNMP trap port. The 10 s timeout makes receive fail instead of
		// hanging when no trap arrives.
		m_Listener = new DatagramSocket(162, InetAddress.getByName("127.0.0.1"));
		m_Listener.setSoTimeout(10000);
	}

	@After
	public void close()
	{
		m_Listener.close();
	}

	/** Tag, length and value offset of the BER element at offset. */
	private static int[] tlv(byte[] data, int offset)
	{
		// In the short form the second byte is the length and the header is 2 bytes. Above 0x80,
		// the low bits count the length bytes that follow, read big-endian. For example, 30 82 01
		// 2C gives length 0x012C = 300, a 4-byte header and the value at offset + 4.
		int length = data[offset + 1] & 0xFF;
		int header = 2;
		if (length > 0x80)
		{
			int bytes = length - 0x80;
			length = 0;
			for (int i = 0; i < bytes; i++)
				length = (length << 8) | (data[offset + 2 + i] & 0xFF);
			header += bytes;
		}
		return new int[] {data[offset] & 0xFF, length, offset + header};
	}

	/**
	 * Checks every BER length of the trap and returns the community and the values of the
	 * variable bindings after snmpTrapOID, as text.
	 */
	public static List parseTrap(byte[] trap)
	{
		// The outer SEQUENCE and the PDU (tag 0xA7) must both end exactly at the packet's end. The
		// version INTEGER holds 1, and the community is an OCTET STRING.
		int[] message = tlv(trap, 0);
		assertEquals(0x30, message[0]);
		assertEquals(trap.length, message[2] + message[1]);
		int[] version = tlv(trap, message[2]);
		assertEquals(0x02, version[0]);
		assertEquals(1, trap[version[2]]);
		int[] community = tlv(trap, version[2] + version[1]);
		assertEquals(0x04, community[0]);
		int[] pdu = tlv(trap, community[2] + community[1]);
		assertEquals(0xA7, pdu[0]);
		assertEquals(trap.length, pdu[2] + pdu[1]);
		int offset = pdu[2];
		// The three INTEGERs before the binding list are skipped, with only their tags checked.
		for (int i = 0; i < 3; i++)
		{
			int[] integer = tlv(trap, offset);
			assertEquals(0x02, integer[0]);
			offset = integer[2] + integer[1];
		}
		int[] list = tlv(trap, offset);
		assertEquals(trap.length, list[2] + list[1]);
		List values = new ArrayList();
		values.add(new String(trap, community[2], community[1]));
		// Each binding is an OID followed by a value, and the value must end where its binding
		// ends. OCTET STRING values become trimmed text. Any other type gives only its last byte
		// in decimal; for example, an INTEGER 2 gives "2".
		for (offset = list[2]; offset < trap.length;)
		{
			int[] binding = tlv(trap, offset);
			int[] oid = tlv(trap, binding[2]);
			int[] value = tlv(trap, oid[2] + oid[1]);
			assertEquals(binding[2] + binding[1], value[2] + value[1]);
			values.add(value[0] == 0x04 ? new String(trap, value[2], value[1]).trim() : String.valueOf(trap[value[2] + value[1] - 1]));
			offset = binding[2] + binding[1];
		}
		return values;
	}

	private static SNMPMsgPackager packager(String community)
	{
		// The node name is 45 bytes; the expected lists show it clipped to its first 30.
		SNMPMsgPackager packager = new SNMPMsgPackager();
		packager.setCommunityName(community.getBytes());
		packager.setFailingHostIP("10.1.2.3".getBytes());
		packager.setFailingHostIPType(new byte[] {1});
		packager.setNodeName("A storage array name longer than thirty bytes".getBytes());
		packager.setAlertTime("Thu Dec 17 10:00:00 UTC 2026".getBytes());
		packager.setAlertASCIIMsg("Drive failed".getBytes());
		return packager;
	}

	@Test
	public void testTrapIsWellFormedForShortSixByteAndLongCommunities()
	{
		// Communities of 3, 6 and 20 bytes exercise different message lengths. Fields that are
		// never set come back as empty strings.
		String[] communities = {"abc", "public", "a-community-of-20-by"};
		for (int i = 0; i < communities.length; i++)
		{
			List values = parseTrap(packager(communities[i]).buildSNMPTestMsg());
			assertEquals(Arrays.asList(communities[i], "0", "2", "1", "10.1.2.3", "", "A storage array name longer th", "",
				"Thu Dec 17 10:00:00 UTC 2026", "Drive failed", "", ""), values);
		}
	}

	@Test
	public void alertTrapCarriesEveryFieldClippedToItsSlot()
	{
		SNMPMsgPackager packager = packager("xy");
		// The 29-byte host name is expected clipped to 18 bytes and the location to 40. The four
		// bytes of the sysup time must appear in order at a fixed offset in the trap.
		packager.setFailingHostName("monitor-host-with-a-long-name".getBytes());
		packager.setAlertErrCode("0x2002".getBytes());
		packager.setFailingComponentType("Drive".getBytes());
		packager.setFailingComponentLocation("Tray 1, Slot 3 and a location too long for forty".getBytes());
		packager.setSysupTime(0x01020304L);
		byte[] trap = packager.buildSNMPMsg(SNMPMsgPackager.STORAGE_ARRAY_CRITICAL);

		assertEquals(Arrays.asList("xy", "4", "2", "1", "10.1.2.3", "monitor-host-with-", "A storage array name longer th",
			"0x2002", "Thu Dec 17 10:00:00 UTC 2026", "Drive failed", "Drive", "Tray 1, Slot 3 and a location too long f"),
			parseTrap(trap));
		assertArrayEquals(new byte[] {1, 2, 3, 4}, Arrays.copyOfRange(trap, 11 + 16 + 18, 11 + 16 + 18 + 4));
		// snmpTrapOID.0 = 1.3.6.1.4.1.1123.4.500.0.2, under enterprises as the other bindings
		assertArrayEquals(new byte[] {0x06, 0x0C, 0x2B, 6, 1, 4, 1, (byte)0x88, 0x63, 4, (byte)0x83, 0x74, 0, 2},
			Arrays.copyOfRange(trap, 63, 77));
	}

	@Test
	public void panelTestSendsTheTrapAndShowsTheResult() throws Exception
	{
		JDialog dialog = new JDialog();
		// The panel starts with one destination whose host lies under the reserved .invalid
		// domain, which never resolves.
		AlertUISNMPPanel panel = new AlertUISNMPPanel(dialog, null, "Payroll", Arrays.asList("public@no-such-host.invalid"));
		dialog.add(panel);
		dialog.pack();
		Gui.edt(() -> dialog.setVisible(true));
		// as Add, Test does nothing without a destination
		Gui.click(panel, "Test");
		assertFalse(Arrays.stream(Window.getWindows()).anyMatch(w -> w.isShowing() && w instanceof Dialog
			&& "SNMP Test Trap".equals(((Dialog)w).getTitle())));
		Gui.edt(() -> ((JTextField)Gui.find(panel, JTextField.class).get(1)).setText("127.0.0.1"));
		Gui.click(panel, "Test");

		DatagramPacket packet = new DatagramPacket(new byte[2048], 2048);
		m_Listener.receive(packet);
		List values = parseTrap(Arrays.copyOf(packet.getData(), packet.getLength()));
		assertEquals("public", values.get(0));
		assertEquals("Payroll", values.get(6));
		assertEquals("This is a test trap from the storage management software.", values.get(9));
		// Value 3 is the address type: "1" when the local host address is IPv4, "2" when it is
		// IPv6.
		assertEquals(InetAddress.getLocalHost() instanceof java.net.Inet6Address ? "2" : "1", values.get(3));
		// the "in progress" box closes, then the result box shows under the same title
		testsupport.StandIn.waitFor(() -> Gui.text(Gui.dialog("SNMP Test Trap")).contains("The test trap was sent."));
		Gui.click(Gui.dialog("SNMP Test Trap"), "OK");

		// storageManager 6 sends the same trap through the other packager, address type left 0
		System.setProperty("storageManager", "6");
		try
		{
			Gui.click(panel, "Test");
			m_Listener.receive(packet);
		}
		finally
		{
			// Cleared in finally so later tests run with the default packager even if receive
			// times out.
			System.clearProperty("storageManager");
		}
		values = parseTrap(Arrays.copyOf(packet.getData(), packet.getLength()));
		assertEquals(Arrays.asList("public", "0", "Payroll"), Arrays.asList(values.get(0), values.get(3), values.get(6)));
		testsupport.StandIn.waitFor(() -> Gui.text(Gui.dialog("SNMP Test Trap")).contains("The test trap was sent."));
		Gui.click(Gui.dialog("SNMP Test Trap"), "OK");

		// Selecting the unresolvable destination makes Test fail, which shows the error dialog
		// checked below.
		Gui.edt(() -> ((javax.swing.JList)Gui.find(panel, javax.swing.JList.class).get(0)).setSelectedIndex(0));
		Gui.click(panel, "Test");
		Dialog error = Gui.dialog("SNMP test failed: the destination host could not be resolved.");
		assertTrue(Gui.text(error).contains("The test trap could not be sent."));
	}
}
