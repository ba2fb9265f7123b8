/*
 * Training tab fragment with no widgets of its own. Showing it opens WebViewActivity with the same
 * goods-index route the shop tab uses.
 */
package com.tw.braretro.fragment;

import android.content.Intent;
import android.util.Log;

import cn.elbefen.framework.webview.WebViewActivity;
import cn.elbefen.framework.webview.WebViewBusiness;

import com.pelnorio.qiezziheader.BaseFragment;
import com.tw.braretro.R;

public class TrianPageFrament extends BaseFragment {

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_trian_page;
    }

    @Override
    public void initWidget() {

    }

    @Override
    public void setWidgetState() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Logs every hide and show change of this tab.
        Log.d("当前执行的",hidden+"======");
        // Only the show transition launches. Coming back from the launched activity leaves the
        // user on this empty tab.
        if (!hidden) {
            Intent intent=new Intent(getContext(), WebViewActivity.class);
                intent.putExtra(WebViewBusiness.INTENT_EXTRA_KEY_ROUTER, WebViewBusiness.GOODS_INDEX);
                getContext().startActivity(intent);
        }
    }
}
