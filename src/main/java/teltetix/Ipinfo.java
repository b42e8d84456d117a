package teltetix;

import XcoreXipworksX160X6160.de;
import XcoreXipworksX160X6160.ij;
import XcoreXipworksX160X6160.mb;
import XcoreXipworksX160X6160.og;
import XcoreXipworksX160X6160.oh;

import java.beans.Beans;
import java.io.Serializable;
import java.util.TooManyListenersException;

/**
 * Bean wrapper in which every property and method delegates to engine. Exceptions of type ij from
 * the engine are rethrown as TelteTixException, so callers only ever handle one checked type.
 */
public class Ipinfo implements mb, Serializable {
  

  private transient String transientValue;
  private de engine;
  /**
   * Created once per instance and passed to the engine at construction; it is never reassigned
   * afterwards.
   */
  private Object lock;
  /**
   * Transient, so a deserialized instance has no listener until one is added again. It holds at
   * most one listener.
   */
  private transient IpinfoEventListener eventListener;
  /**
   * May be null. getRuntimeLicense fills it lazily from the machine key lookup.
   */
  private String runtimeLicense;
  /**
   * Set only after a key check returns normally, so later calls skip the check. setRuntimeLicense
   * does not clear it.
   */
  private boolean runtimeKeyChecked;
  


   /**
    * The setter ignores its argument. It exists so the About descriptor in IpinfoBeanInfo has a
    * write method.
    */
   public String getAbout() { return AboutPropertyEditor.getAboutText(); }
   public void setAbout(String s) { }


  /**
   *   *	Creates a new Ipinfo object that uses a private licensing scheme and
   *  locking mechanism.
   */
  public Ipinfo() {
    // A null license defers to the machine key lookup in getRuntimeLicense and to the key check on
    // the first licensed call.
    this(null);
  }

  /**
   *   *	Creates a new Ipinfo object using the supplied run-time license and
   *  private locking mechanism.
   *  @param runtimeLicense 	A valid run-time license.
   */
  public Ipinfo(String runtimeLicense) {
    transientValue = null;
    engine = null;
    lock = null;
    eventListener = null;
    this.runtimeLicense = null;
    runtimeKeyChecked = false;
    this.runtimeLicense = runtimeLicense;
    
    try {
      // The lock has to exist before the engine is built, because the engine receives it. An
      // empty array, unlike a plain Object, can be serialized with the engine.
      lock = new Object[0];
      engine = new de(this, lock);
      // constructing is raised around the setup calls below and lowered after the try, even when a setup
      // call throws ij.
      engine.constructing = true;
      if (engine.queuesEvents()) {
        // Tells the engine whether java.beans.Beans reports a GUI, but only when engine.queuesEvents() is
        // true.
        engine.setGuiAvailable(Beans.isGuiAvailable());
      }
        // Starts at adapter index 0 with zero pending requests. These are the same calls
        // setAdapterIndex and setPendingRequests make.
        engine.setAdapterIndex(0);
        engine.setPendingRequests(0);
    } catch (ij _e) {
    }
    // Reached even when setup threw ij, because that exception is swallowed and construction
    // continues.
    engine.constructing = false;
  }
  
 
  /**
   *   *	The broadcast address of the adapter.
   */
  public String getAdapterBroadcastAddress() {
    // The adapter getters below report on the adapter selected through setAdapterIndex, which is 0
    // after construction.
    return engine.getAdapterBroadcastAddress();
  }


  /**
   *   *	The number of adapters in the system.
   */
  public int getAdapterCount() {
    return engine.getAdapterCount();
  }


  /**
   *   *	The description of the adapter identified by AdapterIndex .
   */
  public String getAdapterDescription() {
    return engine.getAdapterDescription();
  }


  /**
   *   *	The system index of the adapter identified by AdapterIndex .
   */
  public int getAdapterDeviceIndex() {
    return engine.getAdapterDeviceIndex();
  }


  /**
   *   *	Shows whether or not the adapter identified by AdapterIndex has DHCP Enabled.
   */
  public boolean isAdapterDHCPEnabled() {
    return engine.isAdapterDHCPEnabled();
  }


