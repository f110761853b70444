/*
 * Tracks one device's firmware update as an ordered list of transfer files, plus counters for
 * position, retries and verify attempts. Callers add files, then step through them with
 * hasNextFile and getNextFile. retry rewinds to the start and counts the rewind. runVerify and
 * runCommVerify hand out a limited number of verify attempts per file, and that budget resets
 * whenever the next file is fetched. Identity, ordering and hashing depend on the host alone.
 */
package com.obmenix.firmwareUpdate.transfer;

import com.obmenix.varlib.model.devices.Device;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UpdateOperation implements Comparable<UpdateOperation>, Serializable, Cloneable {
   private static final long serialVersionUID = -2013389353847718014L;

   /**
    * Both limits draw on the same verifyCount, so after six ordinary verifies runCommVerify grants
    * only two more.
    */
   private static final int MAX_VERIFY_ATTEMPTS = 6;
   private static final int MAX_COMM_VERIFY_ATTEMPTS = 8;
   
   private Device device;
   private String host;
   /**
    * Adding files after the iterator exists makes its next step fail with
    * ConcurrentModificationException, because ArrayList iterators are fail-fast.
    */
   private List<TransferFile> updateFiles = new ArrayList<TransferFile>();
   private int verifyCount;
   /**
    * Transient, so it is null after deserialization; hasNextFile and getNextFile then rebuild it
    * from iteratorCount.
    */
   private transient Iterator<TransferFile> fileIterator;
   private TransferFile lastFile;
   /**
    * Counts the files already handed out and doubles as the index the iterator resumes from.
    */
   private int iteratorCount;
   private int retryCount;
   private boolean isBotzware;

   public UpdateOperation(Device device, String host, boolean isBotzware) throws NullPointerException {
      if (device == null || host == null) {
         throw new NullPointerException("null argument not expected");
      }

      this.device = device;
      this.host = host;
      this.isBotzware = isBotzware;
   }

   /**
    * A null file is ignored and reports false, while duplicates are kept.
    */
   public boolean addFile(TransferFile file) {
      boolean added = false;
      if (file != null) {
         added = updateFiles.add(file);
      }
      return added;
   }

   public boolean addFiles(List<TransferFile> fileList) {
      boolean added = false;
      if (fileList != null) {
         added = updateFiles.addAll(fileList);
      }
      return added;
   }

   /**
    * List of {@link TransferFile}'s to update, it is logical that you would not
    * call until you had run through all of the files via
    * {@link #getNextFile()}.
    * 
    * @return the files to update
    */
   public List<TransferFile> getAllFiles() {
      // Returns the internal list itself, so changes made by the caller alter this operation.
      return updateFiles;
   }

   /**
    * The host name
    * 
    * @return the host name
    */
   public String getHost() {
      return host;
   }

   /**
    * The device
    * 
    * @return The device
    */
   public Device getDevice() {
      return device;
   }

   /**
    * Are there files left to process?
    * 
    * @return true if another file is available
    */
   public synchronized boolean hasNextFile() {
      if (fileIterator == null) {
         // Creates the iterator lazily at iteratorCount. For example, a deserialized operation
         // that had handed out two files resumes at index 2.
         fileIterator = updateFiles.listIterator(iteratorCount);
      }

      return fileIterator.hasNext();
   }

   /**
    * Get the next file in the list.
    * 
    * @return the next file
    */
   public synchronized TransferFile getNextFile() {
      if (fileIterator == null) {
         fileIterator = updateFiles.listIterator(iteratorCount);
      }

      // Throws NoSuchElementException when no file remains, so callers check hasNextFile first.
      lastFile = fileIterator.next();
      iteratorCount++;
      verifyCount = 0;
      return lastFile;
   }

   public synchronized TransferFile getLastFile() {
      return lastFile;
   }

   public synchronized int getIteratorCount(){
      return iteratorCount;
   }
   
   public boolean isBotzware(){
      return isBotzware;
   }
   
   /**
    * Restart/retry update from scratch
    */
   public synchronized void retry() {
      // Rewinds to the first file and clears all per-file state while keeping the files; only
      // retryCount grows.
      fileIterator = updateFiles.iterator();
      iteratorCount = 0;
      verifyCount = 0;
      lastFile = null;
      retryCount++;
   }

   public int getRetryCount() {
      return retryCount;
   }

   /**
    * Returns true if there are verify attempts left
    * 
    * @return true if another verify attempt may run
    */
   public synchronized boolean runVerify() {
      // After getNextFile resets the count to zero, six calls return true and the seventh returns
      // false.
      if (verifyCount < MAX_VERIFY_ATTEMPTS) {
         verifyCount++;
         return true;
      } else {
         return false;
      }
   }
   
   public synchronized boolean runCommVerify(){
      if (verifyCount < MAX_COMM_VERIFY_ATTEMPTS){
         verifyCount++;
         return true;
      } else {
         return false;
      }
   }

   @Override
   public int compareTo(UpdateOperation operation) {
      if (operation == null) {
         throw new NullPointerException("null is not Comparable");
      }
      // Compares by host only, so two operations on the same host count as equal even for
      // different devices.
      return host.compareTo(operation.host);
   }

   @Override
   public boolean equals(Object operation) {
      boolean equals = false;
      if (operation instanceof UpdateOperation) {
         equals = 0 == compareTo((UpdateOperation) operation);
      }
      return equals;
   }

   @Override
   public int hashCode() {
      return host.hashCode();
   }

   @Override
   public String toString() {
      // Always prints the ordinary verify limit of six, even when comm verification allows eight.
      return new StringBuilder("IP:").append(host).append(", FileIter:").append(iteratorCount).append(" of ").append(updateFiles.size()).append(", Retries:").append(retryCount).append(", Verifies:").append(verifyCount).append(" of ").append(MAX_VERIFY_ATTEMPTS).toString();
   }

   @Override
   public UpdateOperation clone() {
      UpdateOperation clone = null;
      try {
         clone = (UpdateOperation) super.clone();
         clone.device = device;
         // Left null so the copy builds its own iterator over its own list at the copied
         // iteratorCount.
         clone.fileIterator = null;
         clone.host = host;
         clone.isBotzware = isBotzware;
         clone.iteratorCount = iteratorCount;
         clone.lastFile = lastFile;
         clone.retryCount = retryCount;
         // Copies the list so files added to either operation do not appear in the other, though
         // both still share the same TransferFile objects.
         clone.updateFiles = new ArrayList<TransferFile>(updateFiles);
         clone.verifyCount = verifyCount;
      } catch (CloneNotSupportedException e) {}
      return clone;
   }

}
