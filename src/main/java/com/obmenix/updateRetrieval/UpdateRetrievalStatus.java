package com.obmenix.updateRetrieval;

/**
 * Enumerates the possible statuses for retrieving updates.
 */
public enum UpdateRetrievalStatus
{
	/** The handler was initialized. The handler is now ready for requesting checks for updates */
	INITIALIZED,
	
    /** The check for updates is in progress. */
    CHECK_IN_PROGRESS,
    
    /** The check for updates encountered an error. */
    CHECK_ERROR,
    
    /** The check for updates has completed. */
    CHECK_COMPLETE,
    
    /** The retrieval for updates is in progress. */
    RETRIEVAL_IN_PROGRESS,
    
    /** The retrieval of updates encountered an error. */
    RETRIEVAL_ERROR,
    
    /** The retrieval of updates has completed. */
    RETRIEVAL_COMPLETE;

    /**
     * Indicates whether the object's status indicates an error.
     * 
     * @return true if the status indicates an error; otherwise, false (if the process is in progress or completed)
     */
    public boolean isError()
    {
        // Only the two *_ERROR constants count as errors. INITIALIZED and the *_COMPLETE constants
        // are neither errors nor running.
        return CHECK_ERROR.equals(this) || RETRIEVAL_ERROR.equals(this);
    }
    
    /**
     * Indicates whether the object's status indicates that the process is in progress.
     * 
     * @return true if the process is in progress; otherwise, false (if the status is an error or completed)
     */
    public boolean isRunning()
    {
        // Any new in-progress or error constant must be added to this method or to isError() to be
        // classified.
        return CHECK_IN_PROGRESS.equals(this) || RETRIEVAL_IN_PROGRESS.equals(this);
    }
    
}
