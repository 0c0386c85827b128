package com.scoreloop.client.android.core.model;

public class NewsItem {

  private String b;

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    NewsItem newsItem = (NewsItem) o;
    return a().equals(newsItem.a());
  }

  @Override
  public int hashCode() {
    return a().hashCode();
  }

  /**
   * Equality and hash code rely on b; b must be set before either is used.
   */
  private String a() {
    assert b != null;
    return b;
  }

}
