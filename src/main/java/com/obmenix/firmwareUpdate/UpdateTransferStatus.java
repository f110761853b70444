package com.obmenix.firmwareUpdate;

import com.obmenix.isxc.fileTransferClient.FileTransferStatus;

/**
 * Defines the set of possible statuses for a firmware update transfer.
 */
public enum UpdateTransferStatus {
    /** The update transfer is waiting on a transfer request (default). */
    PENDING(0),
    /** The update transfer was cancelled. */
    CANCELLED(1),
    /** The update transfer is started. */
    START_TRANSFER(2),
    /** The verification of the update is started. */
    START_VERIFY(3),
    /** The update transfer is successful. */
    SUCCESS_TRANSFER(4),
    /** The verification of the update is successful. */
    SUCCESS_VERIFY(5),
    /** Failed to connect to the device for an update transfer. */
    TRANSFER_FAILURE_CONNECT(6),
    /** Failed to login to the device during an update transfer. */
    TRANSFER_FAILURE_LOGIN(7),
    /** Failed the update transfer process. */
    TRANSFER_FAILURE_TRANSFER(8),
    /** Failed to transfer the update within the default timeout period. */
    TRANSFER_FAILURE_TIMEOUT(9),
    /** Failed the update transfer process for an unknown reason. */
    TRANSFER_FAILURE_UNKNOWN(10),
    /** Failed the SSL handshake (i.e. bad certificate). */
    TRANSFER_FAILURE_BADCERT(16),
    /** Failed to connect to the device to verify the update. */
    VERIFY_FAILURE_CONNECT(11),
    /** Failed to login to the device during verification of the update. */
    VERIFY_FAILURE_LOGIN(12),
    /** Failed the verification of the update. */
    VERIFY_FAILURE_VERIFY(13),
    /** Failed to verify the update within the default timeout period. */
    VERIFY_FAILURE_TIMEOUT(14),
    /** Failed the verification of the update for an unknown reason. */
    VERIFY_FAILURE_UNKNOWN(15),
    /** Starting the verification of the update when the file transfer succeeded and no verification was requested. */
    COMM_CHECK_START(17),
    /** The verification of the update is successful when the file transfer succeeded and no verification was requested. */
    COMM_CHECK_SUCCESS(18),
    /** Failed to verify the update for an unknown reason when the file transfer succeeded and no verification was requested. */
    COMM_CHECK_FAILURE_UNKNOWN(19),
    /** Failed to connect to the device to verify the update when the file transfer succeeded and no verification was requested. */
    COMM_CHECK_FAILURE_CONNECT(20),
    /** Failed to login to the device during verification of the update when the file transfer succeeded and no verification was requested. */
    COMM_CHECK_FAILURE_LOGIN(21),
    /** Failed to connect to the device during verification of the update within the timeout period when the file transfer succeeded and no verification was requested. */
    COMM_CHECK_FAILURE_TIMEOUT(22),
    /** Failed the SSL handshake (i.e. bad certificate) during verification of the update when the file transfer succeeded and no verification was requested. */
    COMM_CHECK_FAILURE_BADCERT(23);

    /** The integer value of the status. */
    private final int value;

    /**
     * Create an UpdateTransferStatus enum with the specified integer value.
     *
     * @param value the integer value of the status.
     */
    private UpdateTransferStatus(int value) {
        // The integer code is not the ordinal: TRANSFER_FAILURE_BADCERT is declared before the
        // VERIFY_* constants but has code 16. Use value() and valueOf(int), not ordinal(), to
        // store or exchange statuses.
        this.value = value;
    }

    public int value() {
        return this.value;
    }

    /**
     * Look up the status from the specified int value.
     *
     * @param value the integer value of the status to find.
     * @return the UpdateTransferStatus with the matching integer value.
     * @throws IllegalArgumentException when value is unknown to the UpdateTransferStatus.
     */
    public static UpdateTransferStatus valueOf(int value) throws IllegalArgumentException {
        // This overloads the generated valueOf(String). Each case must match a constant's code; a
        // new constant needs a case here, or looking up its code throws.
        switch (value) {
        case 0: return PENDING;
        case 1: return CANCELLED;
        case 2: return START_TRANSFER;
        case 3: return START_VERIFY;
        case 4: return SUCCESS_TRANSFER;
        case 5: return SUCCESS_VERIFY;
        case 6: return TRANSFER_FAILURE_CONNECT;
        case 7: return TRANSFER_FAILURE_LOGIN;
        case 8: return TRANSFER_FAILURE_TRANSFER;
        case 9: return TRANSFER_FAILURE_TIMEOUT;
        case 10: return TRANSFER_FAILURE_UNKNOWN;
        // 16 is listed here to follow declaration order, not numeric order.
        case 16: return TRANSFER_FAILURE_BADCERT;
        case 11: return VERIFY_FAILURE_CONNECT;
        case 12: return VERIFY_FAILURE_LOGIN;
        case 13: return VERIFY_FAILURE_VERIFY;
        case 14: return VERIFY_FAILURE_TIMEOUT;
        case 15: return VERIFY_FAILURE_UNKNOWN;
        case 17: return COMM_CHECK_START;
        case 18: return COMM_CHECK_SUCCESS;
        case 19: return COMM_CHECK_FAILURE_UNKNOWN;
        case 20: return COMM_CHECK_FAILURE_CONNECT;
        case 21: return COMM_CHECK_FAILURE_LOGIN;
        case 22: return COMM_CHECK_FAILURE_TIMEOUT;
        case 23: return COMM_CHECK_FAILURE_BADCERT;
        default: throw new IllegalArgumentException("Unknown UpdateTransferStatus value: " + value);
        }
    }

