/*
 * Builds one chat row as a wrapping horizontal FlexboxLayout. The constructor sets padding and
 * flex rules and inflates layout_chat_message into the view itself. When the row is declared in
 * XML, onFinishInflate moves the last child, the message content, to index 2. Callers then set the
 * time label, the direction, the avatar and the status icon for each message. In ROW_REVERSE
 * (outgoing) the order flips and the avatar is hidden. sendingAnimator is shared by setMsgStatus
 * and onDetachedFromWindow, and both cancel it before dropping it.
 */
package com.meltavex.android.chimesite.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.meltavex.android.chimesite.R;
import com.meltavex.android.chimesite.utils.DateUtils;
import com.meltavex.android.chimesite.utils.ScreenUtils;

/**
 * 消息布局
 *
 */

public class ChatMessageLayout extends FlexboxLayout {

    private TextView timeView;
    private SimpleDraweeView avatarView;
    private ImageView statusView;
    private ViewGroup resendLayout;
    private TextView resendText;

    /**
     * This is assigned only in onFinishInflate, so it stays null when the row is constructed in
     * code rather than inflated from XML.
     */
    private View contentView;
    /**
     * This is non-null only while a sending status is spinning the status icon.
     */
    private ObjectAnimator sendingAnimator;

    public ChatMessageLayout(Context context) {
        this(context, null);
    }

    public ChatMessageLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatMessageLayout(Context context, AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setPadding(ScreenUtils.dpToPx(context, 15f),
                ScreenUtils.dpToPx(context, 10f),
                ScreenUtils.dpToPx(context, 15f),
                ScreenUtils.dpToPx(context, 10f));
        setAlignItems(AlignItems.FLEX_START);
        setFlexDirection(FlexDirection.ROW);
        setFlexWrap(FlexWrap.WRAP);
        setDividerDrawable(getResources().getDrawable(R.drawable.space_horizontal_6dp));
        // With SHOW_DIVIDER_MIDDLE, the divider drawable acts as a fixed gap between adjacent
        // children only, not at the edges.
        setShowDivider(SHOW_DIVIDER_MIDDLE);

        // The template views are attached as direct children of this layout, so they exist before
        // initViews looks them up and come before any children declared in XML.
        inflate(context, R.layout.layout_chat_message, this);

        initViews();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        //将最后一个子View（消息内容）移到索引2的位置
        contentView = getChildAt(getChildCount() - 1);
        removeView(contentView);
        addView(contentView, 2);
    }

    private void initViews() {
        timeView = findViewById(R.id.tv_time);
        avatarView = findViewById(R.id.iv_avatar);
        statusView = findViewById(R.id.iv_msg_status);
        resendLayout = findViewById(R.id.layout_resent);
        resendText = findViewById(R.id.tv_resent);
    }

    public void setTime(boolean timeVisible, long timeValue) {
        if (timeVisible) {
            timeView.setVisibility(VISIBLE);
            // DateUtils.formatMessageTime gives "HH:mm" for today and "Mon d" for earlier days.
            timeView.setText(DateUtils.formatMessageTime(timeValue));
        } else {
            timeView.setVisibility(GONE);
        }
    }

    public void setDirection(MsgDirectionEnum direction) {
        // Incoming messages keep normal row order with the avatar shown. Any other direction
        // reverses the order and hides the avatar.
        if (direction == MsgDirectionEnum.In) {
            setFlexDirection(FlexDirection.ROW);
            avatarView.setVisibility(VISIBLE);
        } else {
            setFlexDirection(FlexDirection.ROW_REVERSE);
            avatarView.setVisibility(GONE);
        }
    }

    public void setAvatar(String avatarPath) {
        avatarView.setImageURI(avatarPath);
    }

    public void setMsgStatus(MsgStatusEnum msgStatus) {
        // Any running spinner is stopped first and the rotation reset, so repeated calls on a
        // reused row never leave two animators running or a tilted icon.
        if (sendingAnimator != null) {
            sendingAnimator.cancel();
            sendingAnimator = null;
        }

        statusView.setRotation(0);
        switch (msgStatus) {
            case sending:
                statusView.setVisibility(VISIBLE);
                statusView.setImageResource(R.drawable.ic_chat_loading);
                resendLayout.setVisibility(GONE);

                // One full turn every 800 ms, restarting forever with a linear interpolator so the
                // speed stays constant.
                sendingAnimator = ObjectAnimator.ofFloat(statusView, "rotation",
                        0f, 360f);
                sendingAnimator.setDuration(800);
                sendingAnimator.setRepeatMode(ObjectAnimator.RESTART);
                sendingAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                sendingAnimator.setInterpolator(new LinearInterpolator());
                sendingAnimator.start();
                break;
            case fail://发送失败
                statusView.setVisibility(VISIBLE);
                statusView.setImageResource(R.drawable.ic_attention);
                resendLayout.setVisibility(VISIBLE);
                break;
            // Every other status hides both the status icon and the resend prompt.
            default:
                statusView.setVisibility(GONE);
                resendLayout.setVisibility(GONE);
                break;
        }
    }

    public void setRetryClickListener(String content, final OnClickListener listener) {
        // The resend template is filled with the message text shortened by ellipsize.
        String message = getContext().getString(R.string.nim_resend_message, ellipsize(content));
        SpannableString ss = new SpannableString(message);
        // The last occurrence of the nim_resend text is styled. The formatted message must contain
        // that text, because a missing match gives -1 and setSpan rejects the range.
        int textStart = message.lastIndexOf(getContext().getString(R.string.nim_resend));
        int textEnd = textStart + getContext().getString(R.string.nim_resend).length();
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(),
                R.color.textColorAccent)), textStart, textEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The link is drawn without an underline and is marked only by the accent colour
                // span.
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                listener.onClick(view);
            }
        }, textStart, textEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        resendText.setText(ss);
        // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpan.
        resendText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setOnHeadClickListener(OnClickListener listener) {
        avatarView.setOnClickListener(listener);
    }

    public View getContentView() {
        return contentView;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The endless animator is stopped when the row leaves the window. After reattaching,
        // setMsgStatus has to be called again to restart the spinner.
        if (sendingAnimator != null) {
            sendingAnimator.cancel();
            sendingAnimator = null;

            statusView.setRotation(0);
        }
    }

    private String ellipsize(String text) {
        // Text longer than 15 characters is cut to its first 15 and gets "..." appended, so a
        // 20-character message becomes 18 characters. Null is returned unchanged.
        if (text != null && text.length() > 15) {
            return text.substring(0, 15) + "...";
        }

        return text;
    }
}
