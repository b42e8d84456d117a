/*
 * Its public fields match the arguments of mb.fireDNSCacheEntry, which de.displayDNSCache calls
 * once for each cached record.
 */
package teltetix;

import java.util.EventObject;

/**
 * One record of the DNS cache, fired by displayDNSCache.
 */
public class IpinfoDNSCacheEntryEvent extends EventObject {
  public String recordName;
  public int recordType;
  public int timeToLive;
  public int dataLength;
  public String section;
  public String recordValue;
  public String recordInfo;

  public IpinfoDNSCacheEntryEvent(Object source) {
    super(source);
  }
}
