/*
 * Records one progress report for a file transfer. It holds the file type and version, a transfer
 * status, starting and complete flags, the retries left, and the time the object was built. Only
 * the status and optional file details are set at construction; the flags and retry count change
 * through setters, and toString flattens everything into one comma-separated line.
 */
package com.obmenix.firmwareUpdate.transfer;

import com.obmenix.isxc.fileTransferClient.FileTransferStatus;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A TransferNotification is a representation of a notification
 * of the progress of a file transferred from the Firmware Upgrade Center
 * to a remote device.
 */
public class TransferNotification implements Serializable {

   private static final long serialVersionUID = 4530262799042906633L;

   protected static final String DELIMITER = ",";

   protected static final SimpleDateFormat DATE_FORMATTER = new SimpleDateFormat("h:mm:ss");

   /**
    * Captured once when the notification is built, so getTime reports the creation moment, not the
    * time of any later setter call.
    */
   private final Date initTime = new Date();

   private String fileVersion;

   private String fileType;
   
   private FileTransferStatus status;

   private boolean isStarting;

   private boolean isComplete;

   private int retriesRemaining;

   /**
    * With this constructor fileType and fileVersion stay null, and toString prints them as null.
    */
   public TransferNotification(FileTransferStatus status) {
      this.status = status;
   }
   
   public TransferNotification (String fileType, String fileVersion, FileTransferStatus updateStatus){
      this(updateStatus);
      this.fileType = fileType;
      this.fileVersion = fileVersion;
   }
   
   public String getFileType() {
     return fileType;
  }

   public String getFileVersion() {
      return fileVersion;
   }
   
   public FileTransferStatus getStatus(){
      return status;
   }
   
   public Date getTime(){
      return initTime;
   }
   
   public void setRetriesRemaining(int retries){
      retriesRemaining = retries;
   }
   
   public int getRetriesRemaining(){
      return retriesRemaining;
   }
   
   public boolean isStarting() {
      return isStarting;
   }
   
   public void setStarting(boolean isStarting) {
      this.isStarting = isStarting;
   }
   
   public boolean isComplete(){
      return isComplete;
   }
   
   public void setComplete(boolean isComplete) {
      this.isComplete = isComplete;
   }

   @Override
   public String toString() {
      // Formats on a clone of the shared static formatter because SimpleDateFormat keeps mutable
      // state between calls. The pattern gives a 12-hour time with no leading zero on the hour and
      // no AM/PM marker, for example 3:07:42.
      return fileType + DELIMITER + fileVersion + DELIMITER + status + DELIMITER + isStarting + DELIMITER + isComplete + DELIMITER + retriesRemaining + DELIMITER + ((SimpleDateFormat) DATE_FORMATTER.clone()).format(initTime);
   }
}
