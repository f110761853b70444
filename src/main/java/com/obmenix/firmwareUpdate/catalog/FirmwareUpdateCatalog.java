package com.obmenix.firmwareUpdate.catalog;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.xml.bind.DatatypeConverter;

import org.apache.log4j.Logger;

/**
 * This class represents a catalog of upgradable definitions. Some devices have
 * multiple upgrades available, not all of which are upgrades for all current
 * versions. This object allows the application to specify based on current
 * hardware and application revision which, if any, firmware updgade to use
 * next.
 */
public class FirmwareUpdateCatalog {
   private static final Logger LOGGER
      = Logger.getLogger(FirmwareUpdateCatalog.class);
   private static final String END_OF_UPDATES_MARKER = ";";
   /**
    * String.split takes a regex, so the delimiter is escaped.
    */
   private static final String UPDATE_ENTRY_REGEX_DELIMITER = "\\"+END_OF_UPDATES_MARKER;
   private static final String UPDATE_TOKEN_REGEX_DELIMITER = "\\"+",";
   private static final String AOS_ENTRY_REGEX_DELIMITER = "\\,";
   private static final String EMPTY_STRING = "";
   /**
    * Group 1 is the version after the third underscore-separated field. "x_y_z_646.bin" yields
    * "646", which the NMC version parser reads as 6.4.6.
    */
   private static final Pattern NMC_VERS_FROM_FILENAME = Pattern.compile("\\w*_\\w+_\\w+_(\\d+\\w?)\\.bin");

   private final String productVers;

   /**
    * Internal storage for update catalog structures
    */
   private final Map<String,Set<UpdateDefinition>> catalog = new TreeMap<String,Set<UpdateDefinition>>();

   /**
    * Create an empty update catalog
    * @param productVers the identifier used to target specific catalogs to different
    * product ranges or series (InfrastruXure, Galaxy, etc.)
    */
   public FirmwareUpdateCatalog(String productVers)
   {
      this.productVers = productVers;
   }

   /**
    * Get a available firmware upgrade for a given firmware. If no upgrade is
    * available for this firmware, null is returned.
    * @param deviceFw current device firmware versions
    * @return an available firmware upgrade, or null if none is defined for
    * this firmware
    */
   public UpdateDefinition findUpgrade(DeviceFirmware deviceFw)
   {
      if (deviceFw==null) {
         throw new NullPointerException("Unexpected null argument");
      }

      // The first match in the set's reverse order wins.
      UpdateDefinition retVal = null;
      String key = deviceFw.getFirmwareKey();
      Set<UpdateDefinition> upgrades = catalog.get(key);
      if (upgrades!=null) {
         for (UpdateDefinition upgrade : upgrades) {
            if (upgrade.isUpgradeFor(deviceFw)) {
               retVal = upgrade;
               break;
            }
         }
      }
      return retVal;
   }

   /**
    * Reset the catalog to the definitions from the given input stream.
    * @param istream the catalog <code>InputStream</code>
    * @throws IOException if there are I/O related issues
    */
   public void reset(InputStream istream)
      throws IOException
   {
      // The old catalog is cleared first. If reading fails partway, only the entries read so far
      // remain.
      catalog.clear();

      BufferedReader breader = new BufferedReader(new InputStreamReader(istream));
      String line;
      // Reading stops at end of stream, at the first empty line, or at a line holding only ";".
      // Lines after that are ignored. A single line may hold several ";"-separated entries.
      while (((line = breader.readLine())!=null) && !line.isEmpty() && !END_OF_UPDATES_MARKER.equals(line)) {
         if (line.startsWith("#")) {
           continue;
         }

         String[] entries = line.split(UPDATE_ENTRY_REGEX_DELIMITER);
         for (String entry : entries) {
            UpdateDefinition upgradeDef = parseEntry(entry);
            if (upgradeDef != null) {
               String key = upgradeDef.getFirmwareKey();
               Set<UpdateDefinition> set = catalog.get(key);
               if (set==null) {
                  // Definitions that compare equal to one already in the set are dropped by
                  // TreeSet.add.
                  set = new TreeSet<UpdateDefinition>(Collections.reverseOrder());
                  catalog.put(key, set);
               }
               set.add(upgradeDef);
            }
         }
      }
   }

