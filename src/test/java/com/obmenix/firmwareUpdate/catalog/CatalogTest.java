/*
 * Checks how the catalog package parses and orders firmware versions, joins a device's versions,
 * reads a catalog text and picks an upgrade from it. Catalog entries are built as comma-joined
 * Base64 tokens in the field order that nmcEntry lays out. Each upgrade test sets up a device by
 * its application and AOS versions, and then checks which UpdateDefinition the catalog or a
 * definition gives back for it. One test changes the static comparison order of DeviceFirmware and
 * restores it in a finally block so that the other tests see the default order.
 */
package com.obmenix.firmwareUpdate.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.obmenix.firmwareUpdate.catalog.FirmwareDefinition.FileType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

public class CatalogTest {

   /**
    * Parses the dotted or packed form; versionsParsePrintBackAndOrder shows the inputs it accepts
    * and how they print.
    */
   private static FirmwareVersion nmc(String version) {
      return FirmwareVersion.createNmcFileVersion(version);
   }

   /**
    * Parses the underscore-separated form that the botzware tests use.
    */
   private static FirmwareVersion bot(String version) {
      return FirmwareVersion.createBotFileVersion(version);
   }

   /**
    * The application version is added before the AOS version, and getFullVersion lists them in
    * that same order.
    */
   private static DeviceFirmware device(String hardware, String application, String appVersion, String aosVersion) {
      DeviceFirmware device = new DeviceFirmware(hardware, application);
      device.addApplication(appVersion);
      device.addAos(aosVersion);
      return device;
   }

   private static URI uri(String name) {
      return URI.create("http://updates.example/nmc/" + name);
   }

   /** A catalog entry: each token Base64-encoded, joined by commas. */
   private static String entry(String... tokens) {
      return Arrays.stream(tokens).map(t -> Base64.getEncoder().encodeToString(t.getBytes())).collect(Collectors.joining(","));
   }

   /**
    * Fills the twelve fields of an entry: hardware, application, version, three empty fields, the
    * application file URL, the AOS file URL, a description, one empty field, a product pattern and
    * an upgrade-from pattern. The version without its dots names the files, so "6.4.2" gives files
    * ending in _642.bin.
    */
   private static String nmcEntry(String version, String product, String upgradeFrom) {
      String number = version.replace(".", "");
      return entry("hw05", "sumx", version, "", "", "", uri("apc_hw05_sumx_" + number + ".bin").toString(),
            uri("apc_hw05_aos_" + number + ".bin").toString(), "release " + version, "", product, upgradeFrom);
   }

   @Test
   public void versionsParsePrintBackAndOrder() {
      // A leading v is dropped, four dotted parts are kept, and the packed "5122z" prints back as
      // "51.2.2z".
      assertEquals("6.4.2", nmc("v6.4.2").toString());
      assertEquals("516.1.1.1", nmc("516.1.1.1").toString());
      assertEquals("51.2.2z", nmc("5122z").toString());
      assertEquals("2_0_2_20140116_1420", bot("2_0_2_20140116_1420").toString());

      // The v form and the packed form of the same version compare equal.
      assertEquals(nmc("v6.4.2"), nmc("642"));
      // Parts compare as numbers, so 6.10.0 is newer than 6.4.2 even though "10" sorts before "4"
      // as text.
      assertTrue(nmc("6.10.0").compareTo(nmc("6.4.2")) > 0);
      assertTrue(nmc("6.4.2").compareTo(nmc("6.4.1")) > 0);
      // The date and time decide only when the leading parts are equal: 2_0_3 from an earlier date
      // is still newer than 2_0_2.
      assertTrue(bot("2_0_2_20140117_0900").compareTo(bot("2_0_2_20140116_1420")) > 0);
      assertTrue(bot("2_0_3_20130101_0000").compareTo(bot("2_0_2_20140116_1420")) > 0);
   }

   @Test
   public void versionsOfNeitherFormAreRefused() {
      // The dotted parser needs three or more parts with no suffix, and the underscore parser
      // refuses dotted text and a letter inside the date.
      for (String version : new String[] {"abc", "6.4", "v6.4.2-beta"}) {
         assertThrows(IllegalArgumentException.class, () -> nmc(version));
      }
      for (String version : new String[] {"6.4.2", "2_0_2_2014x116_1420"}) {
         assertThrows(IllegalArgumentException.class, () -> bot(version));
      }
   }

