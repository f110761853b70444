package com.obmenix.firmwareUpdate.transfer;

import com.obmenix.varlib.model.devices.Device;

/**
 * Objects implementing the UpdateTransferListener interface can request 
 * notification of the progress of a file transferred from the Firmware 
 * Upgrade Center to a remote Device.
 */
public interface UpdateTransferListener {

   /**
    * Called when the transfer status changes for a device's coupling
    * operation.
    * 
    * @param device
    * @param updateNotice
    */
   public void updateTransferStatusChange(Device device, TransferNotification updateNotice);
}
