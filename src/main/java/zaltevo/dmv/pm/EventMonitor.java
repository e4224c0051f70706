/*
 * Builds, starts and stops the persistent monitor's components around one data store and node
 * provider. The constructor routes logging through the shared SystemLog and marks the process as a
 * persistent monitor. loadMonitor runs startMonitor, which creates the components in dependency
 * order and starts the data collector thread last. It turns any startup failure into a resource
 * message through getPMExceptionInfo and logs it instead of throwing. stopMonitor stops each
 * component that exists, and shutDownMonitor calls it before logging the shutdown.
 */
package zaltevo.dmv.pm;

import zaltevo.dmv.AlertManager;
import zaltevo.dmv.internal.DmvDataStore;
import zaltevo.dmv.internal.InternalUtilities;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.internal.NodeProviderException;
import zaltevo.dmv.internal.SYMbolDeviceFactory;
import zaltevo.shared.SystemLog;
import zaltevo.shared.SystemLogger;
import zaltevo.trace.Trace;
import zaltevo.v1035api01.shared.DataStoreException;

import java.text.MessageFormat;

/**
 * Creates, starts and stops the components of the persistent event monitor.
 */
public class EventMonitor
{
    /**
     * Set to "true" process-wide by the constructor, so it stays set for the whole JVM once any
     * EventMonitor exists.
     */
    private static final String PROPERTY_IS_PERSISTENT_MONITOR = "zaltevo.isPersistentMonitor";
    private static final String DATA_COLLECTOR_THREAD_NAME = "DATA_COLLECTOR_THREAD";

    /**
     * Null until startMonitor creates it; stopMonitor stops it and sets it back to null.
     */
    private NodeProvider m_NodeProvider = null;
    /**
     * Unlike the other components, stopMonitor never clears this reference, so each later stop
     * calls stopChangeDetection again.
     */
    private DmvDataStore m_DataStore;
    private AlertManager m_AlertManager = null;
    //SystemLogger
    private SystemLogger m_SystemLogger = null;
    private SYMbolDeviceFactory m_SYMbolDeviceFactory = null;
    private PMLogListener m_PMLogListener = null;
    private PMDataCollector m_PMDataCollector;
    /**
     * Registers itself as a node alert listener when created; stopMonitor neither stops nor clears
     * it.
     */
    private PMSupportBundleCollector m_PMSupportBundleCollector;

    /**
     * Creates PM Monitor object, configuring system logger.
     * @param logger SystemLogger
     */
    public EventMonitor(SystemLogger logger)
    {
        // The given logger is registered with the shared SystemLog, and every later message from
        // this class goes through SystemLog rather than straight to that logger.
        SystemLog sysLog = SystemLog.getSystemLog();

        sysLog.registerLogger(logger);
        m_SystemLogger = sysLog;

        System.setProperty(PROPERTY_IS_PERSISTENT_MONITOR, "true");
    }

    /**
     * Tolerates partly built state because startMonitor also calls it after a failure: each
     * component is stopped only if present and then nulled, so a second call skips it.
     */
    public void stopMonitor()
    {
        if (m_PMLogListener != null)
        {
            // The log listener goes first, before the alert manager and node provider that deliver
            // events to it.
            m_PMLogListener.shutdown();
            m_PMLogListener = null;
        }
        
        if (m_AlertManager != null)
        {
            m_AlertManager.stop();
            m_AlertManager = null;
        }
        if (m_NodeProvider != null)
        {
            m_NodeProvider.stop();
            m_NodeProvider = null;
        }

        if (m_DataStore != null)
            m_DataStore.stopChangeDetection();
        
        if (m_PMDataCollector != null)
        {
            m_PMDataCollector.shutdown();
            m_PMDataCollector = null;
        }
    }

    /**
     * Shuts down the monitor and releases all data structures.
     */
    public synchronized void shutDownMonitor()
    {
        // Logs the shutdown message even when nothing was ever started, since stopMonitor skips
        // absent components.
        stopMonitor();
        m_SystemLogger.log(Resource.getString("PM_SHUTDOWN"), 6);
    }

    /**
     * Creates the data structures required to operate the persistent monitor.
     * Start-up failures are logged, not thrown.
     *
     * @exception EventMonitorException
     */
    public synchronized void loadMonitor() throws EventMonitorException
    {
        // Every Exception from startMonitor is caught here, so a startup failure does not reach
        // the caller; PM_LOADED is logged only when startMonitor returns normally.
        try
        {
            startMonitor();
            m_SystemLogger.log(Resource.getString("PM_LOADED"), 6);
        }
        catch (Exception x)
        {
            m_SystemLogger.log(getPMExceptionInfo(x), 3);
        }
    }

    /////////////////////////////////////////////////////////////
    //
    //     ** helper methods for start up **
    //
    ////////////////////////////////////////////////////////////

