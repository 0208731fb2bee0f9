/*
 * Binds WithdrawActivity's fields to views in its layout and sends clicks from six views to its
 * single onViewClicked method, which tells them apart by id. The constructor needs a root
 * containing every id it looks up, since each lookup is required and throws otherwise. unbind
 * clears the activity fields and removes each listener; a second unbind call throws because target
 * is already null.
 */
package com.lorveno.walk.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drinkwater.diary.earn.money.R;

public class WithdrawActivity_ViewBinding
        implements Unbinder
{
    public WithdrawActivity target;

    @UiThread
    public WithdrawActivity_ViewBinding(WithdrawActivity target, View source)
    {
        this.target = target;

        View view;
        // The description string appears only in the exception thrown when the id is missing or,
        // for castView, when the view has the wrong type.
        view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
        target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
        // Each clickable view is saved in its own field so unbind can remove its listener after
        // target's fields are nulled.
        backView = view;
        // Every listener passes the clicked view on, so the switch on getId in onViewClicked
        // decides the action. The debouncing listener ignores a repeat click arriving before the
        // previous one is handled.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View source)
            {
                target.onViewClicked(source);
            }
        });
        // Display-only views are looked up and cast in one step and get no listener.
        target.withdrawTotalMoney = Utils.findRequiredViewAsType(source, R.id.withdraw_total_money, "field 'withdrawTotalMoney'", TextView.class);
        target.withDrawMoneyTextView = Utils.findRequiredViewAsType(source, R.id.with_draw_money_textView, "field 'withDrawMoneyTextView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.read, "field 'read' and method 'onViewClicked'");
        target.read = Utils.castView(view, R.id.read, "field 'read'", ImageView.class);
        readView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View source)
            {
                target.onViewClicked(source);
            }
        });
        view = Utils.findRequiredView(source, R.id.withDraw_20, "field 'withDraw20' and method 'onViewClicked'");
        target.withDraw20 = Utils.castView(view, R.id.withDraw_20, "field 'withDraw20'", LinearLayout.class);
        withDraw20View = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View source)
            {
                target.onViewClicked(source);
            }
        });
        view = Utils.findRequiredView(source, R.id.withDraw_50, "field 'withDraw50' and method 'onViewClicked'");
        target.withDraw50 = Utils.castView(view, R.id.withDraw_50, "field 'withDraw50'", LinearLayout.class);
        withDraw50View = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View source)
            {
                target.onViewClicked(source);
            }
        });
        view = Utils.findRequiredView(source, R.id.withDraw_100, "field 'withDraw100' and method 'onViewClicked'");
        target.withDraw100 = Utils.castView(view, R.id.withDraw_100, "field 'withDraw100'", LinearLayout.class);
        withDraw100View = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View source)
            {
                target.onViewClicked(source);
            }
        });
        target.withdrawAgreeUrl = Utils.findRequiredViewAsType(source, R.id.withdraw_agree_url, "field 'withdrawAgreeUrl'", TextView.class);

        // The withdraw button has no field in the activity, so drawView is its only reference
        // here.
        view = Utils.findRequiredView(source, R.id.with_draw_draw, "method 'onViewClicked'");
        drawView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View source)
            {
                target.onViewClicked(source);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind()
    {
        // Copying target into a local before clearing it lets the rest of unbind use it, while the
        // null check catches a second call.
        WithdrawActivity target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.back = null;
        target.withdrawTotalMoney = null;
        target.withDrawMoneyTextView = null;
        target.read = null;
        target.withDraw20 = null;
        target.withDraw50 = null;
        target.withDraw100 = null;
        target.withdrawAgreeUrl = null;

        // Removing the listeners drops the anonymous listeners, which hold the activity through
        // the captured target.
        backView.setOnClickListener(null);
        backView = null;
        readView.setOnClickListener(null);
        readView = null;
        withDraw20View.setOnClickListener(null);
        withDraw20View = null;
        withDraw50View.setOnClickListener(null);
        withDraw50View = null;
        withDraw100View.setOnClickListener(null);
        withDraw100View = null;
        drawView.setOnClickListener(null);
        drawView = null;
    }

    public View backView;
    public View readView;
    public View withDraw20View;
    public View withDraw50View;
    public View withDraw100View;
    public View drawView;
}
