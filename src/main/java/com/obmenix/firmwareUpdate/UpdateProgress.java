package com.obmenix.firmwareUpdate;

import org.apache.log4j.Logger;

/**
 * Defines a set of data for tracking the progress of updating multiple update transfers.
 */
public class UpdateProgress implements Cloneable {
    /** The log4j logger for this class */
    private static final Logger LOGGER = Logger.getLogger(UpdateProgress.class);

    /** A delimiter character (e.g. comma) for use in generating a CSV string of the object */
    protected static final String DELIMITER = ",";

    /** The total number of update transfers */
    protected int totalCount;
    /** The number of update transfers currently in progress */
    protected int inProgressCount;
    /** The number of update transfers that have completed their progress. */
    protected int completedCount;
    /** The number of update transfers that have completed their progress successfully. */
    protected int successfulCount;
    /** The number of update transfers that have been cancelled. */
    protected int cancelledCount;

    /**
     * Create a new default UpdateProgress object.
     */
    public UpdateProgress() {
        super();
    }

    /**
     * Only the total is set; the other counts start at 0, so every transfer counts as pending
     * until it is moved on.
     */
    public UpdateProgress(int totalCount) {
        super();
        this.totalCount = totalCount;
    }

    /**
     * Create a new UpdateProgress object, initialising its values with the specified counts.
     * 
     * @param totalCount The total number of update transfers.
     * @param completeCount The number of update transfers that have been completed.
     * @param successCount The number of update transfers that have been completed successfully.
     */
    public UpdateProgress(int totalCount, int completeCount, int successCount) {
        // In-progress and cancelled counts start at 0 with this constructor.
        super();
        this.totalCount = totalCount;
        this.completedCount = completeCount;
        this.successfulCount = successCount;
    }

    /**
     * Create a new UpdateProgress object, initialising its values with the specified counts.
     * 
     * @param totalCount The total number of update transfers.
     * @param completeCount The number of update transfers that have been completed.
     * @param successCount The number of update transfers that have been completed successfully.
     * @param cancelledCount The number of update transfers that have been cancelled.
     */
    public UpdateProgress(int totalCount, int completeCount, int successCount, int cancelledCount) {
        super();
        this.totalCount = totalCount;
        this.completedCount = completeCount;
        this.successfulCount = successCount;
        this.cancelledCount = cancelledCount;
    }

    /**
     * Increment the total count by 1.
     */
    public void incTotalCount() {
        totalCount++;
    }

    /**
     * Increment the total count by the specified amount.
     */
    public void incTotalCount(int count) {
        // The amount is not checked, so a negative value lowers the total.
        totalCount += count;
    }

    /**
     * Increment the in progress count by 1.
     */
    public void incInProgressCount() {
        inProgressCount++;
    }

    /**
     * Decrement the in progress count by 1.
     */
    public void decInProgressCount() {
        // There is no lower bound; more decrements than increments leave the count negative and
        // raise getPendingCount.
        inProgressCount--;
    }

    /**
     * Increment the complete count by 1.
     * 
     * @param decInProgress Set to <code>true</code> to indicate that the completed update
     * transfer was in progress, leading to decrementing that count.
     */
    public void incCompletedCount(boolean decInProgress) {
        // Pass true only for a transfer that was counted by incInProgressCount. Passing false for
        // such a transfer leaves it counted as both in progress and completed, which lowers
        // getPendingCount by one too many.
        if (decInProgress) {
            inProgressCount--;
        }
        completedCount++;
    }

    /**
     * Increment the successful count by 1.
     */
    public void incSuccessfulCount() {
        // This does not touch the completed count, and it is used by neither getPendingCount nor
        // isComplete.
        successfulCount++;
    }

    /**
     * Increment the cancelled count by 1.
     */
    public void incCancelledCount() {
        // This does not decrement the in-progress count; callers cancelling a running transfer
        // must do that separately.
        cancelledCount++;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getInProgressCount() {
        return inProgressCount;
    }

    public int getCancelledCount() {
        return cancelledCount;
    }

    public int getCompletedCount() {
        return completedCount;
    }

    /**
     * Successful transfers are not subtracted; only in-progress, completed and cancelled are. For
     * example, total 10, in progress 2, completed 5 and cancelled 1 give 2 pending. The result is
     * negative if those counts exceed the total.
     */
    public int getPendingCount() {
        return totalCount - (inProgressCount + completedCount + cancelledCount);
    }

    public int getSuccessfulCount() {
        return successfulCount;
    }

    /**
     * Returns whether the update is complete.
     * 
     * @return <code>true</code> if the update completed, otherwise <code>false</code>.
     */
    public boolean isComplete() {
        // In-progress transfers keep this false. A fresh or reset object (all zero) reports
        // complete. For example, total 3, completed 2 and cancelled 1 is complete.
        return totalCount == (completedCount + cancelledCount);
    }

    /**
     * Reset the counts back to 0.
     */
    public void reset() {
        this.totalCount = 0;
        this.completedCount = 0;
        this.successfulCount = 0;
        this.cancelledCount = 0;
        this.inProgressCount = 0;
    }

    /**
     * Create a clone of this UpdateProgress object.
     * 
     * @return the cloned object, or <code>null</code> upon error.
     */
    @Override
    public UpdateProgress clone() {
        try {
            // Object.clone copies every field, including any added by a subclass. The counts are
            // primitives, so the clone shares no state with this object.
            UpdateProgress clone = (UpdateProgress) super.clone();
    
            clone.totalCount = this.totalCount;
            clone.inProgressCount = this.inProgressCount;
            clone.completedCount = this.completedCount;
            clone.successfulCount = this.successfulCount;
            clone.cancelledCount = this.cancelledCount;

            return clone;
        }
        catch (CloneNotSupportedException e) {
            LOGGER.error(e);
        }

        return null;
    }

    /**
     * Return the update progress data as a CSV string.
     * 
     * @return the CSV string.
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // The field order is total, in progress, completed, successful, cancelled, e.g.
        // "10,2,5,4,1". This differs from the four-argument constructor's parameter order.
        return (totalCount + DELIMITER + inProgressCount + DELIMITER + completedCount
                + DELIMITER + successfulCount + DELIMITER + cancelledCount);
    }

    @Override
    public boolean equals(Object object) {
        boolean equals = false;

        if (object instanceof UpdateProgress) {
            UpdateProgress arg = (UpdateProgress) object;

            // Must compare the same five counts that hashCode uses, or equal objects could hash
            // differently.
            equals = (totalCount == arg.totalCount) && (inProgressCount == arg.inProgressCount) && (completedCount == arg.completedCount) &&
                     (successfulCount == arg.successfulCount) && (cancelledCount == arg.cancelledCount);
        }

        return equals;
    }

    @Override
    public int hashCode() {
        // The multipliers are powers of 31 (31, 961, 29791, 923521). Overflow wraps silently,
        // which only affects the hash value.
        return (totalCount + (inProgressCount * 31) + (completedCount * 961) + (successfulCount * 29791) + (cancelledCount * 923521));
    }
}
