/*
 * Plain data holder for one news result: title, address, source, snippet and date, each a String
 * with a getter and setter.
 */
package com.selberia.mmaodds.model;

/**
 * One news item. Every field stays null until its setter runs.
 */
public class Results {

    private String title;
    /**
     * Stored as given, with no check that it is a valid URL; NewsTaskTest reads it back exactly as
     * the search returned it.
     */
    private String url;
    private String source;
    private String snippet;
    /**
     * Kept as the text that arrived; nothing here parses or checks it, so compare or order it only
     * as a string.
     */
    private String date;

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

    /**
     * 
     * @return
     *     The source
     */
    public String getSource() {
        return source;
    }

    /**
     * 
     * @param source
     *     The Source
     */
    public void setSource(String source) {
        this.source = source;
    }

    /**
     * 
     * @return
     *     The snippet
     */
    public String getSnippet() {
        return snippet;
    }

    /**
     * 
     * @param snippet
     *     The Snippet
     */
    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    /**
     * 
     * @return
     *     The date
     */
    public String getDate() {
        return date;
    }

    /**
     * 
     * @param date
     *     The Date
     */
    public void setDate(String date) {
        this.date = date;
    }

}
