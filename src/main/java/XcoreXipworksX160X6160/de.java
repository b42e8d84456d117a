/*
 * Gives Ipinfo its data. Adapter details come from java.net.NetworkInterface; resolver, routing,
 * ARP and DHCP lease data come from text files under the RootDirectory setting. setHostName and
 * setHostAddress check their input, clear the previous results and start a daemon thread, whose
 * finish step stores the results, adds DNS cache records and posts events to the owner, all under
 * the shared lock. Setting the pending count to zero raises epoch, and lookups still running then
 * end without changing any state.
 */
package XcoreXipworksX160X6160;

import java.awt.EventQueue;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.file.Files;
import java.security.Security;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * The engine behind Ipinfo. Adapters come from java.net.NetworkInterface; host data is read from
 * files under the setting RootDirectory, and a missing file means no data. Events for the owner
 * wait for doEvents() unless setGuiAvailable(true) hands them to the AWT event thread.
 */
public class de implements Serializable {
  /**
   * True while Ipinfo's constructor runs; setAdapterIndex(int) then skips its range check.
   */
  public boolean constructing;
  /**
   * Its fire methods are called from posted events, and called directly on the caller's thread by
   * displayDNSCache.
   */
  private final mb owner;
  /**
   * Comes from the caller and is the monitor for the queue, the cache, the counters and epoch;
   * finish() calls notifyAll on it so a waiting doEvents() can go on.
   */
  private final Object lock;
  private boolean gui;
  /**
   * A position in the sorted list from adapters(), not the system index. The list is read again on
   * every call, so the position refers to whatever adapter holds it at that moment.
   */
  private int adapter;
  /**
   * Prefix for every file read here and for the dhclient path; "/" reads the live system files.
   */
  private String root = "/";
  /**
   * Volatile because lookup threads write these under the lock while the getters read them without
   * it.
   */
  private volatile String hostName = "";
  private volatile String hostAddress = "";
  private volatile String otherAddresses = "";
  private volatile String aliases = "";
  private volatile int requestId;
  /**
   * Lookups started and not yet finished or cancelled; it is read without the lock, as in the
   * example's polling loop.
   */
  private transient volatile int pending;
  /**
   * Raised to cancel the requests still running: a request started under another value is dropped.
   */
  private transient int epoch;
  private transient ij thrown;
  /**
   * Events waiting for doEvents(); it is read and changed only under the lock.
   */
  private transient List<Runnable> queue = new ArrayList<Runnable>();
  /**
   * Keyed by name, type and value, so repeating a lookup replaces the existing record. Insertion
   * order is the order displayDNSCache lists them in.
   */
  private transient Map<String, Record> cache = new LinkedHashMap<String, Record>();

  public de(mb owner, Object lock) {
    this.owner = owner;
    this.lock = lock;
  }

  /**
   * True while events wait for doEvents().
   */
  public boolean queuesEvents() {
    return !gui;
  }

  /**
   * With true, events are delivered on the AWT event thread as they arrive.
   */
  public void setGuiAvailable(boolean gui) {
    // Events already in the queue stay there until doEvents() runs; only later posts go to the AWT
    // thread.
    this.gui = gui;
  }

  // ---- adapters ----

  /**
   * All adapters, in order of their system index.
   */
  static List<NetworkInterface> adapters() {
    // Sorting by system index gives every adapter a stable position for setAdapterIndex. If
    // enumeration fails for any reason, the result is an empty list.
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
    // An index past the end, for example after an adapter disappears, gives null, and every getter
    // turns that into "" or 0.
    return adapter < all.size() ? all.get(adapter) : null;
  }

  /**
   * The current adapter's first IPv4 address, else its first address.
   */
  private InterfaceAddress address() {
    NetworkInterface n = adapter();
    InterfaceAddress first = null;
    // The first IPv4 address is returned at once; otherwise the first address seen is kept, and an
    // adapter with no addresses gives null.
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
    // Masking with 0xff keeps a negative byte at two digits. Bytes 0x0A and 0xFF with ":" give
    // "0A:FF", and null gives "".
    for (int i = 0; bytes != null && i < bytes.length; i++) {
      s.append(i > 0 ? separator : "").append(String.format("%02X", bytes[i] & 0xff));
    }
    return s.toString();
  }

