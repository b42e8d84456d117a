package XcoreXipworksX160X6160;

import java.util.AbstractList;
import java.util.List;

/**
 * A list view over a backing list of unwrapped items: a(Object) wraps an item on the way out and
 * b(Object) unwraps one on the way in.
 */
public abstract class tg extends AbstractList {
  private final List list;
  /**
   * The read-only flag.
   */
  protected boolean a;

  public tg(List list, boolean readOnly) {
    this.list = list;
    this.a = readOnly;
  }

  protected abstract Object a(Object unwrapped);

  protected abstract Object b(Object wrapped);

  public Object get(int index) {
    return a(list.get(index));
  }

  public int size() {
    return list.size();
  }

  public void add(int index, Object element) {
    if (a) {
      throw new UnsupportedOperationException("Operation prohibited: list is read-only.");
    }
    list.add(index, b(element));
  }
}
