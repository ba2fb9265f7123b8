/*
 * Hosts the about screen. onCreate sets the layout and title, initWidget finds the about layout,
 * and each onResume asks that layout to load its logo. The nested Builder starts the screen from
 * any Context.
 */
package com.tw.fenmetro.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.pelnorio.qiezziheader.BaseActivity;
import com.tw.fenmetro.R;
import com.tw.fenmetro.view.AboutLayout;

public class AboutActivity extends BaseActivity {
    private AboutLayout about_layout;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitty_about);
        setTitle(getString(R.string.about_title));
    }

    @Override
    public void initWidget() {
        about_layout = findViewById(R.id.about_layout);
    }

    @Override
    public void setWidgetState() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // This check skips the call when initWidget found no view with that id.
        if(about_layout != null){
            about_layout.getLogo();
        }
    }

    /**
     * 跳转的全局类
     */
    public static class Builder {
        private Context mContext;

        public Builder(Context context) {
            this.mContext = context;
        }

        public void launch() {
            mContext.startActivity(build());
        }

        /**
         * A plain explicit intent with no extras or flags, so the screen goes onto the caller's
         * current task.
         */
        private Intent build() {
            Intent intent = new Intent(mContext, AboutActivity.class);
            return intent;
        }
    }
}
