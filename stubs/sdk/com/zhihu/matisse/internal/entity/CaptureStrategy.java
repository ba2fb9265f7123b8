// A small replacement for the Matisse picker library (com.zhihu.matisse), written from its callers.
package com.zhihu.matisse.internal.entity;

/**
 * Where a photo taken in the picker would be kept: public storage or not, and the FileProvider
 * authority.
 */
public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
