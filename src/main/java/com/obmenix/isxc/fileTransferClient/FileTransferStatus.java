package com.obmenix.isxc.fileTransferClient;

/**
 * Defines the statuses that the file transfer client reports for a file
 * transferred to a device and for the verification that follows it.
 */
public enum FileTransferStatus {
   /** The update transfer is started. */
   START_TRANSFER,
   /** The verification of the update is started. */
   START_VERIFY,
   /** The update transfer is successful. */
   SUCCESS_TRANSFER,
   /** The verification of the update is successful. */
   SUCCESS_VERIFY,
   /** Failed to connect to the device for an update transfer. */
   TRANSFER_FAILURE_CONNECT,
   /** Failed to login to the device during an update transfer. */
   TRANSFER_FAILURE_LOGIN,
   /** Failed the update transfer process. */
   TRANSFER_FAILURE_TRANSFER,
   /** Failed to transfer the update within the default timeout period. */
   TRANSFER_FAILURE_TIMEOUT,
   /** Failed the update transfer process for an unknown reason. */
   TRANSFER_FAILURE_UNKNOWN,
   /** Failed the SSL handshake (i.e. bad certificate). */
   TRANSFER_FAILURE_BADCERT,
   /** Failed to connect to the device to verify the update. */
   VERIFY_FAILURE_CONNECT,
   /** Failed to login to the device during verification of the update. */
   VERIFY_FAILURE_LOGIN,
   /** Failed the verification of the update. */
   VERIFY_FAILURE_VERIFY,
   /** Failed to verify the update within the default timeout period. */
   VERIFY_FAILURE_TIMEOUT,
   /** Failed the verification of the update for an unknown reason. */
   VERIFY_FAILURE_UNKNOWN,
   /** Starting the verification of the update when the file transfer succeeded and no verification was requested. */
   COMM_CHECK_START,
   /** The verification of the update is successful when the file transfer succeeded and no verification was requested. */
   COMM_CHECK_SUCCESS,
   /** Failed to verify the update for an unknown reason when the file transfer succeeded and no verification was requested. */
   COMM_CHECK_FAILURE_UNKNOWN,
   /** Failed to connect to the device to verify the update when the file transfer succeeded and no verification was requested. */
   COMM_CHECK_FAILURE_CONNECT,
   /** Failed to login to the device during verification of the update when the file transfer succeeded and no verification was requested. */
   COMM_CHECK_FAILURE_LOGIN,
   /** Failed to connect to the device during verification of the update within the timeout period when the file transfer succeeded and no verification was requested. */
   COMM_CHECK_FAILURE_TIMEOUT,
   /** Failed the SSL handshake (i.e. bad certificate) during verification of the update when the file transfer succeeded and no verification was requested. */
   COMM_CHECK_FAILURE_BADCERT;
}
