/*
 * Holds one article's overview fields and offers only getters; text fields start empty and counts
 * start at zero. clone makes a field-by-field copy, and because every field is a primitive or a
 * String, the copy shares nothing that can change.
 */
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

  public long getArticleNumber() { return number; }
  public String getSubject() { return subject; }
  public String getFrom() { return from; }
  public String getDate() { return date; }
  public String getMessageId() { return messageId; }
  public String getReferences() { return references; }
  public long getArticleSize() { return size; }
  public long getArticleLines() { return lines; }
  public String getOtherHeaders() { return otherHeaders; }

  public Object clone() {
    try {
      return super.clone();
    } catch (CloneNotSupportedException e) {
      throw new InternalError(e);
    }
  }
}
