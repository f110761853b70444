package com.obmenix.updateRetrieval;

import java.text.DateFormat;
import java.util.Date;

/**
 * Stores the interval and time for scheduling a check for product updates.
 */
public class UpdateCheckSchedule
        implements Cloneable
{
    /** The interval for checking for product updates. */
    protected UpdateCheckInterval checkInterval;

    /** The time for checking for product updates. */
    protected Date checkTime; 
    
    /** Delimiter used for concatenating configuration attributes */
    protected static final String DELIMITER = ":";
    
    /** Formatter for parsing or formatting update check times. */
    protected static final DateFormat TIME_FORMAT = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
    
    /**
     * Initializes a new instance with defaults.
     */
    public UpdateCheckSchedule()
    {
        this.checkInterval = UpdateCheckInterval.DISABLED;
        // The default check time is the moment of construction.
        this.checkTime = new Date();
    }
    
    /**
     * Initializes a new instance using the given arguments.
     * 
     * @param   interval    the update check interval
     * @param   time        the time of the update check
     * @throws  NullPointerException if any argument is null
     */
    public UpdateCheckSchedule(UpdateCheckInterval interval, Date time)
            throws NullPointerException
    {
        if (null == interval || time == null)
        {
            throw new NullPointerException("unexpected null argument");
        }
        
        this.checkInterval = interval;
        this.checkTime = time;
    }
    
    /**
     * Retrieves the update check interval for this schedule.
     * 
     * @return the update check interval
     */
    public UpdateCheckInterval getInterval()
    {
        return this.checkInterval;
    }
    
    /**
     * Sets the update check interval for this schedule.
     * 
     * @param   interval the update check interval
     * @throws  NullPointerException if interval is null
     */
    public void setInterval(UpdateCheckInterval interval)
            throws NullPointerException
    {
        if (null == interval)
        {
            throw new NullPointerException("unexpected null argument");
        }
        
        this.checkInterval = interval;
    }

    /**
     * Retrieves the update check time for this schedule.
     * 
     * @return the update check time
     */
    public Date getTime()
    {
        // This returns the stored Date itself, not a copy. Because Date is mutable, changing the
        // returned object changes this schedule.
        return this.checkTime;
    }
    
    /**
     * Sets the update check time for this schedule.
     * 
     * @param   time the update check time
     * @throws  NullPointerException if time is null
     */
    public void setTime(Date time)
            throws NullPointerException
    {
        if (null == time)
        {
            throw new NullPointerException("unexpected null argument");
        }
        
        // The caller's Date is stored by reference, so later changes the caller makes to it show
        // through here.
        this.checkTime = time;
    }

    /**
     * Creates a new instance of this update check schedule that is independent of this one.
     * 
     * @return a clone of this this schedule
     */
    public Object clone() 
    {
        // Only the Date is copied; enum constants are singletons, so sharing the interval is
        // harmless. This builds a new UpdateCheckSchedule rather than calling super.clone(), so a
        // subclass instance clones to this base class.
        return new UpdateCheckSchedule(this.checkInterval, (Date) this.checkTime.clone());
    }
    
    /**
     * Provides a concatenation of this schedule's attributes.
     * 
     * @return  a concatenation of the update check interval and time
     */
    public String toString()
    {
        // DateFormat is not thread-safe, so the shared formatter is cloned for each call instead
        // of being used directly. The output has the form "WEEKLY:" followed by the short date and
        // time in the default locale.
        return this.checkInterval + DELIMITER
                + (null == this.checkTime ? this.checkTime : ((DateFormat) TIME_FORMAT.clone()).format(this.checkTime));
    }
    
}
