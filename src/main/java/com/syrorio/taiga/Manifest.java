package com.syrorio.taiga;

/**
 * Manifest class for injected manifest options
 */
public final class Manifest {
  public static final class permission {
    /**
     * The application id is used as the prefix so the permission is unique to this package.
     */
    public static final String C2D_MESSAGE = "com.syrorio.mobilesecurity" + ".permission.C2D_MESSAGE";
  }
}
