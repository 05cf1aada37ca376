/*
 * Holds the custom permission name that BuildConfig.PERMISSION_NAME refers to.
 */
package com.briretix.student.lib;

public final class Manifest {
  public static final class permission {
    public static final String P_jssr = "com.briretix.P_jssr";
  }
}
