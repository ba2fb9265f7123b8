/*
 * Main screen container: it inflates a bottom button bar and a fragment frame, and switches
 * between four tab fragments held in the host activity's support FragmentManager. initWidget
 * reuses fragments restored under fixed tags or creates them, adds them once with only home
 * visible, and registers itself as the bar's FooterButton callback. Each tab callback then commits
 * one transaction that hides the other three fragments and shows its own, which fires each
 * fragment's onHiddenChanged. The host context must be a FragmentActivity.
 */
package com.tw.braretro.view.home;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.pelnorio.qiezziheader.BaseFrameLayout;
import com.pelnorio.qiezziheader.MainButtomLayout;
import com.pelnorio.qiezziheader.core.FooterButton;
import com.tw.braretro.R;
import com.tw.braretro.fragment.HomePageFrament;
import com.tw.braretro.fragment.MyPageFrament;
import com.tw.braretro.fragment.ShopPageFrament;
import com.tw.braretro.fragment.TrianPageFrament;

public class MainLayout extends BaseFrameLayout implements FooterButton {
    private MainButtomLayout mMainButtomLayout;
    private HomePageFrament mHomePageFrament;
    private MyPageFrament mMyPageFrament;
    private ShopPageFrament mShopPageFrament;
    private TrianPageFrament mTrianPageFrament;

    /**
     * A transaction can be committed only once, so each tab method replaces this with a fresh one
     * before using it.
     */
    private FragmentTransaction fragmenttransaction;
    private FragmentManager fragmentmanager;
    private FrameLayout ll_mian_fragment;

    public MainLayout(@NonNull Context context) {
        super(context);
    }

    public MainLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MainLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initWidget(Context context) {
        inflate(context, R.layout.layout_main, this);
        // This cast throws ClassCastException if the layout is inflated under a context that is
        // not a FragmentActivity.
        fragmentmanager = ((FragmentActivity) getContext()).getSupportFragmentManager();
        fragmenttransaction = fragmentmanager.beginTransaction();
        // After a recreation the manager has restored the four fragments; they are found by tag and
        // not added again.
        mHomePageFrament = (HomePageFrament) fragmentmanager.findFragmentByTag("mHomePageFrament");
        mTrianPageFrament = (TrianPageFrament) fragmentmanager.findFragmentByTag("mTrianPageFrament");
        mShopPageFrament = (ShopPageFrament) fragmentmanager.findFragmentByTag("mShopPageFrament");
        mMyPageFrament = (MyPageFrament) fragmentmanager.findFragmentByTag("mMyPageFrament");
        // The home tag alone decides whether restoration happened; the code assumes the four
        // fragments are restored together or not at all.
        boolean restored = mHomePageFrament != null;
        if (mHomePageFrament == null) {
            mHomePageFrament = new HomePageFrament();
        }
        if (mTrianPageFrament == null) {
            mTrianPageFrament = new TrianPageFrament();
        }
        if (mShopPageFrament == null) {
            mShopPageFrament = new ShopPageFrament();
        }
        if (mMyPageFrament == null) {
            mMyPageFrament = new MyPageFrament();
        }
        // All four fragments are added once, then only hidden or shown. Each keeps its view and
        // state across tab switches. Only home starts visible.
        if (!restored) {
            // These tags must match the findFragmentByTag lookups above, or a recreated screen
            // would add a second copy of each fragment.
            fragmenttransaction.add(R.id.ll_mian_fragment, mHomePageFrament, "mHomePageFrament")
                    .add(R.id.ll_mian_fragment, mTrianPageFrament, "mTrianPageFrament")
                    .add(R.id.ll_mian_fragment, mShopPageFrament, "mShopPageFrament")
                    .add(R.id.ll_mian_fragment, mMyPageFrament, "mMyPageFrament")
                    .hide(mTrianPageFrament)
                    .hide(mShopPageFrament)
                    .hide(mMyPageFrament)
                    .commit();
        }


        // commit is asynchronous, so the fragments may not have their views yet when the bar is
        // wired here.
        mMainButtomLayout = findViewById(R.id.main_buttom_layout);
        ll_mian_fragment = findViewById(R.id.ll_mian_fragment);
        // From now on, the bar reports tab presses through the four FooterButton methods below.
        mMainButtomLayout.setmFooterButton(this);
    }

    @Override
    public void onClick(View v) {
        // Only the base class's handling runs; tab switching arrives through the FooterButton
        // callbacks instead.
        super.onClick(v);
    }

    @Override
    public void onMainClick() {
        fragmenttransaction = fragmentmanager.beginTransaction();
        // Hide and show go in one commit, so the switch lands as a single change to the visible
        // fragments.
        fragmenttransaction.hide(mTrianPageFrament).hide(mShopPageFrament).hide(mMyPageFrament).show(mHomePageFrament).commit();
    }

    @Override
    public void onTrianClick() {
        fragmenttransaction = fragmentmanager.beginTransaction();
        // Showing the training fragment makes its onHiddenChanged launch WebViewActivity.
        fragmenttransaction.hide(mHomePageFrament).hide(mShopPageFrament).hide(mMyPageFrament).show(mTrianPageFrament).commit();
    }

    @Override
    public void onShopCityClick() {
        fragmenttransaction = fragmentmanager.beginTransaction();
        // Showing the shop fragment likewise opens the goods-index web activity.
        fragmenttransaction.hide(mHomePageFrament).hide(mTrianPageFrament).hide(mMyPageFrament).show(mShopPageFrament).commit();

    }

    @Override
    public void onMyCenterClick() {
        fragmenttransaction = fragmentmanager.beginTransaction();
        // Showing MyPageFrament makes it refresh MyLayout through onHiddenChanged.
        fragmenttransaction.hide(mHomePageFrament).hide(mTrianPageFrament).hide(mShopPageFrament).show(mMyPageFrament).commit();
    }
}
