/*
 * Base for full-width dialog fragments with a transparent background. Subclasses give a layout and
 * two init hooks. onCreateView inflates the layout, binds views with ButterKnife, then runs
 * initViews before initData, and onDestroyView unbinds them. show and dismissSafely use the
 * state-loss variants so both work after the activity has saved its state.
 */
package app.ui.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.lang.reflect.Field;

/**
 * @description 基础弹窗
 */

public abstract class BaseDialogFragment extends DialogFragment {

    public Unbinder unbinder;

    public abstract int getLayoutResId();

    public abstract void initViews();

    public abstract void initData();

    public void dismissSafely() {
        if (getActivity() == null || getActivity().isFinishing()) return;

        dismissAllowingStateLoss();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        // Must run before super.onActivityCreated, which sets the dialog's content view;
        // requesting a window feature after content is added throws.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        getDialog().setCanceledOnTouchOutside(false);//可以取消，但是点外面无效
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        initViews();
        initData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Resets DialogFragment's private dismissed and shown-by-me flags to false through
            // reflection, as the framework's own show does. If the lookup fails, the trace is
            // printed and the dialog is still added.
            Class c = Class.forName("android.support.v4.app.DialogFragment");
            Field f1 = c.getDeclaredField("mDismissed");
            f1.setAccessible(true);
            f1.set(this, false);
            Field f2 = c.getDeclaredField("mShownByMe");
            f2.setAccessible(true);
            f2.set(this, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        // Commits immediately and without a saved-state check, so the fragment is attached when
        // show returns.
        transaction.commitNowAllowingStateLoss();
    }
}
