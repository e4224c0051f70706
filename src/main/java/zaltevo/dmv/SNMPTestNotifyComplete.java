/*
 * Receives the end of a background SNMP test through the BackgroundTaskComplete callbacks and
 * reports the outcome in the UI. Both handleException and done act only while the shared
 * "validation in progress" box is still visible: they reset the panel's cancelled flag, close that
 * box, then show either an error dialog or a success message. If the box is already hidden when
 * the callback arrives, neither callback shows anything.
 */
package zaltevo.dmv;

import zaltevo.dmv.util.ExceptionHandler;
import zaltevo.v1035api01.shared.BackgroundTaskComplete;
import zaltevo.v1035api01.shared.MessageBox;

import java.awt.Window;
import java.awt.event.WindowEvent;

import javax.swing.JOptionPane;

// SNMPTestNotifyComplete 
// use this class to catch the errors which happened during the SNMP test.
//
class SNMPTestNotifyComplete implements BackgroundTaskComplete
{
    private Window m_Parent = null;
    private AlertUISNMPPanel m_SNMPPanel = null;
    private MessageBox m_ValidationMessageBox = null;
    
    public SNMPTestNotifyComplete( Window parent, AlertUISNMPPanel snmpPanel, MessageBox messageBox )
    {
        m_Parent = parent;
        m_SNMPPanel = snmpPanel;
        m_ValidationMessageBox = messageBox;
    }
    
    
    // async call back
    public void handleException( Exception e )
    {
        String errMessage = null;
        
        
        // A TestNotifyException supplies its own text; any other exception gets the generic error
        // built from two concatenated resource strings.
        if( e instanceof TestNotifyException ) 
        {
            // pick up the error message
            errMessage = e.toString();
        }
        else
        {
            errMessage = SalsaResource.getString( "ALERT_VALIDATION_ERROR" )+SalsaResource.getString( "ALERT_VALIDATION_UNKNOWN_ERROR" );
        }
        
        // This visibility check is the only gate for all UI work here, so a box closed earlier
        // suppresses the error dialog.
        if( m_ValidationMessageBox.isVisible() )
        {
            // The flag is reset before the close event is dispatched. Sending WINDOW_CLOSING
            // through dispatchEvent runs the box's window listeners, which setVisible(false) would
            // not do.
            m_SNMPPanel.setCancelledByUser( false );
            // close the "validation in progress" box
            m_ValidationMessageBox.dispatchEvent(new WindowEvent(m_ValidationMessageBox, WindowEvent.WINDOW_CLOSING));
            
            // show the error message       
            ExceptionHandler.showDialog( m_Parent,e, errMessage,
                                                                 SalsaResource.getString( "OPERATION_ALERT_VALIDATION" ));
        }
        
    }
    
    // async call back
    public void done()
    {
        String validationInfoMessage;
        
        // show the message
        validationInfoMessage = SalsaResource.getString( "ALERT_VALIDATION_OK_SNMP" );
        // This uses the same gate as handleException, so the success box opens only while the
        // progress box is still showing.
        if( m_ValidationMessageBox.isVisible() )
        {
            m_SNMPPanel.setCancelledByUser( false );
            // close the "validation in progress" box
            m_ValidationMessageBox.dispatchEvent(new WindowEvent(m_ValidationMessageBox, WindowEvent.WINDOW_CLOSING));
            // show the test results       
            String title = SalsaResource.getString( "ALERT_VALIDATION_STARTED_TITLE" );
            
            MessageBox messageBox = new MessageBox( m_Parent,
                                                    title,
                                                    validationInfoMessage,
                                                    JOptionPane.QUESTION_MESSAGE,
                                                    4,
                                                    MessageBox.OK );
            messageBox.setVisible( true );
        }
        
    }
    
}// SNMPTestNotifyComplete
