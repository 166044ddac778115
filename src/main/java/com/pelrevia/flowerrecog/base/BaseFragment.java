/*
 * Base fragment that keeps its host activity in a field when attached and offers helpers that hide
 * or show the soft keyboard for whichever view has focus in that activity. onCreateView only
 * defers to the framework, so subclasses supply their own views.
 */
package com.pelrevia.flowerrecog.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

public class BaseFragment extends Fragment {

    /**
     * Set in onAttach and null before the fragment is first attached.
     */
    protected FragmentActivity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be a FragmentActivity; any other Activity throws
        // ClassCastException here.
        this.activity = (FragmentActivity) activity;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 隐藏Activity键盘
     * InputMethodManager.HIDE_NOT_ALWAYS
     */
    protected void hideKeyboard() {
        View view = getActivity().getCurrentFocus();
        // With no focused view there is no window token to act on, so nothing is done.
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 显示Activity键盘
     * InputMethodManager.HIDE_NOT_ALWAYS
     */
    protected void showKeyboard() {
        View view = getActivity().getCurrentFocus();
        // Same guard: the keyboard is requested only for a focused view.
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(view, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
