/*
 * Presents a raw List as a list of wrapped items: get passes stored items through wrapItem,
 * inserts go through unwrapItem, and size comes straight from the backing list. A read-only
 * instance refuses add(int, Object). Since AbstractList's add(Object) and addAll insert through
 * that method, they are refused as well.
 */
package XcoreXipworksX160X6160;

import java.util.AbstractList;
import java.util.List;

/**
 * A list view over a backing list of unwrapped items: wrapItem(Object) wraps an item on the way out
 * and unwrapItem(Object) unwraps one on the way in.
 */
public abstract class tg extends AbstractList {
  private final List list;
  protected boolean readOnly;

  public tg(List list, boolean readOnly) {
    this.list = list;
    this.readOnly = readOnly;
  }

  protected abstract Object wrapItem(Object unwrapped);

  protected abstract Object unwrapItem(Object wrapped);

  public Object get(int index) {
    return wrapItem(list.get(index));
  }

  public int size() {
    return list.size();
  }

  public void add(int index, Object element) {
    if (readOnly) {
      throw new UnsupportedOperationException("Operation prohibited: list is read-only.");
    }
    list.add(index, unwrapItem(element));
  }
}
