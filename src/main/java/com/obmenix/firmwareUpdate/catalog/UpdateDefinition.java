package com.obmenix.firmwareUpdate.catalog;

import com.obmenix.firmwareUpdate.catalog.DeviceFirmware.FirmwareFileType;

import java.io.Serializable;
import java.net.URI;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Pattern;

/**
 * UpdateDefinition contains the information about any given firmware update.
 * Updates include a set of files that are compatible with the given hardware
 * and application codes. Updates may also be limited to a particular range of
 * firmware versions and display a description indicating the purpose of the
 * update.
 */
public class UpdateDefinition implements Serializable, Cloneable, Comparable<UpdateDefinition> {
   private static final long serialVersionUID = 1788001650408933009L;

   private static final String TO_STRING_DELIM = "-";

   /**
    * The hardware code for the compatible product.
    */
   private final String hardwareId;

   /**
    * The app code of the firmware that can be upgraded.
    */
   private final String applicationId;

   /**
    * A Pattern matching the versions that can be upgraded.
    */
   private Pattern upgradeFrom;

   /**
    * A human readable description of the update.
    */
   private String description;

   /**
    * How the version appears when displayed to users.
    */
   private String displayVersion;

   /**
    * The files that will upgrade the firmware to be the version defined in the
    * UpdateDefinition.
    */
   private final TreeSet<FirmwareUpdateFile> files = new TreeSet<FirmwareUpdateFile>();

   /**
    * Creates a new UpdateDefinition for the given hardware and application
    * identifiers.
    * 
    * @param hardwareId
    *           The hardware code for the compatible product.
    * @param applicationId
    *           The appCode of the firware that can be upgraded to the new
    *           version.
    * 
    * @exception java.lang.NullPointerException
    *               If any argument is null.
    */
   public UpdateDefinition(String hardwareId, String applicationId) {
      if (hardwareId == null || applicationId == null) {
         throw new NullPointerException("Unexpected null argument");
      }

      this.hardwareId = hardwareId;
      this.applicationId = applicationId;
   }

   /**
    * Gets the hardware code for the compatible product.
    * 
    * @return The hardware code.
    */
   public String getHardwareId() {
      return this.hardwareId;
   }

   /**
    * Gets the application code for the compatible firmware.
    * 
    * @return The application code.
    */
   public String getApplicationId() {
      return this.applicationId;
   }

   /**
    * Returns true if the applicationId is "botzware"
    * 
    * @return Return true if applicationId is "botzware"
    */
   public boolean isBotzware() {
      return DeviceFirmware.BOTZWARE_APPLICATION.equals(applicationId);
   }

   /**
    * Sets the pattern of application versions that are upgradable by the
    * firmware update.
    * 
    * @param upgradeFrom
    *           The application version pattern.
    * 
    * @exception java.lang.NullPointerException
    *               If {@code upgradeFrom} is {@code null}.
    */
   public void setUpgradeFrom(String upgradeFrom) {
      // Compiled eagerly, so bad regex syntax throws PatternSyntaxException here rather than
      // during isUpgradeFor.
      this.upgradeFrom = Pattern.compile(upgradeFrom);
   }

   /**
    * Sets the human readable description of this firmware update.
    * 
    * @param value
    *           The description. This can be null to remove a previous value.
    */
   public void setDescription(String value) {
      this.description = value;
   }

   /**
    * Gets the human readable description of this firmware update.
    * 
    * @return The description, or null if no description has been set.
    */
   public String getDescription() {
      return this.description;
   }

