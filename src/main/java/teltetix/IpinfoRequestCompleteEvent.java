/*
 * Carries the engine's request id together with a status code and description; a failure carries
 * the ij code.
 */
package teltetix;

import java.util.EventObject;

/**
 * Fired when a host lookup ends; statusCode is 0 on success.
 */
public class IpinfoRequestCompleteEvent extends EventObject {
  public int requestId;
  public int statusCode;
  public String description;

  public IpinfoRequestCompleteEvent(Object source) {
    super(source);
  }
}