  /**
   *   *	The DHCP server of the adapter identified by AdapterIndex .
   */
  public String getAdapterDHCPServer() {
    return engine.getAdapterDHCPServer();
  }


  /**
   *   *	The default gateway of the adapter identified by AdapterIndex .
   */
  public String getAdapterGateway() {
    return engine.getAdapterGateway();
  }


  /**
   *   *	Sets the current adapter.
   */
  public int getAdapterIndex() {
    return engine.getAdapterIndex();
  }


  /**
   *   *	Sets the current adapter.
   */
  public void setAdapterIndex(int adapterIndex) throws TelteTixException {
    try {
      // An engine rejection reaches the caller as TelteTixException wrapping the original ij.
      engine.setAdapterIndex(adapterIndex);
    } catch (ij _ex) {
      throw new TelteTixException(_ex);
    }
  }


  /**
   *   *	The IP address of the adapter identified by AdapterIndex .
   */
  public String getAdapterIPAddress() {
    return engine.getAdapterIPAddress();
  }


  /**
   *   *	The expiration date and time of the lease obtained by the adapter identified by AdapterIndex .
   */
  public String getAdapterLeaseExpires() {
    return engine.getAdapterLeaseExpires();
  }


  /**
   *   *	The date and time of when the current lease was obtained by the adapter identified by AdapterIndex .
   */
  public String getAdapterLeaseObtained() {
    return engine.getAdapterLeaseObtained();
  }


  /**
   *   *	The name of the adapter identified by AdapterIndex .
   */
  public String getAdapterName() {
    return engine.getAdapterName();
  }


  /**
   *   *	Other IP addresses leased by the adapter specified by AdapterIndex , if any.
   */
  public String getAdapterOtherIPAddresses() {
    return engine.getAdapterOtherIPAddresses();
  }


  /**
   *   *	The physical address of the adapter identified by AdapterIndex .
   */
  public String getAdapterPhysicalAddress() {
    return engine.getAdapterPhysicalAddress();
  }


  /**
   *   *	The primary WINS server of the adapter identified by AdapterIndex .
   */
  public String getAdapterPrimaryWINSServer() {
    return engine.getAdapterPrimaryWINSServer();
  }


  /**
   *   *	The secondary WINS server of the adapter identified by AdapterIndex .
   */
  public String getAdapterSecondaryWINSServer() {
    return engine.getAdapterSecondaryWINSServer();
  }


  /**
   *   *	The subnet of the adapter identified by AdapterIndex .
   */
  public String getAdapterSubnetMask() {
    return engine.getAdapterSubnetMask();
  }


  /**
   *   *	The type of adapter identified by AdapterIndex .
   */
  public String getAdapterType() {
    return engine.getAdapterType();
  }


  /**
   *   *	Shows whether or not the adapter identified by AdapterIndex uses WINS.
   */
  public boolean isAdapterUsesWINS() {
    return engine.isAdapterUsesWINS();
  }


  /**
   *   *	Shows whether the local computer is acting as an ARP proxy.
   */
  public boolean isARPProxy() {
    return engine.isARPProxy();
  }


  /**
   *   *	The DHCP Scope of the DHCP server.
   */
  public String getDHCPScope() {
    return engine.getDHCPScope();
  }


  /**
   *   *	Shows whether DNS is enabled on the local computer.
   */
  public boolean isDNSEnabled() {
    return engine.isDNSEnabled();
  }


  /**
   *   *	The address of the DNS Server.
   */
  public String getDNSServer() {
    return engine.getDNSServer();
  }


  /**
   *   *	The current network domain on which the system resides.
   */
  public String getDomainName() {
    return engine.getDomainName();
  }


  /**
   *   *	An Internet Address in dotted format.  When set, it initiates a search for the corresponding host name.
   */
  public String getHostAddress() {
    return engine.getHostAddress();
  }


