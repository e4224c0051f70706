package zaltevo.dmv;

import zaltevo.trace.Trace;

/**
 * Builds an SNMPv2c trap as raw BER bytes from three templates. Value slots have a fixed width and
 * are padded with spaces. Every OCTET STRING length stays as written, so only the community name
 * changes the packet size.
 */
class SNMPMsgPackager
{
    public static final byte STORAGE_ARRAY_CRITICAL = 0x01;
    
    /**
     * Length of the six-byte 'public' community in the template. The builders subtract it and add
     * the length of the configured name.
     */
    private static final int COMM_LEN = 6;
    /**
     * Offset of the low byte of the outer SEQUENCE length (0x30 0x82 0x02 0x37). The high byte
     * 0x02 is never rewritten.
     */
    private static final int TOTAL_PACKET_LEN_INDEX = 3;
    private static final int COMMUNITY_LEN_INDEX = 8;
    private static final int COMMUNITY_NAME_INDEX = 9;
    /**
     * Offsets into the third template, counted from its own start. Each points at the first value
     * byte after a tag and length: 18 follows 0x43 0x04 and 89 follows 0x04 0x28. Adding, resizing
     * or reordering a binding means recomputing every later offset and all three enclosing
     * lengths.
     */
    private static final int SYSUPTIME_TYPE_INDEX = 18;
    private static final int FAILING_HOSTIP_TYPE_INDEX = 69;
    private static final int FAILING_HOSTIP_INDEX = 89;
    private static final int FAILING_HOSTNAME_INDEX = 148;
    private static final int NODE_NAME_INDEX = 185;
    private static final int ALERT_ERROR_INDEX = 234;
    private static final int ALERT_TIME_INDEX = 273;
    private static final int ALERT_MSG_INDEX = 332;
    private static final int COMPONENT_TYPE_INDEX = 421;
    private static final int COMPONENT_LOCATION_INDEX = 500;
    
    /**
     * Slot widths matching the OCTET STRING lengths in the template (0x1E=30, 0x12=18, 0x46=70,
     * 0x3C=60, 0x28=40). Longer values are clipped to these widths.
     */
    private static final int MAX_MIB_USER_LABEL_SIZE = 30;
    private static final int MAX_MIB_HOST_NAME_SIZE = 18;
    private static final int MAX_MIB_ERROR_DESCRIPTION_SIZE = 70;
    private static final int MAX_MIB_COMPONENT_TYPE_SIZE = 60;
    private static final int MAX_MIB_COMPONENT_LOCATION_SIZE = 40;
    private static final int MAX_MIB_FAILING_HOSTIP_SIZE = 40;
    
    private byte[] m_CommunityName = null;
    private byte[] m_NodeName = null;
    private byte[] m_AlertASCIIMsg = null;
    private byte[] m_AlertUNICODEMsg = null;
    private byte[] m_AlertErrCode = null;
    private byte[] m_AlertTime = null;
    private byte[] m_FailingHostIPType;
    private byte[] m_FailingHostIP;
    private byte[] m_FailingHostName;
    private byte[] m_FailingComponentType = null;
    private byte[] m_FailingComponentLocation = null;
    private long m_sysUpTime;
    
    /**
     * Outer header through the community. 567 = 11 bytes of version and community + 16 of PDU
     * header + 540 of variable list, with the 6-byte community.
     */
    static final byte DATA_PACKET_1[] =
    {  
      0x30,(byte) 0x82,0x02,0x37, //SEQ total packet len=567
      0x02,0x01,0x01, 			    //INT SNMP Ver =1
      0x04,0x06,0x70,0x75,0x62,0x6c,0x69,0x63 ,    //OCTSTR 'public', Community name=public       
    };
    
    /**
     * Trap PDU header. 552 = 12 bytes after this header + 540 of variable list. It does not depend
     * on the community, so it is never patched.
     */
    static final byte DATA_PACKET_2[] = 
    {
      (byte) 0xA7,(byte) 0x82,0x02,0x28, //SNMP V2trap PDU tag, V2 trapPDU len=552
      0x02,0x04,0x00,0x00,0x00,0x00, //INT reqId= 0 
      0x02,0x01,0x00,                 //INT errStatus=0
      0x02,0x01,0x00                  //INT errIndex=0
    };
    
