/*
 * My-page tab fragment that refreshes its MyLayout whenever the fragment resumes or is shown again
 * after being hidden.
 */
package com.tw.braretro.fragment;

import com.pelnorio.qiezziheader.BaseFragment;
import com.tw.braretro.R;
import com.tw.braretro.view.my.MyLayout;

public class MyPageFrament extends BaseFragment {
    private MyLayout my_Layout;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_my_page;
    }

    @Override
    public void initWidget() {
        // Looked up in the host activity's view tree; a null result turns both refresh paths into
        // no-ops.
        my_Layout = (MyLayout) getActivity().findViewById(R.id.my_Layout);
    }

    @Override
    public void setWidgetState() {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (my_Layout != null) {
            my_Layout.onResume();
        }
    }

    /**
     * Hiding and showing a fragment does not call onResume, so this path refreshes MyLayout as
     * well.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            if (my_Layout != null) {
                my_Layout.onResume();
            }
        }
    }
}
