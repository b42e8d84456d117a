/*
 * Implemented by the owner passed to de's constructor. de calls fireDNSCacheEntry from
 * displayDNSCache, and fireError and fireRequestComplete from posted lookup events.
 */
package XcoreXipworksX160X6160;

/**
 * What the engine calls back with its events; Ipinfo implements it.
 */
public interface mb {

  public void fireDNSCacheEntry(String recordName, int recordType, int timeToLive, int dataLength, String section, String recordValue, String recordInfo);

  public void fireError(int errorCode, String description);

  public void fireRequestComplete(int requestId, int statusCode, String description);
}
