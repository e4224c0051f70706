package zaltevo.dmv;

import zaltevo.trace.Trace;
import zaltevo.v1035api01.shared.BackgroundTask;
import zaltevo.v1035api01.shared.BackgroundTaskComplete;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Hashtable;

/**
 * The <code>SNMPTestNotifyThread</code> class is used to send a test notification
 * over SNMP.
 *
 */
class SNMPTestNotifyThread extends BackgroundTask
{
    /**************************************************************************
     ** PRIVATE MEMBER DATA
     *************************************************************************/

    /**
     * This is the socket that will be used to send
     * the Test notification.
     */
    private DatagramSocket m_TestSocket = null;


    //********************************************
    //Alert Manager
    //********************************************
    private AlertManager m_TheAlertManager = null;

    /**
     * This string holds the IP address of the TEST server.
     */
    private String m_TestIPAddrStr;

    /**
     * The Hashtable will contain the ConfirmItems required for creating a Subject Line and Message.
     */
    private Hashtable m_TestHashTable;


    /**************************************************************************
     ** CONSTRUCTOR
     *************************************************************************/

    /**
     * Constructor.
     */
    SNMPTestNotifyThread( String   testIPAddrStr, Hashtable testHashTable,
                          BackgroundTaskComplete taskListener,
                          AlertManager theAlertManager )
    {
        // The hashtable must map CommunityKey, NodeNameKey, DateTimeKey and MessageKey to String
        // values. Any other value type fails the cast in performOp with a ClassCastException.
        super( taskListener );
        m_TheAlertManager = theAlertManager;
        m_TestIPAddrStr = testIPAddrStr;
        m_TestHashTable = testHashTable;
    }