   @Test
   public void deviceFirmwareJoinsVersionsAndOrders() {
      // Versions are joined with slashes in the order application, AOS, bootmon, and the firmware
      // key is hardware-application.
      DeviceFirmware nmcDevice = device("hw05", "sumx", "6.4.1", "6.4.0");
      nmcDevice.addBootmon("1.0.1");
      assertEquals("6.4.1/6.4.0/1.0.1", nmcDevice.getFullVersion());
      assertEquals("hw05-sumx", nmcDevice.getFirmwareKey());

      // For the botzware application the full version is the POST version alone, and a base_full
      // version, once added, is shown in its place.
      DeviceFirmware postOnly = new DeviceFirmware("bot200", DeviceFirmware.BOTZWARE_APPLICATION);
      postOnly.addPost("2_0_1_20130101_0000");
      assertEquals("2_0_1_20130101_0000", postOnly.getFullVersion());
      DeviceFirmware botDevice = new DeviceFirmware("bot200", DeviceFirmware.BOTZWARE_APPLICATION);
      botDevice.addPost("2_0_1_20130101_0000");
      botDevice.addBaseFull("2_0_2_20140116_1420");
      assertEquals("2_0_2_20140116_1420", botDevice.getFullVersion());

      DeviceFirmware newer = device("hw05", "sumx", "6.4.1", "6.4.2");
      DeviceFirmware older = device("hw05", "sumx", "6.4.1", "6.4.0");
      // A newer AOS with the same application compares greater. The order is a static setting, so
      // the finally block puts it back even when the assertion fails.
      assertTrue(newer.compareTo(older) > 0);
      DeviceFirmware.setDefaultComparisonOrder(false);
      try {
         assertTrue(newer.compareTo(older) < 0);
      } finally {
         DeviceFirmware.setDefaultComparisonOrder(true);
      }
   }