   /**
    * Gets the version of the firmware update. This is intended to be
    * displayable for humans -- a means of expressing the version to users.
    * 
    * @return The version as a String
    */
   public String getDisplayVersion() {
      // Cached after the first call. add() clears it so that new files show up in the next result.
      if (displayVersion == null) {

         // For botzware the display version is that of the first file in set order, which is the
         // lowest file type and, within it, the lowest version. An empty botzware update falls
         // through to the general branch and yields an empty string.
         if (isBotzware() && !files.isEmpty()) {
            displayVersion = files.iterator().next().getVersion().toString();
         }

         else {

            // Builds one version per file type, joined by NMC_FILE_DELIM. With no files the result
            // is an empty string, and that empty string is cached.
            StringBuilder buffer = new StringBuilder();

            //order by the file types
            Map<FirmwareFileType, FirmwareUpdateFile> map = new TreeMap<FirmwareFileType, FirmwareUpdateFile>(Collections.reverseOrder());

            // The map is keyed by file type in reverse type order, so types are listed from last
            // to first. When a type has several files, only the highest version is kept. For
            // example, versions 1.0 and 1.1 of one type display as 1.1.
            for (FirmwareUpdateFile file : files) {
               FirmwareUpdateFile cached = map.get(file.getType());
               if (cached == null || cached.compareTo(file) < 0) {
                  map.put(file.getType(), file);
               }
            }

            Iterator<FirmwareUpdateFile> iterator = map.values().iterator();
            if (iterator.hasNext()) {
               buffer.append(iterator.next().getVersion());
               while (iterator.hasNext()) {
                  buffer.append(DeviceFirmware.NMC_FILE_DELIM).append(iterator.next().getVersion());
               }
            }

            displayVersion = buffer.toString();
         }
      }
      return displayVersion;
   }

   /**
    * Adds a bootmon image to the update.
    * 
    * @param version
    *           The bootmon version.
    * @param file
    *           The file Uniform Resource Identifier of the bootmon image.
    */
   public void addBootmon(String version, URI file) {
      if (version == null || file == null) {
         throw new NullPointerException("Unexpected null argument");
      }
      add(FirmwareFileType.BOOTMON, version, file);
   }

   /**
    * Adds a Application OS image to the update.
    * 
    * @param version
    *           The Application OS version.
    * @param file
    *           The file URI of the Application OS image.
    */
   public void addAos(String version, URI file) {
      if (version == null || file == null) {
         throw new NullPointerException("Unexpected null argument");
      }
      add(FirmwareFileType.AOS, version, file);
   }

   /**
    * Adds a Application image to the update.
    * 
    * @param version
    *           The Application version.
    * @param file
    *           The file URI of the Application image.
    */
   public void addApplication(String version, URI file) {
      if (version == null || file == null) {
         throw new NullPointerException("Unexpected null argument");
      }
      add(FirmwareFileType.APPLICATION, version, file);
   }

   /**
    * Adds a Background Operating Test image to the update.
    * 
    * @param version
    *           The Background Operating Test version.
    * @param file
    *           The file URI of the Background Operating Test image.
    */
   public void addPost(String version, URI file) {
      if (version == null || file == null) {
         throw new NullPointerException("Unexpected null argument");
      }
      add(FirmwareFileType.POST, version, file);
   }

   /**
    * Adds a Base full file image to the update.
    * 
    * @param version
    *           The Base full file version.
    * @param file
    *           The file URI of the Base full file image.
    */
   public void addBaseFull(String version, URI file) {
      if (version == null || file == null) {
         throw new NullPointerException("Unexpected null argument");
      }
      add(FirmwareFileType.BASE_FULL, version, file);
   }

   /**
    * Only the five listed types get a parsed version. Any other type leaves fwVers null, and the
    * file is dropped without error.
    */
   protected void add(FirmwareFileType type, String version, URI file) {
      FirmwareVersion fwVers = null;
      switch (type) {
         case BOOTMON:
         case AOS:
         case APPLICATION:
            fwVers = FirmwareVersion.createNmcFileVersion(version);
            break;
         case POST:
         case BASE_FULL:
            fwVers = FirmwareVersion.createBotFileVersion(version);
            break;
      }
      if (fwVers != null) {
         // The set is ordered by type and then version, with the URI ignored. A second file with
         // the same type and version but a different URI is therefore not added.
         files.add(new FirmwareUpdateFile(type, fwVers, file));
         displayVersion = null;
      }
   }

   /**
    * Get the file URIs of the files required for this firmware update.
    * 
    * @return The collection of file URIs. Result is unmodifiable.
    */
   public Collection<FirmwareUpdateFile> getFiles() {
      return Collections.unmodifiableCollection(files);
   }

   /**
    * @return The key (hardware id and application id) to find the
    *         DeviceFirmware that this UpdateDefinition can upgrade.
    */
   public String getFirmwareKey() {
      return DeviceFirmware.getFirmwareKey(getHardwareId(), getApplicationId());
   }

