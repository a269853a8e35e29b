/*
 * Runs NewsTask's background work directly on the test thread against SiteStandIn. It checks that
 * the sample news search is read into SearchResponse: the query terms, the total, and each
 * result's title and address.
 */
package com.selberia.mmaodds.tasks;

import com.selberia.mmaodds.StandInRun;
import com.selberia.mmaodds.model.News;
import com.selberia.mmaodds.model.SearchResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NewsTaskTest extends StandInRun {

	@Test
	public void readsTheNewsSearchIntoTheModel() {
		SearchResponse response = new NewsTask().doInBackground().getSearchResponse();

		// The search terms are compared exactly as the sample data spells them.
		assertEquals("michae bisping", response.getQuery().getSearchTerms());
		News news = response.getNews();
		assertEquals(2, news.getTotal().intValue());
		assertEquals(2, news.getResults().size());
		assertEquals("Michael Bisping returns to commentary", news.getResults().get(0).getTitle());
		assertEquals("http://news.example.com/bisping-commentary", news.getResults().get(0).getUrl());
		assertEquals("Five title fights to watch", news.getResults().get(1).getTitle());
	}
}
