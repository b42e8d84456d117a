/*
 * A PropertyEditorSupport that can be built read-only. When it is, setAsText throws
 * IllegalArgumentException; otherwise setAsText behaves as in the base class.
 */
package XcoreXipworksX160X6160;

import java.beans.PropertyEditorSupport;

/**
 * Property editor base; a read-only editor refuses text.
 */
public class jc extends PropertyEditorSupport {
  private boolean readOnly;

  public jc() {
  }

  public jc(boolean readOnly) {
    this.readOnly = readOnly;
  }

  public void setAsText(String text) {
    if (readOnly) {
      throw new IllegalArgumentException("The property is read-only.");
    }
    super.setAsText(text);
  }
}
