package zaltevo.dmv.util;

import zaltevo.trace.Trace;
import zaltevo.v1035api01.symbol.SAData;

/********************************************************************************
 * DmvUtilities
 ********************************************************************************/

/**
 *  {@code DmvUtilities} is a utility class for DMV related functionalities.
 *
 */

public class DmvUtilities {

	/**
	 * Start-up mode values compared against the integer parsed from the
	 * MANAGEMENT_APP_STARTUP_MODE system property.
	 */
	public static String MANAGEMENT_APP_STARTUP_MODE = "MANAGEMENT_APP_STARTUP_MODE";
	public static int STAND_ALONE_SIMPLICITY = 2;
	public static int INTEGRATED_SANTRICITY_SIMPLICITY = 3;
	
	private static String DISCOVER_APOLLO_STRING = "symsm.discoverApollo.zaltevo";
	// Client type value of a generic (not Apollo customized) client
	private static final String FALSE = "FALSE";
	/**
	 * Value of attribute class 1 that marks an Apollo array.
	 */
	private static final int OEM_SPECIFIC_ARRAY_TYPE_SETTING = 1;

	/**
	 * The method determines whether an array should be discovered/managed.
	 * 
	 * @param data - SAData of the array for which the discover/manageability is checked.
	 * @param clientType - "FALSE" for a generic client, any other value for a client customized for Apollo.
	 * 
	 * @return indication whether the array should be discovered/managed.
	 */
	public static boolean isArrayDiscoveryManageable(SAData data, String clientType)
	{
		
		boolean thisAnApolloArray = isThisAnApolloArray(data);
		
		// Any value for this property skips both client/array checks, so only the start-up mode
		// decides. Otherwise clientType must be non-null, or equalsIgnoreCase throws.
		if (System.getProperty(DISCOVER_APOLLO_STRING) == null)
		{
			// Check to see if client is customized for Apollo and the array is not Apollo
			if (!clientType.equalsIgnoreCase(FALSE) && !thisAnApolloArray)
			{
				if (Trace.isTracing(19))
				{
					Trace.println(19, "Client is customized for Appollo and the array is not Appolo array.");
				}

			    // Client is customized for Apollo and the array is definitely not Apollo
				return false;
			}
			else if (clientType.equalsIgnoreCase(FALSE) && thisAnApolloArray && !isMgmtApplicationTypeExist(data))
			{
				// Check to see if client is generic and the array is Apollo and the mgmt application 
				// type is not set in SAData
				if (Trace.isTracing(19))
				{
					Trace.println(19, "Client is generic client and the array is Appolo array."
						+"\nmgmt application type is not set in SAData.");
				}
			    
				// For sure that we don't want to discover array here.
				return false;
			}
		}
		// finalized with whether the start-up mode matches management application type
		return startupModeMatchMgmtApplicationType(data);
	}

	
	
	/**
	 * Determines whether we need to initialize the management application appropriate for the one
	 * that is required for the array.
	 * 
	 * @param data - SAData object for which management application (e.g. Simplicity) is created.
	 * 
	 * @return indication whether need to initialize the management application.
	 */
	public static boolean shouldInitializeMgmtWindow(SAData data)
	{
		int[] arrayAttributes = data.getArrayAttributes();
		
		// Get the start-up mode for management application. Not set means no modified Simplicity is created.
		if (System.getProperty(MANAGEMENT_APP_STARTUP_MODE) == null)
		{
			if (Trace.isTracing(19))
			{
				Trace.println(19, "Start-up mode is not set. Assume not creating modified Simplicity");
			}
			
			return false;
		}
		
		// A non-numeric value throws NumberFormatException here. Surrounding whitespace is
		// trimmed, so " 3 " parses as 3.
		int startupMode = Integer
				.parseInt(System.getProperty(MANAGEMENT_APP_STARTUP_MODE)
						.trim());
		
		// Attributes are stored as (class, value) pairs; class 2 is the management application type
		for (int i = 0; i < arrayAttributes.length; i += 2)
	      {
	    	  // With an odd-length array, reading the value of the last class goes out of bounds.
	    	  // The exception is traced and the loop ends, so the result is false.
	    	  try
	    	  {
	    	      // Only types 2 and 3 lead to initialization, and then only in mode 3. Type 1, or
	    	      // no type at all, gives false.
	    	      if (arrayAttributes[i] == 2
	    	  	       && (arrayAttributes[i+1] == 3 || arrayAttributes[i+1] == 2))
	    	      {
	    	    	  
	    	    	  return (startupMode == INTEGRATED_SANTRICITY_SIMPLICITY); 
	    	      }
	    	  }
	    	  catch(IndexOutOfBoundsException e)
	    	  {
	    		  Trace.println( 79, "IndexOutOfBoundsException occurred inside shouldInitializeMgmtWindow().");
	    		  Trace.printStackTrace( 79, e);
	    		  
	    	  }
	      }
		
		// No matching management application type found
		return false;
	}

