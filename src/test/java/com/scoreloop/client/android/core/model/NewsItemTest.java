/*
 * Checks that two newly made NewsItem objects are equal and hash alike, so a HashSet holding one
 * reports that it contains the other.
 */
package com.scoreloop.client.android.core.model;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class NewsItemTest {

	@Test
	public void itemsCompareAndGoIntoASet() {
		final Set<NewsItem> items = new HashSet<NewsItem>();
		items.add(new NewsItem());
		assertTrue(items.contains(new NewsItem()));
		assertEquals(new NewsItem(), new NewsItem());
	}
}
