package com.obmenix.firmwareUpdate.transfer;

import com.obmenix.varlib.model.devices.Device;

import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * A UpdateTransferService is capable of performing a "sub-update" to  
 * transfer a firmware update without user interaction.
 */
public interface UpdateTransferService {

   /**
    * Cancels all pending operations. Returns a list of the devices whose
    * operations are being cancelled or are already cancelled.
    * 
    * @return The list of devices being cancelled.
    */
   List<Device> cancel();

   /**
    * Adds a collection of UpdateOperations to the transfer service for the
    * device couplings and updates them accordingly.
    * 
    * @param operations
    *           The UpdateOperations to add.
    * @return The number of operations that could not be added. This value is
    *         zero if all UpdateOperations were added successfully.
    */
   int addOperations(Collection<UpdateOperation> operations);

   /**
    * @return The set of Devices with active or pending operations.
    */
   Set<Device> getPendingDevices();
   
   /**
    * Adds a listener to the UpdateTransferService. The listener can be
    * notified of changes in device update status as the UpdateTransferService 
    * processes their UpdateOperations.
    * 
    * @param listener
    *           The listener to add.
    * @return True if the listener was added, or false if the listener was
    *         already added.
    */
   boolean addListener(UpdateTransferListener listener);

   /**
    * Removes a listener from the UpdateTransferService so that it is no longer
    * notified of changes in device update status as the Service processes
    * UpdateOperation requests.
    * 
    * @param listener
    *           The listener to remove.
    * @return True if the listener was removed, or false if the listener was
    *         already removed.
    */
   boolean removeListener(UpdateTransferListener listener);
}
