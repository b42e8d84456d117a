/*
 * Exposes a list of au items as ArticleInfo objects: wrap and unwrap convert single items,
 * wrapItem and unwrapItem do the same for untyped values, and item casts the result of get. addAll
 * inserts copies rather than the caller's objects, and clone copies every underlying item into a
 * new list with the same read-only flag.
 */
package teltetix;

import XcoreXipworksX160X6160.au;
import XcoreXipworksX160X6160.tg;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

final public class ArticleInfoList extends tg implements Cloneable {
    
    ArticleInfoList(List list, boolean readOnly) {
        super(list, readOnly);
    }

    protected ArticleInfo wrap(au unwrapped) {
        return new ArticleInfo(unwrapped);
    }
    
    protected au unwrap(ArticleInfo wrapped) {
        return wrapped.impl();
    }
    
    public ArticleInfo item(int index) {
        return (ArticleInfo) get(index);
    }
    
    public boolean addAll(Collection c) {
        // Appending means inserting at the current size.
        return addAll(this.size(), c);
    }
    
    public boolean addAll(int index, Collection c) {
        
        // Read-only lists reject bulk insertion before anything is copied.
        if (readOnly) {
            throw new UnsupportedOperationException("Operation prohibited: list is read-only.");
        } else {
        	
            boolean changed = false;
            Iterator i = c.iterator();
            
            // The result is true whenever c has any element, since each one is inserted.
            if (i.hasNext()) {
                changed = true;
            }
            
            while (i.hasNext()) {
                try {
                    // Incrementing index keeps the inserted clones in c's iteration order.
                    add(index++, ((ArticleInfo) i.next()).clone());
                } catch (CloneNotSupportedException e) {
                    add(index++, i.next());
                }
            }
            
            return changed;
        }
    }
    
    public int size() {
        return super.size();
    }
    
    public Object clone() throws CloneNotSupportedException {
        
        Vector cloned = new Vector();
        
        for (int i = 0; i < size(); ++i) {
            cloned.add(unwrap((ArticleInfo) get(i)).clone());
        }
        
        return new ArticleInfoList(cloned, readOnly);
    }
    
    protected Object unwrapItem(Object o) {
        return unwrap((ArticleInfo) o);
    }
    
	protected Object wrapItem(Object o) {
		return wrap((au) o);
	}
    
}
