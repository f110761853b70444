package com.obmenix.firmwareUpdate;

import com.obmenix.firmwareUpdate.catalog.UpdateDefinition;
import com.obmenix.varlib.model.devices.Device;
import com.netbotz.xfer.events.ServerEvent;

import java.util.List;
import java.util.Map;

/**
 * Defines an event to notify that firmware updates are available.
 */
public class UpdatesAvailableEvent extends ServerEvent {
    /**
     * Fixed so serialized events stay compatible. Change it only if the serialized form changes
     * incompatibly.
     */
    private static final long serialVersionUID = 5846897220467010168L;

    /** Mapping of all the available updates to the devices that could be updated with them */
    protected Map<UpdateDefinition, List<Device>> firmwareUpdatesMapping;
    /** Defines whether the firmware updates are new. */
    protected boolean newUpdatesAvailable;

    /**
     * Create a UpdatesAvailableEvent with the mapping criteria between the firmware updates and the devices they work with.
     * 
     * @param availableUpdateMapping The mapping of all the available updates to the devices that could be updated with them.
     * @param newUpdatesAvailable Specifies whether the available firmware updates are new.
     * @throws NullPointerException When the mapping is null.
     */
    public UpdatesAvailableEvent(Map<UpdateDefinition, List<Device>> availableUpdateMapping, boolean newUpdatesAvailable) throws NullPointerException {
        // Only null is rejected; an empty map is accepted.
        if (availableUpdateMapping == null) {
            throw new NullPointerException("unexpected null argument");
        }

        // The map is kept by reference and returned as is by getFirmwareUpdates, so changes by
        // either the caller or a receiver show through this event.
        this.firmwareUpdatesMapping = availableUpdateMapping;
        this.newUpdatesAvailable = newUpdatesAvailable;
    }

    /**
     * Returns whether the update definitions are new updates.
     *
     * @return <code>true</code> if new updates are available, otherwise <code>false</code>.
     */
    public boolean areNewUpdatesAvailable() {
        // This flag is set independently of the mapping, so it can be true even when the map is
        // empty.
        return this.newUpdatesAvailable;
    }

    /**
     * Return the mapping of the available updates to the devices that could be updated with them.
     * 
     * @return the mapping of the available updates to the devices that could be updated with them.
     */
    public Map<UpdateDefinition, List<Device>> getFirmwareUpdates() {
        return this.firmwareUpdatesMapping;
    }

    @Override
    public String toString() {
        // The output is the map's own string form; the new-updates flag is not included.
        return getFirmwareUpdates().toString();
    }
}
