package com.tw.braretro.activity;

import android.os.Bundle;

import com.pelnorio.qiezziheader.BaseActivity;
import com.tw.braretro.R;

/**
 * Hosts MainLayout, the four tabs. MainLayout adds its fragments through this activity's
 * support FragmentManager.
 */
public class MainActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    @Override
    public void initWidget() {

    }

    @Override
    public void setWidgetState() {

    }
}