   @Test
   public void catalogFindsTheUpgradeForADevice() throws Exception {
      // The text mixes a # comment line, two entries on one line separated by ;, a three-token
      // entry, an entry whose AOS location is not a URL, an entry for another product, a lone ;
      // line and a later 7.0.0 entry. The assertions below pin which of these the catalog offers.
      String catalogText = "# hw05 catalog\n"
            + nmcEntry("6.4.1", "", "") + ";" + nmcEntry("6.4.2", "isxc-550.*", "6\\.4\\..*") + "\n"
            + entry("hw05", "sumx", "6.4.3") + "\n"
            // an AOS location that is no URL drops the whole entry, not only its AOS file
            + entry("hw05", "sumx", "6.4.5", "", "", "", uri("apc_hw05_sumx_645.bin").toString(), "apc_hw05_aos_645.bin") + "\n"
            + nmcEntry("6.4.9", "isxc-600.*", "") + "\n"
            + ";\n"
            + nmcEntry("7.0.0", "", "") + "\n";
      // This value is matched against the product patterns: the 6.4.2 entry's isxc-550.* fits it,
      // while the 6.4.9 entry's isxc-600.* does not.
      FirmwareUpdateCatalog catalog = new FirmwareUpdateCatalog("isxc-550");
      catalog.reset(new ByteArrayInputStream(catalogText.getBytes()));

      UpdateDefinition upgrade = catalog.findUpgrade(device("hw05", "sumx", "6.4.0", "6.4.0"));
      // A definition with both files prints as hardware-application-appVersion/aosVersion and
      // holds two files.
      assertEquals("hw05-sumx-6.4.2/6.4.2", upgrade.toString());
      assertEquals("release 6.4.2", upgrade.getDescription());
      assertEquals(2, upgrade.getFiles().size());
      // An UpdateDefinition read back from Java serialization equals the one written out.
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
         out.writeObject(upgrade);
      }
      assertEquals(upgrade, new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject());
      // the 6.4.2 entry upgrades only from 6.4.x: an older device gets the 6.4.1 entry
      assertEquals("hw05-sumx-6.4.1/6.4.1", catalog.findUpgrade(device("hw05", "sumx", "6.3.0", "6.3.0")).toString());
      // A device already at 6.4.2 gets null, so none of the later lines gives it an upgrade.
      assertNull(catalog.findUpgrade(device("hw05", "sumx", "6.4.2", "6.4.2")));
   }

   @Test
   public void updateDefinitionAppliesOnlyToItsDevices() {
      UpdateDefinition def = new UpdateDefinition("hw05", "sumx");
      def.addApplication("6.4.2", uri("app642"));
      def.addAos("6.4.2", uri("aos642"));
      DeviceFirmware device = device("hw05", "sumx", "6.4.0", "6.4.0");

      // isUpgradeFor needs both the hardware and the application to match, and a set upgrade-from
      // pattern must also match the device: 6.4.0 fails "5\\..*".
      assertTrue(def.isUpgradeFor(device));
      assertFalse(def.isUpgradeFor(device("hw06", "sumx", "6.4.0", "6.4.0")));
      assertFalse(def.isUpgradeFor(device("hw05", "other", "6.4.0", "6.4.0")));
      def.setUpgradeFrom("5\\..*");
      assertFalse(def.isUpgradeFor(device));
   }

   @Test
   public void getUpdateKeepsOnlyNewerAosFiles() {
      // The device's AOS is at 6.4.0, and the display version takes the highest AOS, 6.4.2, even
      // though 6.4.1 was added after it.
      DeviceFirmware device = device("hw05", "sumx", "6.4.0", "6.4.0");
      UpdateDefinition several = new UpdateDefinition("hw05", "sumx");
      several.addApplication("6.4.2", uri("app642"));
      several.addAos("6.3.9", uri("aos639"));
      several.addAos("6.4.2", uri("aos642"));
      several.addAos("6.4.1", uri("aos641"));
      assertEquals("6.4.2/6.4.2", several.getDisplayVersion());

      List<String> kept = new ArrayList<String>();
      // getUpdate drops the AOS 6.3.9, which is older than the device's 6.4.0, keeps 6.4.1 and
      // 6.4.2 in ascending order, and lists the application after them.
      for (UpdateDefinition.FirmwareUpdateFile file : several.getUpdate(device).getFiles()) {
         kept.add(file.getType() + " " + file.getVersion() + " " + file.getFile());
      }
      assertEquals(Arrays.asList("AOS 6.4.1 " + uri("aos641"), "AOS 6.4.2 " + uri("aos642"),
            "APPLICATION 6.4.2 " + uri("app642")), kept);

      UpdateDefinition single = new UpdateDefinition("hw05", "sumx");
      single.addAos("6.3.9", uri("aos639"));
      // A definition with a single AOS file comes back as the same instance, even though that file
      // is older than the device's AOS, and so does a botzware definition with only POST and
      // base_full files.
      assertSame(single, single.getUpdate(device));
      UpdateDefinition botzware = new UpdateDefinition("bot200", DeviceFirmware.BOTZWARE_APPLICATION);
      botzware.addPost("2_0_2_20140116_1420", uri("post"));
      botzware.addBaseFull("2_0_2_20140116_1420", uri("base"));
      assertSame(botzware, botzware.getUpdate(device));
   }

   private static FirmwareDefinition definition(FileType type, String deviceType, String version) {
      FirmwareDefinition def = new FirmwareDefinition();
      def.setHardware("hw05");
      def.setFileType(type);
      def.setDeviceType(deviceType);
      def.setVersion(nmc(version));
      return def;
   }

   @Test
   public void firmwareDefinitionsNameAndOrder() {
      // The name is hardware_type_version, where an AOS file prints as aos and an application file
      // prints as its device type.
      assertEquals("hw05_aos_6.4.2", definition(FileType.AOS, "sumx", "6.4.2").toString());
      assertEquals("hw05_sumx_6.4.2", definition(FileType.APP, "sumx", "6.4.2").toString());
      // The version decides here: 6.4.2 sorts above 6.4.1 even though "aaaa" sorts before "zzzz".
      assertTrue(definition(FileType.AOS, "aaaa", "6.4.2").compareTo(definition(FileType.AOS, "zzzz", "6.4.1")) > 0);

      // The name match ignores case for AOS, any other non-empty name gives APP, and an empty name
      // gives null.
      assertEquals(FileType.AOS, FileType.getFileType("AoS"));
      assertEquals(FileType.APP, FileType.getFileType("sumx"));
      assertNull(FileType.getFileType(""));
   }
}
