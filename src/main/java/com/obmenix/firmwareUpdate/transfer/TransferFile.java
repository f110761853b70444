/*
 * Describes one file to move from a source to a destination, tagged with a type and optionally a
 * version. Source, destination and type are required and checked for null. The version is set only
 * by the four-argument constructor and otherwise stays null, which equals, hashCode and toString
 * all allow for.
 */
package com.obmenix.firmwareUpdate.transfer;

import java.io.Serializable;

public class TransferFile implements Serializable {
   
   private static final long serialVersionUID = 1L;
   private static final String TYPE_KEY = "Type: ";
   private static final String VERSION_KEY = " Version: ";
   private static final String SOURCE_KEY = " Src: ";
   private static final String DESTINATION_KEY = " Dest: ";
   

   private String source;
   private String destination;
   private String fileVersion;
   private String fileType;
   
   public TransferFile(String source, String destination, String fileType) throws NullPointerException {
      if (source == null || destination == null || fileType == null) {
         throw new NullPointerException("null argument not expected");
      }
      this.source = source;
      this.destination = destination;
      this.fileType = fileType;
   }
   
   /**
    * Runs the three-argument checks first, so a null version is rejected only after the other
    * three arguments pass.
    */
   public TransferFile(String aSrc, String aDest, String fileType, String fileVersion) {
      this(aSrc, aDest, fileType);
      if (fileVersion == null) {
         throw new NullPointerException("null argument not expected");
      }
      this.fileVersion = fileVersion;
   }
   
   public String getSource() {
      return source;
   }

   public String getDestination() {
      return destination;
   }

   public String getFileType() {
      return fileType;
   }
   
   public String getFileVersion() {
     return fileVersion;
  }

   @Override
   public boolean equals(Object object) {
      if (object == this) {
         return true;
      } else if (object instanceof TransferFile) {
         TransferFile tf = (TransferFile) object;
         // Two files without a version can be equal, but a file with a version never equals one
         // without a version.
         return (source.equals(tf.source) && 
               destination.equals(tf.destination) && fileType.equals(tf.fileType)
               && (fileVersion == null ? tf.fileVersion == null : fileVersion.equals(tf.fileVersion)));
      } else {
         return false;
      }
   }

   @Override
   public int hashCode() {
      // Weights each field by a further power of 31, and a missing version adds zero, matching the
      // null handling in equals.
      return source.hashCode() + destination.hashCode() * 31 + fileType.hashCode() * 31 * 31 + (fileVersion == null ? 0 : fileVersion.hashCode() * 31 * 31 * 31);
   }

   @Override
   public String toString() {
      // A missing version prints as the text null.
      return SOURCE_KEY + source + DESTINATION_KEY + destination + TYPE_KEY + fileType + VERSION_KEY + fileVersion;
   }
}
