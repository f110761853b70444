/*
 * Checks UpdateOperation as it walks its transfer files, survives serialization, retries and
 * limits verify attempts, and then checks the int codes of UpdateStage and StageResult, the text
 * of a TransferNotification and the equality of Authentication. One operation is driven through
 * several calls in order, so each assertion depends on the calls made before it. The helper
 * operation varies only the host, which the ordering and equality test relies on.
 */
package com.obmenix.firmwareUpdate.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.obmenix.isxc.fileTransferClient.FileTransferStatus;
import com.obmenix.varlib.model.devices.Device;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;

import org.junit.Test;

public class TransferTest {

   private static UpdateOperation operation(String host) {
      // Only the host varies between helper operations; the device and the flag stay fixed.
      return new UpdateOperation(new Device("Rack 12 NMC"), host, false);
   }

   @Test
   public void operationWalksItsFilesAndRetries() throws Exception {
      TransferFile aos = new TransferFile("aos.bin", "/aos.bin", "aos", "6.4.2");
      TransferFile app = new TransferFile("app.bin", "/app.bin", "application", "6.4.2");
      UpdateOperation operation = operation("nmc12.example");
      operation.addFiles(Arrays.asList(aos, app));

      // Files come back in the order they were added, and the iterator moves on with each call.
      assertSame(aos, operation.getNextFile());
      assertTrue(operation.hasNextFile());
      // a serialized operation goes on from the file it had reached
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
         out.writeObject(operation);
      }
      UpdateOperation copy = (UpdateOperation) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
      assertEquals(app, copy.getNextFile());
      assertSame(app, operation.getNextFile());
      assertFalse(operation.hasNextFile());
      // The iterator count is the number of files taken so far, here both.
      assertEquals(2, operation.getIteratorCount());

      // A retry adds one to the retry count and sets the iterator back to zero, so the next file
      // is the first one again.
      operation.retry();
      assertEquals(1, operation.getRetryCount());
      assertEquals(0, operation.getIteratorCount());
      assertSame(aos, operation.getNextFile());
   }

   @Test
   public void verifyAttemptsAreBoundedPerFile() {
      UpdateOperation operation = operation("nmc12.example");
      operation.addFile(new TransferFile("aos.bin", "/aos.bin", "aos"));
      operation.addFile(new TransferFile("app.bin", "/app.bin", "application"));
      operation.getNextFile();
      // runVerify returns true six times and then false.
      for (int i = 0; i < 6; i++) {
         assertTrue(operation.runVerify());
      }
      assertFalse(operation.runVerify());

      operation.getNextFile();
      // runCommVerify has its own limit: true eight times and then false.
      for (int i = 0; i < 8; i++) {
         assertTrue(operation.runCommVerify());
      }
      assertFalse(operation.runCommVerify());
   }

   @Test
   public void operationsOrderByHost() {
      // Order and equality both follow the host: a different device and flag still give an equal
      // operation.
      assertTrue(operation("a.example").compareTo(operation("b.example")) < 0);
      assertEquals(operation("a.example"), new UpdateOperation(new Device("other"), "a.example", true));
      assertNotEquals(operation("a.example"), operation("b.example"));
   }

   @Test
   public void codesRoundTripTheirValues() {
      // Each code maps back to its constant; for StageResult, isFailure is true exactly for the
      // names that start with FAILURE.
      for (UpdateStage stage : UpdateStage.values()) {
         assertSame(stage, UpdateStage.valueOf(stage.value()));
      }
      for (StageResult result : StageResult.values()) {
         assertSame(result, StageResult.valueOf(result.value()));
         assertEquals(result.name().startsWith("FAILURE"), result.isFailure());
      }
      // A value with no constant is refused with IllegalArgumentException.
      assertThrows(IllegalArgumentException.class, () -> UpdateStage.valueOf(9));
      assertThrows(IllegalArgumentException.class, () -> StageResult.valueOf(5));
   }

   @Test
   public void noticesAndCredentials() {
      TransferNotification notice = new TransferNotification("aos", "6.4.2", FileTransferStatus.START_TRANSFER);
      notice.setStarting(true);
      notice.setRetriesRemaining(2);
      // The text begins with the type, the version, the status, the starting flag, a false flag
      // and the retries remaining, each followed by a comma.
      assertTrue(notice.toString().startsWith("aos,6.4.2,START_TRANSFER,true,false,2,"));

      // Equality needs both values to match; a different second value makes the credentials
      // unequal.
      assertEquals(new Authentication("apc", "secret"), new Authentication("apc", "secret"));
      assertNotEquals(new Authentication("apc", "secret"), new Authentication("apc", "other"));
   }
}
