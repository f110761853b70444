package com.obmenix.varlib.model.devices;

import java.io.Serializable;

/**
 * A networked device whose firmware can be updated, known by its label.
 */
public class Device implements Serializable {
   private static final long serialVersionUID = 1L;

   private final String label;

   /**
    * Create a device with the given label.
    * 
    * @param label
    *           The label that names the device.
    * @throws NullPointerException
    *            If the label is null.
    */
   public Device(String label) throws NullPointerException {
      if (label == null) {
         throw new NullPointerException("unexpected null argument");
      }
      this.label = label;
   }

   /**
    * Gets the label that names the device.
    * 
    * @return The device label.
    */
   public String getLabel() {
      return label;
   }

   /**
    * @return The device label.
    */
   @Override
   public String toString() {
      return label;
   }
}
