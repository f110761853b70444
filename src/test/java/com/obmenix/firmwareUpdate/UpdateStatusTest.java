/*
 * Checks the counters of UpdateProgress, the mapping from FileTransferStatus to
 * UpdateTransferStatus, the rule that makes an UpdateStatus a success, and the string forms and
 * null checks of the two events. Each test builds its objects fresh, except for one UpdateProgress
 * instance that is driven through a whole run and then reset. The expected strings pin the exact
 * toString output, so any change to a field's order or separator in those classes fails these
 * tests.
 */
package com.obmenix.firmwareUpdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.obmenix.firmwareUpdate.catalog.UpdateDefinition;
import com.obmenix.isxc.fileTransferClient.FileTransferStatus;
import com.obmenix.varlib.model.devices.Device;

import java.net.URI;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class UpdateStatusTest {

   @Test
   public void progressCountsARunOfTransfers() {
      // Pending starts at the total, and each incInProgressCount moves one transfer from pending
      // to in progress, so three calls take pending from 3 to 0.
      UpdateProgress progress = new UpdateProgress(3);
      assertEquals(3, progress.getPendingCount());
      for (int i = 0; i < 3; i++) {
         progress.incInProgressCount();
      }
      assertEquals(0, progress.getPendingCount());

      // Two completions take in progress from 3 to 1, so the run is not yet complete; the
      // successful count is raised separately from the completed count.
      progress.incCompletedCount(true);
      progress.incCompletedCount(true);
      progress.incSuccessfulCount();
      assertFalse(progress.isComplete());
      assertEquals(1, progress.getInProgressCount());

      // Once the last in-progress transfer is taken off and counted as cancelled, nothing is
      // pending or in progress and isComplete turns true.
      progress.decInProgressCount();
      progress.incCancelledCount();
      assertTrue(progress.isComplete());
      assertEquals(0, progress.getPendingCount());
      assertEquals("3,0,2,1,1", progress.toString());

      // Equality with a new instance shows that reset clears every counter, the total included,
      // and that equals compares the counters.
      progress.reset();
      assertEquals(new UpdateProgress(), progress);
   }

   @Test
   public void transferStatusesMapAndRoundTrip() {
      // Every FileTransferStatus has an UpdateTransferStatus constant of the same name.
      for (FileTransferStatus status : FileTransferStatus.values()) {
         assertEquals(status.name(), UpdateTransferStatus.valueOf(status).name());
      }
      for (UpdateTransferStatus status : UpdateTransferStatus.values()) {
         // valueOf(value()) gives back the same constant, and isFailure is true exactly for the
         // names that contain FAILURE.
         assertSame(status, UpdateTransferStatus.valueOf(status.value()));
         assertEquals(status.name().contains("FAILURE"), status.isFailure());
      }
      // A value with no constant, here 24, is refused with IllegalArgumentException instead of
      // giving null.
      assertThrows(IllegalArgumentException.class, () -> UpdateTransferStatus.valueOf(24));
   }

   @Test
   public void updateStatusSucceedsOnlyOnceEndedWithCommCheckSuccess() {
      // Success needs both COMM_CHECK_SUCCESS and an end time: the status alone is not enough, and
      // SUCCESS_VERIFY with an end time is not a success either.
      UpdateStatus status = new UpdateStatus();
      status.setDevice(new Device("Rack 12 NMC"));
      status.setStatus(UpdateTransferStatus.COMM_CHECK_SUCCESS);
      assertFalse(status.isSuccess());
      status.setEndTime(new Date());
      assertTrue(status.isSuccess());
      status.setStatus(UpdateTransferStatus.SUCCESS_VERIFY);
      assertFalse(status.isSuccess());
      assertTrue(status.toString().startsWith("Rack 12 NMC,"));
   }

   @Test
   public void eventsCarryAndPrintWhatTheyWereGiven() {
      UpdateStatus status = new UpdateStatus();
      status.setDevice(new Device("Rack 12 NMC"));
      UpdateProgress progress = new UpdateProgress(1);
      // The event prints its status list, a slash and the progress; a fresh UpdateProgress(1)
      // prints as 1,0,0,0,0.
      UpdateStatusEvent statusEvent = new UpdateStatusEvent(progress, Collections.singletonList(status));
      assertEquals("[" + status + "]/1,0,0,0,0", statusEvent.toString());

      UpdateDefinition def = new UpdateDefinition("hw05", "sumx");
      def.addApplication("6.4.2", URI.create("http://updates.example/app642"));
      Map<UpdateDefinition, List<Device>> updates = Collections.singletonMap(def,
            Arrays.asList(new Device("Rack 12 NMC"), new Device("Rack 13 NMC")));
      // The event keeps the very map it is given, and a definition with only an application prints
      // as hardware-application-version.
      UpdatesAvailableEvent available = new UpdatesAvailableEvent(updates, true);
      assertSame(updates, available.getFirmwareUpdates());
      assertEquals("{hw05-sumx-6.4.2=[Rack 12 NMC, Rack 13 NMC]}", available.toString());

      // Both events refuse null arguments with NullPointerException.
      assertThrows(NullPointerException.class, () -> new UpdateStatusEvent(progress, null));
      assertThrows(NullPointerException.class, () -> new UpdateStatusEvent(null, Collections.singletonList(status)));
      assertThrows(NullPointerException.class, () -> new UpdatesAvailableEvent(null, false));
   }
}