  /**
   *   *	An Internet Address in dotted format.  When set, it initiates a search for the corresponding host name.
   */
  public void setHostAddress(String hostAddress) throws TelteTixException {
    try {
      // Setting starts a host name search. A failure surfaces as TelteTixException.
      engine.setHostAddress(hostAddress);
    } catch (ij _ex) {
      throw new TelteTixException(_ex);
    }
  }


  /**
   *   *	Other names corresponding to the host with the name HostName.
   */
  public String getHostAliases() {
    return engine.getHostAliases();
  }


  /**
   *   *	The Domain Name of an Internet host.  When set, it initiates a search for the corresponding address(es).
   */
  public String getHostName() {
    return engine.getHostName();
  }


  /**
   *   *	The Domain Name of an Internet host.  When set, it initiates a search for the corresponding address(es).
   */
  public void setHostName(String hostName) throws TelteTixException {
    try {
      // Setting starts an address search. A failure surfaces as TelteTixException.
      engine.setHostName(hostName);
    } catch (ij _ex) {
      throw new TelteTixException(_ex);
    }
  }


  /**
   *   *	The name of the local host.
   */
  public String getLocalHost() {
    return engine.getLocalHost();
  }


  /**
   *   *	The type of node for the system.
   */
  public String getNodeType() {
    return engine.getNodeType();
  }


  /**
   *   *	Other addresses for the host identified by HostName (for multihomed hosts).
   */
  public String getOtherAddresses() {
    return engine.getOtherAddresses();
  }


  /**
   *   *	Other DNS servers configured for the host machine.
   */
  public String getOtherDNSServers() {
    return engine.getOtherDNSServers();
  }


  /**
   *   *	The number of requests awaiting completion.
   */
  public int getPendingRequests() {
    return engine.getPendingRequests();
  }


  /**
   *   *	The number of requests awaiting completion.
   */
  public void setPendingRequests(int pendingRequests) throws TelteTixException {
    try {
      engine.setPendingRequests(pendingRequests);
    } catch (ij _ex) {
      throw new TelteTixException(_ex);
    }
  }


  /**
   *   *	The handle of the last request.
   */
  public int getRequestId() {
    return engine.getRequestId();
  }


  /**
   *   *	Shows whether routing is enabled on the local computer.
   */
  public boolean isRoutingEnabled() {
    return engine.isRoutingEnabled();
  }


  /**
   *   *	A valid run-time license key for Ipinfo.
   */
  public String getRuntimeLicense() {
    // A non-empty license set explicitly is returned as is, with no lookup.
    if(this.runtimeLicense != null && this.runtimeLicense.length() > 0)
      return this.runtimeLicense;
    try {
      // The lookup result is cached in the field, so a later call returns it without another
      // lookup. The int[1] is a scratch array that is never read here.
      this.runtimeLicense = og.checkMachineKey(15, Ipinfo.class, new int[1]);
    }
    catch(Exception e) { ;	 }
    // Lookup exceptions are swallowed. With no license the result is "" and never null.
    return this.runtimeLicense != null ? this.runtimeLicense : "";
  }

  /**
   * An empty string keeps the current license. "-" is stored and then cleared to null, so
   * getRuntimeLicense falls back to the machine key.
   */
  public void setRuntimeLicense(String s) {
    if (s != null && s.length() > 0) this.runtimeLicense = s;
    if (s.equals("-")) this.runtimeLicense = null;
  }

  /**
   * "NodeID" in any case is answered by oh without reaching the engine. All other strings go to
   * engine.config. The key check runs before either branch.
   */
  public String config(String configurationString) throws TelteTixException {
    try {
    // The key check runs once per instance. If it throws, the flag stays false and the next
    // licensed call checks again.
    if(!runtimeKeyChecked) {
      og.checkRuntimeKey(15, Ipinfo.class, runtimeLicense);
      runtimeKeyChecked = true;
    }
      if ("NodeID".equalsIgnoreCase(configurationString)) {
        return oh.LIC_GETNODEID();
      }
      return engine.config(configurationString);
    } catch (ij _ex) {
      throw new TelteTixException(_ex);
    }
  }