  public int getAdapterCount() {
    return adapters().size();
  }

  public int getAdapterIndex() {
    return adapter;
  }

  public void setAdapterIndex(int index) throws ij {
    // Skipped while constructing is true, so any index is accepted then; otherwise an index
    // outside 0 to count-1 fails with code 101.
    if (!constructing && (index < 0 || index >= getAdapterCount())) {
      throw new ij(null, 101, "Adapter index out of range: " + index);
    }
    adapter = index;
  }

  public String getAdapterName() {
    NetworkInterface n = adapter();
    return n == null ? "" : n.getName();
  }

  public String getAdapterDescription() {
    NetworkInterface n = adapter();
    return n == null ? "" : n.getDisplayName();
  }

  public int getAdapterDeviceIndex() {
    NetworkInterface n = adapter();
    return n == null ? 0 : n.getIndex();
  }

  public String getAdapterIPAddress() {
    InterfaceAddress a = address();
    return a == null ? "" : a.getAddress().getHostAddress();
  }

  public String getAdapterOtherIPAddresses() {
    NetworkInterface n = adapter();
    InterfaceAddress first = address();
    StringBuilder s = new StringBuilder();
    for (InterfaceAddress a : n == null ? Collections.<InterfaceAddress>emptyList() : n.getInterfaceAddresses()) {
      // Every address except the one address() chose, so this list never repeats the primary
      // address.
      if (!a.equals(first)) {
        s.append(s.length() > 0 ? " " : "").append(a.getAddress().getHostAddress());
      }
    }
    return s.toString();
  }

  public String getAdapterSubnetMask() {
    InterfaceAddress a = address();
    if (a == null) {
      return "";
    }
    StringBuilder s = new StringBuilder();
    for (int i = 0; i < a.getAddress().getAddress().length; i++) {
      // Each byte takes up to 8 of the prefix bits. Prefix 20 gives 8, 8, 4 and 0 bits; 0xff00 >>
      // 4 masked to 0xff is 240, so the result is 255.255.240.0. An IPv6 address gives 16 dotted
      // numbers.
      int bits = Math.max(0, Math.min(8, a.getNetworkPrefixLength() - 8 * i));
      s.append(i > 0 ? "." : "").append((0xff00 >> bits) & 0xff);
    }
    return s.toString();
  }

  public String getAdapterBroadcastAddress() {
    InterfaceAddress a = address();
    // An address with no broadcast, as IPv6 addresses have none, gives "".
    return a == null || a.getBroadcast() == null ? "" : a.getBroadcast().getHostAddress();
  }

  public String getAdapterPhysicalAddress() {
    try {
      NetworkInterface n = adapter();
      // A null hardware address comes out of hex as "".
      return n == null ? "" : hex(n.getHardwareAddress(), ":");
    } catch (Exception e) {
      return "";
    }
  }

  public String getAdapterType() {
    try {
      NetworkInterface n = adapter();
      // Only loopback and point-to-point adapters are told apart; every other adapter is reported
      // as Ethernet.
      return n == null ? "" : n.isLoopback() ? "Loopback" : n.isPointToPoint() ? "PPP" : "Ethernet";
    } catch (Exception e) {
      return "";
    }
  }

