/*
 * Lists every local adapter with its name, IP address, subnet mask, hardware address and gateway,
 * then the machine's host name, DNS server and domain, then resolves the host given as the first
 * argument. The lookup runs in the background, so the host fields are read only after the pending
 * count falls to zero.
 */
import teltetix.Ipinfo;
import teltetix.TelteTixException;

/**
 * Prints this machine's adapters and network parameters, then looks up a host (default localhost).
 * Run after `mvn -B -q compile`: java -cp target/classes examples/IpinfoExample.java [host]
 */
public class IpinfoExample {
  public static void main(String[] args) throws Exception {
    Ipinfo ipinfo = new Ipinfo();
    for (int i = 0; i < ipinfo.getAdapterCount(); i++) {
      // Chooses which adapter the getters on the next line describe.
      ipinfo.setAdapterIndex(i);
      System.out.println(ipinfo.getAdapterName() + ": IP " + ipinfo.getAdapterIPAddress() + ", mask " + ipinfo.getAdapterSubnetMask()
          + ", physical " + ipinfo.getAdapterPhysicalAddress() + ", gateway " + ipinfo.getAdapterGateway());
    }
    System.out.println("LocalHost: " + ipinfo.getLocalHost());
    System.out.println("DNSServer: " + ipinfo.getDNSServer());
    System.out.println("DomainName: " + ipinfo.getDomainName());

    ipinfo.setHostName(args.length > 0 ? args[0] : "localhost");
    while (ipinfo.getPendingRequests() > 0) {
      Thread.sleep(50);
    }
    System.out.println("HostAddress: " + ipinfo.getHostAddress());
    System.out.println("OtherAddresses: " + ipinfo.getOtherAddresses());
    System.out.println("HostAliases: " + ipinfo.getHostAliases());
    try {
      // displayDNSCache can throw, and the catch prints just the message so the example still ends
      // normally.
      System.out.println(ipinfo.displayDNSCache());
    } catch (TelteTixException e) {
      System.out.println("displayDNSCache: " + e.getMessage());
    }
  }
}
