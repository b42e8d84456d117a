/*
 * Stand-in for the licence helper's node id: computed from this machine's adapters.
 */
package XcoreXipworksX160X6160;

import java.net.NetworkInterface;

public class oh {

  /**
   * The hardware address of the first adapter that has one, as upper-case hex; "" when none.
   */
  public static String LIC_GETNODEID() {
    try {
      for (NetworkInterface n : de.adapters()) {
        if (n.getHardwareAddress() != null) {
          return de.hex(n.getHardwareAddress(), "");
        }
      }
    } catch (Exception e) {
    }
    return "";
  }
}
