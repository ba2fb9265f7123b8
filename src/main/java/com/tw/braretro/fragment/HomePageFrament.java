/*
 * Home tab fragment whose web view reloads the same home path each time the tab becomes visible.
 */
package com.tw.braretro.fragment;

import cn.elbefen.framework.webview.LayoutWebView;

import com.pelnorio.qiezziheader.BaseFragment;
import com.tw.braretro.R;

public class HomePageFrament extends BaseFragment {
    private LayoutWebView layout_webview_home;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_home_page;
    }

    @Override
    public void initWidget() {
        // The lookup searches the host activity's whole view tree, not only this fragment's own
        // view.
        layout_webview_home = (LayoutWebView) getActivity().findViewById(R.id.layout_webview_home);
        // The framework calls onHiddenChanged only when the hidden state changes, and home is
        // added visible, so this call makes the first load.
        onHiddenChanged(false);
    }

    @Override
    public void setWidgetState() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // If the lookup returned null, no load happens.
            if (layout_webview_home != null) {
                layout_webview_home.loadDate("", "/?everJK=EVERJK_CODE_PLACEHOLDER");
            }
        }
    }
}