  /**
   *   *	This method is used to release the current local IP address leased from DHCP
  server for the adapter specified by AdapterIndex .

   *
   */
  public void DHCPRelease() throws TelteTixException {
    try {
      // Same once-per-instance key check as in config.
      if(!runtimeKeyChecked) {
        og.checkRuntimeKey(15, Ipinfo.class, runtimeLicense);
        runtimeKeyChecked = true;
      }
      engine.DHCPRelease();
    } catch (ij _ex) {
      throw new TelteTixException(_ex);
    }
  }


  /**
   *   *	This method is used to renew the local IP address leased from a DHCP server
  for the adapter specified by AdapterIndex .

   *
   */
  public void DHCPRenew() throws TelteTixException {
    try {
      if(!runtimeKeyChecked) {
        og.checkRuntimeKey(15, Ipinfo.class, runtimeLicense);
        runtimeKeyChecked = true;
      }
      engine.DHCPRenew();
    } catch (ij _ex) {
      throw new TelteTixException(_ex);
    }
  }


  /**
   *   *	This method returns a string containing information about the DNS cache entries
  on the local system.

   *
   */
  public String displayDNSCache() throws TelteTixException {
    try {
      if(!runtimeKeyChecked) {
        og.checkRuntimeKey(15, Ipinfo.class, runtimeLicense);
        runtimeKeyChecked = true;
      }
      return engine.displayDNSCache();
    } catch (ij _ex) {
      throw new TelteTixException(_ex);
    }
  }


  /**
   *   * This method is used to process events on the current thread.
   *
   * @throws TelteTixException
   */
  public void doEvents() throws TelteTixException {
    try {
      if(!runtimeKeyChecked) {
        og.checkRuntimeKey(15, Ipinfo.class, runtimeLicense);
        runtimeKeyChecked = true;
      }
      engine.doEvents();
    } catch (ij _ex) {
      throw new TelteTixException(_ex);
    }
  }


  /**
   *   *	  Flush the local client DNS resolver cache.
   */
  public boolean flushDNSCache() throws TelteTixException {
    try {
      if(!runtimeKeyChecked) {
        og.checkRuntimeKey(15, Ipinfo.class, runtimeLicense);
        runtimeKeyChecked = true;
      }
      // Returns the engine's result unchanged.
      return engine.flushDNSCache();
    } catch (ij _ex) {
      throw new TelteTixException(_ex);
    }
  }


  /**
   *   *	  Returns the MAC address of the network card of the remote resource.
   *
   * @param loc   IP address of the resource.
   */
  public String getMAC(String loc) throws TelteTixException {
    try {
      if(!runtimeKeyChecked) {
        og.checkRuntimeKey(15, Ipinfo.class, runtimeLicense);
        runtimeKeyChecked = true;
      }
      // loc is passed to the engine unchanged.
      return engine.getMAC(loc);
    } catch (ij _ex) {
      throw new TelteTixException(_ex);
    }
  }


  /**
   *   * This method resets the Ipinfo to its initial state.
   *
   * @throws TelteTixException
   */
  public void reset() throws TelteTixException {
    try {
      if(!runtimeKeyChecked) {
        og.checkRuntimeKey(15, Ipinfo.class, runtimeLicense);
        runtimeKeyChecked = true;
      }
      engine.reset();
    } catch (ij _ex) {
      throw new TelteTixException(_ex);
    }
  }


  /**
   *   *	Resolves an address to a domain name.
   */
  public String resolveAddress(String loc) throws TelteTixException {
    try {
      if(!runtimeKeyChecked) {
        og.checkRuntimeKey(15, Ipinfo.class, runtimeLicense);
        runtimeKeyChecked = true;
      }
      return engine.resolveAddress(loc);
    } catch (ij _ex) {
      throw new TelteTixException(_ex);
    }
  }


