package com.pelnorio.qiezziheader.impl;

import com.pelnorio.qiezziheader.core.ProgressDialog;

/**
 * The default every BaseFrameLayout starts with.
 */
public class ProgressDialogimpl implements ProgressDialog {
}
