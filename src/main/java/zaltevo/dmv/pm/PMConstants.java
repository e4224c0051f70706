/*
 * Shared names, string fragments, time intervals and integer status codes for the persistent
 * monitor package, used by the classes that implement this interface. PMSupportBundleCollector
 * implements it so it can refer to SUPPORT_BUNDLE, ZIP and BUNDLE_COLLECT_TIME_INTERVAL without
 * qualification. The status codes form two chains in which each value is derived from the one
 * before it, so adding or moving a constant renumbers every code after it.
 */
package zaltevo.dmv.pm;

/**
 * The PMConstants provides constants used throughout PM package.
 */
public interface PMConstants
{
    // the Perisistent Monitor constants
    
    public static final String PORT_KEY = "port";
    public static final String MONITOR_FILE_NAME = "PMServer.properties";

    /** Used to access the monitor strings properties file */
    public static final String PM_STRINGS = "pm/PMStrings";

    // SupportBundle Collection
    public static final String MONITOR_FILE_DIR = "Monitor";
    /**
     * PMSupportBundleCollector builds the bundle name as SUPPORT_BUNDLE + WWN + ZIP, giving
     * "BUNDLE.<wwn>.zip", both to check the existing bundle and to name the new one.
     */
    public static final String SUPPORT_BUNDLE = "BUNDLE.";
    public static final String ZIP = ".zip";
    /**
     * 72 hours is 259,200,000 ms. The product is computed in int and only then widened to long; it
     * fits below 2,147,483,647, but a factor about eight times larger would overflow before
     * widening. PMSupportBundleCollector skips collection while the existing bundle was modified
     * after the alert time (seconds times 1000) minus this interval.
     */
    public static final long BUNDLE_COLLECT_TIME_INTERVAL = 72 * 60 * 60 * 1000;
    public static final String BUNDLE_ERROR_LOG_FILE_NAME = "bundleErrorLog.txt";
    public static final String CREATION_DATE = "Data collected from: ";
    public static final String EXPIRATION_DATE = " through: ";

    // SAS Error Capture
    public static final String DATA_COLLECTION_FILE_DIRECTORY = "monitor";
    
    /**
     * 60 * 15 * 1000 = 900,000 ms, which is 15 minutes, kept as an int.
     */
    public static final int SLEEP_LENGTH = 60 * 15 * 1000;
    public static final String SAS_ERROR_TEMP_FILE_NAME = "SAS.tmp";
    public static final String SAS_ERROR_CAPTURE_KEY =  "SAS_capture_start_time";
    public static final String SAS_ERROR_CAPTURE_START_TIME = "22";
    public static final String SAS = "SAS.";
    public static final String RLS_CREATION_DATE   =  "Data collected from: ";
    public static final String RLS_EXPIRATION_DATE =  " through: ";
    public static final String WORLD_WIDE_NAME_STR =  "World Wide Name: ";
    public static final String USER_ARRAY_LABEL_STR = "User Array Label: ";
    /**
     * The standard Java charset name for Latin-1 text.
     */
    public static final String ISO_LATIN_STR = "ISO-8859-1";
    public static final String RLS_FILE_DIRECTORY = "monitor";
    public static final String DOUBLE_QUOTE = "\"";
    public static final String COMMA = ",";
    public static final String RLS_TEMP_FILE_NAME = "RLS.tmp";
    public static final String RLS_BACKUP_FILE_EXTENSION = ".bak";
    public static final String RLS_CAPTURE_START_TIME = "23";
    public static final String RLS_CAPTURE_KEY = "RLS_capture_start_time";
    public static final String THIS_CENTURY = "20";
    public static final String DATE_SEPARATOR = "/";
    public static final String  FILE_NAME_SEPARATOR = ".";
    public static final String RLS = "RLS.";
    public static final String CSV = ".csv";
    
    /**
     * 45 * 60 * 1000 = 2,700,000 ms, which is 45 minutes, computed in int and widened to long.
     */
    public static final long RLS_SLEEP_LENGTH = 45 * 60 * 1000;
    public static final long FOURTEEN_DAYS_MILLISECONDS = 50400000;
    public static final int FOURTEEN_DAYS = 14;
    public static final int THIRTEEN_DAYS = 13;
    public static final int ONE_DAY = 1;
    public static final int ONE_MONTH = 1;
    public static final int ZERO_CALENDAR_MINUTES = 0;


    /** Constants defined for EMW error codes starting at zero */
    public static final int MONITOR_EMW_OPERATION_SUCCESSFUL = 0;
    /**
     * Each code is the previous one plus 1, so the chain runs from 0 for success to 9 for
     * MONITOR_EMW_CONNECTION_REFUSED_ERROR.
     */
    public static final int MONITOR_EMW_OPERATION_FAILED = MONITOR_EMW_OPERATION_SUCCESSFUL + 1;
    public static final int MONITOR_EMW_SOCKET_ERROR = MONITOR_EMW_OPERATION_FAILED + 1;
    public static final int MONITOR_EMW_READ_ERROR =  MONITOR_EMW_SOCKET_ERROR + 1 ;
    public static final int MONITOR_EMW_WRITE_ERROR = MONITOR_EMW_READ_ERROR + 1;
    public static final int MONITOR_EMW_TIME_OUT_ERROR = MONITOR_EMW_WRITE_ERROR + 1;
    public static final int MONITOR_SYNCH_SUCCESSFUL_MSG = MONITOR_EMW_TIME_OUT_ERROR + 1;
    public static final int MONITOR_SYNCH_FAILURE_MSG = MONITOR_SYNCH_SUCCESSFUL_MSG + 1;
    public static final int MONITOR_SYNCH_REQUEST_MSG = MONITOR_SYNCH_FAILURE_MSG+ 1;
    public static final int MONITOR_EMW_CONNECTION_REFUSED_ERROR = MONITOR_SYNCH_REQUEST_MSG + 1;



    /** Constants defined for monitor error codes starting at twenty */
    public static final int MONITOR_INIT_UNKNOWN_ERROR =  MONITOR_EMW_CONNECTION_REFUSED_ERROR + 11;
    /**
     * MONITOR_INIT_UNKNOWN_ERROR is 9 + 11 = 20, so this code is 21 and the chain continues up to
     * 27 for MONITOR_INVALID_DIRECTORY_ERROR.
     */
    public static final int MONITOR_SERVER_SOCKET_ERROR = MONITOR_INIT_UNKNOWN_ERROR + 1;
    public static final int MONITOR_FILE_READ_ERROR = MONITOR_SERVER_SOCKET_ERROR + 1;
    public static final int MONITOR_FILE_WRITE_ERROR = MONITOR_FILE_READ_ERROR + 1;
    public static final int MONITOR_FILE_NO_READ_PERMISSION = MONITOR_FILE_WRITE_ERROR + 1;
    public static final int MONITOR_SYNCH_SUCCESSFUL = MONITOR_FILE_NO_READ_PERMISSION + 1;
    public static final int MONITOR_SYNCH_FAILURE = MONITOR_SYNCH_SUCCESSFUL + 1;
    public static final int MONITOR_INVALID_DIRECTORY_ERROR = MONITOR_SYNCH_FAILURE + 1;
    /**
     * Skips ahead by 13 from 27, giving 40, and DATA_STORE_WRITE_ENDED follows as 41.
     */
    public static final int DATA_STORE_WRITE_STARTED = MONITOR_INVALID_DIRECTORY_ERROR + 13;
    public static final int DATA_STORE_WRITE_ENDED = DATA_STORE_WRITE_STARTED + 1;

}
