/*
 * Base for support-library fragments: inflates the layout from getLayoutId, binds views with
 * ButterKnife, then runs initData before initViews so that views can be filled from prepared data.
 * Visibility changes reported through setUserVisibleHint are passed to the onShownToUser and
 * onHiddenToUser hooks.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

public abstract class BaseFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        // Binding right after inflation sets the annotated fields before onViewCreated calls
        // initData and initViews.
        ButterKnife.bind(this,view);
        return view;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        initViews(view);
    }

    /**
     * 可见性变化时，仅在已 resume 的状态下通知子类
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The isResumed checks ignore hint changes that arrive before the fragment is resumed, so
        // the hooks run only once the view exists.
        if (isVisibleToUser) {//如果Fragment可见进行数据加载
            if (isResumed()) onShownToUser();
        } else {
            if (isResumed()) onHiddenToUser();
        }
    }

    /**
     * Fragment可见的时候调用
     */
    public void onShownToUser() {
    }

    /**
     * Fragment 不可见 调用
     */
    public void onHiddenToUser() {
    }


    public abstract int getLayoutId();

    /**
     * 初始化数据,做一些初始化数据处理，为initViews做数据准备
     */
    public abstract void initData();

    public void initViews(final View view) {
    }
}
