/*
 * Implements OnLocalSourceService by configuring and launching the Matisse picker in one chained
 * call. Nothing comes back from onLocalSource itself; the pick arrives later in the calling
 * Activity's onActivityResult. The capture authority is NetConst.getPageName() followed by
 * ".provider", and it has to match the FileProvider declared by the app for the camera to work.
 */
package com.tw.fenmetro.local.impl;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;

import cn.elbefen.framework.Glide.GlideLoadEngine;
import cn.elbefen.framework.net.NetConst;

import com.tw.garrobex.service.OnLocalSourceService;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.HashSet;
import java.util.Set;

/**
 * Opens the Matisse picker for a single image, with the camera offered through the app's
 * FileProvider. The pick comes back to the Activity's onActivityResult with request code 1.
 */
public class OnLocalSourceServicePhotoImpl implements OnLocalSourceService {
    /**
     * The request code 1 given to forResult is the value the receiving Activity checks, e.g. in
     * RegisterActivity.onActivityResult.
     */
    @Override
    public void onLocalSource(Context context) {
        // context must be an Activity, or this cast throws ClassCastException.
        Matisse.from((Activity)context)
                .choose(MimeType.ofImage(), false)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, NetConst.getPageName() + ".provider"))
                .countable(true)
                .maxSelectable(1)
                .addFilter(new Filter() {
                    // The filter covers JPEG, PNG and GIF items only; which other types the picker
                    // shows is left to Matisse.
                    @Override
                    protected Set<MimeType> constraintTypes() {
                        // An anonymous HashSet subclass with an instance initializer, built anew
                        // on every call.
                        return new HashSet<MimeType>() {{
                            add(MimeType.JPEG);
                            add(MimeType.PNG);
                            add(MimeType.GIF);
                        }};
                    }

                    @Override
                    public IncapableCause filter(Context context, Item item) {
                        // Returning null accepts every item of those types, so no size or
                        // dimension limit is applied.
                        return null;
                    }
                })
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.87f)
                .imageEngine(new GlideLoadEngine())
                .forResult(1);
    }
}
