package teltetix;

import XcoreXipworksX160X6160.au;

/**
 * This class represents article information available in
 * a list of articles.
 */
public class ArticleInfo implements Cloneable {
    
    private au impl = null;
    
    /**
     * Creates a <code>ArticleInfo</code> object with the
     * default settings.
     */
    public ArticleInfo() {
        impl = new au();
    }
    
    /**
     * Wraps the given au without copying it, so both references see the same data.
     */
    ArticleInfo(au impl) {
        this.impl = impl;
    }
    
    /**
     * Gives the list package access to the backing object for unwrapping.
     */
    au impl() {
        return impl;
    }
    
    /**
     * The number of lines in this article.
     */
    public long getArticleLines() {
        return impl.getArticleLines();
    }
    
    /**
     * The article number of this item.
     */
    public long getArticleNumber() {
        return impl.getArticleNumber();
    }
    
    /**
     * The size of this article.
     */
    public long getArticleSize() {
        return impl.getArticleSize();
    }
    
    /**
     * The Date: header of the article.
     */
    public String getDate() {
        return impl.getDate();
    }
    
    /**
     * The From: header of the article.
     */
    public String getFrom() {
        return impl.getFrom();
    }
    
    /**
     * The Message-ID: header of the article.
     */
    public String getMessageId() {
        return impl.getMessageId();
    }
    
    /**
     * The other headers of the article.
     */
    public String getOtherHeaders() {
        return impl.getOtherHeaders();
    }
    
    /**
     * The References: header of the article.
     */
    public String getReferences() {
        return impl.getReferences();
    }
    
    /**
     * The Subject: header of the article.
     */
    public String getSubject() {
        return impl.getSubject();
    }
    
    /**
     * Clones this object.
     */
    public Object clone() throws CloneNotSupportedException {
        // The copy wraps the result of impl.clone() rather than sharing impl with this object.
        return new ArticleInfo((au) impl.clone());
    }
}
