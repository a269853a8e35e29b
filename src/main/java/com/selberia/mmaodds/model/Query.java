/*
 * Holds the search terms of a query as one string, with a plain getter and setter.
 */
package com.selberia.mmaodds.model;

public class Query {

    private String searchTerms;

    /**
     * 
     * @return
     *     The searchTerms
     */
    public String getSearchTerms() {
        return searchTerms;
    }

    /**
     * 
     * @param searchTerms
     *     The searchTerms
     */
    public void setSearchTerms(String searchTerms) {
        this.searchTerms = searchTerms;
    }

}