    /**
     * Variable list, 540 bytes in all (536 after its header). Slots are filled with 0x20, so
     * shorter values end up left-aligned and space-padded.
     */
    static final byte DATA_PACKET_3[] = 
    {
      0x30,(byte) 0x82,0x02,0x18, //SEQ varList packet len =536 
      
      //sysUpTime.0 BEGIN    
      0x30,0x10, //SEQ Total =16
      0x06,0x08,0x2B,0x06,0x01,0x02,0x01,0x01,0x03,0x00,
      0x43,0x04, //OID cnt=1.3.6.1.2.1.1.3.0, Timeticks
      0x00,0x00,0x00,0x00,
      //sysUpTime.0 END
      
      //snmpTrapOID.0 BEGIN
      0x30,0x1A, //SEQ Total=26
      0x06,0x0A,0x2B,0x06,0x01,0x06,0x03,0x01,0x01,0x04,0x01, 0x00,
      0x06,0x0C,0x2B,0x06,0x01,0x04,0x01,(byte) 0x88,0x63,(byte) 0x04,(byte) 0x83,0x74,0x00, 0x02,//DSA-MIB notification OID
      //snmpTrapOID.0 END
      
      //tmNotifyStorage_CrtL_ErrCondition oid SEQ BEGIN
      0x30,0x12, 			                // SEQ Total len 
      0x06,0x0D, 			                // Start ODI tag, LEN
      0x2B,0x06,0x01,0x04,0x01,(byte) 0x88,0x63,0x04,(byte) 0x83,0x74,0x01,0x01,0x01, //DSA-MIB tmNotifyStorage_CrtL_ErrCondition
      0x02,0x01,(byte) 0x00,             // Data (failing host IP type)
      //tmNotifyStorage_CrtL_ErrCondition oid SEQ END
      
      //failing host IP SEQ BEGIN
      0x30,0x39, 			                // SEQ Total len=57
      0x06,0x0D, 			                // Start ODI tag, LEN
      0x2B,0x06,0x01,0x04,0x01,(byte) 0x88,0x63,0x04,(byte) 0x83,0x74,0x01,0x01,0x02,
      0x04,0x28,                          // OCTSTR len=40
      0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,
      0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,
      0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,
      0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,
      //failing host IP SEQ END
      
      //failing host name SEQ BEGIN
      0x30,0x23, 			                // SEQ Total len=35
      0x06,0x0D, 			                // Start ODI tag, LEN
      0x2B,0x06,0x01,0x04,0x01,(byte) 0x88,0x63,0x04,(byte) 0x83,0x74,0x01,0x01,0x03,
      0x04,0x12,                          // OCTSTR len=18
      0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,
      0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,
      //failing host name SEQ END
      
      //node name (user label) SEQ BEGIN
      0x30,0x2F, 			                // SEQ Total len=47
      0x06,0x0D, 			                // Start ODI tag, LEN
      0x2B,0x06,0x01,0x04,0x01,(byte) 0x88,0x63,0x04,(byte) 0x83,0x74,0x01,0x01,0x04,
      0x04,0x1E,                          // OCTSTR len=30
      0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,
      0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,
      0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,
      //node name (user label) SEQ END
      
      //alert error code SEQ BEGIN
      0x30,0x25, 			                // SEQ Total len=37
      0x06,0x0D, 			                // Start ODI tag, LEN
      0x2B,0x06,0x01,0x04,0x01,(byte) 0x88,0x63,0x04,(byte) 0x83,0x74,0x01,0x01,0x05,
      0x04,0x14,                          // OCTSTR len=20
      0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,
      0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,
      //alert error code SEQ END
      
      //alert time SEQ BEGIN
      0x30,0x39, 			                // SEQ Total len=57
      0x06,0x0D, 			                // Start ODI tag, LEN
      0x2B,0x06,0x01,0x04,0x01,(byte) 0x88,0x63,0x04,(byte) 0x83,0x74,0x01,0x01,0x06,
      0x04,0x28,                          // OCTSTR len=40
      0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,
      0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,
      0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,
      0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,
      //alert time SEQ END
      
      //alert message SEQ BEGIN
      0x30,0x57, 			                // SEQ Total len=87
      0x06,0x0D, 			                // Start ODI tag, LEN
      0x2B,0x06,0x01,0x04,0x01,(byte) 0x88,0x63,0x04,(byte) 0x83,0x74,0x01,0x01,0x07,
      0x04,0x46,                          // OCTSTR len=70
      0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,
      0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,
      0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,
      0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,
      0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,
      0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,
      0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,
      //alert message SEQ END
      
      //failing component type SEQ BEGIN
      0x30,0x4D, 			                // SEQ Total len=77
      0x06,0x0D, 			                // Start ODI tag, LEN
      0x2B,0x06,0x01,0x04,0x01,(byte) 0x88,0x63,0x04,(byte) 0x83,0x74,0x01,0x01,0x08,
      0x04,0x3C,                          // OCTSTR len=60
      0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,
      0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,
      0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,
      0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,
      0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,
      0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,
      //failing component type SEQ END
      
      //failing component location SEQ BEGIN
      0x30,0x39, 			                // SEQ Total len=57
      0x06,0x0D, 			                // Start ODI tag, LEN
      0x2B,0x06,0x01,0x04,0x01,(byte) 0x88,0x63,0x04,(byte) 0x83,0x74,0x01,0x01,0x09,
      0x04,0x28,                          // OCTSTR len=40
      0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,
      0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,
      0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,
      0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20
      //failing component location SEQ END
      
    };  
    
