/*
 * Shows a borderless window owned by the application frame while the application starts. display()
 * builds it on the Swing event thread: the background image sets the window's size and is centered
 * on the screen, and product-name and version labels are laid over it using fonts, colors and
 * positions read from SalsaResource. The listener registered in the constructor hides and disposes
 * the window the first time the owning frame is activated, then removes itself. main shows the
 * window over a blank frame for five seconds and exits.
 */
package zaltevo.dmv;

import zaltevo.trace.Trace;
import zaltevo.v1035api01.sam.VersionStamp;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 *
 * A window which is displayed when the application opens.
 *
 */

public class SplashScreen extends JWindow {

  /****************************************************************************
   ** PRIVATE MEMBER DATA
   ***************************************************************************/

  /**
   * The width of the background image.
   */
  private int m_BackgroundImageWidth;

  /**
   * The height of the background image.
   */
  private int m_BackgroundImageHeight;

  /**
   * The parent window which launched the splash screen.
   */
  private JFrame m_ApplicationFrame = null;

  /**
   * The JLabel which is used as the background for the splash screen.
   */
  private JLabel m_Background = null;


  /****************************************************************************
   ** PRIVATE CONSTANTS
   ***************************************************************************/
  private static final String DEFAULT = "DEFAULT";


  /****************************************************************************
   ** PUBLIC CONSTRUCTORS
   ***************************************************************************/

  /**
   * Constructor.
   *
   */
  public SplashScreen(JFrame parent) {

    // Passing the frame to the JWindow constructor makes it this window's owner.
    super(parent);
    m_ApplicationFrame = parent;
    // The listener is registered here, not in display(), so any activation of the frame after
    // construction closes the splash.
    m_ApplicationFrame.addWindowListener(new MainWindowListener());
  }


  /****************************************************************************
   ** PUBLIC METHODS
   ***************************************************************************/

  public void display() {

    try {

      // invokeAndWait runs the build on the event dispatch thread and blocks the caller until it
      // finishes. Any exception thrown inside run(), such as a bad number in a resource, comes
      // back wrapped and is caught by the empty catch at the end, so display() then returns
      // without showing the window.
      SwingUtilities.invokeAndWait(

        new Runnable() {

          public void run() {

            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

            String versionString = SalsaResource.getString("PRODUCT_VERSION");

            ImageIcon backgroundImage = SalsaResource.getIcon(m_ApplicationFrame.getClass(),"SPLASH_SCREEN_BACKGROUND_IMAGE");

            String productName;
            // A MainScreen frame gets one product-name string and any other frame gets the other;
            // the trademark string is appended in both cases.
            if (m_ApplicationFrame instanceof MainScreen) {
              productName = SalsaResource.getString("PRODUCT_SANTRICITY");
            }
            else {
              productName = SalsaResource.getString("PRODUCT_SIMPLICITY");
            }
            productName = productName + SalsaResource.getString("PRODUCT_REG_TRADEMARK");
            JLabel productLabel = new JLabel(productName);
            productLabel.setFont(Font.decode(SalsaResource.getString("PRODUCT_TEXT_FONT")));
            // Integer.decode accepts decimal, "0x"/"#" hex or leading-zero octal, so "255", "0xFF"
            // and "#FF" all give 255; Color throws IllegalArgumentException for a channel outside
            // 0..255.
            productLabel.setForeground(new Color(Integer.decode(SalsaResource.getString("PRODUCT_TEXT_COLOR_R")).intValue(),
                                                 Integer.decode(SalsaResource.getString("PRODUCT_TEXT_COLOR_G")).intValue(),
                                                 Integer.decode(SalsaResource.getString("PRODUCT_TEXT_COLOR_B")).intValue()));
            productLabel.setHorizontalTextPosition(SwingConstants.CENTER);
            productLabel.setVerticalTextPosition(SwingConstants.CENTER);
            int xPos = Integer.decode(SalsaResource.getString("PRODUCT_LABEL_X_LOCATION")).intValue();
            int yPos = Integer.decode(SalsaResource.getString("PRODUCT_LABEL_Y_LOCATION")).intValue();
            Dimension textDimension = productLabel.getPreferredSize();
            // These absolute bounds only hold because the content pane's layout is set to null
            // below; the preferred size makes the label exactly as big as its text.
            productLabel.setBounds(xPos, yPos, textDimension.width, textDimension.height);

            // Build the version text from the version stamp when no explicit text is configured
            String versionText = versionString;
            // Only the literal "DEFAULT" switches to the version stamp. If the stamp is shorter
            // than five characters, substring throws, the catch traces it, and versionText stays
            // "DEFAULT".
            if (versionString.equals(SplashScreen.DEFAULT)) {
              try {
                versionText = VersionStamp.getVersion().substring(0,5);
                versionText = SalsaResource.getString("VERSION") + " " + versionText;
              }
              catch (Exception e) {
                Trace.printf(79,"Invalid version string for splash screen - %s",new Object[] {VersionStamp.getVersion()});
              }

            }

            JLabel versionLabel = new JLabel(versionText);
            versionLabel.setFont(Font.decode(SalsaResource.getString("VERSION_TEXT_FONT")));
            versionLabel.setForeground(new Color(Integer.decode(SalsaResource.getString("VERSION_TEXT_COLOR_R")).intValue(),
                                                 Integer.decode(SalsaResource.getString("VERSION_TEXT_COLOR_G")).intValue(),
                                                 Integer.decode(SalsaResource.getString("VERSION_TEXT_COLOR_B")).intValue()));
            versionLabel.setHorizontalTextPosition(SwingConstants.CENTER);
            versionLabel.setVerticalTextPosition(SwingConstants.CENTER);
            xPos = Integer.decode(SalsaResource.getString("VERSION_LABEL_X_LOCATION")).intValue();
            yPos = Integer.decode(SalsaResource.getString("VERSION_LABEL_Y_LOCATION")).intValue();
            textDimension = versionLabel.getPreferredSize();
            versionLabel.setBounds(xPos, yPos, textDimension.width, textDimension.height);

            // Center the window on the screen and place the background image behind the labels
            m_BackgroundImageWidth = backgroundImage.getIconWidth();
            m_BackgroundImageHeight = backgroundImage.getIconHeight();
            int width = m_BackgroundImageWidth;
            int height = m_BackgroundImageHeight;
            // Integer division centers the window. For example, a 1920-pixel-wide screen and a
            // 600-pixel image give (1920-600)/2 = 660.
            xPos = (screenSize.width-width)/2;
            yPos = (screenSize.height-height)/2;
            setBounds(xPos,yPos,width,height);
            m_Background = new JLabel(backgroundImage);
            m_Background.setOpaque(true);
            m_Background.setBounds(0,0,backgroundImage.getIconWidth(),backgroundImage.getIconHeight());
            // Integer.MIN_VALUE is the lowest layer, below the content pane's layer, so the image
            // paints behind the labels; the content pane is made non-opaque further down so the
            // image shows through.
            getLayeredPane().add(m_Background,Integer.valueOf(Integer.MIN_VALUE));
            getLayeredPane().setOpaque(true);
            getContentPane().setLayout(null);
            getContentPane().add(productLabel);
            getContentPane().add(versionLabel);
            ((JPanel)getContentPane()).setOpaque(false);
            // The window is shown last, after every component is in place.
            setVisible(true);
          }
        }
      );
    }
    catch (Exception e) {}
  }
  //---------------------------------------------------------------------------

