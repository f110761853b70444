/*
 * Checks the update-retrieval settings, check intervals, schedules, statuses and events. The
 * settings test traces how a base address and a four-part version become the catalog URL, and that
 * a malformed version leaves the stored one as it was. The interval test shows that valueOf gives
 * null outside the defined values instead of throwing. The status test pins exactly which statuses
 * count as errors and which as running.
 */
package com.obmenix.updateRetrieval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Date;
import java.util.EnumSet;

import org.junit.Test;

public class UpdateRetrievalTest {

   @Test
   public void settingsBuildTheCatalogUrl() throws Exception {
      UpdateRetrievalSettings settings = new UpdateRetrievalSettings("https://updates.example/isxc", true, true);
      // The four version parts fill MajorVer, MinorVer, BugVer and BuildVer in that order, after
      // the fixed path and the DevBuild, ProductID and ProductType parameters.
      settings.setVersion(new int[] {5, 5, 0, 12});
      assertEquals("https://updates.example/isxc/update-firmware-catalog.cfm"
            + "?DevBuild=1&ProductID=isxc&ProductType=3&MajorVer=5&MinorVer=5&BugVer=0&BuildVer=12",
            settings.getURL().toString());

      // A version with three parts is refused, and the version that was set before is kept.
      assertThrows(IllegalArgumentException.class, () -> settings.setVersion(new int[] {5, 5, 0}));
      assertTrue(Arrays.equals(new int[] {5, 5, 0, 12}, settings.getVersion()));
   }

   @Test
   public void intervalsMapBackFromTheirValues() {
      for (UpdateCheckInterval interval : UpdateCheckInterval.values()) {
         // Each interval maps back from its value, and values outside them, such as 0 and 6, give
         // null instead of an exception.
         assertSame(interval, UpdateCheckInterval.valueOf(interval.value()));
      }
      assertNull(UpdateCheckInterval.valueOf(0));
      assertNull(UpdateCheckInterval.valueOf(6));
   }

   @Test
   public void scheduleCloneIsIndependent() {
      Date time = new Date(1000L);
      UpdateCheckSchedule schedule = new UpdateCheckSchedule(UpdateCheckInterval.DAILY, time);
      // The clone keeps the interval and time it had when it was made, whatever is later set on
      // the original.
      UpdateCheckSchedule clone = (UpdateCheckSchedule) schedule.clone();
      schedule.setInterval(UpdateCheckInterval.WEEKLY);
      schedule.setTime(new Date(2000L));
      assertSame(UpdateCheckInterval.DAILY, clone.getInterval());
      assertEquals(time, clone.getTime());

      // The setters and the constructor refuse a null interval or time.
      assertThrows(NullPointerException.class, () -> schedule.setInterval(null));
      assertThrows(NullPointerException.class, () -> schedule.setTime(null));
      assertThrows(NullPointerException.class, () -> new UpdateCheckSchedule(UpdateCheckInterval.DAILY, null));
   }

   @Test
   public void retrievalStatusesTellErrorsAndRunning() {
      // Exactly the two error statuses report isError, and exactly the two in-progress statuses
      // report isRunning.
      assertEquals(EnumSet.of(UpdateRetrievalStatus.CHECK_ERROR, UpdateRetrievalStatus.RETRIEVAL_ERROR),
            matching(true));
      assertEquals(EnumSet.of(UpdateRetrievalStatus.CHECK_IN_PROGRESS, UpdateRetrievalStatus.RETRIEVAL_IN_PROGRESS),
            matching(false));
      // The event refuses a null status with NullPointerException.
      assertThrows(NullPointerException.class, () -> new UpdateRetrievalEvent(null));
   }

   /**
    * Collects every status for which isError holds when errors is true, or isRunning when it is
    * false, so that the comparison with EnumSet does not depend on order.
    */
   private static EnumSet<UpdateRetrievalStatus> matching(boolean errors) {
      EnumSet<UpdateRetrievalStatus> set = EnumSet.noneOf(UpdateRetrievalStatus.class);
      for (UpdateRetrievalStatus status : UpdateRetrievalStatus.values()) {
         if (errors ? status.isError() : status.isRunning()) {
            set.add(status);
         }
      }
      return set;
   }
}
