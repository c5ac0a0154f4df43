/*
 * Builds a one-line text description of the running Java VM from system properties, and returns an
 * empty string if any step throws a RuntimeException. A vendor check and a VM-name check pick one
 * of three formats: version alone, name plus version, or name, vendor and version. Each getter
 * falls back from a VM-specific property to a general one, then to a fixed default, so the pieces
 * joined into the result are never null.
 */
package com.borland.cylavan.impl._private_;

/**
 * Internal use only.
 */
public final class ApplicationImpl {

  private ApplicationImpl() {
  }

  public static String getJavaDescription() {
    String javaDescription = ""; // default if the description can't be built
    try {
      // Only a vendor matching the checked prefix gets a shorter format without the vendor.
      if (isSunVM()) {
        if (isHotspotClientVM()) {
          // in the case on Sun's HotSpot client VM, vm.name doesn't add any value, so just show the version
          javaDescription = "JVM " + getJavaVersion();
        }
        else {
          javaDescription = getJavaName() + ", " + getJavaVersion();
        }
      }
      else {
        // Any other vendor gets all three parts, for example "SomeVM, SomeCorp, 1.0".
        javaDescription = getJavaName() + ", " + getJavaVendor() + ", " + getJavaVersion();
      }
    }
    catch (RuntimeException ex) {
      // just use default
    }
    return javaDescription;
  }

  private static String getJavaName() {
    String vmName = System.getProperty("java.vm.name");
    if (vmName == null || vmName.length() == 0) {
      vmName = "Java";
    }
    return vmName;
  }

  private static boolean isHotspotClientVM() {
    // True only when "client" first appears after "hotspot" in the lowercased name, so "x hotspot
    // client vm" matches, while "client hotspot" does not.
    final String NAME = getJavaName().toLowerCase();
    final String HOTSPOT = "hotspot";
    final String CLIENT = "client";
    int iHotspot = NAME.indexOf(HOTSPOT);
    int iClient = NAME.indexOf(CLIENT);
    return iHotspot >= 0 && iClient > iHotspot;
  }

  private static String getJavaVendor() {
    String vendor = System.getProperty("java.vm.vendor");
    if (vendor == null || vendor.length() == 0) {
      // The general vendor property is tried when the VM one is missing or empty, and it may also
      // be missing.
      vendor = System.getProperty("java.vendor");
    }
    if (vendor == null) {
      vendor = "";
    }
    return vendor;
  }

  private static boolean isSunVM() {
    // An empty vendor never matches the prefix, so it leads to the three-part format.
    final String VENDOR = getJavaVendor().toLowerCase();
    final String SUN_MICROSYSTEMS = "sun microsystems";
    return VENDOR.startsWith(SUN_MICROSYSTEMS);
  }

  private static String getJavaVersion() {
    String version = System.getProperty("java.vm.version");
    if (version == null || version.length() == 0) {
      version = System.getProperty("java.version");
    }
    if (version == null) {
      version = "";
    }
    return version;
  }
}
