/*
 * Describes Ipinfo to JavaBeans builders: it supplies 16- and 32-pixel icons and an explicit list
 * of the bean's properties, instead of letting the Introspector derive them from method names.
 * Each property descriptor binds a display name to Ipinfo's getter and, where Ipinfo has one, its
 * setter. These are given as strings and resolved by reflection when the descriptor is built. Most
 * properties are read-only views of the adapter or host selected through the writable properties,
 * and two use custom editors rather than the default text editor. Both methods are independent and
 * keep no state beyond the fixed beanClass.
 */
package teltetix;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class IpinfoBeanInfo extends SimpleBeanInfo {
  /**
   * Every descriptor below looks up its method names on this class, so renaming an Ipinfo accessor
   * must be matched in getPropertyDescriptors.
   */
  java.lang.Class beanClass = teltetix.Ipinfo.class;

  /**
   * Colour and mono requests of one size share the same image, so a builder asking for
   * ICON_MONO_16x16 gets the colour 16-pixel GIF. loadImage resolves the path as a resource
   * relative to this class and yields null if it is absent.
   */
  public Image getIcon(int iconType) {
    switch (iconType) {

      case BeanInfo.ICON_COLOR_16x16:
      case BeanInfo.ICON_MONO_16x16:
        return loadImage("img/gif16c/ipinfo.gif");

      case BeanInfo.ICON_COLOR_32x32:
      case BeanInfo.ICON_MONO_32x32:
        return loadImage("img/gif32c/ipinfo.gif");
    }
    // Any other icon kind gets null, which builders take to mean no icon is available.
    return null;
  }
  /**
   * Builds one descriptor per property inside a single try block, so one bad method name throws
   * IntrospectionException and the catch returns null for the whole set. The Introspector then
   * falls back to reflection-based analysis of Ipinfo. For example, a typo in "getAdapterGateway"
   * loses all 36 descriptors, not just that one.
   */
  public PropertyDescriptor[] getPropertyDescriptors() {
    try {

    // setAbout ignores its argument, so the value a builder shows always comes from getAbout. The
    // editor set next is IpinfoAboutPropertyEditor, which reads machine-key license data.
    PropertyDescriptor _About = new PropertyDescriptor ( "About", beanClass, "getAbout", "setAbout" );
    _About.setPropertyEditorClass(IpinfoAboutPropertyEditor.class);


    // Ipinfo's getter returns the stored license or, when that is empty, the og.checkMachineKey
    // result. Its setter ignores empty strings and clears the license on "-".
    PropertyDescriptor _RuntimeLicense = new PropertyDescriptor ( "RuntimeLicense", beanClass, "getRuntimeLicense", "setRuntimeLicense" );
    _RuntimeLicense.setPropertyEditorClass(IpinfoRuntimeLicensePropertyEditor.class);


    // A null write-method name makes the property read-only. The adapter getters below report the
    // adapter chosen through the writable adapterIndex property.
    PropertyDescriptor _adapterBroadcastAddress = new PropertyDescriptor ( "adapterBroadcastAddress", beanClass, "getAdapterBroadcastAddress", null );
    _adapterBroadcastAddress.setShortDescription("The broadcast address of the adapter.");

    PropertyDescriptor _adapterCount = new PropertyDescriptor ( "adapterCount", beanClass, "getAdapterCount", null );
    _adapterCount.setShortDescription("The number of adapters in the system.");

    PropertyDescriptor _adapterDescription = new PropertyDescriptor ( "adapterDescription", beanClass, "getAdapterDescription", null );
    _adapterDescription.setShortDescription("The description of the adapter identified by AdapterIndex .");

    PropertyDescriptor _adapterDeviceIndex = new PropertyDescriptor ( "adapterDeviceIndex", beanClass, "getAdapterDeviceIndex", null );
    _adapterDeviceIndex.setShortDescription("The system index of the adapter identified by AdapterIndex .");

    // Boolean properties are bound to is-prefixed getters, matching Ipinfo's method names exactly.
    PropertyDescriptor _adapterDHCPEnabled = new PropertyDescriptor ( "adapterDHCPEnabled", beanClass, "isAdapterDHCPEnabled", null );
    _adapterDHCPEnabled.setShortDescription("Shows whether or not the adapter identified by AdapterIndex has DHCP Enabled.");

    PropertyDescriptor _adapterDHCPServer = new PropertyDescriptor ( "adapterDHCPServer", beanClass, "getAdapterDHCPServer", null );
    _adapterDHCPServer.setShortDescription("The DHCP server of the adapter identified by AdapterIndex .");

    PropertyDescriptor _adapterGateway = new PropertyDescriptor ( "adapterGateway", beanClass, "getAdapterGateway", null );
    _adapterGateway.setShortDescription("The default gateway of the adapter identified by AdapterIndex .");

    // This property is writable, and setting it changes which adapter the adapter getters
    // describe. Ipinfo rethrows an engine rejection as TelteTixException.
    PropertyDescriptor _adapterIndex = new PropertyDescriptor ( "adapterIndex", beanClass, "getAdapterIndex", "setAdapterIndex" );
    _adapterIndex.setShortDescription("Sets the current adapter.");

    PropertyDescriptor _adapterIPAddress = new PropertyDescriptor ( "adapterIPAddress", beanClass, "getAdapterIPAddress", null );
    _adapterIPAddress.setShortDescription("The IP address of the adapter identified by AdapterIndex .");

    PropertyDescriptor _adapterLeaseExpires = new PropertyDescriptor ( "adapterLeaseExpires", beanClass, "getAdapterLeaseExpires", null );
    _adapterLeaseExpires.setShortDescription("The expiration date and time of the lease obtained by the adapter identified by AdapterIndex .");

    PropertyDescriptor _adapterLeaseObtained = new PropertyDescriptor ( "adapterLeaseObtained", beanClass, "getAdapterLeaseObtained", null );
    _adapterLeaseObtained.setShortDescription("The date and time of when the current lease was obtained by the adapter identified by AdapterIndex .");

    PropertyDescriptor _adapterName = new PropertyDescriptor ( "adapterName", beanClass, "getAdapterName", null );
    _adapterName.setShortDescription("The name of the adapter identified by AdapterIndex .");

    PropertyDescriptor _adapterOtherIPAddresses = new PropertyDescriptor ( "adapterOtherIPAddresses", beanClass, "getAdapterOtherIPAddresses", null );
    _adapterOtherIPAddresses.setShortDescription("Other IP addresses leased by the adapter specified by AdapterIndex , if any.");

    PropertyDescriptor _adapterPhysicalAddress = new PropertyDescriptor ( "adapterPhysicalAddress", beanClass, "getAdapterPhysicalAddress", null );
    _adapterPhysicalAddress.setShortDescription("The physical address of the adapter identified by AdapterIndex .");

    PropertyDescriptor _adapterPrimaryWINSServer = new PropertyDescriptor ( "adapterPrimaryWINSServer", beanClass, "getAdapterPrimaryWINSServer", null );
    _adapterPrimaryWINSServer.setShortDescription("The primary WINS server of the adapter identified by AdapterIndex .");

    PropertyDescriptor _adapterSecondaryWINSServer = new PropertyDescriptor ( "adapterSecondaryWINSServer", beanClass, "getAdapterSecondaryWINSServer", null );
    _adapterSecondaryWINSServer.setShortDescription("The secondary WINS server of the adapter identified by AdapterIndex .");

    PropertyDescriptor _adapterSubnetMask = new PropertyDescriptor ( "adapterSubnetMask", beanClass, "getAdapterSubnetMask", null );
    _adapterSubnetMask.setShortDescription("The subnet of the adapter identified by AdapterIndex .");

    PropertyDescriptor _adapterType = new PropertyDescriptor ( "adapterType", beanClass, "getAdapterType", null );
    _adapterType.setShortDescription("The type of adapter identified by AdapterIndex .");

    PropertyDescriptor _adapterUsesWINS = new PropertyDescriptor ( "adapterUsesWINS", beanClass, "isAdapterUsesWINS", null );
    _adapterUsesWINS.setShortDescription("Shows whether or not the adapter identified by AdapterIndex uses WINS.");

    PropertyDescriptor _ARPProxy = new PropertyDescriptor ( "ARPProxy", beanClass, "isARPProxy", null );
    _ARPProxy.setShortDescription("Shows whether the local computer is acting as an ARP proxy.");

    PropertyDescriptor _DHCPScope = new PropertyDescriptor ( "DHCPScope", beanClass, "getDHCPScope", null );
    _DHCPScope.setShortDescription("The DHCP Scope of the DHCP server.");

    PropertyDescriptor _DNSEnabled = new PropertyDescriptor ( "DNSEnabled", beanClass, "isDNSEnabled", null );
    _DNSEnabled.setShortDescription("Shows whether DNS is enabled on the local computer.");

    PropertyDescriptor _DNSServer = new PropertyDescriptor ( "DNSServer", beanClass, "getDNSServer", null );
    _DNSServer.setShortDescription("The address of the DNS Server.");

    PropertyDescriptor _domainName = new PropertyDescriptor ( "domainName", beanClass, "getDomainName", null );
    _domainName.setShortDescription("The current network domain on which the system resides.");

    // Setting this property through Ipinfo starts a host-name search rather than only storing the
    // text.
    PropertyDescriptor _hostAddress = new PropertyDescriptor ( "hostAddress", beanClass, "getHostAddress", "setHostAddress" );
    _hostAddress.setShortDescription("An Internet Address in dotted format.  When set, it initiates a search for the corresponding host name.");

    PropertyDescriptor _hostAliases = new PropertyDescriptor ( "hostAliases", beanClass, "getHostAliases", null );
    _hostAliases.setShortDescription("Other names corresponding to the host with the name HostName.");

    // Setting this property starts an address search. It and hostAddress are the two writable host
    // properties.
    PropertyDescriptor _hostName = new PropertyDescriptor ( "hostName", beanClass, "getHostName", "setHostName" );
    _hostName.setShortDescription("The Domain Name of an Internet host.  When set, it initiates a search for the corresponding address(es).");

    PropertyDescriptor _localHost = new PropertyDescriptor ( "localHost", beanClass, "getLocalHost", null );
    _localHost.setShortDescription("The name of the local host.");

    PropertyDescriptor _nodeType = new PropertyDescriptor ( "nodeType", beanClass, "getNodeType", null );
    _nodeType.setShortDescription("The type of node for the system.");

    PropertyDescriptor _otherAddresses = new PropertyDescriptor ( "otherAddresses", beanClass, "getOtherAddresses", null );
    _otherAddresses.setShortDescription("Other addresses for the host identified by HostName (for multihomed hosts).");

    PropertyDescriptor _otherDNSServers = new PropertyDescriptor ( "otherDNSServers", beanClass, "getOtherDNSServers", null );
    _otherDNSServers.setShortDescription("Other DNS servers configured for the host machine.");
    // Hidden properties stay in the returned array but are marked for builders to leave out of
    // ordinary property sheets. routingEnabled below is treated the same way.
    _otherDNSServers.setHidden(true);

    // This property is writable as well, and Ipinfo's constructor sets it to 0 alongside
    // adapterIndex.
    PropertyDescriptor _pendingRequests = new PropertyDescriptor ( "pendingRequests", beanClass, "getPendingRequests", "setPendingRequests" );
    _pendingRequests.setShortDescription("The number of requests awaiting completion.");

    PropertyDescriptor _requestId = new PropertyDescriptor ( "requestId", beanClass, "getRequestId", null );
    _requestId.setShortDescription("The handle of the last request.");

    PropertyDescriptor _routingEnabled = new PropertyDescriptor ( "routingEnabled", beanClass, "isRoutingEnabled", null );
    _routingEnabled.setShortDescription("Shows whether routing is enabled on the local computer.");
    _routingEnabled.setHidden(true);




    // Array order differs from creation order: the 34 network properties come first, and the two
    // editor-backed properties, About and RuntimeLicense, come last.
    PropertyDescriptor rv[] = { _adapterBroadcastAddress, _adapterCount, _adapterDescription, _adapterDeviceIndex, _adapterDHCPEnabled, _adapterDHCPServer, _adapterGateway, _adapterIndex, _adapterIPAddress, _adapterLeaseExpires, _adapterLeaseObtained, _adapterName, _adapterOtherIPAddresses, _adapterPhysicalAddress, _adapterPrimaryWINSServer, _adapterSecondaryWINSServer, _adapterSubnetMask, _adapterType, _adapterUsesWINS, _ARPProxy, _DHCPScope, _DNSEnabled, _DNSServer, _domainName, _hostAddress, _hostAliases, _hostName, _localHost, _nodeType, _otherAddresses, _otherDNSServers, _pendingRequests, _requestId, _routingEnabled, _About, _RuntimeLicense };
    return rv;
    } catch (IntrospectionException e) {e.printStackTrace(); return null;}
  }

}
