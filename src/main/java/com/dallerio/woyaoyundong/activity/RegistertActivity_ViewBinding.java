/*
 * Connects RegistertActivity's fields and click handler to the views of its layout. The
 * constructor finds each view by id in the source view and assigns it to the target's field,
 * failing if the view is missing or of the wrong type. Four views (send code, agreement text,
 * register and back) get debounced click listeners that all forward to target.onClick. unbind
 * undoes this by clearing the fields, removing the listeners and dropping the target; after that,
 * any further unbind call throws.
 */
package com.dallerio.woyaoyundong.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallerio.woyaoyundong.R;

public class RegistertActivity_ViewBinding<T extends RegistertActivity> implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    protected T target;

    /**
     * Each clickable view is kept so unbind can remove its listener later.
     */
    private View viewSendCode;

    private View viewRegister;

    private View viewTvRule;

    private View viewBack;

    public RegistertActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // A single local is reused for each view that needs both a field and a listener.
        View view;
        target.phoneNum = Utils.findRequiredViewAsType(source, R.id.phoneNum, "field 'phoneNum'", EditText.class);
        target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", EditText.class);
        // The description string is used in the error message if the view cannot be found.
        view = Utils.findRequiredView(source, R.id.sendCode, "field 'sendCode' and method 'onClick'");
        target.sendCode = Utils.castView(view, R.id.sendCode, "field 'sendCode'", Button.class);
        viewSendCode = view;
        // The debouncing listener drops rapid repeat clicks before forwarding to onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
        target.passwordAgin = Utils.findRequiredViewAsType(source, R.id.passwordAgin, "field 'passwordAgin'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_rule, "field 'tv_rule' and method 'onClick'");
        target.tv_rule = Utils.castView(view, R.id.tv_rule, "field 'tv_rule'", TextView.class);
        viewTvRule = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.checkRule = Utils.findRequiredViewAsType(source, R.id.check_rule, "field 'checkRule'", CheckBox.class);
        // Register and back have no field on the target; they are looked up only to attach the
        // listener.
        view = Utils.findRequiredView(source, R.id.register, "method 'onClick'");
        viewRegister = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Throws if unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.phoneNum = null;
        target.code = null;
        target.sendCode = null;
        target.password = null;
        target.passwordAgin = null;
        target.tv_rule = null;
        target.checkRule = null;

        // Removing the listeners lets go of the anonymous classes that hold the target.
        viewSendCode.setOnClickListener(null);
        viewSendCode = null;
        viewRegister.setOnClickListener(null);
        viewRegister = null;
        viewTvRule.setOnClickListener(null);
        viewTvRule = null;
        viewBack.setOnClickListener(null);
        viewBack = null;

        this.target = null;
    }
}
