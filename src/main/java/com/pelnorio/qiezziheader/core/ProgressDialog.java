package com.pelnorio.qiezziheader.core;

/**
 * The type of BaseFrameLayout.mProgressDialog. No layout calls anything on it yet.
 */
public interface ProgressDialog {
}
