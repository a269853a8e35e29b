/*
 * Holds the searchResponse object of a news reply, read and written through a plain getter and
 * setter.
 */
package com.selberia.mmaodds.model;

public class NewsResponse {

    private SearchResponse searchResponse;

    /**
     * 
     * @return
     *     The searchResponse
     */
    public SearchResponse getSearchResponse() {
        return searchResponse;
    }

    /**
     * 
     * @param searchResponse
     *     The SearchResponse
     */
    public void setSearchResponse(SearchResponse searchResponse) {
        this.searchResponse = searchResponse;
    }

}
