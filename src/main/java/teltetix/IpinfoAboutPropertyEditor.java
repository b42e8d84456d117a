/*
 * Fills the About editor's license fields through og.checkMachineKey, ignoring any exception it
 * throws.
 */
package teltetix;

import XcoreXipworksX160X6160.og;

public class IpinfoAboutPropertyEditor extends AboutPropertyEditor {
  protected void readLicense(int[] intArray, String[] strarray) {
    try {
      og.checkMachineKey(15, Ipinfo.class, intArray, strarray, false);
    } catch(Exception e) { ; }
    }
  }
