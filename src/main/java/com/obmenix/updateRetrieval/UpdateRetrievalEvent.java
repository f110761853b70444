package com.obmenix.updateRetrieval;

import com.netbotz.xfer.events.ServerEvent;

/**
 * Represents an update retrieval event, i.e. checking for and retrieving updates.
 */
public class UpdateRetrievalEvent 
extends ServerEvent
{
    /**
     * The serial ID is fixed. Changing it makes previously serialized events fail to deserialize.
     */
    private static final long serialVersionUID = -1350077389182214696L;

    /** The status of the update event. */
    protected UpdateRetrievalStatus status;
    
    /** The availability of updates. */
    protected boolean updatesAvailable;
    
    /**
     * Initializes a new instance using the given argument.
     * 
     * @param   status the status of the update event
     * @throws  NullPointerException if the status is null
     */
    public UpdateRetrievalEvent(UpdateRetrievalStatus status)
            throws NullPointerException
    {
        // ServerEvent is constructed before the null check runs, so a null status still builds the
        // superclass part before the constructor throws.
        super();
        
        if (status == null)
        {
            throw new NullPointerException("unexpected null argument");
        }
        
        // This constructor leaves updatesAvailable at its default of false.
        this.status = status;
    }
    
    /**
     * Initializes a new instance using the given arguments.
     * 
     * @param   status the status of the update event
     * @param   updatesAvailable flag indicating whether updates are available
     * @throws  NullPointerException if the status is null
     */
    public UpdateRetrievalEvent(UpdateRetrievalStatus status, boolean updatesAvailable)
            throws NullPointerException
    {
        super();
        
        if (status == null)
        {
            throw new NullPointerException("unexpected null argument");
        }
        
        this.status = status;
        this.updatesAvailable = updatesAvailable;
    }

    /**
     * Retrieves the status for this update check.
     * 
     * @return the status for this update check
     */
    public UpdateRetrievalStatus getStatus()
    {
        return this.status;
    }
    
    /**
     * Retrieves the availability of updates
     * 
     * @return true if updates are available; otherwise, false
     */
    public boolean areUpdatesAvailable()
    {
        return this.updatesAvailable;
    }
    
}
