package zaltevo.dmv.pm;

import zaltevo.dmv.internal.NodeAlertEvent;
import zaltevo.dmv.internal.NodeAlertListener;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.internal.SADeviceNode;
import zaltevo.shared.PreferenceStore;
import zaltevo.trace.Trace;

import java.io.File;
import java.text.MessageFormat;
import java.util.Vector;

/**
* Listens for node alerts and, for storage arrays that have automatic support data
* collection enabled, collects a support bundle on a separate thread.
*/

public class PMSupportBundleCollector implements NodeAlertListener, PMConstants
{
    
    /**
     * Holds the WWNs of arrays that currently have a collection thread running. Every access
     * synchronizes on this Vector.
     */
    private Vector m_DeviceQueue = new Vector(0);
    
    /**
     * Registers this collector as a node alert listener of the given provider.
     */
    public PMSupportBundleCollector(NodeProvider provider)
    {
        provider.addNodeAlertListener(this);
    }
    
    /** Process node alerts. Starts a support bundle collection thread
     * for an array that is not already being collected.
     * @param event node alert event.
     */
    public void nodeAlerted(NodeAlertEvent event)
    {
        if (Trace.isTracing(46))
        {
            Trace.println(46, "PMSupportBundleCollector received NodeAlertEvent." + event);
        }
        // Only critical alerts from SADeviceNode sources start a collection.
        if (event.getEventType() != NodeAlertEvent.CRITICAL)
            return;
        
        if (!(event.getSource() instanceof SADeviceNode))
            return;
        
        String saWWN = ((SADeviceNode)(event.getSource())).getWorldWideName();
        
        synchronized(m_DeviceQueue)
        {
            // The check and the add happen under one lock. A second alert for an array already
            // being collected is dropped, not queued.
            if (m_DeviceQueue.isEmpty() == false && m_DeviceQueue.contains(saWWN) )
                return;
            m_DeviceQueue.addElement(saWWN);
        }
        // Started outside the lock. The thread removes its WWN when it finishes.
        new SupportBundleCollectionThread(event, saWWN).start();
        
    }
    
    /**
     *
     * @param saWWN String
     * @param currentTime long
     *
     * @return boolean
     */
    
    private boolean shouldDoDataCollection(NodeAlertEvent event, String saWWN, long currentTime)
    {

        Boolean enabled = null;
        String dataPath = null;
        
        enabled=(Boolean)PreferenceStore.getArrayPreference(((SADeviceNode)event.getSource()).getWorldWideNameBytes(),
        "zaltevo.v1035api01.sam.main.AutomaticSupportDataCollection_ENABLED");
        
        // Check if the array supports this feature.
        if(enabled==null)
        {
            if (Trace.isTracing(46))
                Trace.println(46,"The array does not support this feature." +
                " SAWWN:" + saWWN);
            return false;
        }
        
        // Check if the array has disabled this feature.
        if(enabled.booleanValue()==false)
        {
            if (Trace.isTracing(46))
                Trace.println(46,"The array has disabled this feature." +
                " SAWWN:" + saWWN);
            return false;
        }
        
        // Check the specified directory.
        dataPath = ((SADeviceNode)event.getSource()).getExistingBundleFilePath();
        if (Trace.isTracing(46))
            Trace.println(46,"The path of existing bundle file is: " + dataPath);
        if(dataPath == null || dataPath.length() == 0)
        {
            return true;
        }
        
        File path=new File(dataPath);
        if(path.exists()==false)
        {
            if (Trace.isTracing(46))
                Trace.println(46,"The saved bundle data file directory does not exist: " + path );
            return true;
        }
        
        
        // Check the previous date
        String bundleFileName = SUPPORT_BUNDLE + saWWN + ZIP;
        File existBundle = new File(dataPath, bundleFileName);
        boolean expired = true;
        // currentTime is in seconds and lastModified is in ms. For example, 1,000,000 s becomes
        // 1,000,000,000 ms, and the cut-off is 1,000,000,000 - 259,200,000 = 740,800,000. A
        // missing file reports 0, so it stays expired.
        long currentTimeMillis = currentTime * 1000;
        
        //Check if the last modified time of the exist bundle is before current time minus 3 days.
        if (existBundle.lastModified() > (currentTimeMillis- BUNDLE_COLLECT_TIME_INTERVAL ))
        {
            //The exist bundle is not older than 3 days.
            expired = false;
        }
        
        // Skip the collection if something other than a file exists under the bundle name,
        // or if the existing bundle data file has not expired yet.
        if(existBundle.exists() == true && (existBundle.isFile() == false || expired == false))
        {
            return false;
        }
        
        
        return true;
    }
    
    private class SupportBundleCollectionThread extends Thread
    {
        private NodeAlertEvent m_NodeAlertEvent;
        private String m_SaWWN;
        
        SupportBundleCollectionThread(NodeAlertEvent event, String saWWN)
        {
            m_NodeAlertEvent = event;
            m_SaWWN = saWWN;
            this.setName("MonitorSupportBundleCollectionThread_" + saWWN);
        }
        
        public void run()
        {
            long alertTimeStamp = -1;
            Object [] supportBundleArguments = new Object[1];
            
            // Time stamp of the alert, in seconds
            alertTimeStamp = m_NodeAlertEvent.getAlertInfo().getTimeStamp();
            
            if(shouldDoDataCollection(m_NodeAlertEvent,m_SaWWN,alertTimeStamp))
            {
                // Get the file path that is specified as the destination of the bundle data file.
                SADeviceNode node = (SADeviceNode)m_NodeAlertEvent.getSource();
                
                String path=(String)PreferenceStore.getArrayPreference(node.getWorldWideNameBytes(),
                "zaltevo.v1035api01.sam.main.AutomaticSupportDataCollection_DIR");
                
                // With no directory set, nothing is collected, but the WWN is still removed from
                // the queue below.
                if(path == null || path.length() == 0)
                {
                    if (Trace.isTracing(46))
                        Trace.println(46,"The bundle data file directory is not specified.");
                }
                else
                {
                    // Get the message for support bundle command creation
                    supportBundleArguments[0] = new File(path, SUPPORT_BUNDLE + m_SaWWN + ZIP).getPath();
                    
                    // Execute the Data collection.
                    PMUtilities.bundleCollection(node,MessageFormat.format(Resource.getString("PM_SUPPORT_BUNDLE_CMD"),supportBundleArguments),(String)supportBundleArguments[0]);
                }
                
                
            }
            
            // Remove devices from the queue
            synchronized(m_DeviceQueue)
            {
                // Runs whether or not a collection happened, so the next alert for this array can
                // start a new thread.
                m_DeviceQueue.removeElement(m_SaWWN);
                m_DeviceQueue.trimToSize();
            }
            
        }
    }
    
}
