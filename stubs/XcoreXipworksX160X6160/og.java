/*
 * Stand-in for the licence check. No licence can be installed here and no key is made, so every
 * check refuses.
 */
package XcoreXipworksX160X6160;

public class og {

  public static void checkRuntimeKey(int product, Class bean, String runtimeLicense) throws ij {
    throw new ij(null, 1, "No valid runtime license found.");
  }

  public static String checkMachineKey(int product, Class bean, int[] licenseType) throws ij {
    throw new ij(null, 1, "No machine license installed.");
  }

  public static String checkMachineKey(int product, Class bean, int[] licenseType, String[] licenseUnit, boolean quiet) throws ij {
    return checkMachineKey(product, bean, licenseType);
  }
}
