package com.selberia.mmaodds.model;

import java.util.List;

/**
 * Plain holder for a page of news results. Every field stays null until its setter runs.
 */
public class News {

    /**
     * Kept as Number, so callers must pick the primitive they need, for example
     * getOffset().intValue().
     */
    private Number offset;
    private List<RelatedSearches> relatedSearches;
    private List<Results> results;
    private Number total;

    /**
     * 
     * @return
     *     The offset
     */
    public Number getOffset() {
        return offset;
    }

    /**
     * 
     * @param offset
     *     The Offset
     */
    public void setOffset(Number offset) {
        this.offset = offset;
    }

    /**
     * 
     * @return
     *     The relatedSearches
     */
    public List<RelatedSearches> getRelatedSearches() {
        return relatedSearches;
    }

    /**
     * 
     * @param relatedSearches
     *     The relatedSearches
     */
    public void setRelatedSearches(List<RelatedSearches> relatedSearches) {
        this.relatedSearches = relatedSearches;
    }

    /**
     * 
     * @return
     *     The results
     */
    public List<Results> getResults() {
        // Returns the stored list itself, so changes made by a caller show up here.
        return results;
    }

    /**
     * 
     * @param results
     *     The results
     */
    public void setResults(List<Results> results) {
        this.results = results;
    }

    /**
     * 
     * @return
     *     The total
     */
    public Number getTotal() {
        return total;
    }

    /**
     * 
     * @param total
     *     The total
     */
    public void setTotal(Number total) {
        this.total = total;
    }

}
