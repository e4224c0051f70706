package zaltevo.v1035api01.shared;

/**
 * A class that describes the version of a software release.
 * 
 */
public class VersionStamp
{
    /** Software Version */
    private static String m_Version   = "03.35.G6.37";
    
    /** Software build time */
    private static String m_BuildTime = "Mon Nov 10 17:42:58 CST 2008";
    
   
    
    /**
     * Public constructor for VersionStamp class
     */
    public VersionStamp()
    {
    }
    
    /**
     * Method to get the current software version.
     * @return A string that describes the software version.
     */
    public static String getVersion() 
    {
        // No code in this class assigns m_Version after load, so every call returns the same text.
        return m_Version;
    }
    
    /**
     * Method to get the time of the software build.
     * @return A string that matches the following pattern: "Day Month Day HH:MM:SS TZ Year"
     * @see java.util.Date#toString()
     */
    public static String getBuildTime()
    {
        // Returned as stored, never built from a Date when called; it fits the documented pattern
        // only while the literal does.
        return m_BuildTime;
    }
}
