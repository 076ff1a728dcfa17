package com.google.android.gms.internal.measurement;

/**
 * Maps one object to another.
 */
interface l1 {
  /**
   * Has one abstract method, so a lambda can implement it.
   */
  Object a(Object o);
}
