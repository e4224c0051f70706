/*
 * A modeless message dialog with an icon for the message type, the message text, and either Yes/No
 * or OK buttons. The constructor lays out and places the dialog but does not show it; the caller
 * makes it visible. Pressing a button stores that button's response code and disposes the dialog,
 * so getResponse is read afterwards.
 */
package zaltevo.v1035api01.shared;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.JLabel;

/**
 * A non-modal message dialog. messageType is a JOptionPane message type; buttons 4 gives OK and
 * 8 Yes/No. The button pressed is kept as the response: 10 OK, 11 No, 14 Yes (0 when none was).
 */
public class MessageBox extends JDialog
{
	public static final int YES_NO_BUTTONS = 8;
	public static final int OK = 10;
	public static final int NO = 11;
	public static final int YES = 14;

	/**
	 * Stays 0 when the dialog is closed from its title bar, since only the buttons set it.
	 */
	private int m_Response = 0;

	public MessageBox(Window parent, String title, String message, int messageType, int buttons, int defaultButton)
	{
		super(parent, title, ModalityType.MODELESS);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		// A read-only, unfocusable, transparent text area looks like a label but still breaks the
		// message at its newline characters.
		JTextArea text = new JTextArea(message);
		text.setEditable(false);
		text.setFocusable(false);
		text.setOpaque(false);
		text.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		getContentPane().add(new JLabel(icon(messageType)), BorderLayout.WEST);
		getContentPane().add(text, BorderLayout.CENTER);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		// Any buttons value other than 8 falls to the OK button, 4 included.
		if (buttons == YES_NO_BUTTONS)
		{
			addButton(buttonPanel, UIManager.getString("OptionPane.yesButtonText"), YES, defaultButton);
			addButton(buttonPanel, UIManager.getString("OptionPane.noButtonText"), NO, defaultButton);
		}
		else
		{
			addButton(buttonPanel, UIManager.getString("OptionPane.okButtonText"), OK, defaultButton);
		}
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(parent);
	}

	public int getResponse()
	{
		return m_Response;
	}

	private void addButton(JPanel panel, String text, final int response, int defaultButton)
	{
		JButton button = new JButton(text);
		button.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				m_Response = response;
				dispose();
			}
		});
		panel.add(button);
		// defaultButton is compared with the response codes (10, 11 or 14); a value matching no
		// added button leaves no default button.
		if (response == defaultButton)
			getRootPane().setDefaultButton(button);
	}

	private static javax.swing.Icon icon(int messageType)
	{
		switch (messageType)
		{
			case JOptionPane.ERROR_MESSAGE:
				return UIManager.getIcon("OptionPane.errorIcon");
			case JOptionPane.WARNING_MESSAGE:
				return UIManager.getIcon("OptionPane.warningIcon");
			case JOptionPane.QUESTION_MESSAGE:
				return UIManager.getIcon("OptionPane.questionIcon");
			// Plain and information messages, and any unknown type, all get the information icon.
			default:
				return UIManager.getIcon("OptionPane.informationIcon");
		}
	}
}