    /**
     * Look up the status from the specified FileTransferStatus.
     *
     * @param status the FileTransferStatus to find.
     * @return the UpdateTransferStatus matching the given FileTransferStatus.
     * @throws IllegalArgumentException when the status is unknown to the UpdateTransferStatus.
     */
    public static UpdateTransferStatus valueOf(FileTransferStatus status) throws IllegalArgumentException {
        // PENDING and CANCELLED have no case here, so any FileTransferStatus without a case throws
        // IllegalArgumentException. A null status throws NullPointerException from the switch
        // itself.
        switch (status) {
        case START_TRANSFER: return START_TRANSFER;
        case START_VERIFY: return START_VERIFY;
        case SUCCESS_TRANSFER: return SUCCESS_TRANSFER;
        case SUCCESS_VERIFY: return SUCCESS_VERIFY;
        case TRANSFER_FAILURE_CONNECT: return TRANSFER_FAILURE_CONNECT;
        case TRANSFER_FAILURE_LOGIN: return TRANSFER_FAILURE_LOGIN;
        case TRANSFER_FAILURE_TRANSFER: return TRANSFER_FAILURE_TRANSFER;
        case TRANSFER_FAILURE_TIMEOUT: return TRANSFER_FAILURE_TIMEOUT;
        case TRANSFER_FAILURE_UNKNOWN: return TRANSFER_FAILURE_UNKNOWN;
        case TRANSFER_FAILURE_BADCERT: return TRANSFER_FAILURE_BADCERT;
        case VERIFY_FAILURE_CONNECT: return VERIFY_FAILURE_CONNECT;
        case VERIFY_FAILURE_LOGIN: return VERIFY_FAILURE_LOGIN;
        case VERIFY_FAILURE_VERIFY: return VERIFY_FAILURE_VERIFY;
        case VERIFY_FAILURE_TIMEOUT: return VERIFY_FAILURE_TIMEOUT;
        case VERIFY_FAILURE_UNKNOWN: return VERIFY_FAILURE_UNKNOWN;
        case COMM_CHECK_START: return COMM_CHECK_START;
        case COMM_CHECK_SUCCESS: return COMM_CHECK_SUCCESS;
        case COMM_CHECK_FAILURE_UNKNOWN: return COMM_CHECK_FAILURE_UNKNOWN;
        case COMM_CHECK_FAILURE_CONNECT: return COMM_CHECK_FAILURE_CONNECT;
        case COMM_CHECK_FAILURE_LOGIN: return COMM_CHECK_FAILURE_LOGIN;
        case COMM_CHECK_FAILURE_TIMEOUT: return COMM_CHECK_FAILURE_TIMEOUT;
        case COMM_CHECK_FAILURE_BADCERT: return COMM_CHECK_FAILURE_BADCERT;
        default: throw new IllegalArgumentException("Unknown UpdateTransferStatus status: " + status);
        }
    }

    /**
     * Returns whether the status indicates a failure.
     *
     * @return <code>true</code> if the status indicates a failure, otherwise <code>false</code>.
     */
    public boolean isFailure() {
        boolean isFailure = false;

        // Every *_FAILURE_* constant is listed. PENDING, CANCELLED and the start and success
        // statuses fall through and keep false, so no default is needed. A new failure constant
        // must be added here, or it will not count as a failure.
        switch (this) {
        case TRANSFER_FAILURE_CONNECT:
        case TRANSFER_FAILURE_LOGIN:
        case TRANSFER_FAILURE_TRANSFER:
        case TRANSFER_FAILURE_TIMEOUT:
        case TRANSFER_FAILURE_UNKNOWN:
        case TRANSFER_FAILURE_BADCERT:
        case VERIFY_FAILURE_CONNECT:
        case VERIFY_FAILURE_LOGIN:
        case VERIFY_FAILURE_VERIFY:
        case VERIFY_FAILURE_TIMEOUT:
        case VERIFY_FAILURE_UNKNOWN:
        case COMM_CHECK_FAILURE_UNKNOWN:
        case COMM_CHECK_FAILURE_CONNECT:
        case COMM_CHECK_FAILURE_LOGIN:
        case COMM_CHECK_FAILURE_TIMEOUT:
        case COMM_CHECK_FAILURE_BADCERT:
            isFailure = true;
        }

        return isFailure;
    }
}