    /**
     * Helper method used to create all dmv objects required for the persistent monitor to operate.
     *
     * @exception Exception
     */
    private void startMonitor() throws Exception
    {
        // If this constructor throws, nothing else is built and loadMonitor maps the exception,
        // for example a DataStoreException, to a message.
        m_DataStore = new DmvDataStore(true);

        InternalUtilities.defineESMHistoryDatabaseDirectory();
        
        // Read before any component starts, but only shown at the end through displayAutoSyncMode.
        boolean syncMode = InternalUtilities.determineEsmSyncMode();

        // A constructor result is never null, so this block always runs.
        if (m_DataStore != null)
        {
            try
            {
                // The provider is built on the data store, and change detection starts only once
                // the provider exists.
                m_NodeProvider = new NodeProvider(m_DataStore);
                m_DataStore.startChangeDetection();
                m_SYMbolDeviceFactory = new SYMbolDeviceFactory(m_NodeProvider);
                // The device factory is added before fastStart, so the provider can use it during
                // its first start.
                m_NodeProvider.addDeviceFactory(m_SYMbolDeviceFactory);

                m_AlertManager  = new AlertManager(m_DataStore, m_NodeProvider);

                m_PMLogListener = new PMLogListener(m_NodeProvider, m_AlertManager, m_SystemLogger);
                // The listener is added to both the provider and the alert manager before
                // fastStart, so it can receive events from startup on.
                m_NodeProvider.addDMVLogListener(m_PMLogListener);
                m_AlertManager.addDMVLogListener(m_PMLogListener);

                m_NodeProvider.fastStart();
            }
            catch (Exception x)
            {
                // Stops whatever this block had already created and logs the raw message, then
                // rethrows so loadMonitor also logs the mapped resource message.
                stopMonitor();
	            m_SystemLogger.log(x.getMessage(), 3);
                throw x;
            }
            
            // start this guy last...
            try
            {
                // A failure here is only traced, not rethrown, so the monitor keeps running
                // without a data collector; the field may then hold a thread that was never
                // started.
                m_PMDataCollector = new PMDataCollector(m_NodeProvider);
                m_PMDataCollector.setName(DATA_COLLECTOR_THREAD_NAME);
                m_PMDataCollector.start();
            }
            catch (Exception x)
            {
                if (Trace.isTracing(46))
                {
                    Trace.println(46, "PMDataCollector unsuccessful");
                    Trace.printStackTrace(46, x);
                }
            }
            
            // Created even if the data collector failed above.
            m_PMSupportBundleCollector = new PMSupportBundleCollector(m_NodeProvider);
            InternalUtilities.displayAutoSyncMode(syncMode);
        }
    }

    /**
     * Helper method used to return the appropriate exception message
     *
     * @param x Exception
     * @return String
     */
    private String getPMExceptionInfo(Exception x)
    {
        String message = null;
        Object [] args = null;
        // Worked example: DataStoreException code 7 yields the corrupted-store message with the
        // store file as {0} and the backup file as {1}. Code 15 yields the directory message
        // without arguments, and an unlisted code such as 2 yields the misc message.
        if (x instanceof DataStoreException)
        {
            args = new Object[2];
            args[0] = DmvDataStore.getFileName();
            args[1] = DmvDataStore.getBackupFileName();
            switch(((DataStoreException)x).getErrorCode())
            {
                case 1:
                case 4:
                case 10:
                case 14:
                    message = MessageFormat.format( Resource.getString("PM_DATASTORE_PERMISSION_ERROR"), args);
                    break;

                case 6:
                case 7:
                case 8:
                case 9:
                    message = MessageFormat.format( Resource.getString("PM_DATASTORE_CORRUPTED_ERROR"), args);
                    break;

                case 13:
                    message = MessageFormat.format( Resource.getString("PM_DATASTORE_NOT_EXIST_ERROR"), args);
                    break;

                case 15:
                    message = Resource.getString("PM_DATASTORE_DIR_ERROR");
                    break;

                default:
                    message =  Resource.getString("PM_DATASTORE_MISC_ERROR");
                    break;
            }
        }
        else if (x instanceof NodeProviderException)
        {
            // Worked example: NodeProviderException code 3 maps to the network message and code 5
            // to the init message. Any other exception type falls through to the unidentified
            // message.
            switch(((NodeProviderException)x).getErrorCode())
            {
                case 1:
                case 2:
                case 3:
                case 4:
                case 7:
                    message = Resource.getString("PM_NODE_PROVIDER_NET_ERROR");
                    break;

                default:
                    message = Resource.getString("PM_NODE_PROVIDER_INIT_ERROR");
                    break;
            }
        }
        else
        {
            message =  Resource.getString("PM_UNIDENTIFIED_ERROR");
        }

        return message;
    }

}
