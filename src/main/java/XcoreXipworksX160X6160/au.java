package XcoreXipworksX160X6160;

/**
 * One article's overview fields, as ArticleInfo reads them.
 */
public class au implements Cloneable {
  private long number;
  private String subject = "";
  private String from = "";
  private String date = "";
  private String messageId = "";
  private String references = "";
  private long size;
  private long lines;
  private String otherHeaders = "";

  public long a() { return number; }
  public String b() { return subject; }
  public String c() { return from; }
  public String d() { return date; }
  public String e() { return messageId; }
  public String f() { return references; }
  public long g() { return size; }
  public long h() { return lines; }
  public String i() { return otherHeaders; }

  public Object clone() {
    try {
      return super.clone();
    } catch (CloneNotSupportedException e) {
      throw new InternalError(e);
    }
  }
}