  /**
   * The gateway of this adapter's default route; the field is little-endian hex.
   */
  public String getAdapterGateway() {
    for (String[] f : fields(new File(root, "proc/net/route"))) {
      // Destination 00000000 marks the default route, and the length check skips short lines.
      if (f.length > 2 && f[0].equals(getAdapterName()) && f[1].equals("00000000")) {
        long g = Long.parseLong(f[2], 16);
        // The lowest byte is the first octet: the field 0100000A parses to 0x0100000A and prints
        // as 10.0.0.1.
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
        // Everything from # onward is dropped before splitting. A blank or comment-only line
        // becomes one empty word, so f[0] always exists for callers.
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
      // Words after the key are collected from every matching line in file order, so two
      // nameserver lines give two servers.
      if (f[0].equals(key)) {
        values.addAll(Arrays.asList(f).subList(1, f.length));
      }
    }
    return values;
  }

  private String text(String path) {
    List<String[]> lines = fields(new File(root, path));
    // The first word of the first line, or "" when the file is empty or missing.
    return lines.isEmpty() ? "" : lines.get(0)[0];
  }

  public String getLocalHost() {
    return text("proc/sys/kernel/hostname");
  }

  public String getDNSServer() {
    List<String> servers = values("etc/resolv.conf", "nameserver");
    return servers.isEmpty() ? "" : servers.get(0);
  }

  public String getOtherDNSServers() {
    List<String> servers = values("etc/resolv.conf", "nameserver");
    // Every server after the first, joined by spaces.
    return servers.isEmpty() ? "" : String.join(" ", servers.subList(1, servers.size()));
  }

  public String getDomainName() {
    List<String> domain = values("etc/resolv.conf", "domain");
    List<String> search = values("etc/resolv.conf", "search");
    // A domain line wins over the first search entry.
    return !domain.isEmpty() ? domain.get(0) : search.isEmpty() ? "" : search.get(0);
  }

  public boolean isDNSEnabled() {
    // True when the hosts: line lists dns among its sources.
    return values("etc/nsswitch.conf", "hosts:").contains("dns");
  }

  public boolean isRoutingEnabled() {
    // These files hold 1 when the feature is on; any other text, or a missing file, reads as
    // false.
    return text("proc/sys/net/ipv4/ip_forward").equals("1");
  }

  public boolean isARPProxy() {
    return text("proc/sys/net/ipv4/conf/all/proxy_arp").equals("1");
  }

  // ---- settings and life cycle ----

  /**
   * "Name=Value" sets a setting and returns ""; "Name" returns its value.
   */
  public String config(String setting) throws ij {
    // The name is everything before the first '=', trimmed and compared without case. The value is
    // everything after it, untrimmed, so "RootDirectory=/tmp/r" sets root to "/tmp/r".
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

  public void reset() throws ij {
    synchronized (lock) {
      // dispose() raises epoch first, so lookups still running finish without writing over the
      // fields cleared below.
      dispose();
      adapter = 0;
      root = "/";
      hostName = hostAddress = otherAddresses = aliases = "";
      requestId = 0;
      cache.clear();
      thrown = null;
    }
  }

  /**
   * Cancels the requests still running and drops the queued events.
   */
  public void dispose() throws ij {
    synchronized (lock) {
      // Zero raises epoch, which is what cancels running lookups: their threads keep going, but
      // their results are dropped.
      setPendingRequests(0);
      queue.clear();
    }
  }

  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    in.defaultReadObject();
    // The transient queue and cache come back null after deserialization, so new empty ones are
    // made; pending and epoch start again at 0.
    queue = new ArrayList<Runnable>();
    cache = new LinkedHashMap<String, Record>();
  }

  // ---- host lookups, events and the DNS cache ----

  /**
   * An IPv4 or IPv6 literal as an address, else null; no name is looked up.
   */
  private static InetAddress literal(String s) {
    // Each octet is 0 to 255. The IPv6 form needs a colon and may hold only hex digits, colons and
    // dots, so a host name never reaches getByName and is never resolved. A malformed literal that
    // getByName rejects gives null.
    String octet = "(25[0-5]|2[0-4]\\d|1?\\d?\\d)";
    if (s != null && (s.matches("(" + octet + "\\.){3}" + octet) || s.matches("(?=.*:)[0-9a-fA-F:][0-9a-fA-F:.]*"))) {
      try {
        return InetAddress.getByName(s);
      } catch (UnknownHostException e) {
      }
    }
    return null;
  }

  /**
   * The addresses of a name, or an address literal whose host name has been found.
   */
  private static InetAddress[] look(boolean byName, String key) throws ij {
    try {
      if (byName) {
        // A forward lookup returns every address found, in the order the resolver gives them.
        return InetAddress.getAllByName(key);
      }
      InetAddress a = literal(key);
      // For a reverse lookup, getHostName returns the address text itself when no name is found;
      // that counts as a failure, as does a key that isn't a literal.
      if (a != null && !a.getHostName().equals(a.getHostAddress())) {
        return new InetAddress[] { a };
      }
    } catch (UnknownHostException e) {
      // Both kinds of failure use code 102.
      throw new ij(e, 102, "Host not found: " + key);
    }
    throw new ij(null, 102, "Host not found: " + key);
  }

  /**
   * The names other than name on the hosts-file lines of an address.
   */
  private String aliases(InetAddress address, String name) {
    String hosts = System.getProperty("jdk.net.hosts.file");
    List<String> names = new ArrayList<String>();
    // When jdk.net.hosts.file is set, aliases are read from that file, the same one the JDK
    // resolver uses; otherwise from etc/hosts under RootDirectory.
    for (String[] f : fields(hosts != null ? new File(hosts) : new File(root, "etc/hosts"))) {
      for (int i = 1; address.equals(literal(f[0])) && i < f.length; i++) {
        if (!f[i].equalsIgnoreCase(name)) {
          names.add(f[i]);
        }
      }
    }
    return String.join(" ", names);
  }

  private void start(final boolean byName, final String key) {
    final int id, started;
    synchronized (lock) {
      // The id, the count and the epoch are taken together under the lock, so the result can later
      // be checked against the epoch the request started under.
      id = ++requestId;
      pending++;
      started = epoch;
    }
    Thread lookup = new Thread(() -> finish(id, started, byName, key));
    // Daemon threads let the JVM exit while lookups are still outstanding.
    lookup.setDaemon(true);
    lookup.start();
  }

  /**
   * Runs a request's lookup, then stores its results and queues its events unless it was cancelled.
   */
  private void finish(final int id, int started, boolean byName, String key) {
    InetAddress[] found = null;
    ij failure = null;
    try {
      // The lookup and the hosts-file read run outside the lock, so a slow resolver doesn't hold
      // up doEvents, dispose or other lookups.
      found = look(byName, key);
    } catch (ij e) {
      failure = e;
    }
    // For a forward lookup, aliases leave out the name that was queried; for a reverse lookup,
    // they leave out the name that was found.
    String others = found == null ? "" : aliases(found[0], byName ? key : found[0].getHostName());
    synchronized (lock) {
      // A cancelled request leaves pending alone, because setPendingRequests already set it, and
      // it posts nothing.
      if (started != epoch) {
        return;
      }
      // Floored at 0 because setPendingRequests can set the count below the number of lookups
      // still running.
      pending = Math.max(0, pending - 1);
      if (failure == null) {
        keep(byName, found);
        if (byName) {
          // The first address goes to hostAddress and the rest, separated by spaces, to
          // otherAddresses: results a, b, c give "b c".
          hostAddress = found[0].getHostAddress();
          StringBuilder s = new StringBuilder();
          for (int i = 1; i < found.length; i++) {
            s.append(i > 1 ? " " : "").append(found[i].getHostAddress());
          }
          otherAddresses = s.toString();
        } else {
          hostName = found[0].getHostName();
        }
        aliases = others;
        // Success posts one RequestComplete with status 0. Failure posts Error and then
        // RequestComplete, both carrying the ij code and message.
        post(() -> owner.fireRequestComplete(id, 0, "OK"));
      } else {
        final ij e = failure;
        post(() -> owner.fireError(e.getCode(), e.getMessage()));
        post(() -> owner.fireRequestComplete(id, e.getCode(), e.getMessage()));
      }
      // Wakes a doEvents() call that is waiting for this result.
      lock.notifyAll();
    }
  }

  private void post(Runnable event) {
    // Always called with the lock held, so additions to the queue are ordered with doEvents()
    // draining it.
    if (gui) {
      EventQueue.invokeLater(event);
    } else {
      queue.add(event);
    }
  }

  public void setHostName(String name) throws ij {
    if (name == null || name.isEmpty()) {
      throw new ij(null, 101, "No host name given.");
    }
    // The previous request's results are cleared before the lookup starts, so the getters read ""
    // until finish() stores new ones.
    hostName = name;
    hostAddress = otherAddresses = aliases = "";
    start(true, name);
  }

  public void setHostAddress(String address) throws ij {
    // Only an IP literal is accepted; a name fails with code 101 instead of being resolved.
    if (literal(address) == null) {
      throw new ij(null, 101, "Not an IP address: " + address);
    }
    hostAddress = address;
    hostName = otherAddresses = aliases = "";
    start(false, address);
  }

  public String getHostAddress() {
    return hostAddress;
  }

  public String getHostName() {
    return hostName;
  }

  public String getOtherAddresses() {
    return otherAddresses;
  }

  public String getHostAliases() {
    return aliases;
  }

  public int getRequestId() {
    return requestId;
  }

  public int getPendingRequests() {
    return pending;
  }

  /**
   * Sets the number of pending requests; 0 cancels every request still running.
   */
  public void setPendingRequests(int pending) throws ij {
    synchronized (lock) {
      // Any other value just replaces the count; running lookups still finish and lower it.
      this.pending = pending;
      if (pending == 0) {
        epoch++;
      }
    }
  }

  /**
   * Delivers the queued events on this thread, first waiting up to a second for one while a
   * request is pending; then throws what an event handler threw.
   */
  public void doEvents() throws ij {
    List<Runnable> events;
    synchronized (lock) {
      // Waits only when there is nothing to deliver and a lookup could still post something.
      // notifyAll from finish() ends the wait early, and it gives up after one second.
      if (queue.isEmpty() && pending > 0) {
        try {
          lock.wait(1000);
        } catch (InterruptedException e) {
          // Restores the interrupt flag and goes on to deliver whatever is queued.
          Thread.currentThread().interrupt();
        }
      }
      // The queue is copied and cleared under the lock and then run outside it, so lookup threads
      // can keep posting while handlers run.
      events = new ArrayList<Runnable>(queue);
      queue.clear();
    }
    for (Runnable event : events) {
      event.run();
    }
    // Only the last error passed to reportHandlerError is thrown, and only once, after every event
    // has run.
    ij e = thrown;
    thrown = null;
    if (e != null) {
      throw e;
    }
  }

  /**
   * Records an error that an event handler threw.
   */
  public void reportHandlerError(ij e) {
    thrown = e;
  }

  public String resolveName(String name) throws ij {
    // Runs on the caller's thread and adds cache records, but changes no host fields and fires no
    // events.
    InetAddress[] found = look(true, name);
    synchronized (lock) {
      keep(true, found);
    }
    return found[0].getHostAddress();
  }

  public String resolveAddress(String address) throws ij {
    InetAddress[] found = look(false, address);
    synchronized (lock) {
      keep(false, found);
    }
    return found[0].getHostName();
  }

  /**
   * One record of this engine's DNS cache: type 1 (A), 28 (AAAA) or 12 (PTR).
   */
  private static class Record {
    final String name, value;
    final int type;
    final long expires;

    Record(String name, int type, String value, long expires) {
      this.name = name;
      this.type = type;
      this.value = value;
      this.expires = expires;
    }
  }

  /**
   * Adds the records of a successful lookup, for the seconds of networkaddress.cache.ttl.
   */
  private void keep(boolean byName, InetAddress[] found) {
    String ttl = Security.getProperty("networkaddress.cache.ttl");
    // An unset ttl means 30 seconds; "60" gives an expiry of now plus 60000 ms.
    long expires = System.currentTimeMillis() + 1000L * (ttl == null ? 30 : Integer.parseInt(ttl.trim()));
    for (InetAddress a : found) {
      // Forward results become A or AAAA records, depending on the address family; reverse results
      // become a PTR record from the arpa name to the host name.
      Record r = byName ? new Record(a.getHostName(), a instanceof Inet4Address ? 1 : 28, a.getHostAddress(), expires)
          : new Record(arpa(a), 12, a.getHostName(), expires);
      // Because the value is part of the key, a name with two addresses keeps two records, while a
      // repeated record replaces the old one and its expiry.
      cache.put(r.name + "\t" + r.type + "\t" + r.value, r);
    }
  }

  /**
   * The name of an address's PTR record: its octets, or for IPv6 its nibbles, reversed.
   */
  private static String arpa(InetAddress address) {
    byte[] b = address.getAddress();
    StringBuilder s = new StringBuilder();
    for (int i = b.length - 1; i >= 0; i--) {
      // IPv4 bytes are written in decimal from last to first, so bytes 10, 20, 30, 40 give
      // 40.30.20.10.in-addr.arpa. For IPv6, each byte from last to first gives its low nibble and
      // then its high nibble.
      s.append(b.length == 4 ? (b[i] & 255) + "." : Integer.toHexString(b[i] & 15) + "." + Integer.toHexString(b[i] >> 4 & 15) + ".");
    }
    return s + (b.length == 4 ? "in-addr.arpa" : "ip6.arpa");
  }

  /**
   * Fires an event for each record and returns one line per record, its fields joined by tabs.
   */
  public String displayDNSCache() throws ij {
    List<Record> records;
    synchronized (lock) {
      long now = System.currentTimeMillis();
      // Expired records are removed only here or by a flush, so the cache shrinks only when it is
      // displayed or flushed.
      cache.values().removeIf(r -> r.expires <= now);
      records = new ArrayList<Record>(cache.values());
    }
    StringBuilder lines = new StringBuilder();
    for (Record r : records) {
      // Remaining whole seconds, truncated: 29.6 s left shows as 29.
      int ttl = (int) ((r.expires - System.currentTimeMillis()) / 1000);
      // The data length is the address size (4 or 16 bytes), or for PTR the length of the name
      // plus 2.
      int length = r.type == 1 ? 4 : r.type == 28 ? 16 : r.value.length() + 2;
      String info = r.type == 1 ? "A" : r.type == 28 ? "AAAA" : "PTR";
      // Events are fired straight away on the caller's thread, outside the lock, rather than
      // queued.
      owner.fireDNSCacheEntry(r.name, r.type, ttl, length, "Answer", r.value, info);
      lines.append(r.name + "\t" + r.type + "\t" + ttl + "\t" + length + "\tAnswer\t" + r.value + "\t" + info + "\n");
    }
    return lines.toString();
  }

  public boolean flushDNSCache() throws ij {
    synchronized (lock) {
      cache.clear();
    }
    return true;
  }

  // ---- DHCP, WINS and MAC addresses ----

  /**
   * The current adapter's last lease in the lease file: its statements by name, an option by the
   * option's name, quotes dropped; null when it has none.
   */
  private Map<String, String> lease() {
    Map<String, String> last = null;
    try {
      String name = getAdapterName();
      String text = new String(Files.readAllBytes(new File(root, "var/lib/dhcp/dhclient.leases").toPath()), "UTF-8");
      // Each lease { ... } block is parsed in turn, and a later block for the same adapter
      // replaces an earlier one, so the last lease wins.
      for (Matcher block = Pattern.compile("lease\\s*\\{([^}]*)\\}").matcher(text); block.find(); ) {
        Map<String, String> lease = new HashMap<String, String>();
        for (String statement : block.group(1).split(";")) {
          // An option statement splits into option, name and value and is keyed by the name, so
          // "option dhcp-lease-time 600" gives dhcp-lease-time mapped to 600. Any other statement
          // splits into keyword and rest, so "interface "eth0"" gives interface mapped to eth0.
          String[] w = statement.trim().split("\\s+", statement.trim().startsWith("option ") ? 3 : 2);
          lease.put(w.length > 2 ? w[1] : w[0], w[w.length - 1].replace("\"", ""));
        }
        // Blocks for other adapters, and blocks without an interface line, are skipped.
        if (name.equals(lease.get("interface"))) {
          last = lease;
        }
      }
    } catch (IOException e) {
    }
    return last;
  }

  private String lease(String key) {
    Map<String, String> lease = lease();
    String value = lease == null ? null : lease.get(key);
    return value == null ? "" : value;
  }

  public boolean isAdapterDHCPEnabled() {
    return lease() != null;
  }

  public String getAdapterDHCPServer() {
    return lease("dhcp-server-identifier");
  }

  /**
   * The lease's expire time, without the day of the week that precedes it.
   */
  public String getAdapterLeaseExpires() {
    String expire = lease("expire");
    // The expire value starts with a weekday number, and everything after the first space is kept.
    // A value with no space is kept whole, and an empty one stays "".
    return expire.substring(expire.indexOf(' ') + 1);
  }

  /**
   * The expire time less the lease time.
   */
  public String getAdapterLeaseObtained() {
    SimpleDateFormat utc = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    utc.setTimeZone(TimeZone.getTimeZone("UTC"));
    try {
      // Parsing and printing both use UTC, so a lease time of 3600 gives a time one hour before
      // expiry. A missing or unparsable value gives "".
      return utc.format(new Date(utc.parse(getAdapterLeaseExpires()).getTime() - 1000 * Long.parseLong(lease("dhcp-lease-time"))));
    } catch (Exception e) {
      return "";
    }
  }

  public boolean isAdapterUsesWINS() {
    return !lease("netbios-name-servers").isEmpty();
  }

  private String wins(int index) {
    // Servers are separated by commas, with any spaces around them ignored. An empty value splits
    // into one empty entry, so both WINS getters then give "".
    String[] servers = lease("netbios-name-servers").split("\\s*,\\s*");
    return index < servers.length ? servers[index] : "";
  }

  public String getAdapterPrimaryWINSServer() {
    return wins(0);
  }

  public String getAdapterSecondaryWINSServer() {
    return wins(1);
  }

  public String getNodeType() {
    // Codes 1, 2, 4 and 8 map to Broadcast, Peer to peer, Mixed and Hybrid. With no code, the
    // presence of WINS servers means Hybrid and their absence means Broadcast.
    int type = Arrays.asList("1", "2", "4", "8").indexOf(lease("netbios-node-type"));
    return type >= 0 ? new String[] {"Broadcast", "Peer to peer", "Mixed", "Hybrid"}[type] : isAdapterUsesWINS() ? "Hybrid" : "Broadcast";
  }

  public String getDHCPScope() {
    return lease("netbios-scope");
  }

  public void DHCPRelease() throws ij {
    dhclient(true);
  }

  public void DHCPRenew() throws ij {
    dhclient(false);
  }

  /**
   * Runs the DHCP client under RootDirectory to renew or release the current adapter's lease.
   */
  private void dhclient(boolean release) throws ij {
    // Without a lease for this adapter, the client is not run and the call fails with code 103.
    if (!isAdapterDHCPEnabled()) {
      throw new ij(null, 103, "No DHCP lease for adapter " + getAdapterName());
    }
    List<String> command = new ArrayList<String>(Arrays.asList(new File(root, "sbin/dhclient").getPath(), "-lf",
        new File(root, "var/lib/dhcp/dhclient.leases").getPath(), getAdapterName()));
    if (release) {
      // -r goes directly after the program path, giving dhclient -r -lf <leases> <adapter>.
      command.add(1, "-r");
    }
    try {
      Process client = new ProcessBuilder(command).redirectErrorStream(true).start();
      // All output is read before waitFor, so a client that writes a lot can't stall on a full
      // pipe; stderr is merged in so the error message includes it.
      String output = new BufferedReader(new InputStreamReader(client.getInputStream())).lines().collect(Collectors.joining("\n"));
      if (client.waitFor() != 0) {
        throw new ij(null, 103, "dhclient failed: " + output);
      }
    } catch (IOException | InterruptedException e) {
      throw new ij(e, 103, "dhclient failed: " + e.getMessage());
    }
  }

  /**
   * The hardware address of a local adapter's address, else a complete entry of the ARP table.
   */
  public String getMAC(String ip) throws ij {
    // Only literals are accepted; a name fails with code 101.
    InetAddress address = literal(ip);
    if (address == null) {
      throw new ij(null, 101, "Not an IP address: " + ip);
    }
    try {
      // An address that belongs to a local adapter is answered with that adapter's hardware
      // address; a SocketException falls through to the ARP table.
      NetworkInterface n = NetworkInterface.getByInetAddress(address);
      if (n != null) {
        return hex(n.getHardwareAddress(), ":");
      }
    } catch (SocketException e) {
    }
    for (String[] f : fields(new File(root, "proc/net/arp"))) {
      // Only rows for this address with flags 0x2, which marks a complete entry, count; the
      // hardware column is returned in upper case.
      if (f.length > 3 && address.equals(literal(f[0])) && f[2].equals("0x2")) {
        return f[3].toUpperCase();
      }
    }
    // When no local adapter owns the address and there is no complete ARP entry, the call fails
    // with code 102.
    throw new ij(null, 102, "No MAC address found for " + ip);
  }
}
