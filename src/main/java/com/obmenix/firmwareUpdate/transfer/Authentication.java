/*
 * Holds a username and password pair as an immutable, serializable value. Both strings are
 * required at construction, and equality, hashing and the text form are all built from the two of
 * them.
 */
package com.obmenix.firmwareUpdate.transfer;

import java.io.Serializable;

public class Authentication implements Serializable {

   private static final long serialVersionUID = 2738947692810829197L;
   private static final String DELIMITER = ",";

   private final String username;
   private final String password;

   /**
    * Rejects a null in either argument, so equals, hashCode and toString can dereference both
    * fields without checks.
    */
   public Authentication(String aUsername, String aPassword) throws NullPointerException {
      if (aUsername == null || aPassword == null) {
         throw new NullPointerException("username and password args cannot be null.");
      }

      username = aUsername;
      password = aPassword;
   }

   public String getUsername() {
      return username;
   }

   public String getPassword() {
      return password;
   }

   @Override
   public boolean equals(Object aValue) {
      boolean equals = false;
      if (aValue instanceof Authentication) {
         Authentication auth = (Authentication) aValue;
         if (username.equals(auth.username)
               && password.equals(auth.password)) {
            equals = true;
         }
      }
      return equals;
   }

   @Override
   public int hashCode() {
      // Weights the password hash by 31 so that swapping the two values usually changes the hash;
      // this stays consistent with equals, which compares both fields.
      return username.hashCode() + 31 * password.hashCode();
   }

   @Override
   public String toString() {
      return new StringBuilder(username).append(DELIMITER).append(password).toString();
   }
}
