/*
 * Hosts the settings screen: onCreate inflates the settings layout and sets the title, and both
 * widget hooks are empty, so all behaviour lives in the inflated views.
 */
package com.tw.braretro.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelnorio.qiezziheader.BaseActivity;
import com.tw.braretro.R;

public class SeetingActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seeting);
        setTitle(getString(R.string.setting_activity));
    }
    @Override
    public void initWidget() {

    }

    @Override
    public void setWidgetState() {

    }
    public static class Builder {
        private Context mContext;
        public Builder(Context context) {
            this.mContext = context;
        }

        private Intent build() {
            final Intent intent = new Intent(mContext, SeetingActivity.class);
            return intent;
        }

        /**
         * Starts the screen at once through the context given to the builder; the intent carries
         * no extras.
         */
        public void launch() {
            mContext.startActivity(build());
        }
    }
}
