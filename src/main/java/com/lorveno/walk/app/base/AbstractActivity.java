package com.lorveno.walk.app.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Builds the page in a fixed order: window flags, content, view binding, then the two hooks a
 * subclass fills (initData, initViews), so both already see the bound views.
 */
public abstract class AbstractActivity extends AppCompatActivity {

    public Unbinder unbinder;

    public abstract int getLayoutId();

    /**
     * Off by default. A page that hides the status bar returns true.
     */
    public boolean isFullScreen() {
        return false;
    }

    public void initData() {
    }

    public void initViews() {
    }

    public void onSyncCallback() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window flags must be set before the content is.
        if (isFullScreen()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        initData();
        initViews();
    }

    @Override
    public void onDestroy() {
        // Subclasses call super last, so their own onDestroy still sees the bound views.
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
