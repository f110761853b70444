package com.obmenix.firmwareUpdate;

import com.obmenix.varlib.model.devices.Device;

import java.text.DateFormat;
import java.util.Date;

/**
 * Defines status data for a firmware update.
 */
public class UpdateStatus {
    /** A time format for use in generating a CSV string of the object. */
    protected static final DateFormat TIME_FORMAT = DateFormat.getTimeInstance(DateFormat.SHORT);

    /** A delimiter character (e.g. comma) for use in generating a CSV string of the object */
    protected static final String DELIMITER = ",";

    /** The device details */
    protected Device device;
    /** The device type */
    protected String deviceType;
    /** The AOS version of the firmware update to be deployed to the device */
    protected String aosVersion;
    /** The Application version of the firmware update to be deployed to the device */
    protected String appVersion;
    /** The current status of the firmware update for the device */
    protected UpdateTransferStatus status;
    /** The date and time when the update transfer ended */
    protected Date endTime;
    /** The number of retries remaining for this update transfer */
    protected int retriesRemaining;

    /**
     * Get the date and time when the update transfer ended
     */
    public Date getEndTime() {
        return endTime;
    }

    /**
     * Set the date and time when the update transfer ended
     */
    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getAosVersion() {
        return aosVersion;
    }

    public void setAosVersion(String aosVersion) {
        this.aosVersion = aosVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setStatus(UpdateTransferStatus status) {
        this.status = status;
    }

    public UpdateTransferStatus getStatus() {
        return status;
    }

    public void setRetriesRemaining(int retries) {
        retriesRemaining = retries;
    }

    public int getRetriesRemaining() {
        return retriesRemaining;
    }

    /**
     * Complete means only that an end time is set, whatever the status, so a failed transfer with
     * an end time is complete.
     */
    public boolean isComplete() {
        return (endTime != null);
    }

    public boolean isSuccess() {
        // Success needs both an end time and COMM_CHECK_SUCCESS. SUCCESS_TRANSFER or
        // SUCCESS_VERIFY alone do not count.
        return isComplete() && UpdateTransferStatus.COMM_CHECK_SUCCESS.equals(status);
    }

    public boolean isCancelled() {
        // Calling equals on the constant makes a null status return false instead of throwing.
        return UpdateTransferStatus.CANCELLED.equals(status);
    }

    public boolean isPending() {
        return UpdateTransferStatus.PENDING.equals(status);
    }

    /**
     * Return the update status data as a CSV string.
     */
    @Override
    public String toString() {
        // DateFormat is not thread-safe, so the shared instance is cloned before formatting. Only
        // a short time of day is written, without the date. A null device or end time prints as
        // "null".
        return (device == null ? device : device.getLabel()) + DELIMITER + deviceType + DELIMITER + aosVersion + DELIMITER + appVersion + DELIMITER + status + DELIMITER
                        + (endTime == null ? endTime : ((DateFormat) TIME_FORMAT.clone()).format(endTime));
    }
}
