/*
 * Shop tab fragment that shows no content itself. Each time it is shown, it opens a separate
 * WebViewActivity routed to the goods index.
 */
package com.tw.braretro.fragment;

import android.content.Intent;

import cn.elbefen.framework.webview.LayoutWebView;
import cn.elbefen.framework.webview.WebViewActivity;
import cn.elbefen.framework.webview.WebViewBusiness;

import com.pelnorio.qiezziheader.BaseFragment;
import com.tw.braretro.R;

public class ShopPageFrament extends BaseFragment {
    private LayoutWebView layout_webview;
    @Override
    public int getLayoutResId() {
        return R.layout.fragment_shop_page;
    }

    @Override
    public void initWidget() {
        // Found in the host activity's view tree rather than in this fragment's own view.
        layout_webview=(LayoutWebView)getActivity().findViewById(R.id.layout_webview);


    }

    @Override
    public void setWidgetState() {

    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Not triggered at creation, because MainLayout adds this fragment hidden; only a later
        // show starts the launch.
        super.onHiddenChanged(hidden);
        if(!hidden){
            if(!hidden){
                // Returning from the launched activity does not call onHiddenChanged, so only
                // switching to another tab and back opens it again.
                Intent intent=new Intent(getContext(), WebViewActivity.class);
                intent.putExtra(WebViewBusiness.INTENT_EXTRA_KEY_ROUTER, WebViewBusiness.GOODS_INDEX);
                getContext().startActivity(intent);
            }
        }
    }
}
