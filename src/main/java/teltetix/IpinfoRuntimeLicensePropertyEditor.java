/*
 * Shows the og.checkMachineKey result as the editor's value, keeping the previous value when that
 * call throws.
 */
package teltetix;

import XcoreXipworksX160X6160.jc;
import XcoreXipworksX160X6160.og;

public class IpinfoRuntimeLicensePropertyEditor extends jc {
  public String getAsText() { 
    try {
      String license = og.checkMachineKey(15, Ipinfo.class, new int[1]);
      setValue(license);
    } catch(Exception e) { ; }
    return super.getAsText();
  }
}