   /**
    * Determines if this update can be applied to the given existing firmware.
    * Upgrades are only allowed if the existing firmware meets the following
    * conditions:<br/>
    * 
    * <ul>
    * <li>hardware ids match</li>
    * <li>application ids match</li>
    * <li>if upgradeFrom is defined then the existing application version must
    * be included in the range</li>
    * </ul>
    * 
    * @param deviceFw
    *           The firmware to evaluate the compatibility of.
    * @return true if the firmware can be upgraded using this definition or
    *         false otherwise.
    */
   public boolean isUpgradeFor(DeviceFirmware deviceFw) {
      /*
       * Check that all of the parameters are met
       */
      if (!getHardwareId().equals(deviceFw.getHardwareId())) {
         return false;
      }

      if (!getApplicationId().equals(deviceFw.getApplicationId())) {
         return false;
      }

      // matches() requires the whole full version string to fit the pattern, not just a substring
      // of it.
      if (upgradeFrom != null && !upgradeFrom.matcher(deviceFw.getFullVersion()).matches()) {
         return false;
      }

      /*
       * Do the version comparisons last as they are the most expensive. Note
       * the comparisons include the comparison order so that this method
       * returns true whether or not the versions are in COMPLIANT or STRICT
       * mode.
       */
      int order = DeviceFirmware.getComparisonOrder();
      // Multiplying by the comparison order flips the sign as needed, so "device older than file"
      // means the same thing in either mode. The first file newer than the device's version of
      // that type is enough. Types the device lacks are skipped, and an update with no files is
      // never an upgrade.
      for (FirmwareUpdateFile updateFile : files) {
         FirmwareVersion deviceVers = deviceFw.getVersion(updateFile.getType());
         if (deviceVers != null && order * deviceVers.compareTo(updateFile.getVersion()) < 0) {
            return true;
         }
      }
      return false;
   }

   /**
    * Set of files to update {@link DeviceFirmware}.
    * <p>
    * Botzware definitions and definitions holding exactly one aos (application
    * os) file are returned as they are. Otherwise the method compares the
    * {@link DeviceFirmware} aos version to the aos files contained in this
    * UpdateDefinition: an aos file is kept only if the device version is lower,
    * all other files are always kept.
    * 
    * @param deviceFw
    *           What you need to upgrade
    * @return A set of files to update
    */
   public UpdateDefinition getUpdate(DeviceFirmware deviceFw) {

      //return this for botzware
      if (isBotzware()) {
         return this;
      }

      //return self if the set holds exactly one aos file
      if (1 == Collections.frequency(files, AOS_FILE_CHECK)) {
         return this;
      }

      // The copy carries only the two ids and the selected files. upgradeFrom and description are
      // not carried over.
      UpdateDefinition updateDef = new UpdateDefinition(hardwareId, applicationId);
      for (FirmwareUpdateFile updateFile : files) {

         //if aos, and deviceFw version is missing, equal or greater, don't add
         if (FirmwareFileType.AOS.equals(updateFile.getType())) {
            FirmwareVersion deviceVers = deviceFw.getVersion(updateFile.getType());
            int order = DeviceFirmware.getComparisonOrder();
            // An AOS file is kept only when the device reports an AOS version that is strictly
            // older in the current comparison order.
            if (deviceVers == null || order * deviceVers.compareTo(updateFile.getVersion()) >= 0) {
               continue;
            }
         }

         //every other file is added
         updateDef.files.add(updateFile.clone());
      }
      return updateDef;
   }

   @Override
   public int compareTo(UpdateDefinition arg) {
      int c;

      // Ordering is hardware id, then application id, then upgradeFrom pattern text with no
      // pattern first, then files. Description and display version never take part.
      if (0 != (c = getHardwareId().compareTo(arg.getHardwareId()))) {
         return c;
      }

      if (0 != (c = getApplicationId().compareTo(arg.getApplicationId()))) {
         return c;
      }

      if (upgradeFrom == null) {
         if (arg.upgradeFrom == null) {
            return compare(files, arg.files);
         }

         else {
            return -1;
         }
      }

      else {
         if (arg.upgradeFrom == null) {
            return 1;
         }

         else if (0 != (c = upgradeFrom.pattern().compareTo(arg.upgradeFrom.pattern()))) {
            return c;
         }

         else {
            return compare(files, arg.files);
         }
      }
   }

