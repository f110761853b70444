/*
 * Turns firmware version strings into an int array plus a build value used as a tie-breaker, and
 * orders them. Each factory method picks one subclass. The Botz form keeps three numbers and a
 * parsed date as its build. The NMC form keeps three or four numbers and either a lowercase letter
 * or a fixed release marker as its build. compareTo looks at the numbers, then the array length,
 * then the build, and equals and hashCode follow from that order. Each instance caches its text
 * form in the shared toString field the first time it is built.
 */
package com.obmenix.firmwareUpdate.catalog;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class FirmwareVersion
   implements Comparable<FirmwareVersion>, Serializable
{
   protected static final long serialVersionUID = -3100260517504678707L;

   private static final Pattern NMC_VERSION_PATTERN = Pattern.compile("v?(\\d+)\\.?(\\d+)\\.?(\\d+)\\.?(\\d+|[a-zA-Z])?"); // 516.1.1.1, 5161, v5161, 512, 5121, 5122z, etc.
   private static final char NMC_VERSION_DELIMITER = '.';
   /**
    * Groups 1 to 3 become the version numbers. Groups 4 and 5 are joined with an underscore and
    * parsed as the build date.
    */
   private static final Pattern BOT_VERSION_PATTERN = Pattern.compile("(\\d+)[\\._](\\d+)[\\._](\\d+)[\\._](\\d+)[\\._](\\d+)"); // 2_0_2_20140116_1420, etc.
   private static final char BOT_VERSION_DELIMITER = '_';
   
   /**
    * Build value used whenever there is no letter suffix. NMC toString leaves it out.
    */
   private static final String NMC_RELEASE_BUILD = String.valueOf(255);
   /**
    * Every use clones this shared format first and never calls it directly.
    */
   private static final DateFormat BOT_DATE_VERS = new SimpleDateFormat("yyyyMMdd_HHmm");
   
   public static FirmwareVersion createBotFileVersion(String version){
      return new BotzFirmwareVersion(version);
   }
   
   public static FirmwareVersion createNmcFileVersion(String version){
      return new NmcFirmwareVersion(version);
   }
   
   /**
    * Internal int array to hold individual integer version numbers
    */
   protected int[] version;
   
   /**
    * Build component used as a tie-breaker for firmware version sorting
    */
   protected Comparable build;
   
   /**
    * Internal String representation of this FirmwareVersion object
    */
   protected String toString;
   
   /**
    * Package-private constructor to prevent creation of generic FirmwareVersions.
    * It must be an NMC or Bottzware instance.
    */
   FirmwareVersion(){
      // hide base implementation
   }
   
   /**
    * The first nonzero difference between matching numbers wins, so [516,1,1] against [516,1,2]
    * gives -1. If all shared positions are equal, the shorter array ranks lower, so [516,1,1]
    * against [516,1,1,0] gives -1. Builds of the same class compare directly. For strings, "255"
    * ranks below a letter such as "z". Builds of different classes fall back to comparing their
    * text.
    */
   @Override
   public int compareTo(FirmwareVersion arg){
      int[] argversion = arg.version;
      int minlen = Math.min(version.length, argversion.length);
      int c;
      for (int i=0; i<minlen; i++){
         if (0 != (c = version[i]-argversion[i])){
            return c;
         }
      }
      // Only reached when every shared position is equal.
      if (0 != (c = version.length-argversion.length)){
         return c;
      }
      if (build.getClass().isInstance(arg.build)){
         return build.compareTo(arg.build);
      } else {
         return (build.toString().compareTo(arg.build.toString()));
      }
   }
   
   @Override
   public boolean equals(Object arg){
      if (arg instanceof FirmwareVersion){
         return 0 == compareTo((FirmwareVersion)arg);
      } else {
         return false;
      }
   }
   
   @Override
   public int hashCode(){
      return Arrays.hashCode(version) + (int)(Math.pow(31,version.length) * build.hashCode());
   }
   
   static class BotzFirmwareVersion extends FirmwareVersion {
      BotzFirmwareVersion(String version){
         try {
            Matcher matcher = FirmwareVersion.BOT_VERSION_PATTERN.matcher(version);
            if (!matcher.matches()) {
               throw new IllegalArgumentException("Invalid Bot firmware version: " + version);
            }
            this.version = new int[] {Integer.parseInt(matcher.group(1)), Integer.parseInt(matcher.group(2)), Integer.parseInt(matcher.group(3))};
            // The date from groups 4 and 5 becomes the build. A malformed date raises
            // ParseException, which is rethrown below as IllegalArgumentException.
            this.build = ((DateFormat) BOT_DATE_VERS.clone()).parse(new StringBuilder(matcher.group(4)).append(BOT_VERSION_DELIMITER).append(matcher.group(5)).toString());
         } catch (ParseException e){
            throw new IllegalArgumentException("Invalid Bot firmware version: " + version, e);
         } catch (NumberFormatException e){
            throw new IllegalArgumentException("Invalid Bot firmware version: " + version, e);
         }
      }
      
      @Override
      public String toString(){
         if (toString == null) {
            StringBuilder buffer = new StringBuilder();
            if (this.version.length > 0) {
               buffer.append(this.version[0]);
               for (int i = 1; i < this.version.length; i++) {
                  buffer.append(BOT_VERSION_DELIMITER).append(this.version[i]);
               }
               // The date is written back with the same pattern, so the text has five
               // underscore-separated parts.
               buffer.append(BOT_VERSION_DELIMITER).append(((DateFormat) BOT_DATE_VERS.clone()).format(this.build));
            }
            toString = buffer.toString();
         }
         return toString;
      }
   } // end class
      
   static class NmcFirmwareVersion extends FirmwareVersion {
      NmcFirmwareVersion(String version){
         Matcher matcher = FirmwareVersion.NMC_VERSION_PATTERN.matcher(version);
         if (!matcher.matches()) {
            throw new IllegalArgumentException("Invalid NMC firmware version: " + version);
         }
         
         // NMC builds take one of two forms:
         // 1) 3-digit version numbers followed by an optional letter (v516.1.1z)
         // 2) 4-digit version numbers that can occasionally be followed by an optional letter (v5121.1.1.0a)
         // TODO: convert this so that strings that conform to case (2) above are ranked such that the body regex(\d+(\d)) has group(2) be ranked before a non-null letter in group(3)
         String pos4 = matcher.group(4);
         // A numeric fourth group becomes a fourth version number. A letter fails Integer.valueOf,
         // which leaves buildnum null.
         Integer buildnum = null;
         if (pos4 != null){
            try {
               buildnum = Integer.valueOf(pos4);
            } catch (NumberFormatException ex){
               buildnum = null;
            }
         }
         // With a letter, or no fourth group at all, the array holds three numbers.
         if (buildnum == null){
            this.version = new int[]{Integer.parseInt(matcher.group(1)), Integer.parseInt(matcher.group(2)), Integer.parseInt(matcher.group(3))};
         } else {
            this.version = new int[]{Integer.parseInt(matcher.group(1)), Integer.parseInt(matcher.group(2)), Integer.parseInt(matcher.group(3)), buildnum};
         }
         
         if (pos4 == null) {
            build = NMC_RELEASE_BUILD;
         } else {
            if (buildnum == null){
               build = pos4.toLowerCase();
            } else {
               build = NMC_RELEASE_BUILD;
            }
         }
      }
      
      @Override
      public String toString(){
         if (toString == null) {
            StringBuilder buffer = new StringBuilder();
            if (version.length > 0){
               buffer.append(version[0]);
               for (int i=1; i<version.length; i++){
                  buffer.append(NMC_VERSION_DELIMITER).append(version[i]);
               }
               // A letter build is appended with no delimiter, so 516.1.1z prints again as
               // 516.1.1z.
               if (!NMC_RELEASE_BUILD.equals(build)){
                  buffer.append(build);
               }
            }
            toString = buffer.toString();
         }
         return toString;
      }
   } // end class
} // end class FirmwareVersion

/* [EOF] */