    /**
     * Builds one SNMP test trap and sends it once over UDP to port 162 of the configured host.
     * Every failure is thrown as a TestNotifyException: 15 when the test host or the local host
     * cannot be resolved, 4 when a field cannot be encoded, 10 when the socket cannot be opened,
     * and 11 when the send fails. No reply is awaited, so success only means the datagram was
     * handed to the local network stack.
     */
    @Override
    public void performOp() throws Exception
    {

        //****************************************************
        //Get the storage manager value to compare to
        //NOTE: (6 selects the Dell message packager)
        //****************************************************
        String  comparingValue  = "6";
        // This is null when the property is not set. The packager choice below treats that like
        // any value other than 6 and selects SNMPMsgPackager.
        String  smwFlag = System.getProperty( "storageManager" );

        //******************************************************
        //Get the community name.  This is retrieved from the
        //hashtable.
        //******************************************************
        String  comString       = null;

        //******************************************************
        //Get the node name.  This is retrieved from the
        //hashtable.
        //******************************************************
        String  nodeString      = null;

        //******************************************************
        //Get the date and time.  This is retrieved from the
        //hashtable.
        //******************************************************
        String  dateString      = null;

        //******************************************************
        // Get the error message.  This is retrieved from the
        // hashtable.
        //******************************************************
        String  errString       = null;

        //******************************************************
        // Get the IP address of the client that this
        // notification failed on....which will be
        // the local host
        //******************************************************
        Inet4Address thisLocalHostV4= null;
        Inet6Address thisLocalHostV6= null;
        InetAddress  theLocalHost   = null;

        String failingIPAddrStr     = null;
        byte[] comASCIIStr          = null;

        //*********************************************************
        //Variables to manage SnmpTrap IPV6 Addressing.
        //*********************************************************
        byte[] failingIPAddrType = new byte[1];

        //******************************************************
        //Get the TestIPAddrStr by converting it to an InetAddr
        //******************************************************
        InetAddress theTestHost;
        try {

            // The destination is resolved first, so an unknown destination is reported before any
            // local lookup or packet building. A host name rather than a literal address may cost
            // a DNS lookup here.
            theTestHost = InetAddress.getByName( m_TestIPAddrStr );

        } catch (UnknownHostException e) {

            Trace.println(79, "SNMP host address unknown by getByName in SNMPTestNotifyThread");
            Trace.printStackTrace(79, e);

            //************************************************************
            //Convert the UnknownHostException to a class that the GUI
            //will understand.
            //************************************************************
            throw new TestNotifyException(15);

        } //catch inner

        //******************************************************
        //Complete the evaluation of the host, before
        //testing the socket connection
        //******************************************************
        try {

            // A local host failure is reported with the same code 15 as an unknown destination, so
            // the caller cannot tell the two apart.
            theLocalHost = InetAddress.getLocalHost();

        } catch (UnknownHostException e) {

            if ( Trace.isTracing(79)) {
                Trace.println(79, "AlertManager UnknownHostException getLocalHost");
            }

            Trace.printStackTrace(79, e);


            throw new TestNotifyException(15);

        } //catch

        //*******************************************
        //Determine the IPType and get the correct
        //failing IP Address of the management client
        //*******************************************
        //*************************
        //Do we have a IPV6 Address
        //*************************
        if ( theLocalHost instanceof Inet6Address ) {

            // The local address becomes the failing host field of the trap. InetAddress has only
            // the IPv4 and IPv6 subclasses, so the cast in the else branch always holds and
            // exactly one of the two locals is set.
            thisLocalHostV6 = (Inet6Address)theLocalHost;
            // The address type byte is passed only to SNMPMsgPackager. The branch for
            // storageManager 6 sends the address text without it.
            failingIPAddrType[0] =  AlertManager.m_FailingIPAddrTypeV6.byteValue();

            if ( Trace.isTracing( 43 ))  {
                Trace.println( 43, "test msg: Getting the failing IP address type IPV6");
            }

         //********************************
         //Do we have a IPV4 Address
         //********************************
        } else {
            thisLocalHostV4 = (Inet4Address)theLocalHost;
            failingIPAddrType[0] =  AlertManager.m_FailingIPAddrTypeV4.byteValue();

            if ( Trace.isTracing( 43 ))  {
                Trace.println( 43, "test msg: Getting the failing IP address type IPV4");
            }
        }

        // This is an exact, case-sensitive match on the string 6. Any other value, or no value,
        // uses SNMPMsgPackager.
        if ( ( smwFlag != null ) && smwFlag.equals( comparingValue ) ) {

            Trace.println( 29, "Start with SNMP packet allocation");
            Trace.println( 29, "Using MsgPackager for storageManager 6");

            SNMPMsgPackagerDell theSNMPMsgPackagerDell = new SNMPMsgPackagerDell();

            //******************************************************
            //Set and encode the IP of the host detecting the fault
            //******************************************************

            if (thisLocalHostV6 != null ) {
                failingIPAddrStr = thisLocalHostV6.getHostAddress();
                Trace.println( 29, "setting failingIP address V6 in test packet" );
            } else {
                // This is never null here, because the type check above set exactly one of the two
                // addresses.
                failingIPAddrStr = thisLocalHostV4.getHostAddress();
                Trace.println( 29, "setting failingIP address V4 in test packet" );
            }
            if ( failingIPAddrStr != null ) {
                comASCIIStr = getASCII(failingIPAddrStr);
            }
            if (comASCIIStr != null)
            {
                theSNMPMsgPackagerDell.setFailingHostIP(comASCIIStr);
            }
            else
            {
                Trace.println( 79, "Encode conversion error: community name");

                //************************************************************
                //Report the encoding failure as a class that the GUI
                //will understand.
                //************************************************************
                throw new TestNotifyException(4);
            }

            //SET THE COMMUNITY NAME
            if ((comString = (String) m_TestHashTable.get("CommunityKey")) != null)
                comASCIIStr = getASCII(comString);
            if (comASCIIStr != null)
            {
                theSNMPMsgPackagerDell.setCommunityName(comASCIIStr);
            }
            else
            {
                Trace.println(79, "Encode conversion error: community name");
                //************************************************************
                //Report the encoding failure as a class that the GUI
                //will understand.
                //************************************************************
                throw new TestNotifyException(4);
            }

            //*******************************************
            //SET THE NODE NAME
            //*******************************************
            if ((nodeString = (String) m_TestHashTable.get("NodeNameKey")) != null)
                comASCIIStr = getASCII(nodeString);

            if (comASCIIStr != null)
            {
                theSNMPMsgPackagerDell.setNodeName(comASCIIStr);
            }
            else
            {
                Trace.println(79, "Encode conversion error: node name");
                //************************************************************
                //Report the encoding failure as a class that the GUI
                //will understand.
                //************************************************************
                throw new TestNotifyException(4);
            }

            //**********************************************
            //SET THE DATE
            //**********************************************
            if ((dateString = (String) m_TestHashTable.get("DateTimeKey")) != null)
                comASCIIStr = getASCII(dateString);

            if (comASCIIStr != null)
            {
                theSNMPMsgPackagerDell.setAlertTime(comASCIIStr);
            }
            else
            {
                Trace.println(79, "Encode conversion error: date and time");
                //************************************************************
                //Report the encoding failure as a class that the GUI
                //will understand.
                //************************************************************
                throw new TestNotifyException(4);
            }

            //SET THE ERROR MESSAGE
            if ((errString = (String) m_TestHashTable.get("MessageKey")) != null)
                comASCIIStr = getASCII(errString);
            if (comASCIIStr != null)
            {
                theSNMPMsgPackagerDell.setAlertASCIIMsg(comASCIIStr);
            }
            else
            {
                Trace.println(79, "Encode conversion error: error message");
                //************************************************************
                //Report the encoding failure as a class that the GUI
                //will understand.
                //************************************************************
                throw new TestNotifyException(4);
            }

            //******************************************************
            //BUILD THE TEST MESSAGE
            //******************************************************
            byte[] data = theSNMPMsgPackagerDell.buildSNMPTestMsg();

            //******************************************************
            //Open the socket
            //******************************************************
            try {

                // No local port is given, so the socket binds to any free local port. The trap
                // therefore does not leave from port 162.
                m_TestSocket = new DatagramSocket( );

            } catch (SocketException e) {

                    Trace.println(79, "SNMP_SOCKET_ERROR in SNMPTestNotifyThread");
                    Trace.printStackTrace(79, e);

                    //************************************************************
                    //Convert the SocketException to a class that the GUI
                    //will understand.
                    //************************************************************
                    throw new TestNotifyException(10);

            }//try inner


            //******************************************************
            //BUILD THE PACKET (SNMP trap port 162)
            //******************************************************
            DatagramPacket thePacket = new DatagramPacket( data, data.length,
                                                           theTestHost,
                                                           162 );

            //******************************************************
            //SEND THE PACKET
            //******************************************************
            try {

                // This sends a single datagram with no retry or acknowledgement. A trap dropped on
                // the network still lets this method end normally.
                m_TestSocket.send( thePacket );

            } catch (IOException e) {

                Trace.println( 79, "SNMP_SEND_IOERROR in SNMPTestNotifyThread");
                Trace.printStackTrace( 79, e);
                m_TestSocket.close();

                //************************************************************
                //Convert the IOException to a class that the GUI
                //will understand.
                //************************************************************
                throw new TestNotifyException(11);

            } //try inner

            if ( m_TestSocket != null ) {
                m_TestSocket.close();
            }

            Trace.println(29, "SNMPTestNotifyThread successful");
        } else {

            Trace.println(29, "Using SNMPMsgPackager");

            // This follows the same field sequence as the branch above. It also sets the failing
            // host address type after the address.
            SNMPMsgPackager theSNMPMsgPackager = new SNMPMsgPackager();

            //******************************************************
            //Set and encode the IP of the host detecting the fault
            //******************************************************
            if (thisLocalHostV6 != null ) {
                failingIPAddrStr = thisLocalHostV6.getHostAddress();
                Trace.println(29, "setting failingIP address V6 in test packet");
            } else {
                failingIPAddrStr = thisLocalHostV4.getHostAddress();
                Trace.println(29, "setting failingIP address V4 in test packet");
            }

            if ( failingIPAddrStr != null ) {
                // ISO-8859-1 gives one byte per character, so an IPv6 text such as fe80::1 becomes
                // 7 bytes.
                comASCIIStr = getASCII(failingIPAddrStr);
            }

            if (comASCIIStr != null)
            {
                theSNMPMsgPackager.setFailingHostIP(comASCIIStr);
            }
            else
            {
                Trace.println( 79, "Encode conversion error: community name");

                //************************************************************
                //Report the encoding failure as a class that the GUI
                //will understand.
                //************************************************************
                throw new TestNotifyException(4);
            }

            //*******************************************
            //Set the IP Type of the management client
            //IP Address....this is needed to handle IPV6
            //*******************************************
            theSNMPMsgPackager.setFailingHostIPType(failingIPAddrType);

            //SET THE COMMUNITY NAME
            if ((comString = (String) m_TestHashTable.get("CommunityKey")) != null)
                comASCIIStr = getASCII(comString);
            if (comASCIIStr != null)
            {
                theSNMPMsgPackager.setCommunityName(comASCIIStr);
            }
            else
            {
                Trace.println(79, "Encode conversion error: community name");
                //************************************************************
                //Report the encoding failure as a class that the GUI
                //will understand.
                //************************************************************
                throw new TestNotifyException(4);
            }

            //*******************************************
            //SET THE NODE NAME
            //*******************************************
            if ((nodeString = (String) m_TestHashTable.get("NodeNameKey")) != null)
                comASCIIStr = getASCII(nodeString);

            if (comASCIIStr != null)
            {
                theSNMPMsgPackager.setNodeName(comASCIIStr);
            } else {
                Trace.println(79, "Encode conversion error: node name");
                //************************************************************
                //Report the encoding failure as a class that the GUI
                //will understand.
                //************************************************************
                throw new TestNotifyException(4);
            }

            //**********************************************
            //SET THE DATE
            //**********************************************
            if ((dateString = (String) m_TestHashTable.get("DateTimeKey")) != null)
                comASCIIStr = getASCII(dateString);

            if (comASCIIStr != null)
            {
                theSNMPMsgPackager.setAlertTime(comASCIIStr);
            }
            else
            {
                Trace.println(79, "Encode conversion error: date and time");
                //************************************************************
                //Report the encoding failure as a class that the GUI
                //will understand.
                //************************************************************
                throw new TestNotifyException(4);
            }

            //SET THE ERROR MESSAGE
            if ((errString = (String) m_TestHashTable.get("MessageKey")) != null)
                comASCIIStr = getASCII(errString);
            if (comASCIIStr != null)
            {
                theSNMPMsgPackager.setAlertASCIIMsg(comASCIIStr);
            }
            else
            {
                Trace.println(79, "Encode conversion error: error message");
                //************************************************************
                //Report the encoding failure as a class that the GUI
                //will understand.
                //************************************************************
                throw new TestNotifyException(4);
            }

            //******************************************************
            //BUILD THE TEST MESSAGE
            //******************************************************
            byte[] data = theSNMPMsgPackager.buildSNMPTestMsg();

            //******************************************************
            //Open the socket
            //******************************************************
            try {

                m_TestSocket = new DatagramSocket( );

            } catch (SocketException e) {

                Trace.println(79, "SNMP_SOCKET_ERROR in SNMPTestNotifyThread");
                Trace.printStackTrace(79, e);

                //************************************************************
                //Convert the SocketException to a class that the GUI
                //will understand.
                //************************************************************
                throw new TestNotifyException(10);

            }

            //******************************************************
            //BUILD THE PACKET (SNMP trap port 162)
            //******************************************************
            DatagramPacket thePacket = new DatagramPacket( data, data.length,
                                                           theTestHost,
                                                           162 );

            //******************************************************
            //SEND THE PACKET
            //******************************************************
            try {

                m_TestSocket.send( thePacket );

            } catch (IOException e) {

                Trace.println( 79, "SNMP_SEND_IOERROR in SNMPTestNotifyThread");
                Trace.printStackTrace( 79, e);
                m_TestSocket.close();

                //************************************************************
                //Convert the IOException to a class that the GUI
                //will understand.
                //************************************************************
                throw new TestNotifyException(11);

            }

            if ( m_TestSocket != null ) {
                m_TestSocket.close();
            }

            Trace.println(29, "SNMPTestNotifyThread successful");
        }

    }//performOp()

    // This method gets the ASCII from a string.
    //**************************************
    private byte[] getASCII(String theStr) {
            // This returns null only when the JVM cannot encode ISO-8859-1, which every Java
            // platform is required to support. A null theStr throws NullPointerException, so
            // callers pass only values they have already checked.
            byte[] theASCIIArray = null;

            try {
                theASCIIArray = theStr.getBytes("ISO-8859-1");
            } catch (UnsupportedEncodingException e) {
                Trace.printStackTrace(79, e);
            }
            return theASCIIArray;
    }//getASCII

}//SNMPTestNotifyThread
