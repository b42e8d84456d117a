/*
 * An exception that carries an integer code as well as its message and cause. de uses 101 for bad
 * input, 102 for failed lookups, 103 for DHCP failures and 104 for unknown settings.
 */
package XcoreXipworksX160X6160;

/**
 * The engine's exception: a message, an error code and, where there is one, the cause.
 */
public class ij extends Exception {
  private final int code;

  public ij(Throwable cause, int code, String message) {
    super(message, cause);
    this.code = code;
  }

  /**
   * The error code.
   */
  public int getCode() {
    return code;
  }
}
