/*
 * Carries an error code and its description, for example code 102 when a host lookup finds
 * nothing.
 */
package teltetix;

import java.util.EventObject;

/**
 * Fired when a request fails or an event handler throws.
 */
public class IpinfoErrorEvent extends EventObject {
  public int errorCode;
  public String description;

  public IpinfoErrorEvent(Object source) {
    super(source);
  }
}
