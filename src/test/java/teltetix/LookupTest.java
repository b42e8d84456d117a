/*
 * Tests host lookups. Setting a host name or address starts an asynchronous request counted by
 * getPendingRequests, and its results are checked once that count reaches zero. Events are held
 * until doEvents runs on the engine, unless GUI mode is on, in which case they arrive on the AWT
 * event thread. Recorder collects the three event kinds for counting. await polls for completion.
 * lock lets a test hold Ipinfo's lock so it can inspect a request's starting state before results
 * are stored.
 */
package teltetix;

import static org.junit.jupiter.api.Assertions.*;
import static teltetix.IpinfoTest.engine;

import XcoreXipworksX160X6160.de;
import XcoreXipworksX160X6160.ij;
import java.awt.EventQueue;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.Test;

class LookupTest {

  /**
   * Keeps events in arrival order. Anonymous subclasses override one method to test delivery.
   */
  static class Recorder implements IpinfoEventListener {
    final List<IpinfoDNSCacheEntryEvent> entries = new ArrayList<>();
    final List<IpinfoErrorEvent> errors = new ArrayList<>();
    final List<IpinfoRequestCompleteEvent> completed = new ArrayList<>();

    public void DNSCacheEntry(IpinfoDNSCacheEntryEvent e) { entries.add(e); }
    public void error(IpinfoErrorEvent e) { errors.add(e); }
    public void requestComplete(IpinfoRequestCompleteEvent e) { completed.add(e); }
  }

  static Recorder listen(Ipinfo ipinfo, Recorder recorder) throws Exception {
    ipinfo.addIpinfoEventListener(recorder);
    return recorder;
  }

  static void await(Ipinfo ipinfo) throws InterruptedException {
    // Polls every 10 ms for up to 5 s and stops early once nothing is pending. The assertion after
    // the loop fails the test if time ran out.
    for (long end = System.currentTimeMillis() + 5000; ipinfo.getPendingRequests() > 0 && System.currentTimeMillis() < end; ) {
      Thread.sleep(10);
    }
    assertEquals(0, ipinfo.getPendingRequests());
  }

  /**
   * Ipinfo's lock: holding it keeps a lookup from storing its results.
   */
  static Object lock(Ipinfo ipinfo) throws Exception {
    Field f = Ipinfo.class.getDeclaredField("lock");
    f.setAccessible(true);
    return f.get(ipinfo);
  }

  @Test
  void hostNameGivesAddressesAndAliasesAndDoEventsDeliversRequestComplete() throws Exception {
    Ipinfo ipinfo = new Ipinfo();
    Recorder recorder = listen(ipinfo, new Recorder());
    // While the lock is held the lookup cannot finish, so request id 1 and one pending request are
    // seen before any result.
    synchronized (lock(ipinfo)) {
      ipinfo.setHostName("multi.example.test");
      assertEquals(1, ipinfo.getRequestId());
      assertEquals(1, ipinfo.getPendingRequests());
    }
    await(ipinfo);
    assertEquals("198.51.100.7", ipinfo.getHostAddress());
    assertEquals("203.0.113.7", ipinfo.getOtherAddresses());
    assertEquals("multi-alias", ipinfo.getHostAliases());
    // The results are already stored, but requestComplete should come only when doEvents runs on
    // this thread.
    assertTrue(recorder.completed.isEmpty());
    engine(ipinfo).doEvents();
    assertEquals(1, recorder.completed.size());
    assertEquals(1, recorder.completed.get(0).requestId);
    // Status 0 marks success.
    assertEquals(0, recorder.completed.get(0).statusCode);
  }

  @Test
  void hostAddressGivesHostNameAndFailuresAreReported() throws Exception {
    Ipinfo ipinfo = new Ipinfo();
    Recorder recorder = listen(ipinfo, new Recorder());
    // A reverse lookup of the address is expected to fill the host name.
    ipinfo.setHostAddress("198.51.100.20");
    await(ipinfo);
    assertEquals("single.example.test", ipinfo.getHostName());
    ipinfo.setHostName("nosuch.example.test");
    // The failing name should produce one error event and a second requestComplete whose status
    // equals the error code and is not 0.
    await(ipinfo);
    engine(ipinfo).doEvents();
    assertEquals(1, recorder.errors.size());
    assertEquals(2, recorder.completed.size());
    assertEquals(recorder.errors.get(0).errorCode, recorder.completed.get(1).statusCode);
    assertNotEquals(0, recorder.completed.get(1).statusCode);
    // An empty name, and a name given where an address belongs, are refused at once rather than
    // reported through events.
    assertThrows(TelteTixException.class, () -> ipinfo.setHostName(""));
    assertThrows(TelteTixException.class, () -> ipinfo.setHostAddress("single.example.test"));
  }

  @Test
  void resolveNameAndResolveAddressAnswerAtOnce() throws Exception {
    de engine = engine(new Ipinfo());
    // Both calls return their answer directly, with no events and no waiting. An unknown name
    // throws ij.
    assertEquals("198.51.100.20", engine.resolveName("single.example.test"));
    assertEquals("single.example.test", engine.resolveAddress("198.51.100.20"));
    assertThrows(ij.class, () -> engine.resolveName("nosuch.example.test"));
  }

