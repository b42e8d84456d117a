/*
 * Checks that the loopback adapter's DHCP, WINS and NetBIOS values are read from a dhclient leases
 * file, and that renew, release and getMAC work, all under a temporary root directory. Each test
 * writes files beneath root and builds an Ipinfo with the lo adapter selected. It then points the
 * engine's RootDirectory setting at root, so reads go to those files. Files are rewritten between
 * assertions without building a new Ipinfo, and the getters are expected to follow the new
 * contents.
 */
package teltetix;

import static org.junit.jupiter.api.Assertions.*;
import static teltetix.IpinfoTest.engine;
import static teltetix.IpinfoTest.write;

import XcoreXipworksX160X6160.de;
import XcoreXipworksX160X6160.ij;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.TimeZone;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DhcpTest {
  /**
   * The path has no leading slash, so Path.resolve places it under the temporary root.
   */
  static final String LEASES = "var/lib/dhcp/dhclient.leases";
  /**
   * A lease for another interface. Adapter lookups must skip it, so when it is the only lease, the
   * loopback adapter counts as having no DHCP.
   */
  static final String OTHER = "lease {\n  interface \"eth9\";\n  option dhcp-server-identifier 198.51.100.99;\n}\n";

  @TempDir
  Path root;

  /**
   * Statements are inserted just before the closing brace, so each must end with its own newline.
   */
  static String lease(String statements) {
    return "lease {\n  interface \"lo\";\n  fixed-address 127.0.0.1;\n" + statements + "}\n";
  }

  /**
   * How far a "yyyy/MM/dd HH:mm:ss" UTC time lies from now plus the given seconds, in seconds.
   */
  static long off(String time, long seconds) throws Exception {
    SimpleDateFormat utc = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    utc.setTimeZone(TimeZone.getTimeZone("UTC"));
    // Both millisecond values are cut to whole seconds before subtracting. The absolute value
    // bounds drift either way: an expiry 3602 s ahead, checked against 3600, gives 2.
    return Math.abs(utc.parse(time).getTime() / 1000 - System.currentTimeMillis() / 1000 - seconds);
  }

  /**
   * The adapter index chosen by onLoopback stays selected while the root changes.
   */
  Ipinfo onRoot() throws Exception {
    Ipinfo ipinfo = IpinfoTest.onLoopback();
    engine(ipinfo).config("RootDirectory=" + root);
    return ipinfo;
  }

  @Test
  void leaseDataComesFromTheAdaptersLastLease() throws Exception {
    // Two lo leases with the other interface's lease between them. Only the last lo lease should
    // count, so the first lease's server and expiry are expected to be ignored.
    write(root, LEASES, lease("  option dhcp-lease-time 600;\n  option dhcp-server-identifier 198.51.100.1;\n  expire 2 2026/12/01 00:10:00;\n")
        + OTHER + lease("  option dhcp-lease-time 3600;\n  option dhcp-server-identifier 203.0.113.1;\n"
        + "  option netbios-name-servers 198.51.100.2, 198.51.100.3;\n  option netbios-node-type 4;\n"
        + "  option netbios-scope \"testscope\";\n  renew 3 2026/12/02 00:30:00;\n  expire 3 2026/12/02 01:00:00;\n"));
    Ipinfo ipinfo = onRoot();
    assertTrue(ipinfo.isAdapterDHCPEnabled());
    assertEquals("203.0.113.1", ipinfo.getAdapterDHCPServer());
    // There is no obtained statement. The expected value is the expiry 01:00:00 minus
    // dhcp-lease-time 3600.
    assertEquals("2026/12/02 00:00:00", ipinfo.getAdapterLeaseObtained());
    assertEquals("2026/12/02 01:00:00", ipinfo.getAdapterLeaseExpires());
    assertTrue(ipinfo.isAdapterUsesWINS());
    assertEquals("198.51.100.2", ipinfo.getAdapterPrimaryWINSServer());
    assertEquals("198.51.100.3", ipinfo.getAdapterSecondaryWINSServer());
    // Option value 4 is expected to read as Mixed.
    assertEquals("Mixed", ipinfo.getNodeType());
    assertEquals("testscope", ipinfo.getDHCPScope());

    // One WINS server and no node-type option. With a server present, the type is expected to be
    // Hybrid, and the missing second server reads as an empty string.
    write(root, LEASES, lease("  option netbios-name-servers 198.51.100.2;\n"));
    assertEquals("Hybrid", ipinfo.getNodeType());
    assertEquals("", ipinfo.getAdapterSecondaryWINSServer());

    // Only the other interface's lease remains. Every string should be empty, and the node type
    // should fall back to Broadcast.
    write(root, LEASES, OTHER);
    assertFalse(ipinfo.isAdapterDHCPEnabled() || ipinfo.isAdapterUsesWINS());
    assertEquals("", ipinfo.getAdapterDHCPServer() + ipinfo.getAdapterLeaseObtained() + ipinfo.getAdapterLeaseExpires()
        + ipinfo.getAdapterPrimaryWINSServer() + ipinfo.getDHCPScope());
    assertEquals("Broadcast", ipinfo.getNodeType());
  }

  @Test
  void renewAndReleaseRunTheClientAndFailuresAreRefused() throws Exception {
    // The renew is expected to apply this 3600 s lease time counting from now.
    write(root, LEASES, lease("  option dhcp-lease-time 3600;\n  expire 3 2026/12/02 01:00:00;\n"));
    Files.createDirectories(root.resolve("sbin"));
    // Copies the script at stubs/dhclient into sbin under root, where the engine is expected to
    // run it.
    Files.copy(Paths.get("stubs/dhclient"), root.resolve("sbin/dhclient"));
    Ipinfo ipinfo = onRoot();
    de engine = engine(ipinfo);
    engine.DHCPRenew();
    // After renew, the expiry should be about 3600 s from now and the obtained time about now,
    // each within 5 s.
    assertTrue(off(ipinfo.getAdapterLeaseExpires(), 3600) <= 5);
    assertTrue(off(ipinfo.getAdapterLeaseObtained(), 0) <= 5);
    engine.DHCPRelease();
    // Release is expected to set the expiry to the current time.
    assertTrue(off(ipinfo.getAdapterLeaseExpires(), 0) <= 5);

    // The replacement prints a message, leaves a marker file beside itself through $0.ran, and
    // exits with status 3.
    write(root, "sbin/dhclient", "#!/bin/sh\necho lease refused\ntouch \"$0.ran\"\nexit 3\n");
    // Makes sure the script can run whatever mode the copy and rewrite left on it.
    root.resolve("sbin/dhclient").toFile().setExecutable(true);
    write(root, LEASES, OTHER);
    // With no lo lease, renew should throw before the client runs, which the absent marker file
    // shows.
    assertThrows(ij.class, engine::DHCPRenew);
    assertFalse(Files.exists(root.resolve("sbin/dhclient.ran")));
    write(root, LEASES, lease(""));
    // An lo lease now exists, so release runs the failing client, and its output is expected in
    // the exception message.
    ij failed = assertThrows(ij.class, engine::DHCPRelease);
    assertTrue(failed.getMessage().contains("lease refused"));
  }

  @Test
  void getMACAnswersForLocalAdaptersAndCompleteARPEntriesOnly() throws Exception {
    // One complete entry (flags 0x2) and one incomplete entry (flags 0x0 with an all-zero hardware
    // address).
    write(root, "proc/net/arp", "IP address  HW type  Flags  HW address  Mask  Device\n"
        + "198.51.100.9  0x1  0x2  02:aa:bb:cc:dd:ee  *  eth0\n198.51.100.10  0x1  0x0  00:00:00:00:00:00  *  eth0\n");
    Ipinfo ipinfo = onRoot();
    de engine = engine(ipinfo);
    // The lower-case hardware address in the table is expected back in upper case.
    assertEquals("02:AA:BB:CC:DD:EE", engine.getMAC("198.51.100.9"));
    // Refused: the incomplete entry, an address absent from the table, an empty string, and a host
    // name instead of an address.
    for (String refused : new String[] {"198.51.100.10", "203.0.113.99", "", "single.example.test"}) {
      assertThrows(ij.class, () -> engine.getMAC(refused), refused);
    }
    // Every adapter with both a hardware and an IP address must answer with its own hardware
    // address, though the ARP table lists neither. Loopback is skipped because its hardware
    // address is empty.
    for (int i = 0; i < ipinfo.getAdapterCount(); i++) {
      ipinfo.setAdapterIndex(i);
      if (!ipinfo.getAdapterPhysicalAddress().isEmpty() && !ipinfo.getAdapterIPAddress().isEmpty()) {
        assertEquals(ipinfo.getAdapterPhysicalAddress(), engine.getMAC(ipinfo.getAdapterIPAddress()));
      }
    }
  }
}