   /**
    * Parse and add one catalog entry
    * @param catalogEntry String catalog entry to parse
    * @return the newly added update definition, null otherwise
    */
   @SuppressWarnings("deprecation")
   private UpdateDefinition parseEntry(String catalogEntry)
   {
      UpdateDefinition upgradeDef = null;
      try {
         // Parse out this catalog entry
         String[] tokens = catalogEntry.split(UPDATE_TOKEN_REGEX_DELIMITER);

         // Every token is Base64 encoded. Index 0 is hardware, 1 application, 2 application
         // version, 6 application file, 7 a comma-separated list of AOS file URLs, 8 description,
         // 10 a product-version regex and 11 a device-version regex. String.split drops trailing
         // empty tokens, which lowers this count.
         if (tokens.length>=8) {
            String hardware = decode(tokens[0]);
            String application = decode(tokens[1]);
            String appVersion = decode(tokens[2]);
            String appFilepath = decode(tokens[6]); // Possible botzware base_full
            String[] aosFileList = decode(tokens[7]).split(AOS_ENTRY_REGEX_DELIMITER); // Possible AOS, bootmon, or bootfish files

            // Optional token values
            String description = EMPTY_STRING;
            String forIsxcVers = null;
            String forDeviceVers = null;

            if (tokens.length > 8){
               description = decode(tokens[8]);  // always optional
               if (tokens.length > 10){
                  forIsxcVers = decode(tokens[10]); // regex to match against the product version (i.e. isxc-550_releases/.*)
                  if (tokens.length > 11){
                     forDeviceVers = decode(tokens[11]); // regex for the previous specific upradeable versions
                  }
               }
            }

            // The product regex must match the whole product version. An invalid regex or a null
            // product version throws here, and the outer catch drops the entry.
            if ((forIsxcVers == null) || forIsxcVers.isEmpty() || (Pattern.matches(forIsxcVers, this.productVers))){
               boolean isBotzware = DeviceFirmware.BOTZWARE_APPLICATION.equals(application);

               upgradeDef = new UpdateDefinition(hardware, application);
               if ((forDeviceVers != null) && !forDeviceVers.isEmpty()){
                  try {
                     // A bad device-version regex is only logged, and the entry is still kept.
                     upgradeDef.setUpgradeFrom(forDeviceVers);
                  } catch (PatternSyntaxException e){
                     LOGGER.error("Unable to parse upgrade from regex: "+forDeviceVers, e);
                  }
               }
               if (description != null){
                  upgradeDef.setDescription(description);
               }
               // A botzware application file is stored as BASE_FULL, any other as APPLICATION.
               if (isBotzware){
                  if (!appFilepath.isEmpty()) {
                     upgradeDef.addBaseFull(appVersion, new URI(appFilepath));
                  }
               } else {
                  if (!appFilepath.isEmpty()) {
                     upgradeDef.addApplication(appVersion, new URI(appFilepath));
                  }
               }
               for (String aosFilepath: aosFileList){
                  if (!aosFilepath.isEmpty()) {
                     // Each AOS path must parse as a URL; only its last path segment is kept.
                     String aosFilename = new File((new URL(aosFilepath)).getFile()).getName();

                     if (isBotzware) {
                        // Botzware files take the application version and become POST entries.
                        upgradeDef.addPost(appVersion, new URI(aosFilepath));
                     } else {
                        Matcher m;
                        if (!(m = NMC_VERS_FROM_FILENAME.matcher(aosFilename)).matches()) {
                           LOGGER.warn("Unable to get version from filename " + aosFilename + ": " + aosFilepath);
                           // One unparseable filename discards the whole entry.
                           return null;
                        }

                        upgradeDef.addAos(m.group(1), new URI(aosFilepath));
                     } // end if
                  } // end if
               } // end for
            } // end if
         } else {
            LOGGER.warn(String.format("Unable to parse entry. Unexpected token length: %d (%s)", tokens.length, catalogEntry));
         }
      } catch (Exception e) {
         // Any failure, such as a bad URI or an invalid version, drops only this entry.
         LOGGER.warn("Unable to parse entry.", e);
         upgradeDef = null;
      }

      return upgradeDef;
   }

   /**
    * Base64-decode the given String.
    * @param encoded the string to decode using the platform default charset
    * @return decoded string
    */
   private static String decode(String encoded)
   {
      String retVal = "";

      try {
         // Decoding uses the platform default charset. On failure the token becomes an empty
         // string, so an empty file path is skipped.
         retVal = new String(DatatypeConverter.parseBase64Binary(encoded));
      } catch (Exception e) {
         LOGGER.warn("Unable to decode catalog entry", e);
      }

      return retVal;
   }

   @Override
   public String toString(){
      return catalog.values().toString();
   }
}

/* [EOF] */
