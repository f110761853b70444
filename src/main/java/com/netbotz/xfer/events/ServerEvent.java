package com.netbotz.xfer.events;

import java.io.Serializable;

/**
 * The base of the events that the server posts to its listeners.
 */
public class ServerEvent implements Serializable {
   private static final long serialVersionUID = 1L;

   /**
    * Create a new ServerEvent.
    */
   public ServerEvent() {
      super();
   }
}
