/*
 * Plain data holder for a related search's title and address, with a getter and setter for each
 * and no checks on the values.
 */
package com.selberia.mmaodds.model;

/**
 * One related search. Both fields stay null until their setters run.
 */
public class RelatedSearches {

    private String title;
    /**
     * Kept as text, with no check that it is a valid address.
     */
    private String url;

    /**
     * 
     * @return
     *     The title
     */
    public String getTitle() {
        return title;
    }

    /**
     * 
     * @param title
     *     The Title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 
     * @return
     *     The url
     */
    public String getUrl() {
        return url;
    }

    /**
     * 
     * @param url
     *     The Url
     */
    public void setUrl(String url) {
        this.url = url;
    }

}
