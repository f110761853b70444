package com.obmenix.firmwareUpdate.transfer;

/**
 * Each constant's number is set in its constructor and repeated in valueOf(int). Changing a number
 * means changing both places.
 */
public enum StageResult {

   /**
    * The stage has a result of in progress, meaning it has not finished.
    */
   IN_PROGRESS(0),
   /**
    * The stage has a result of failed, but will retry the failure to see if the
    * stage will succeed later.
    */
   FAILURE_WILL_RETRY(1),
   /**
    * The stage has succeeded.
    */
   SUCCESS(2),
   /**
    * The stage was cancelled, meaning the update procedure was stopped.
    */
   CANCELLED(3),
   /**
    * The stage has a result of failed, but will no longer retry the failure.
    * The stage has quit, giving up hope of ever succeeding.
    */
   FAILURE_DONE(4);

   private final int value;

   private StageResult(int value) {
      this.value = value;
   }

   public int value() {
      return value;
   }

   /**
    * Counts a failure that will still be retried as a failure too, not only FAILURE_DONE.
    */
   public boolean isFailure() {
      return (FAILURE_DONE.equals(this) || FAILURE_WILL_RETRY.equals(this));
   }

   /**
    * Returns the StageResult that corresponds with the given value.
    * 
    * @param value
    *           The int to convert to its corresponding StageResult (mapping is
    *           done in constructor).
    * 
    * @return The StageResult that corresponds with the given value.
    * 
    * @throws java.lang.IllegalArgumentException
    *            if no StageResult corresponds with the given value.
    */
   public static StageResult valueOf(int value) {
      // Overloads the built-in valueOf(String); this one looks up by the number instead of the
      // name.
      switch (value) {
         case 0:
            return StageResult.IN_PROGRESS;
         case 1:
            return StageResult.FAILURE_WILL_RETRY;
         case 2:
            return StageResult.SUCCESS;
         case 3:
            return StageResult.CANCELLED;
         case 4:
            return StageResult.FAILURE_DONE;
         default:
            // Only 0 to 4 map to a result.
            throw new IllegalArgumentException("There is no StageResult of value: " + value);
      }
   }
}
