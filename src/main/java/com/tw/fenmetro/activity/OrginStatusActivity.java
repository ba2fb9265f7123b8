/*
 * Hosts the origin status screen. onCreate sets the layout and title, initWidget finds the status
 * layout, and each onResume asks that layout to fetch its data again, so returning to the screen
 * refreshes it. The nested Builder starts it from any Context.
 */
package com.tw.fenmetro.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelnorio.qiezziheader.BaseActivity;
import com.tw.fenmetro.R;
import com.tw.fenmetro.view.LayoutOriginStatus;

public class OrginStatusActivity extends BaseActivity{
    private LayoutOriginStatus origin_status_layout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orgin_status);
        setTitle(getString(R.string.origin_sure));
    }

    @Override
    public void initWidget() {
        origin_status_layout = findViewById(R.id.origin_status_layout);
    }

    @Override
    public void setWidgetState() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skips the refresh when initWidget found no view with that id.
        if(origin_status_layout != null){
            origin_status_layout.getData();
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
         * A plain explicit intent with no extras or flags, so it opens on top of the caller's
         * task.
         */
        private Intent build() {
            Intent intent = new Intent(mContext, OrginStatusActivity.class);
            return intent;
        }
    }
}