   @Override
   public boolean equals(Object arg) {
      if (arg instanceof UpdateDefinition) {
         // Equality follows compareTo, so it uses the same fields as the ordering.
         return 0 == compareTo((UpdateDefinition) arg);
      } else {
         return false;
      }
   }

   @Override
   public int hashCode() {
      // Uses the same fields as compareTo, weighted by 31, 31² (961) and 31³ (29791).
      return getHardwareId().hashCode() + 31 * getApplicationId().hashCode() + (upgradeFrom == null ? 0 : 961 * upgradeFrom.pattern().hashCode()) + 29791 * files.hashCode();
   }

   @Override
   public String toString() {
      // Calling getDisplayVersion here may compute and cache the display version.
      return hardwareId + TO_STRING_DELIM + applicationId + TO_STRING_DELIM + getDisplayVersion();
   }

   /**
    * FirmwareFile contains the necessary information to upgrade the firmware on
    * sub-device located within an upgradable, compatible product.
    * 
    */
   public static class FirmwareUpdateFile implements Comparable<FirmwareUpdateFile>, Cloneable, Serializable {
      private static final long serialVersionUID = 1L;

      private FirmwareFileType type;
      private FirmwareVersion vers;
      private URI uri;

      FirmwareUpdateFile(FirmwareFileType type, FirmwareVersion vers, URI uri) {
         this.type = type;
         this.vers = vers;
         this.uri = uri;
      }

      /**
       * Gets the URI of the actual file that should be uploaded to the target
       * device's firmware.
       * 
       * @return The file URI
       */
      public URI getFile() {
         return uri;
      }

      /**
       * Gets the type of file. The type defines what sub-device the firmware
       * should be pushed to.
       * 
       * @return the type of file
       */
      public FirmwareFileType getType() {
         return type;
      }

      /**
       * Gets the version expected when the firmware file is loaded onto the
       * device.
       */
      public FirmwareVersion getVersion() {
         return vers;
      }

      @Override
      public int compareTo(FirmwareUpdateFile arg) {
         int c;

         // Files order by type, then version. The URI is not compared, so files differing only in
         // URI are equal.
         if (0 != (c = type.compareTo(arg.type))) {
            return c;
         }

         else {
            return vers.compareTo(arg.vers);
         }
      }

      @Override
      public boolean equals(Object arg) {
         if (arg instanceof FirmwareUpdateFile) {
            return 0 == compareTo((FirmwareUpdateFile) arg);
         }

         else {
            return false;
         }
      }

      @Override
      public int hashCode() {
         return type.hashCode() + 31 * vers.hashCode();
      }

      @Override
      public FirmwareUpdateFile clone() {
         FirmwareUpdateFile clone;

         try {
            // Shallow copy: type, version and URI objects are shared with the original.
            clone = (FirmwareUpdateFile) super.clone();

            clone.type = type;
            clone.vers = vers;
            clone.uri = uri;
         }

         catch (Exception e) {
            clone = null;
         }

         return clone;
      }

      @Override
      public String toString() {
         return type + TO_STRING_DELIM + vers + TO_STRING_DELIM + uri.getPath();
      }
   }

   /**
    * Compares the sets element by element in sorted order. If one set is a prefix of the other,
    * the smaller set sorts first; for example {a} against {a, b} gives 1 - 2 = -1.
    */
   private static int compare(Set<FirmwareUpdateFile> arg1, Set<FirmwareUpdateFile> arg2) {
      Iterator<FirmwareUpdateFile> thisIterator = arg1.iterator();
      Iterator<FirmwareUpdateFile> argIterator = arg2.iterator();
      int c;

      while (thisIterator.hasNext() && argIterator.hasNext()) {
         if (0 != (c = thisIterator.next().compareTo(argIterator.next()))) {
            return c;
         }
      }

      return arg1.size() - arg2.size();
   }

   /**
    * Sentinel used only as the probe for Collections.frequency. It equals any file whose type is
    * AOS.
    */
   private static final Object AOS_FILE_CHECK = new Object() {

      @Override
      public boolean equals(Object arg) {
         if (arg instanceof FirmwareUpdateFile) {
            return FirmwareFileType.AOS.equals(((FirmwareUpdateFile) arg).getType());
         } else {
            return false;
         }
      }

      @Override
      public int hashCode() {
         return super.hashCode();
      }
   };
}
