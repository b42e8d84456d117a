package XcoreXipworksX160X6160;

import java.io.File;
import java.io.Serializable;
import java.net.Inet4Address;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The engine behind Ipinfo. Adapters come from java.net.NetworkInterface; host data is read from
 * files under the setting RootDirectory, and a missing file means no data. Events for the owner
 * wait for C() unless f(true) hands them to the AWT event thread.
 */
public class de implements Serializable {
  /**
   * True while Ipinfo's constructor runs; g(int) then skips its range check.
   */
  public boolean aw;
  private final mb owner;
  private final Object lock;
  private boolean gui;
  private int adapter;
  private String root = "/";

  public de(mb owner, Object lock) {
    this.owner = owner;
    this.lock = lock;
  }

  /**
   * True while events wait for C().
   */
  public boolean B() {
    return !gui;
  }

  /**
   * With true, events are delivered on the AWT event thread as they arrive.
   */
  public void f(boolean gui) {
    this.gui = gui;
  }

  // ---- adapters ----

  /**
   * All adapters, in order of their system index.
   */
  static List<NetworkInterface> adapters() {
    try {
      List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
      all.sort(Comparator.comparingInt(NetworkInterface::getIndex));
      return all;
    } catch (Exception e) {
      return new ArrayList<NetworkInterface>();
    }
  }

  private NetworkInterface adapter() {
    List<NetworkInterface> all = adapters();
    return adapter < all.size() ? all.get(adapter) : null;
  }

  /**
   * The current adapter's first IPv4 address, else its first address.
   */
  private InterfaceAddress address() {
    NetworkInterface n = adapter();
    InterfaceAddress first = null;
    for (InterfaceAddress a : n == null ? Collections.<InterfaceAddress>emptyList() : n.getInterfaceAddresses()) {
      if (a.getAddress() instanceof Inet4Address) {
        return a;
      }
      if (first == null) {
        first = a;
      }
    }
    return first;
  }

  static String hex(byte[] bytes, String separator) {
    StringBuilder s = new StringBuilder();
    for (int i = 0; bytes != null && i < bytes.length; i++) {
      s.append(i > 0 ? separator : "").append(String.format("%02X", bytes[i] & 0xff));
    }
    return s.toString();
  }

  public int J() {
    return adapters().size();
  }

  public int P() {
    return adapter;
  }

  public void g(int index) throws ij {
    if (!aw && (index < 0 || index >= J())) {
      throw new ij(null, 101, "Adapter index out of range: " + index);
    }
    adapter = index;
  }

  public String T() {
    NetworkInterface n = adapter();
    return n == null ? "" : n.getName();
  }

  public String K() {
    NetworkInterface n = adapter();
    return n == null ? "" : n.getDisplayName();
  }

  public int L() {
    NetworkInterface n = adapter();
    return n == null ? 0 : n.getIndex();
  }

  public String Q() {
    InterfaceAddress a = address();
    return a == null ? "" : a.getAddress().getHostAddress();
  }

  public String U() {
    NetworkInterface n = adapter();
    StringBuilder s = new StringBuilder();
    for (InterfaceAddress a : n == null ? Collections.<InterfaceAddress>emptyList() : n.getInterfaceAddresses()) {
      if (!a.equals(address())) {
        s.append(s.length() > 0 ? " " : "").append(a.getAddress().getHostAddress());
      }
    }
    return s.toString();
  }

  public String Y() {
    InterfaceAddress a = address();
    if (a == null) {
      return "";
    }
    StringBuilder s = new StringBuilder();
    for (int i = 0; i < a.getAddress().getAddress().length; i++) {
      int bits = Math.max(0, Math.min(8, a.getNetworkPrefixLength() - 8 * i));
      s.append(i > 0 ? "." : "").append((0xff00 >> bits) & 0xff);
    }
    return s.toString();
  }

  public String aj() {
    InterfaceAddress a = address();
    return a == null || a.getBroadcast() == null ? "" : a.getBroadcast().getHostAddress();
  }

  public String V() {
    try {
      NetworkInterface n = adapter();
      return n == null ? "" : hex(n.getHardwareAddress(), ":");
    } catch (Exception e) {
      return "";
    }
  }

  public String Z() {
    try {
      NetworkInterface n = adapter();
      return n == null ? "" : n.isLoopback() ? "Loopback" : n.isPointToPoint() ? "PPP" : "Ethernet";
    } catch (Exception e) {
      return "";
    }
  }

