/*
 * Loads the agents linked to an email, shows them in a single-choice list and returns the chosen
 * agent to the caller. The email comes in as an intent extra built by newIntent. onInit fetches
 * the agents through agentRepository, shows a loading state until the request ends, and hands the
 * list to AgentListAdapter. The adapter reports each selection change through onAgentSelected,
 * which keeps selectedAgent current. The confirm button then finishes with RESULT_OK carrying that
 * agent, or shows a toast when none is chosen.
 */
package com.meltavex.android.chimesite.ui.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.meltavex.android.chimesite.R;
import com.meltavex.android.chimesite.base.BaseActivity;
import com.meltavex.android.chimesite.base.ToastErrorConsumer;
import com.meltavex.android.chimesite.core.agent.AgentRepository;
import com.meltavex.android.chimesite.network.entity.AgentInfo;
import com.meltavex.android.chimesite.ui.account.adapter.AgentListAdapter;
import com.meltavex.android.chimesite.utils.AnalyticsTracker;
import com.meltavex.android.chimesite.utils.RxSchedulers;
import com.meltavex.android.chimesite.utils.ToastUtils;
import com.meltavex.android.chimesite.widget.TitleBarViewFactory;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.disposables.Disposable;

import java.util.List;

import javax.inject.Inject;

public class SelectAgentActivity extends BaseActivity implements AgentListAdapter.OnAgentSelectListener {

    @Inject
    AgentRepository agentRepository;
    @Inject
    com.meltavex.android.chimesite.core.agent2.AgentRepository accountManager;

    @BindView(R.id.rv_select_agent)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_select_agent_tip)
    TextView mTipTv;
    @BindView(R.id.btn_select_agent_confirm)
    TextView mBtnSelectAgentConfirm;

    private AgentListAdapter agentAdapter;
    private AgentInfo selectedAgent;

    /**
     * The "email" key must match the one read in onInit; the result set on confirm only reaches a
     * caller that started this screen for a result.
     */
    public static Intent newIntent(Context context, String email) {
        Intent intent = new Intent(context, SelectAgentActivity.class);
        intent.putExtra("email", email);
        return intent;
    }

    @Override
    public View createLeftView(Context context, ViewGroup parent) {
        View backView = TitleBarViewFactory.createIconButton(context, R.drawable.btn_common_back);
        backView.setOnClickListener(this::onBackClicked);
        return backView;
    }

    /**
     * The click is logged after finish because finish only schedules the close, so the logging
     * call still runs.
     */
    private void onBackClicked(View view) {
        finish();
        AnalyticsTracker.logItem("select_your_agent", "click_select_agent_back");
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        setTitle(R.string.select_agent_title);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        agentAdapter = new AgentListAdapter(this);
        agentAdapter.setOnAgentSelectListener(this);
        mRecyclerView.setAdapter(agentAdapter);
        SpannableString ss = new SpannableString(getString(R.string.select_agent_tip));
        // Colours only the tail of the tip: the span runs from the length of the gray string to
        // the end of the full tip, so the gray string must be no longer than the tip or setSpan
        // throws. Example: a 10-character gray part in a 25-character tip makes characters 10 to
        // 24 blue.
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#3B6EF1")), getString(R.string.select_agent_tip_gray).length(), getString(R.string.select_agent_tip).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //设置字体颜色
        mTipTv.setText(ss);
        String email = getIntent().getStringExtra("email");
        // Loading is shown on subscribe and hidden in doFinally, so it clears on success, error or
        // disposal; AutoDispose ends the request at ON_DESTROY so no result reaches a destroyed
        // screen, and errors go to a toast.
        agentRepository.getAgentsFor(email)
                .compose(RxSchedulers.<List<AgentInfo>>balancedTransformer())
                .doOnSubscribe(this::onSubscribe)
                .doFinally(this::hideLoading)
                .as(AutoDispose.<List<AgentInfo>>autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::showAgents, new ToastErrorConsumer());
    }

    private void onSubscribe(Disposable subscription) {
        showLoading();
    }

    private void showAgents(List<AgentInfo> list) {
        agentAdapter.setAgents(list);
    }

    @OnClick(R.id.btn_select_agent_confirm)
    public void onConfirmClick() {
        // selectedAgent is null both before any tap and after the chosen row is tapped again to
        // clear it.
        if (selectedAgent != null) {
            Intent intent = new Intent();
            intent.putExtra("agent", selectedAgent);
            setResult(Activity.RESULT_OK, intent);
            finish();
            AnalyticsTracker.logItem("select_your_agent", "click_select_agent_confirm");
        } else {
            ToastUtils.showToast(getString(R.string.select_agent_no_agent));
        }
    }

    @Override
    public void onAgentSelected(@Nullable AgentInfo agent) {
        selectedAgent = agent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_agent;
    }

    @Override
    public String getPageName() {
        return "select_your_agent";
    }
}