  /**
   * Maps a position name to a horizontal text position constant.
   */
  private int decodeHorizontalTextPosition(String position) {

    int horizontalPosition;
    // Any value other than exactly "LEFT" or "RIGHT", including lowercase spellings, maps to
    // CENTER; a null argument throws NullPointerException.
    if (position.equals("LEFT")) {
      horizontalPosition = SwingConstants.LEFT;
    }
    else if (position.equals("RIGHT")) {
      horizontalPosition = SwingConstants.RIGHT;
    }
    else {
      horizontalPosition = SwingConstants.CENTER;
    }
    return horizontalPosition;
  }
  //-------------------------------------------------------------------------

  /**
   * Maps a position name to a vertical text position constant.
   */
  private int decodeVerticalTextPosition(String position) {

    int verticalPosition;
    // Works like the horizontal mapping: only exact "TOP" or "BOTTOM" is matched and everything
    // else becomes CENTER.
    if (position.equals("TOP")) {
      verticalPosition = SwingConstants.TOP;
    }
    else if (position.equals("BOTTOM")) {
      verticalPosition = SwingConstants.BOTTOM;
    }
    else {
      verticalPosition = SwingConstants.CENTER;
    }
    return verticalPosition;
  }
  //-------------------------------------------------------------------------

  public static void main(String[] args) {

    JFrame parent = new JFrame();
    SplashScreen splashScreen = new SplashScreen(parent);
    splashScreen.display();

    // The five-second sleep keeps the demo splash on screen; an interrupt just ends the wait early
    // before exit.
    try {Thread.sleep(5000);} catch (InterruptedException wakingup) {}

    System.exit(0);
  }
  //-------------------------------------------------------------------------


  /****************************************************************************
   ** PRIVATE CLASSES
   ***************************************************************************/

  class MainWindowListener extends WindowAdapter {

    @Override
    public void windowActivated(WindowEvent e) {

      // setVisible and dispose act on the enclosing SplashScreen, because this is an inner class.
      // The listener is removed from the activated window, the frame, so later activations do
      // nothing.
      setVisible(false);
      e.getWindow().removeWindowListener(this);
      dispose();
    }
  }
  //-------------------------------------------------------------------------



}
//=============================================================================
