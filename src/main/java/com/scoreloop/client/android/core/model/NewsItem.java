package com.scoreloop.client.android.core.model;

import java.util.Objects;

public class NewsItem {

  private String b;

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    NewsItem newsItem = (NewsItem) o;
    return Objects.equals(a(), newsItem.a());
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(a());
  }

  /**
   * Equality and hash code rely on b, which nothing sets, so it may be null.
   */
  private String a() {
    return b;
  }

}
