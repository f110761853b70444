package com.obmenix.firmwareUpdate.catalog;

import java.io.Serializable;

/**
 * Container class to hold all relavent information for a single firmware image
 * applicable for a single device.
 */
public class FirmwareDefinition
   implements Comparable<FirmwareDefinition>, Serializable, Cloneable
{
   private static final long serialVersionUID = 7616737112154368384L;
   
   /**
    * Delimiter that appears in each firmware file name after the hardware, device,
    * and version fields
    */
   public static final String FIRMWARE_FILENAME_DELIMITER = "_";
   /**
    * This is "aos", matched case-insensitively by FileType.getFileType.
    */
   public static final String AOS_TITLE = FileType.AOS.toString().toLowerCase();

   /**
    * Get the hardware value for this firmware definition
    * @return the hardware value
    */
   public String getHardware()
   {
      return hardware;
   }

   /**
    * Set the hardware value for the firmware definition
    * @param hardwareRev the new value
    */
   public void setHardware(String hardwareRev)
   {
      if (hardwareRev==null) throw new NullPointerException("null parameter not expected");
      this.hardware = hardwareRev;
   }

   /**
    * Get the device type for this firmware definition
    * @return the device type String
    */
   public String getDeviceType()
   {
      return deviceType;
   }

   /**
    * Set the device type for this firmware definition
    * @param deviceType the new value
    * @throws NullPointerException if the given parameter is <code>null</code>
    */
   public void setDeviceType(String deviceType)
      throws NullPointerException
   {
      if (deviceType==null) throw new NullPointerException("null parameter not expected");
      this.deviceType = deviceType;
   }

   /**
    * Get the firmware version for this firmware definition
    * @return the firmware version
    */
   public FirmwareVersion getVersion()
   {
      return version;
   }

   /**
    * Set the firmware version for this firmware definition
    * @param version the new value
    */
   public void setVersion(FirmwareVersion version)
   {
      this.version = version;
   }

   /**
    * Get the file type for this firmware definition
    * @return the file type
    */
   public FileType getFileType()
   {
      return fileType;
   }

   /**
    * Set the file type for this firmware definition
    * @param fileType the new value
    */
   public void setFileType(FileType fileType)
   {
      this.fileType = fileType;
   }

   /**
    * Compare 2 FirmwareDefinition objects by hardware, file type, device type
    * and firmware version.
    * @param object the object to compare
    * @return a negative value, zero, or a positive value if this definition is
    * less than, equal to, or greater than the given one
    */
   @Override
   public int compareTo(FirmwareDefinition object)
   {
      if (object==null) {
         throw new NullPointerException("compareTo argument cannot be null!");
      }
      // Hardware, file type, device type and version must all be set before comparing or hashing,
      // since they are dereferenced without null checks.
      int comparison = getHardware().compareTo(object.getHardware());
      if (comparison == 0) {
         comparison = getFileType().compareTo(object.getFileType());
         if (comparison == 0) {
            comparison = getDeviceType().compareTo(object.getDeviceType());
            // For AOS, the version result replaces the device type result. Two AOS images with the
            // same hardware and version therefore compare equal whatever their device types.
            if ((comparison == 0) || getFileType().equals(FileType.AOS)) {
               comparison = getVersion().compareTo(object.getVersion());
            }
         }
      }
      return comparison;
   }
   
   /**
    * Compare this FirmwareDefinition with another object
    * @param object the object to compare
    * @return true if the given object is also a FirmwareDefinition object and
    * compares as equal to this one
    */
   @Override
   public boolean equals(Object object)
   {
      boolean equals = false;
      if (object instanceof FirmwareDefinition) {
         equals = 0 == compareTo((FirmwareDefinition)object);
      }
      return equals;
   }
   
   /**
    * Override the #hashCode implementation because #equals was overridden
    */
   @Override
   public int hashCode()
   {
      // This matches compareTo: device type is mixed in only for APP, so AOS definitions that
      // compare equal also hash equal. The sum is computed in double and cast back to int.
      int code = (int) (hardware.hashCode() + 31 * version.hashCode() + Math.pow(31,2)*fileType.hashCode());
      if (FileType.APP.equals(fileType)) {
         code += (int) (Math.pow(31,3) + deviceType.hashCode());
      }
      return code;
   }

   /**
    * Create a String representation of the firmware definition.  The format is
    * as follows: <code>&lt;hardware&gt;_&lt;device type|"aos"&gt;_&lt;version&gt;</code>
    * @return hardware and device type and firmware
    */
   @Override
   public String toString()
   {
      StringBuilder retVal = new StringBuilder();
      retVal.append(hardware).append(FIRMWARE_FILENAME_DELIMITER);
      // AOS images are named by "aos" instead of the device type. Hardware "h1", device "d1" and
      // version 6.1.2 give "h1_d1_6.1.2".
      if (FileType.AOS.equals(fileType)) {
         retVal.append(fileType.name().toLowerCase()).append(FIRMWARE_FILENAME_DELIMITER);
      } else {
         retVal.append(deviceType).append(FIRMWARE_FILENAME_DELIMITER);
      }
      retVal.append(version);
      return retVal.toString();
   }
   
   @Override
   public FirmwareDefinition clone()
      throws CloneNotSupportedException
   {
      // super.clone already copies every field. The reassignments keep the same references, so the
      // clone shares its FirmwareVersion with the original.
      FirmwareDefinition fwDef = (FirmwareDefinition) super.clone();
      fwDef.deviceType = this.deviceType;
      fwDef.fileType = this.fileType;
      fwDef.hardware = this.hardware;
      fwDef.version = this.version;
      return fwDef;
   }
   
   protected String hardware;
   protected String deviceType;
   protected FirmwareVersion version;
   protected FileType fileType;

   public enum FileType
   {
      AOS, APP;
      
      /**
       * Any case of "aos" maps to AOS, any other non-empty text maps to APP, and an empty string
       * gives null. A null argument throws NullPointerException.
       */
      public static FileType getFileType(String type){
         if (type.equalsIgnoreCase(AOS_TITLE)){
            return AOS;
         } else if (!type.isEmpty()){
            return APP;
         } else {
            return null;
         }
      }
   }
}

/* [EOF] */
