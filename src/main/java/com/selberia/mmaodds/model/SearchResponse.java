/*
 * Top of the news search model. It holds the Query the search ran with and the News it returned,
 * and each setter replaces its part whole.
 */
package com.selberia.mmaodds.model;

/**
 * The search response: the query and its news. The getters return null until the setters run.
 */
public class SearchResponse {

    private Query query;
    /**
     * Callers reach results through getNews().getResults(), so a response without news fails at
     * this null first.
     */
    private News news;

    /**
     * 
     * @return
     *     The query
     */
    public Query getQuery() {
        return query;
    }

    /**
     * 
     * @param query
     *     The Query
     */
    public void setQuery(Query query) {
        this.query = query;
    }

    /**
     * 
     * @return
     *     The news
     */
    public News getNews() {
        return news;
    }

    /**
     * 
     * @param news
     *     The News
     */
    public void setNews(News news) {
        this.news = news;
    }

}
