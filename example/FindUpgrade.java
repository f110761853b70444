import com.obmenix.firmwareUpdate.catalog.DeviceFirmware;
import com.obmenix.firmwareUpdate.catalog.FirmwareUpdateCatalog;
import com.obmenix.firmwareUpdate.catalog.UpdateDefinition;

import java.io.FileInputStream;
import java.io.InputStream;

import org.apache.log4j.BasicConfigurator;

/**
 * Finds the firmware upgrade for one device in a catalog file, as a calling
 * program does.
 * <p>
 * Usage: <code>FindUpgrade &lt;catalog file&gt; &lt;product version&gt;
 * &lt;hardware id&gt; &lt;application id&gt; &lt;type&gt;=&lt;version&gt;...</code>
 * where type is one of aos, application, bootmon, post, base_full.
 */
public class FindUpgrade {

   /**
    * Runs the example.
    * 
    * @param args the catalog file, product version, hardware id, application
    *           id and the device's type=version pairs
    * @throws Exception if the catalog can't be read or an argument is wrong
    */
   public static void main(String[] args) throws Exception {
      if (args.length < 5) {
         System.err.println("usage: FindUpgrade <catalog file> <product version> <hardware id> <application id> <type>=<version>...");
         System.exit(2);
      }
      BasicConfigurator.configure();

      FirmwareUpdateCatalog catalog = new FirmwareUpdateCatalog(args[1]);
      try (InputStream in = new FileInputStream(args[0])) {
         catalog.reset(in);
      }

      DeviceFirmware device = new DeviceFirmware(args[2], args[3]);
      for (int i = 4; i < args.length; i++) {
         String[] pair = args[i].split("=", 2);
         switch (pair[0]) {
            case "aos": device.addAos(pair[1]); break;
            case "application": device.addApplication(pair[1]); break;
            case "bootmon": device.addBootmon(pair[1]); break;
            case "post": device.addPost(pair[1]); break;
            case "base_full": device.addBaseFull(pair[1]); break;
            default: throw new IllegalArgumentException("unknown firmware type: " + pair[0]);
         }
      }
      System.out.println("device " + device.getFirmwareKey() + " at " + device.getFullVersion());

      UpdateDefinition upgrade = catalog.findUpgrade(device);
      if (upgrade == null) {
         System.out.println("no upgrade");
         return;
      }
      System.out.println("upgrade " + upgrade + ": " + upgrade.getDescription());
      for (UpdateDefinition.FirmwareUpdateFile file : upgrade.getUpdate(device).getFiles()) {
         System.out.println("  " + file.getType() + " " + file.getVersion() + " " + file.getFile());
      }
   }
}
