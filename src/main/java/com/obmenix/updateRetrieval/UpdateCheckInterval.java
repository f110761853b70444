package com.obmenix.updateRetrieval;

/**
 * Enumerates valid intervals for checking for updates to the product.
 */
public enum UpdateCheckInterval
{
    /** Disables the check for updates. */
    DISABLED(1),
    
    /** Enables only one check for updates, performed at startup. */
    ONCE(2),
    
    /** Enables a daily check for updates. */
    DAILY(3),
    
    /** Enables a weekly check for updates. */
    WEEKLY(4),
    
    /** Enables a monthly check for updates. */
    MONTHLY(5);
    
    /**
     * The setting value is kept apart from ordinal(), so constants can be reordered without
     * changing stored values. Today the values run 1 to 5 in declaration order.
     */
    private final int value;
    
    /**
     * Constructs an enumerated constant.
     * 
     * @param value the user setting value of the interval
     */
    private UpdateCheckInterval(int value)
    {
        this.value = value;
    }
    

    /**
     * Retrieves the setting value of the enumerated constant.
     * 
     * @return  the enumerated constant's setting value
     */
    public int value()
    {
        return this.value;
    }
    
    /**
     * Retrieves the enumerated constant represented by the specified setting value.
     * 
     * @param   value the setting value
     * @return  the corresponding enumerated constant if found; otherwise, null
     */
    public static UpdateCheckInterval valueOf(int value)
    {
        // This overloads the built-in valueOf(String), which throws on an unknown name. This
        // lookup returns null for anything outside 1 to 5, including 0, so callers must check for
        // null. Its cases must match the constructor arguments above.
        switch (value)
        {
            case 1:
            {
                return DISABLED;
            }
            case 2:
            {
                return ONCE;
            }
            case 3:
            {
                return DAILY;
            }
            case 4:
            {
                return WEEKLY;
            }
            case 5:
            {
                return MONTHLY;
            }
            default:
            {
                return null;
            }
        }
    }

}