    //	
    //	Description:	Build SNMP trap message for critical error
    //   Parameters:	[in] errorCondition
		//
    //
    public byte[] buildSNMPMsg( byte errorCondition ) 
    {
        byte [] trapPacket = null;
        byte [] DataPkt1Copy=null;
        byte [] DataPkt2Copy=null;
        byte [] DataPkt3Copy=null;
        
        int packetLen;
        
        // m_CommunityName must be set before building, since a null name fails on this line.
        int commNameLength = m_CommunityName.length;
        // Only the low length byte is adjusted. A 10-byte name gives 0x37-6+10 = 0x3B, so the
        // header reads 0x02 0x3B = 571. This holds only while 49 + name length fits in one byte,
        // that is, names up to 206 bytes.
        int totalPacketLength = (DATA_PACKET_1[TOTAL_PACKET_LEN_INDEX]-COMM_LEN)+commNameLength;
        
        // The new array keeps the 9 bytes up to the community length byte and leaves room for the
        // configured name, e.g. 9 + 10 = 19 bytes.
        DataPkt1Copy = new byte[DATA_PACKET_1.length - COMM_LEN+ 
                                  commNameLength ];
        
        // Copies bytes 0..8. The template's 'public' bytes are dropped and replaced below.
        System.arraycopy( getSNMPPacket1(), 0, DataPkt1Copy, 0, COMMUNITY_NAME_INDEX );
        
        DataPkt2Copy = getSNMPPacket2();
        
        DataPkt3Copy = getSNMPPacket3();
        
        // With a 6-byte community: 15 + 16 + 540 = 571 bytes.
        packetLen = DataPkt1Copy.length + DataPkt2Copy.length + DataPkt3Copy.length;
        trapPacket = new byte[packetLen];
        
        // add the community name
        DataPkt1Copy[COMMUNITY_LEN_INDEX] = (byte) commNameLength; 
        // The community length is a single short-form BER length byte, which holds for names up to
        // 127 bytes.
        DataPkt1Copy[TOTAL_PACKET_LEN_INDEX] = (byte) totalPacketLength;
        System.arraycopy( m_CommunityName, 0, DataPkt1Copy, COMMUNITY_NAME_INDEX, m_CommunityName.length );
        
        // add the sysuptime
        byte[] sysUpTime = new byte[4];
        // Writes the low 32 bits of the uptime big-endian into the Timeticks value. For example,
        // 0x12345678 becomes 12 34 56 78, and higher bits are dropped.
        sysUpTime[3] = (byte)m_sysUpTime;
        sysUpTime[2] = (byte)(m_sysUpTime>>8);
        sysUpTime[1] = (byte)(m_sysUpTime>>16);
        sysUpTime[0] = (byte)(m_sysUpTime>>24);
        System.arraycopy( sysUpTime,0, DataPkt3Copy, SYSUPTIME_TYPE_INDEX, sysUpTime.length );

        // install the member data for the alert
        if( m_FailingHostIPType != null )
        {
            // The INTEGER slot after 0x02 0x01 is one byte wide, and this array is copied at full
            // length. Only a one-byte array leaves the next binding intact.
            System.arraycopy( m_FailingHostIPType, 0, DataPkt3Copy, FAILING_HOSTIP_TYPE_INDEX, m_FailingHostIPType.length );
        }
        if( m_FailingHostIP != null )
        {
            // Values longer than the slot are cut to its width, and shorter ones keep the
            // template's trailing spaces. The fields below follow the same pattern.
            if( m_FailingHostIP.length > MAX_MIB_FAILING_HOSTIP_SIZE )
            { 
                System.arraycopy( m_FailingHostIP, 0, DataPkt3Copy, FAILING_HOSTIP_INDEX, MAX_MIB_FAILING_HOSTIP_SIZE );
            }
            else
            {
                System.arraycopy( m_FailingHostIP, 0, DataPkt3Copy, FAILING_HOSTIP_INDEX, m_FailingHostIP.length );
            }
        }
        if( m_FailingHostName != null )
        {
            if( m_FailingHostName.length > MAX_MIB_HOST_NAME_SIZE )
            { 
                System.arraycopy( m_FailingHostName, 0, DataPkt3Copy, FAILING_HOSTNAME_INDEX, MAX_MIB_HOST_NAME_SIZE );
            }
            else
            {
                System.arraycopy( m_FailingHostName, 0, DataPkt3Copy, FAILING_HOSTNAME_INDEX, m_FailingHostName.length );
            }
        }
        if( m_NodeName != null )
        {
            if( m_NodeName.length > MAX_MIB_USER_LABEL_SIZE )
            { 
                System.arraycopy( m_NodeName, 0, DataPkt3Copy, NODE_NAME_INDEX, MAX_MIB_USER_LABEL_SIZE );
            }
            else
            {
                System.arraycopy( m_NodeName, 0, DataPkt3Copy, NODE_NAME_INDEX, m_NodeName.length );
            }
        }
        if( m_AlertErrCode != null )
        {
            // Copied at full length with no clipping. The value must fit the 20-byte slot, or it
            // runs into the next binding.
            System.arraycopy( m_AlertErrCode, 0, DataPkt3Copy, ALERT_ERROR_INDEX, m_AlertErrCode.length );
        }
        if( m_AlertTime != null )
        {
            // Also copied unclipped, so the value must fit the 40-byte slot.
            System.arraycopy( m_AlertTime, 0, DataPkt3Copy, ALERT_TIME_INDEX, m_AlertTime.length );
        }
        if( m_AlertASCIIMsg != null )
        {
            if( m_AlertASCIIMsg.length > MAX_MIB_ERROR_DESCRIPTION_SIZE )
            {
                System.arraycopy( m_AlertASCIIMsg, 0, DataPkt3Copy, ALERT_MSG_INDEX, MAX_MIB_ERROR_DESCRIPTION_SIZE );
            }
            else
            { 
                System.arraycopy( m_AlertASCIIMsg, 0, DataPkt3Copy, ALERT_MSG_INDEX, m_AlertASCIIMsg.length );
            }
        }
        if( m_FailingComponentType != null )
        {
            if( m_FailingComponentType.length > MAX_MIB_COMPONENT_TYPE_SIZE )
            {
                System.arraycopy( m_FailingComponentType, 0, DataPkt3Copy, COMPONENT_TYPE_INDEX, MAX_MIB_COMPONENT_TYPE_SIZE );
            }
            else
            { 
                System.arraycopy( m_FailingComponentType, 0, DataPkt3Copy, COMPONENT_TYPE_INDEX, m_FailingComponentType.length );
            }
        }
        if( m_FailingComponentLocation != null )
        {
            if( m_FailingComponentLocation.length > MAX_MIB_COMPONENT_LOCATION_SIZE )
            {
                System.arraycopy( m_FailingComponentLocation, 0, DataPkt3Copy, COMPONENT_LOCATION_INDEX, MAX_MIB_COMPONENT_LOCATION_SIZE );
            }
            else
            { 
                System.arraycopy( m_FailingComponentLocation, 0, DataPkt3Copy, COMPONENT_LOCATION_INDEX, m_FailingComponentLocation.length );
            }
        }
 
        // Order matters: header, then PDU header, then variable list, matching the nested lengths.
        System.arraycopy( DataPkt1Copy, 0, trapPacket, 0, DataPkt1Copy.length );
        System.arraycopy( DataPkt2Copy, 0, trapPacket, DataPkt1Copy.length , DataPkt2Copy.length );
        System.arraycopy( DataPkt3Copy, 0, trapPacket, DataPkt1Copy.length + DataPkt2Copy.length, DataPkt3Copy.length );
        
        // The dump of the whole packet is built only when trace level 43 is on.
        if(Trace.isTracing(43))
        {
            String trapMsg = Trace.bytesToString( trapPacket );      
            Trace.println(43,"SNMPMsgPackager trapPacket: " + trapMsg );
        }
        
        return trapPacket;
        
    }// end method buildSNMPMsg
    
