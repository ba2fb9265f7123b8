package com.pelnorio.qiezziheader;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates getLayoutResId() as the fragment's view. initWidget and setWidgetState run in
 * onActivityCreated, when that view has already been added to its container in the activity, so
 * subclasses can find their views through getActivity().findViewById.
 */
public abstract class BaseFragment extends Fragment {

    public abstract int getLayoutResId();

    public abstract void initWidget();

    public abstract void setWidgetState();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initWidget();
        setWidgetState();
    }
}