  @Test
  void settingPendingRequestsToZeroCancelsARunningRequest() throws Exception {
    Ipinfo ipinfo = new Ipinfo();
    Recorder recorder = listen(ipinfo, new Recorder());
    // The lookup cannot store anything while the lock is held, so setting the count to 0 cancels
    // it before it can report.
    synchronized (lock(ipinfo)) {
      ipinfo.setHostName("single.example.test");
      ipinfo.setPendingRequests(0);
    }
    // Gives the lookup time to finish if the cancel had not taken hold. The empty address and the
    // absence of events then show that it was dropped.
    Thread.sleep(300);
    engine(ipinfo).doEvents();
    assertEquals("", ipinfo.getHostAddress());
    assertTrue(recorder.completed.isEmpty() && recorder.errors.isEmpty());
  }

  @Test
  void aHandlerThatThrowsIsToldAndDoEventsThrows() throws Exception {
    Ipinfo ipinfo = new Ipinfo();
    Recorder recorder = listen(ipinfo, new Recorder() {
      public void requestComplete(IpinfoRequestCompleteEvent e) {
        throw new IllegalStateException("handler failed");
      }
    });
    ipinfo.setHostName("localhost");
    await(ipinfo);
    // An exception from the handler should become an error event with code -1 and then be rethrown
    // from doEvents as ij with code -1.
    ij thrown = assertThrows(ij.class, engine(ipinfo)::doEvents);
    assertEquals(-1, thrown.getCode());
    assertEquals(-1, recorder.errors.get(0).errorCode);
  }

  @Test
  void withTheGuiChosenEventsArriveOnTheEventThread() throws Exception {
    Ipinfo ipinfo = new Ipinfo();
    CountDownLatch onEventThread = new CountDownLatch(1);
    listen(ipinfo, new Recorder() {
      public void requestComplete(IpinfoRequestCompleteEvent e) {
        if (EventQueue.isDispatchThread()) {
          onEventThread.countDown();
        }
      }
    });
    // doEvents is never called here. The latch opens only if requestComplete runs on the AWT
    // dispatch thread within 5 s.
    engine(ipinfo).setGuiAvailable(true);
    ipinfo.setHostName("localhost");
    assertTrue(onEventThread.await(5, TimeUnit.SECONDS));
  }

  @Test
  void displayDNSCacheListsEachRecordAndFlushEmptiesIt() throws Exception {
    Ipinfo ipinfo = new Ipinfo();
    Recorder recorder = listen(ipinfo, new Recorder());
    // The forward lookup gives two A records and the reverse lookup one PTR record, hence three
    // cache lines and three DNSCacheEntry events.
    ipinfo.setHostName("multi.example.test");
    await(ipinfo);
    ipinfo.setHostAddress("198.51.100.20");
    await(ipinfo);
    de engine = engine(ipinfo);
    String[] lines = engine.displayDNSCache().split("\n");
    assertEquals(3, lines.length);
    assertEquals(3, recorder.entries.size());
    IpinfoDNSCacheEntryEvent a = recorder.entries.get(0), ptr = recorder.entries.get(2);
    // Tab-separated fields: name, type 1 for A, time to live, data length 4 for an IPv4 address,
    // section, value and type name.
    assertEquals("multi.example.test\t1\t" + a.timeToLive + "\t4\tAnswer\t198.51.100.7\tA", lines[0]);
    assertTrue(a.timeToLive > 0 && a.timeToLive <= 30);
    // The standard reverse-lookup form: the address's octets in reverse order under in-addr.arpa.
    assertEquals("20.100.51.198.in-addr.arpa", ptr.recordName);
    assertEquals(12, ptr.recordType);
    assertEquals("single.example.test", ptr.recordValue);
    // The name is 19 characters and the length 21, as in DNS wire form with a length byte before
    // each label and a final zero byte.
    assertEquals("single.example.test".length() + 2, ptr.dataLength);
    assertEquals("PTR", ptr.recordInfo);
    // The flush should report true and leave the display empty.
    assertTrue(engine.flushDNSCache());
    assertEquals("", engine.displayDNSCache());
  }

  @Test
  void aSerializedIpinfoKeepsItsStateAndNoListener() throws Exception {
    Ipinfo ipinfo = new Ipinfo();
    Recorder recorder = listen(ipinfo, new Recorder());
    // State given to the original before serializing: the last adapter, a root directory, and a
    // finished lookup with request id 1.
    ipinfo.setAdapterIndex(ipinfo.getAdapterCount() - 1);
    engine(ipinfo).config("RootDirectory=/nonexistent");
    ipinfo.setHostName("single.example.test");
    await(ipinfo);
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    new ObjectOutputStream(bytes).writeObject(ipinfo);
    // A round trip through Java serialization held in memory.
    Ipinfo copy = (Ipinfo) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
    assertEquals(ipinfo.getAdapterIndex(), copy.getAdapterIndex());
    assertEquals("single.example.test", copy.getHostName());
    assertEquals("198.51.100.20", copy.getHostAddress());
    assertEquals(1, copy.getRequestId());
    assertEquals("/nonexistent", engine(copy).config("RootDirectory"));
    // An error fired on the copy reaches none of the original's listeners, which shows listeners
    // are not carried over.
    copy.fireError(1, "after the copy");
    assertTrue(recorder.errors.isEmpty());
  }
}
