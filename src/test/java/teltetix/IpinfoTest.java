/*
 * Tests Ipinfo's adapter selection, the network parameters read under a root directory, the
 * licence refusal of its public methods, and reset and dispose. The static helpers are also used
 * by DhcpTest and LookupTest. engine reads the private-looking engine field by reflection so tests
 * can reach licensed operations directly. write creates a file and its parent directories under a
 * root. onLoopback leaves the adapter named lo selected. Tests that read files set RootDirectory
 * on the engine after choosing the adapter.
 */
package teltetix;

import static org.junit.jupiter.api.Assertions.*;

import XcoreXipworksX160X6160.de;
import XcoreXipworksX160X6160.ij;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IpinfoTest {
  @TempDir
  Path root;

  /**
   * The engine that the Ipinfo created, which tests call behind the licence check.
   */
  static de engine(Ipinfo ipinfo) throws Exception {
    // getDeclaredField finds only a field declared on Ipinfo itself. setAccessible lets the read
    // pass Java access checks whatever the field's modifiers. The cast fails if the field holds
    // anything but a de.
    Field f = Ipinfo.class.getDeclaredField("engine");
    f.setAccessible(true);
    return (de) f.get(ipinfo);
  }

  static void write(Path root, String path, String text) throws Exception {
    // Files.write does not create missing directories, so they are made first. An existing file is
    // truncated and replaced, which tests use to change data between assertions.
    Files.createDirectories(root.resolve(path).getParent());
    Files.write(root.resolve(path), text.getBytes(StandardCharsets.UTF_8));
  }

  static Ipinfo onLoopback() throws Exception {
    Ipinfo ipinfo = new Ipinfo();
    // Returns with lo left selected. On a machine with no adapter named lo, the calling test fails
    // with an AssertionError.
    for (int i = 0; i < ipinfo.getAdapterCount(); i++) {
      ipinfo.setAdapterIndex(i);
      if (ipinfo.getAdapterName().equals("lo")) {
        return ipinfo;
      }
    }
    throw new AssertionError("no loopback adapter");
  }

  @Test
  void newIpinfoSelectsAdapterZeroAndReadsTheLoopbackAdapter() throws Exception {
    Ipinfo ipinfo = new Ipinfo();
    // A new Ipinfo is expected to start at adapter 0 with no lookup pending.
    assertEquals(0, ipinfo.getAdapterIndex());
    assertEquals(0, ipinfo.getPendingRequests());
    ipinfo = onLoopback();
    assertEquals("127.0.0.1", ipinfo.getAdapterIPAddress());
    assertEquals("255.0.0.0", ipinfo.getAdapterSubnetMask());
    assertEquals("Loopback", ipinfo.getAdapterType());
    assertEquals("", ipinfo.getAdapterPhysicalAddress());
    // The lambda can capture only an effectively final variable, and ipinfo was reassigned above.
    Ipinfo last = ipinfo;
    // Valid indexes run from 0 to count - 1, so count itself must be refused.
    assertThrows(TelteTixException.class, () -> last.setAdapterIndex(last.getAdapterCount()));
  }

  @Test
  void networkParametersAndGatewayComeFromTheRootDirectory() throws Exception {
    // The first nameserver is expected as the DNS server, the remaining one as the other servers,
    // and the first search domain as the domain name. The comment line must be skipped.
    write(root, "etc/resolv.conf", "# test\nsearch example.test other.test\nnameserver 198.51.100.53\nnameserver 203.0.113.53\n");
    write(root, "etc/nsswitch.conf", "hosts: files dns\n");
    write(root, "proc/sys/kernel/hostname", "testhost\n");
    write(root, "proc/sys/net/ipv4/ip_forward", "1\n");
    write(root, "proc/sys/net/ipv4/conf/all/proxy_arp", "1\n");
    // In this kernel route-table format, addresses are hex words in little-endian byte order. The
    // row with destination 00000000 is the default route, and its gateway must be read
    // byte-reversed to match the expected gateway. The other row has no gateway and is ignored.
    write(root, "proc/net/route", "Iface\tDestination\tGateway\tFlags\nlo\t0064A8C0\t00000000\t0001\nlo\t00000000\t016433C6\t0003\n");
    Ipinfo ipinfo = onLoopback();
    // Set after onLoopback so the lo adapter stays selected while the files are read.
    engine(ipinfo).config("RootDirectory=" + root);
    assertEquals("198.51.100.53", ipinfo.getDNSServer());
    assertEquals("203.0.113.53", ipinfo.getOtherDNSServers());
    assertEquals("example.test", ipinfo.getDomainName());
    assertTrue(ipinfo.isDNSEnabled());
    assertEquals("testhost", ipinfo.getLocalHost());
    assertTrue(ipinfo.isRoutingEnabled());
    assertTrue(ipinfo.isARPProxy());
    assertEquals("198.51.100.1", ipinfo.getAdapterGateway());

    // A directory that does not exist: every read is expected to give an empty string or false
    // instead of throwing.
    engine(ipinfo).config("RootDirectory=" + root.resolve("empty"));
    assertEquals("", ipinfo.getDNSServer() + ipinfo.getOtherDNSServers() + ipinfo.getDomainName()
        + ipinfo.getLocalHost() + ipinfo.getAdapterGateway());
    assertFalse(ipinfo.isDNSEnabled() || ipinfo.isRoutingEnabled() || ipinfo.isARPProxy());
  }

  @Test
  void configWorksBehindTheLicenceCheck() throws Exception {
    // Called on the engine, config is expected to work although Ipinfo.config is refused without a
    // licence.
    de engine = engine(new Ipinfo());
    // The default root is "/". Setting a value returns an empty string, and reading returns what
    // was set. An unknown setting name should throw ij.
    assertEquals("/", engine.config("RootDirectory"));
    assertEquals("", engine.config("RootDirectory=" + root));
    assertEquals(root.toString(), engine.config("RootDirectory"));
    assertThrows(ij.class, () -> engine.config("NoSuchSetting=1"));
  }

  @Test
  void licensedMethodsAreRefusedWithoutALicence() {
    // No licence is installed, so every listed method should throw TelteTixException, read-only
    // config queries included.
    Ipinfo ipinfo = new Ipinfo();
    assertThrows(TelteTixException.class, () -> ipinfo.config("RootDirectory"));
    assertThrows(TelteTixException.class, () -> ipinfo.config("NodeID"));
    assertThrows(TelteTixException.class, ipinfo::DHCPRelease);
    assertThrows(TelteTixException.class, ipinfo::DHCPRenew);
    assertThrows(TelteTixException.class, ipinfo::displayDNSCache);
    assertThrows(TelteTixException.class, ipinfo::doEvents);
    assertThrows(TelteTixException.class, ipinfo::flushDNSCache);
    assertThrows(TelteTixException.class, () -> ipinfo.getMAC("127.0.0.1"));
    assertThrows(TelteTixException.class, ipinfo::reset);
    assertThrows(TelteTixException.class, () -> ipinfo.resolveAddress("127.0.0.1"));
    assertThrows(TelteTixException.class, () -> ipinfo.resolveName("localhost"));
  }

  @Test
  void resetReturnsTheEngineToItsFirstStateAndDisposeTwiceDoesNoHarm() throws Exception {
    Ipinfo ipinfo = new Ipinfo();
    de engine = engine(ipinfo);
    // Moves the engine away from its defaults first: the last adapter, the temporary root, and,
    // below, a finished lookup with its cache entries.
    engine.setAdapterIndex(engine.getAdapterCount() - 1);
    engine.config("RootDirectory=" + root);
    ipinfo.setHostName("localhost");
    // Waits so that reset meets stored results rather than a request still running.
    LookupTest.await(ipinfo);
    engine.reset();
    // The index, root, host name and address, DNS cache and request id are all expected back at
    // their initial values.
    assertEquals(0, ipinfo.getAdapterIndex());
    assertEquals("/", engine.config("RootDirectory"));
    assertEquals("", ipinfo.getHostName() + ipinfo.getHostAddress() + engine.displayDNSCache());
    assertEquals(0, ipinfo.getRequestId());
    ipinfo.dispose();
    // A second dispose is expected not to throw.
    ipinfo.dispose();
  }
}