  /**
   *   * Resolves a domain name to an address.
   */
  public String resolveName(String loc) throws TelteTixException {
    try {
      if(!runtimeKeyChecked) {
        og.checkRuntimeKey(15, Ipinfo.class, runtimeLicense);
        runtimeKeyChecked = true;
      }
      return engine.resolveName(loc);
    } catch (ij _ex) {
      throw new TelteTixException(_ex);
    }
  }


  /**
   *   *	This method is automatically called by the Java runtime when the Ipinfo object
  is garbage collected.  It can also be called explicitly using the component's
  dispose method.
   *
   */
  public void dispose() throws TelteTixException {
    // A null engine is skipped. Nothing clears engine here, so an explicit dispose followed by
    // finalization calls engine.dispose() twice.
    try {
      if (engine != null) {
        engine.dispose();
      }
    } catch (ij _ex) {
      throw new TelteTixException(_ex);
    }
  }

  
  /**
   * The finalize method calls the component's dispose method.
   */
  protected void finalize() throws Throwable {
    // The finally block makes super.finalize run even when dispose throws TelteTixException.
    try {
      dispose();
    } finally {
      super.finalize();
    }
  }

  /**
   * Does nothing without a listener. A Throwable from the handler is wrapped in ij with code -1,
   * sent to the same listener's error handler, then passed to engine.reportHandlerError.
   */
  public void fireDNSCacheEntry(String recordName, int recordType, int timeToLive, int dataLength, String section, String recordValue, String recordInfo) {
      if (eventListener != null) {
          IpinfoDNSCacheEntryEvent e = new IpinfoDNSCacheEntryEvent(this);
          e.recordName = recordName;
          e.recordType = recordType;
          e.timeToLive = timeToLive;
          e.dataLength = dataLength;
          e.section = section;
          e.recordValue = recordValue;
          e.recordInfo = recordInfo;
          try {
              eventListener.DNSCacheEntry(e);
          } catch (Throwable t) {
              ij _ex = new ij(t, -1, "External application error: " + t.getMessage());
              IpinfoErrorEvent errorEvent = new IpinfoErrorEvent(this);
              errorEvent.errorCode = _ex.getCode();
              errorEvent.description = _ex.getMessage();
              eventListener.error(errorEvent);
              engine.reportHandlerError(_ex);
          }
      }
  }

  /**
   * A Throwable from error() goes only to engine.reportHandlerError. Routing it back to error() could repeat the
   * same failure.
   */
  public void fireError(int errorCode, String description) {
      if (eventListener != null) {
          IpinfoErrorEvent e = new IpinfoErrorEvent(this);
          e.errorCode = errorCode;
          e.description = description;
          try {
              eventListener.error(e);
          } catch (Throwable t) {
              ij _ex = new ij(t, -1, "External application error: " + t.getMessage());
              engine.reportHandlerError(_ex);
          }
      }
  }

  /**
   * Handler failures are treated as in fireDNSCacheEntry: wrapped with code -1, reported through
   * error(), then passed to engine.reportHandlerError.
   */
  public void fireRequestComplete(int requestId, int statusCode, String description) {
      if (eventListener != null) {
          IpinfoRequestCompleteEvent e = new IpinfoRequestCompleteEvent(this);
          e.requestId = requestId;
          e.statusCode = statusCode;
          e.description = description;
          try {
              eventListener.requestComplete(e);
          } catch (Throwable t) {
              ij _ex = new ij(t, -1, "External application error: " + t.getMessage());
              IpinfoErrorEvent errorEvent = new IpinfoErrorEvent(this);
              errorEvent.errorCode = _ex.getCode();
              errorEvent.description = _ex.getMessage();
              eventListener.error(errorEvent);
              engine.reportHandlerError(_ex);
          }
      }
  }

  /**
   * Single-listener slot. A second add replaces the first, and this code never throws
   * TooManyListenersException.
   */
  public synchronized void addIpinfoEventListener(IpinfoEventListener listener) throws TooManyListenersException {
      eventListener = listener;
  }

  /**
   * Clears the slot whatever listener is passed in.
   */
  public synchronized void removeIpinfoEventListener(IpinfoEventListener listener) {
      eventListener = null;
  }


}
