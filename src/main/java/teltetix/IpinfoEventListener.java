/*
 * Has one callback for each kind of event, matching the three fire methods of mb.
 */
package teltetix;

import java.util.EventListener;

/**
 * Receives Ipinfo's events. Ipinfo holds at most one listener.
 */
public interface IpinfoEventListener extends EventListener {

  public void DNSCacheEntry(IpinfoDNSCacheEntryEvent e);

  public void error(IpinfoErrorEvent e);

  public void requestComplete(IpinfoRequestCompleteEvent e);
}