	/*
	 * The method determines whether the array in question is an Apollo array. 
	 */
	
private static boolean isThisAnApolloArray(SAData data) {
	
	int[] arrayAttributes = data.getArrayAttributes();
	
	// Attribute class 1 is the OEM specific array type
	for (int i = 0; i < arrayAttributes.length; i += 2)
      {
    	  try
    	  {
    	      // The first class-1 pair holding 1 wins. A class-1 pair with another value does not
    	      // stop the search.
    	      if (arrayAttributes[i] == 1
    	  	       && arrayAttributes[i+1] == OEM_SPECIFIC_ARRAY_TYPE_SETTING) // For an Apollo array, OEM_SPECIFIC_ARRAY_TYPE_SETTING is 1.
    	      {
    	    	  
    	    	  return true;
    	      }
    	  }
    	  catch(IndexOutOfBoundsException e)
    	  {
    		  Trace.println( 79, "IndexOutOfBoundsException occurred while determining if array is Apollo");
    		  Trace.printStackTrace( 79, e);
    		  
    	  }
      }
      return false;
}



	private static boolean isMgmtApplicationTypeExist(SAData data){
		
		int[] arrayAttributes = data.getArrayAttributes();
		
		for (int i = 0; i < arrayAttributes.length; i += 2)
	      {
	    	  
	    	      // Only even indices are read, so an odd-length array cannot go out of bounds
	    	      // here.
	    	      if (arrayAttributes[i] == 2)
	    	      {
	    	    	
	    	    	  return true;
	    	      }
	    	  
	      }
		// The mgmt application type is not set in SAData
		return false;
	}
	
	
			/**
			 * An unset start-up mode rejects every array. With no type set, only mode 3 accepts.
			 * Type 1 needs mode 3, and types 2 and 3 accept mode 2 or 3. For example, mode 2 with
			 * type 1 gives false.
			 */
			private static boolean startupModeMatchMgmtApplicationType(SAData data) {
				
				int[] arrayAttributes = data.getArrayAttributes();

				if (System.getProperty(MANAGEMENT_APP_STARTUP_MODE) == null) {

						if (Trace.isTracing(19)) {
							Trace.println(19, "Start-up mode is not set. Return false not to discover/manage any array." );											
										
						}
						
						return false; 
					}

				int startupMode = Integer.parseInt(System
							.getProperty(MANAGEMENT_APP_STARTUP_MODE)
							.trim());

				if(!isMgmtApplicationTypeExist(data)){
					// mgmt application type is not set.
					if (Trace.isTracing(19)) {
						Trace.println(19, "Start-up mode is " + startupMode +". Mgmt application type is not set.");
					}
					return (startupMode == INTEGRATED_SANTRICITY_SIMPLICITY);
				}
				else{
						// An unknown type value does not return. The loop goes on to any later
						// class-2 pair and otherwise ends with false.
						for (int i = 0; i < arrayAttributes.length; i += 2) {
						
						try {
							if (arrayAttributes[i] == 2)
							{
								if (Trace.isTracing(19)) {
									Trace.println(19, " check discover/manageability: start up mode " + startupMode 
													+ ", mgmt type: " + arrayAttributes[i + 1]);
								}
						
								// Management type 1: only the integrated start-up mode can manage
								if (arrayAttributes[i + 1] == 1) {
									return (startupMode == INTEGRATED_SANTRICITY_SIMPLICITY);
								}
								// Management type 2: Simplicity
								else if (arrayAttributes[i + 1] == 2) {
							
									return (startupMode == STAND_ALONE_SIMPLICITY || startupMode == INTEGRATED_SANTRICITY_SIMPLICITY);
								}
								// Management type 3: integrated Santricity
								else if (arrayAttributes[i + 1] == 3) {
									
									return(startupMode == INTEGRATED_SANTRICITY_SIMPLICITY || startupMode == STAND_ALONE_SIMPLICITY);
								}
							}
						} catch (IndexOutOfBoundsException e) {
								Trace.println(79, "IndexOutOfBoundsException occurred while matching array startup mode");
								Trace.printStackTrace(79, e);
						}
					}
				}
				
				// No known management application type matched
				return false;
			}
			
/***************************************************************************************
 * addExtensionIfNeeded
 * 
 * This utility function is used to add the specified extension (if necessary)
 * to the end of the specified file name.
 * **************************************************************************************/
	public static String addExtensionIfNeeded (String fileName, String ext)
	{
		final int dot = '.';
		StringBuffer buf = new StringBuffer (fileName);
		
		// A dot anywhere in the name counts as an existing extension. "report.csv" stays as it is,
		// while "report" with "txt" becomes "report.txt". ext is given without its own dot.
		if (fileName.lastIndexOf (dot) < 0) {    		
			buf.append ((char) dot);
			buf.append (ext);
		}
		
		return buf.toString();
	}
}
