/*
 * Checks that ArticleInfo.clone gives a copy with its own au and default field values. It also
 * checks that ArticleInfoList.addAll stores a clone of each item after the existing ones, in
 * argument order. Finally, it checks that a read-only list refuses add and addAll, and that its
 * clone keeps that flag while holding separate items.
 */
package teltetix;

import static org.junit.jupiter.api.Assertions.*;

import XcoreXipworksX160X6160.au;
import java.util.Arrays;
import java.util.Vector;
import org.junit.jupiter.api.Test;

class ArticleInfoListTest {

  /**
   * An item whose clone is known, so that the test can tell which clone went where.
   */
  static class Item extends ArticleInfo {
    /**
     * This field is the same object that clone() wraps, so assertSame on impl() shows which item's
     * clone the list stored.
     */
    final au copy = new au();

    public Object clone() {
      return new ArticleInfo(copy);
    }
  }

  @Test
  void aCloneIsIndependentOfItsSource() throws Exception {
    ArticleInfo info = new ArticleInfo();
    ArticleInfo copy = (ArticleInfo) info.clone();
    // Distinct impl objects show that the clone doesn't share its au with the source.
    assertNotSame(info.impl(), copy.impl());
    assertEquals("", copy.getSubject());
    assertEquals(0, copy.getArticleNumber());
  }

  @Test
  void addAllClonesEachItemInOrder() {
    ArticleInfoList list = new ArticleInfoList(new Vector(), false);
    list.add(new ArticleInfo());
    Item first = new Item(), second = new Item();
    assertTrue(list.addAll(Arrays.asList(first, second)));
    assertEquals(3, list.size());
    // Index 0 holds the item added first, so the two clones land at 1 and 2.
    assertSame(first.copy, list.item(1).impl());
    assertSame(second.copy, list.item(2).impl());
  }

  @Test
  void aReadOnlyListRefusesInsertionsAndItsCloneKeepsTheFlag() throws Exception {
    ArticleInfoList list = new ArticleInfoList(new Vector(Arrays.asList(new au())), true);
    assertThrows(UnsupportedOperationException.class, () -> list.add(new ArticleInfo()));
    assertThrows(UnsupportedOperationException.class, () -> list.addAll(Arrays.asList(new ArticleInfo())));
    ArticleInfoList copy = (ArticleInfoList) list.clone();
    assertEquals(1, copy.size());
    // Cloning the list also gives each item its own au.
    assertNotSame(list.item(0).impl(), copy.item(0).impl());
    assertThrows(UnsupportedOperationException.class, () -> copy.add(new ArticleInfo()));
  }
}