    //	
    //	Description:	Build SNMP trap message for TEST Mode
    //   Parameters:	N/A
		//
    //
    public byte[] buildSNMPTestMsg( ) 
    {
        byte [] trapPacket = null;
        byte [] DataPkt1Copy=null;
        byte [] DataPkt2Copy=null;
        byte [] DataPkt3Copy=null;
        
        int packetLen;
        
        // Header, PDU and community handling match buildSNMPMsg. The test trap fills only host IP
        // type, host IP, node name, alert time and message, and the other slots stay spaces.
        int commNameLength = m_CommunityName.length;
        int totalPacketLength = (DATA_PACKET_1[TOTAL_PACKET_LEN_INDEX]-COMM_LEN)+commNameLength;
        
        DataPkt1Copy = new byte[DATA_PACKET_1.length - COMM_LEN+ 
                                  commNameLength ];
        
        System.arraycopy( getSNMPPacket1(), 0, DataPkt1Copy, 0, COMMUNITY_NAME_INDEX );
        DataPkt2Copy = getSNMPPacket2();
        
        DataPkt3Copy = getSNMPPacket3();
        
        packetLen = DataPkt1Copy.length + DataPkt2Copy.length + DataPkt3Copy.length;
        trapPacket = new byte[packetLen];
        
        // add the community name
        DataPkt1Copy[COMMUNITY_LEN_INDEX] = (byte) commNameLength; 
        DataPkt1Copy[TOTAL_PACKET_LEN_INDEX] = (byte) totalPacketLength;
        System.arraycopy( m_CommunityName, 0, DataPkt1Copy, COMMUNITY_NAME_INDEX, m_CommunityName.length );
        
        // add the sysuptime
        byte[] sysUpTime = new byte[4];
        sysUpTime[3] = (byte)m_sysUpTime;
        sysUpTime[2] = (byte)(m_sysUpTime>>8);
        sysUpTime[1] = (byte)(m_sysUpTime>>16);
        sysUpTime[0] = (byte)(m_sysUpTime>>24);
        System.arraycopy( sysUpTime, 0, DataPkt3Copy, SYSUPTIME_TYPE_INDEX, sysUpTime.length );
        
        // install the member data for the alert
        if( m_FailingHostIPType != null )
        {
            System.arraycopy( m_FailingHostIPType, 0, DataPkt3Copy, FAILING_HOSTIP_TYPE_INDEX, m_FailingHostIPType.length );
        }
        if( m_FailingHostIP != null )
        {
            System.arraycopy( m_FailingHostIP, 0, DataPkt3Copy, FAILING_HOSTIP_INDEX, m_FailingHostIP.length );
        }
        
        if( m_FailingHostIP != null )
        {
            if( m_FailingHostIP.length > MAX_MIB_FAILING_HOSTIP_SIZE )
            { 
                System.arraycopy( m_FailingHostIP, 0, DataPkt3Copy, FAILING_HOSTIP_INDEX, MAX_MIB_FAILING_HOSTIP_SIZE );
            }
            else
            {
                System.arraycopy( m_FailingHostIP, 0, DataPkt3Copy, FAILING_HOSTIP_INDEX, m_FailingHostIP.length );
            }
        }
        if( m_NodeName != null )
        {
            if( m_NodeName.length > MAX_MIB_USER_LABEL_SIZE )
            { 
                System.arraycopy( m_NodeName, 0, DataPkt3Copy, NODE_NAME_INDEX, MAX_MIB_USER_LABEL_SIZE );
            }
            else
            {
                System.arraycopy( m_NodeName, 0, DataPkt3Copy, NODE_NAME_INDEX, m_NodeName.length );
            }
        }
        if( m_AlertTime != null )
        {
            System.arraycopy( m_AlertTime, 0, DataPkt3Copy, ALERT_TIME_INDEX, m_AlertTime.length );
        }
        if( m_AlertASCIIMsg != null )
        {
            // Copied unclipped, so the message must fit the 70-byte slot, or it runs into the
            // component type binding.
            System.arraycopy( m_AlertASCIIMsg, 0, DataPkt3Copy, ALERT_MSG_INDEX, m_AlertASCIIMsg.length );
        }
        
        System.arraycopy( DataPkt1Copy, 0, trapPacket, 0, DataPkt1Copy.length );
        System.arraycopy( DataPkt2Copy, 0, trapPacket, DataPkt1Copy.length, DataPkt2Copy.length );
        System.arraycopy( DataPkt3Copy, 0, trapPacket, DataPkt1Copy.length + DataPkt2Copy.length, DataPkt3Copy.length );
        
        if(Trace.isTracing(43))
        {
            String trapMsg = Trace.bytesToString( trapPacket );      
            Trace.println(43,"SNMPMsgPackager testMsg trappacket: " + trapMsg );
        }
        
        return trapPacket;
        
    }// end method buildSNMPTestMsg
    
