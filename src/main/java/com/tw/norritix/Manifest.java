package com.tw.norritix;

/**
 * Custom permission names. Each one is prefixed with the application id cn.elbefen.mia, which
 * keeps it unique to this package.
 */
public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "cn.elbefen.mia.permission.C2D_MESSAGE";
    public static final String MESSAGE = "cn.elbefen.mia.push.permission.MESSAGE";
    public static final String MIPUSH_RECEIVE = "cn.elbefen.mia.permission.MIPUSH_RECEIVE";
    public static final String PROCESS_PUSH_MSG = "cn.elbefen.mia.permission.PROCESS_PUSH_MSG";
    public static final String PUSH_PROVIDER = "cn.elbefen.mia.permission.PUSH_PROVIDER";
    public static final String PUSH_WRITE_PROVIDER = "cn.elbefen.mia.permission.PUSH_WRITE_PROVIDER";
    public static final String XGPUSH_RECEIVE = "cn.elbefen.mia.permission.XGPUSH_RECEIVE";
  }
}