  /**
   * The gateway of this adapter's default route; the field is little-endian hex.
   */
  public String O() {
    for (String[] f : fields(new File(root, "proc/net/route"))) {
      if (f.length > 2 && f[0].equals(T()) && f[1].equals("00000000")) {
        long g = Long.parseLong(f[2], 16);
        return (g & 255) + "." + (g >> 8 & 255) + "." + (g >> 16 & 255) + "." + (g >> 24 & 255);
      }
    }
    return "";
  }

  // ---- network parameters ----

  /**
   * The lines of a file with comments dropped, split at white space; none when it can't be read.
   */
  private static List<String[]> fields(File file) {
    List<String[]> lines = new ArrayList<String[]>();
    try {
      for (String line : Files.readAllLines(file.toPath())) {
        lines.add(line.replaceAll("#.*", "").trim().split("\\s+"));
      }
    } catch (Exception e) {
    }
    return lines;
  }

  /**
   * The words that follow key on the lines of a file under RootDirectory that start with it.
   */
  private List<String> values(String path, String key) {
    List<String> values = new ArrayList<String>();
    for (String[] f : fields(new File(root, path))) {
      if (f[0].equals(key)) {
        values.addAll(Arrays.asList(f).subList(1, f.length));
      }
    }
    return values;
  }

  private String text(String path) {
    List<String[]> lines = fields(new File(root, path));
    return lines.isEmpty() ? "" : lines.get(0)[0];
  }

  public String i() {
    return text("proc/sys/kernel/hostname");
  }

  public String af() {
    List<String> servers = values("etc/resolv.conf", "nameserver");
    return servers.isEmpty() ? "" : servers.get(0);
  }

  public String ah() {
    List<String> servers = values("etc/resolv.conf", "nameserver");
    return servers.isEmpty() ? "" : String.join(" ", servers.subList(1, servers.size()));
  }

  public String ag() {
    List<String> domain = values("etc/resolv.conf", "domain");
    List<String> search = values("etc/resolv.conf", "search");
    return !domain.isEmpty() ? domain.get(0) : search.isEmpty() ? "" : search.get(0);
  }

  public boolean ae() {
    return values("etc/nsswitch.conf", "hosts:").contains("dns");
  }

  public boolean ai() {
    return text("proc/sys/net/ipv4/ip_forward").equals("1");
  }

  public boolean ab() {
    return text("proc/sys/net/ipv4/conf/all/proxy_arp").equals("1");
  }

  // ---- settings and life cycle ----

  /**
   * "Name=Value" sets a setting and returns ""; "Name" returns its value.
   */
  public String aR(String setting) throws ij {
    int eq = setting.indexOf('=');
    String name = eq < 0 ? setting : setting.substring(0, eq);
    if (!name.trim().equalsIgnoreCase("RootDirectory")) {
      throw new ij(null, 104, "Unknown configuration setting: " + name);
    }
    if (eq < 0) {
      return root;
    }
    root = setting.substring(eq + 1);
    return "";
  }

  public void H() throws ij {
    synchronized (lock) {
      adapter = 0;
      root = "/";
    }
  }

  public void cO() throws ij {
  }

  // ---- members whose jobs have not landed yet ----

  private static ij notImplemented() {
    return new ij(null, 100, "not implemented");
  }

  public String f() { return ""; }
  public String h() { return ""; }
  public String j() { return ""; }
  public String g() { return ""; }
  public int I() { return 0; }
  public int G() { return 0; }
  public void b(int pending) throws ij { }
  public void e(String name) throws ij { throw notImplemented(); }
  public void d(String address) throws ij { throw notImplemented(); }
  public void C() throws ij { }
  public void a(ij e) { }
  public String c(String name) throws ij { throw notImplemented(); }
  public String b(String address) throws ij { throw notImplemented(); }
  public String c() throws ij { throw notImplemented(); }
  public boolean d() throws ij { throw notImplemented(); }
  public boolean M() { return false; }
  public String N() { return ""; }
  public String R() { return ""; }
  public String S() { return ""; }
  public boolean aa() { return false; }
  public String W() { return ""; }
  public String X() { return ""; }
  public String ac() { return ""; }
  public String ad() { return ""; }
  public void a() throws ij { throw notImplemented(); }
  public void b() throws ij { throw notImplemented(); }
  public String a(String ip) throws ij { throw notImplemented(); }
}