    /**
     * The templates are static arrays whose contents can still be changed. Handing out fresh
     * copies means every build starts from the space-padded originals.
     */
    private byte[] getSNMPPacket1()
    {
        byte[] packet1 = new byte[ DATA_PACKET_1.length ];
        System.arraycopy( DATA_PACKET_1, 0, packet1, 0, packet1.length );
        
        return packet1;
    }
    
    private byte[] getSNMPPacket2()
    {
        byte[] packet2 = new byte[ DATA_PACKET_2.length ];
        System.arraycopy( DATA_PACKET_2, 0, packet2, 0, packet2.length );
        
        return packet2;
    }
    
    private byte[] getSNMPPacket3()
    {
        byte[] packet3 = new byte[ DATA_PACKET_3.length ];
        System.arraycopy( DATA_PACKET_3, 0, packet3, 0, packet3.length );
        
        return packet3;
    }
    
    /**
     * Setters keep the caller's array reference, so changes made to that array before a build
     * appear in the packet.
     */
    public void setCommunityName( byte[] commName )
    {
        m_CommunityName = commName;
    }
    
    public void setFailingHostIP( byte[] hostIP )	
    {
        m_FailingHostIP = hostIP;
    }
    
    public void setFailingHostIPType( byte[] hostIPType )	
    {
        m_FailingHostIPType = hostIPType;
    }
	
    public void setFailingHostName( byte[] hostName )	
    {
        m_FailingHostName = hostName;
    }
    
    public void setNodeName( byte[] userlabel )	
    {
        m_NodeName = userlabel;
    }
    
    public void setAlertErrCode( byte[] err )	
    {   
        m_AlertErrCode = err;
    }
    
    public void setAlertTime( byte[] time )	
    {
        m_AlertTime = time;
    }
    
    public void setAlertASCIIMsg( byte[] msg )	
    {
        m_AlertASCIIMsg = msg;
    }
    
    public void setAlertUNICODEMsg( byte[] msg )	
    {
        m_AlertUNICODEMsg = msg;
    }
        
    public void setFailingComponentType( byte[] type )	
    {
        m_FailingComponentType = type;
    }
	
    public void setFailingComponentLocation( byte[] location )	
    {
        m_FailingComponentLocation = location;
    }	
    
    // set the systime
    public void setSysupTime( long sysUpTime )	
    {
        m_sysUpTime = sysUpTime;
    }	
}/* end class def SNMPMsgPackager*/
