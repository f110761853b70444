package com.obmenix.firmwareUpdate;

import com.netbotz.xfer.events.ServerEvent;

import java.util.Collection;
import java.util.List;

/**
 * Represents an event that posts updates regarding Devices selected for an
 * APC FirmwareUpdate.
 *
 */
public class UpdateStatusEvent extends ServerEvent {
    /**
     * Fixed so serialized events stay compatible. Change it only if the serialized form changes
     * incompatibly.
     */
    private static final long serialVersionUID = -7480516300042245676L;

    private static final String DELIMITER = "/";
    private final List<UpdateStatus> status;
    private final UpdateProgress progress;

    /**
     * Construct a new UpdateStatusEvent.
     *
     * @param progress The progress of the FirmwareUpdate.
     * @param status The status of all Devices selected for the FirmwareUpdate.
     * @throws NullPointerException When either parameter is null.
     */
    public UpdateStatusEvent(final UpdateProgress progress,
                             final List<UpdateStatus> status) throws NullPointerException {
        // Rejecting null here means the getters and toString never work on a null value.
        if (progress == null || status == null) {
            throw new NullPointerException("unexpected null argument");
        }

        this.progress = progress;
        // The list is kept by reference, so later changes by the caller show through this event.
        this.status = status;
    }

    /**
     * Return a list of the status of all Devices selected for the FirmwareUpdate.
     *
     * @return a list of the status of all Devices selected for the FirmwareUpdate.
     */
    public Collection<UpdateStatus> getStatus() {
        // This returns the same stored list, typed as a Collection.
        return this.status;
    }

    /**
     * Return overall progress of the FirmwareUpdate.
     *
     * @return overall progress of the FirmwareUpdate.
     */
    public UpdateProgress getProgress() {
        return this.progress;
    }

    @Override
    public String toString() {
        // The output is the list's string form, then "/", then the progress CSV, e.g.
        // "[...]/10,2,5,4,1".
        return (status + DELIMITER + progress);
    }

}
