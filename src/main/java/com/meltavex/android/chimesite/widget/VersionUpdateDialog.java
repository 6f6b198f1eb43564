/*
 * Shows a version update title and message with a confirm button and an optional cancel button.
 * onCreate inflates the layout, binds the views through ButterKnife and applies the forceUpdate
 * flag, and show resizes the window once it is showing. When forceUpdate is true the dialog cannot
 * be cancelled and the cancel button is hidden, which leaves confirm as the only control. Confirm
 * calls AppUtils.openUpdateUrl and does not dismiss the dialog.
 */
package com.meltavex.android.chimesite.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meltavex.android.chimesite.R;
import com.meltavex.android.chimesite.utils.AppUtils;
import com.meltavex.android.chimesite.utils.ScreenUtils;

/**
 * 版本更新弹窗
 */
public class VersionUpdateDialog extends Dialog {

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_content)
    TextView tvContent;

    @BindView(R.id.btn_cancel)
    Button btnCancel;

    @BindView(R.id.btn_ok)
    Button btnOk;

    private final boolean forceUpdate;
    private final String title;
    private final String content;

    public VersionUpdateDialog(Context context, boolean forceUpdate, String title, String content) {
        super(context, R.style.DialogStyle);
        this.forceUpdate = forceUpdate;
        this.title = title;
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_version_update);
        // Binding must come after setContentView, because the views are looked up in the layout it
        // inflates.
        ButterKnife.bind(this);

        // With forceUpdate set, neither the back key nor a touch outside the dialog dismisses it.
        setCancelable(!forceUpdate);

        tvTitle.setText(title);
        tvContent.setText(content);

        btnCancel.setVisibility(forceUpdate ? View.GONE : View.VISIBLE);

        btnCancel.setOnClickListener(this::onCancelClick);
        btnOk.setOnClickListener(this::onConfirmClick);
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    private void onConfirmClick(View view) {
        AppUtils.openUpdateUrl(getContext());
    }

    @Override
    public void show() {
        // The window attributes are set after super.show so they apply to the window now on
        // screen; on a 1080 px wide screen the dialog is 777 px wide (1080 * 0.72 = 777.6,
        // truncated).
        super.show();

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = (int) (ScreenUtils.getScreenWidth(getContext()) * 0.72);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }
}
