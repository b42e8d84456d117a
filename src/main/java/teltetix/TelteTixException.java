/*
 * Wraps an ij, keeping its message and the ij itself as the cause, so the code can still be read
 * through getCause.
 */
package teltetix;

import XcoreXipworksX160X6160.ij;

/**
 * The one checked type that Ipinfo's callers handle: it carries the message and cause of the
 * engine's ij.
 */
public class TelteTixException extends Exception {

  public TelteTixException(ij e) {
    super(e.getMessage(), e);
  }
}
