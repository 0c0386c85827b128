/*
 * Declares shared static Policy instances and a set of image MIME types, which the static block
 * fills when the class loads. Constant d is a ChainedPolicy over c then b. ChainedPolicy keeps the
 * array it is given as field a.
 */
package com.scoreloop.client.android.core.controller;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class NewsItemController {

  public static interface Policy {

  }
  
  public final static class ChainedPolicy implements Policy {
    Policy[] a;
    
    ChainedPolicy(Policy[] policies) {
      this.a = policies;
    }
  }
  
  private static final Set<String> e = new HashSet<String>();
  
  public final static Policy a = new e();
  public final static Policy b = new f();
  public final static Policy c = new g();
  /**
   * The chain order is fixed by the array: c comes first, then b.
   */
  public final static Policy d = new ChainedPolicy(new Policy[] {c, b});    
  
  public enum State {
    IDLE, PENDING
  }
  
  public static final class RequestNextItemCanceledException extends RuntimeException {
    
  }
  
  static {
    Collections.addAll(e, "image/png", "image/x-png", "image/jpeg");
  }
  
}
