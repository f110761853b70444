package com.obmenix.firmwareUpdate.catalog;

import java.util.Collections;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * This class represents the firmware version of a device. It holds the AOS and
 * APPLICATION version numbers, the hardware revision, and the device's
 * application type.
 */
public class DeviceFirmware
   implements Comparable<DeviceFirmware>
{
   public static final String BOTZWARE_APPLICATION = "botzware";
   public static final String BOTZWARE_VERS_DELIM = "_";
   public static final String NMC_VERS_DELIM = ".";
   public static final String NMC_FILE_DELIM = "/";
   public static final String ID_DELIM = "-";
   
   /**
    * Option flag that indicates the TreeSet should be ordered from oldest to newest
    */
   protected static int comparisonOrder = 1;
   
   public static enum FirmwareFileType {
      BOOTMON, AOS, APPLICATION, POST, BASE_FULL
   }

   private final String hardwareId;
   private final String applicationId;
   /**
    * Iteration therefore visits BASE_FULL, POST, APPLICATION, AOS, BOOTMON in that order, which
    * getFullVersion and compareTo both rely on.
    */
   final protected TreeMap<FirmwareFileType, FirmwareVersion> files = new TreeMap<FirmwareFileType, FirmwareVersion>(Collections.reverseOrder()); // treemap that orders enum types from largest to smallest
   private String fullVersion;

   public DeviceFirmware(String hardwareId, String applicationId)
   {
      if ((hardwareId==null) || (applicationId==null)) {
         throw new NullPointerException("Unexpected null argument");
      }

      this.hardwareId = hardwareId;
      this.applicationId = applicationId;
   }
   
   public boolean isBotzware(){
      return BOTZWARE_APPLICATION.equals(applicationId);
   }

   public void addBootmon(String version)
   {
      if (version==null) {
         throw new NullPointerException("Unexpected null argument");
      }
      files.put(FirmwareFileType.BOOTMON, FirmwareVersion.createNmcFileVersion(version));
      // Drops the cached full version so the next getFullVersion call rebuilds it with this file
      // included. The other add methods do the same.
      fullVersion = null;
   }

   public void addAos(String version)
   {
      if (version==null) {
         throw new NullPointerException("Unexpected null argument");
      }
      files.put(FirmwareFileType.AOS, FirmwareVersion.createNmcFileVersion(version));
      fullVersion = null;
   }

   public void addApplication(String version)
   {
      if (version==null) {
         throw new NullPointerException("Unexpected null argument");
      }
      files.put(FirmwareFileType.APPLICATION, FirmwareVersion.createNmcFileVersion(version));
      fullVersion = null;
   }
   
   public void addPost(String version)
   {
      if (version==null) {
         throw new NullPointerException("Unexpected null argument");
      }
      files.put(FirmwareFileType.POST, FirmwareVersion.createBotFileVersion(version));
      fullVersion = null;
   }
   
   public void addBaseFull(String version)
   {
      if (version==null) {
         throw new NullPointerException("Unexpected null argument");
      }
      files.put(FirmwareFileType.BASE_FULL, FirmwareVersion.createBotFileVersion(version));
      fullVersion = null;
   }

   public String getHardwareId()
   {
      return hardwareId;
   }

   public String getApplicationId()
   {
      return applicationId;
   }

   public Set<FirmwareFileType> getFileTypes(){
      return files.keySet();
   }
   
   public FirmwareVersion getVersion(FirmwareFileType type)
   {
      return files.get(type);
   }
   
   /**
    * Because keys come largest first, a BASE_FULL or else a POST entry alone decides the result.
    * Otherwise the NMC files are joined with "/"; for example APPLICATION 6.1.2 and AOS 6.1.0 give
    * "6.1.2/6.1.0". With no files it returns null and recomputes on every call.
    */
   public String getFullVersion(){
      if (null == fullVersion) {
         StringBuilder buffer = null;
         for (FirmwareFileType type: files.keySet()){
            switch (type) {
               case POST:
               case BASE_FULL:
                  fullVersion = files.get(type).toString();
                  return fullVersion;
               default:
                  if (buffer==null) {
                     buffer = new StringBuilder();
                     buffer.append(files.get(type));
                  } else {
                     buffer.append(NMC_FILE_DELIM).append(files.get(type));
                  }
            } // end switch
         } // end for

         // If all this failed to set the string, set it to null
         if (buffer == null) {
            // If we get here then the files set is probably empty
            fullVersion = null;
         } else {
            fullVersion = buffer.toString();
         }
      }
      return fullVersion;
   }
   
   @Override
   public int compareTo(DeviceFirmware arg)
   {
      if (arg==null) {
         throw new NullPointerException("compareTo argument cannot be null!");
      }
      int comparison = getHardwareId().compareTo(arg.getHardwareId());
      if (comparison == 0) {
         comparison = getApplicationId().compareTo(arg.getApplicationId());
         if (comparison == 0) {
            FirmwareVersion thisVers, argVers;
            // The union of both key sets, in the same largest-first order, makes the most
            // significant file type decide and catches a type that only one side has.
            TreeSet<FirmwareFileType> types = new TreeSet<FirmwareFileType>(files.comparator());
            types.addAll(files.keySet());
            types.addAll(arg.files.keySet());
            for (FirmwareFileType type: types){
               thisVers = files.get(type);
               argVers = arg.files.get(type);
               if (thisVers == null) {
                  return -comparisonOrder;  // a file type missing from this firmware ranks it lower
               }
               if (argVers == null) {
                  return comparisonOrder;  // a file type missing from the argument ranks this firmware higher
               }
               // The sign of comparisonOrder flips the whole ordering, so sorted sets can list
               // newest or oldest last.
               comparison = thisVers.compareTo(argVers) * comparisonOrder;
               if (comparison != 0) {
                  break;
               }
            } // end for
         }
      }
      return comparison;
   }
   
   @Override
   public boolean equals(Object arg)
   {
      if (arg instanceof DeviceFirmware) {
         // Equality means compareTo returns zero, and that does not depend on the sign of
         // comparisonOrder.
         return 0 == compareTo((DeviceFirmware)arg);
      }
      else {
         return false;
      }
   }
   
   @Override
   public int hashCode()
   {
      return hardwareId.hashCode() + 31 * applicationId.hashCode() + 31*31 * files.hashCode();
   }
   
   /**
    * Get the firmware key for this firmware object
    * @return the String result of concatenating the hardware ID and application ID
    */
   public String getFirmwareKey(){
      return getFirmwareKey(getHardwareId(), getApplicationId());
   }
   
   /**
    * Create a firmware key that can be used to get an UpdateDefinition object from the
    * FirmwareUpdateCatalog object
    * @param hwDef the hardware ID
    * @param appDef the app ID
    * @return the String result of concatenating the hardware ID and application ID
    */
   public static String getFirmwareKey(String hwDef, String appDef){
      // Keys join with "-"; hardware "h1" and application "a1" give "h1-a1". findUpgrade looks the
      // catalog up with this key.
      return new StringBuilder(hwDef).append(ID_DELIM)
            .append(appDef).toString();
   }
   
   @Override
   public String toString(){
      return new StringBuilder(hardwareId)
            .append(ID_DELIM).append(applicationId)
            .append(ID_DELIM).append(files)
            .toString();
   } // end method toString
   
   /**
    * Set the program's ordering internal flag
    * @param oldestFirst indicator that the TreeSet should be ordered such that the
    * object in the set that is returned by the #last() method should be considered the most up-to-date update
    */
   public static void setDefaultComparisonOrder(boolean oldestFirst){
      // This is static and affects every DeviceFirmware comparison. Changing it while sorted
      // collections of these objects exist leaves their order inconsistent.
      if (oldestFirst)
         comparisonOrder = +1;
      else
         comparisonOrder = -1;
   } // end method setDefaultComparisonOrder
   
   public static boolean isDefaultComparisonOrder(){
      return comparisonOrder >= 0;
   }
   
   public static int getComparisonOrder(){
      return comparisonOrder;
   }
} // end class DeviceFirmware

/* [EOF] */
