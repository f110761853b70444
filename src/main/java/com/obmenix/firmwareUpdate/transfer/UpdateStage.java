package com.obmenix.firmwareUpdate.transfer;

/**
 * Each constant's number is set in its constructor and repeated in valueOf(int). The two must be
 * kept in step.
 */
public enum UpdateStage {

   /**
    * The PENDING UpdateStage defines the period during which a device is
    * in-line, but not yet active.
    */
   PENDING(0),

   /**
    * The START UpdateStage defines the period of initialization prior to
    * opening a connection.
    */
   START(1),

   /**
    * The CONNECT through VERIFY UpdateStages define the active, thread-using
    * periods of the Firmware Operation life cycle.
    */
   CONNECT(2),
   LOGIN(3),
   TRANSFER(4),
   SYSTEM_LOADING(5),
   /**
    * WAITING_FOR_RETRY sits between SYSTEM_LOADING and VERIFY and is one of the active stages.
    */
   WAITING_FOR_RETRY(6),
   VERIFY(7),

   /**
    * The COMPLETE UpdateStage defines the period of wrapup after connecting,
    * including error checking.
    */
   COMPLETE(8);

   private final int value;

   private UpdateStage(int value) {
      this.value = value;
   }

   public int value() {
      return value;
   }

   /**
    * Returns the UpdateStage that corresponds with the given value.
    * 
    * @param value
    *           The int to convert to its corresponding UpdateStage (mapping is
    *           done in constructor).
    * 
    * @return The UpdateStage that corresponds with the given value.
    * 
    * @throws java.lang.IllegalArgumentException
    *            if no UpdateStage corresponds with the given value.
    */
   public static UpdateStage valueOf(int value) {
      // Overloads the built-in valueOf(String); this one looks up by the number instead of the
      // name.
      switch (value) {
         case 0:
            return PENDING;
         case 1:
            return START;
         case 2:
            return CONNECT;
         case 3:
            return LOGIN;
         case 4:
            return TRANSFER;
         case 5:
            return SYSTEM_LOADING;
         case 6:
            return WAITING_FOR_RETRY;
         case 7:
            return VERIFY;
         case 8:
            return COMPLETE;
         default:
            // Only 0 to 8 map to a stage.
            throw new IllegalArgumentException("There is no UpdateStage of value: " + value);
      }
   }
}
