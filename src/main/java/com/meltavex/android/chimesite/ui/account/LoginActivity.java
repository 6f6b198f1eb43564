/*
 * Login screen that signs the user in by email and password, Facebook or Google, then routes them
 * on according to the account's agents. Field listeners show the delete icons, swap the password
 * delete icon with the forgot link, and mark a field red on blur or submit until its next edit
 * clears the error. Each sign-in goes through loginRepository: a true result opens the agent
 * chooser for a result, and a false one looks up agents by email. A chosen agent is saved and its
 * result fetched, leading to branding when an agent name exists and to feeds otherwise. Google,
 * agent-chooser, branding and Facebook results all come back through onActivityResult, keyed by
 * request code.
 */
package com.meltavex.android.chimesite.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.common.internal.ImmutableList;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.orhanobut.logger.Logger;
import com.meltavex.android.chimesite.R;
import com.meltavex.android.chimesite.base.BaseActivity;
import com.meltavex.android.chimesite.base.ErrorConsumer;
import com.meltavex.android.chimesite.base.ToastErrorConsumer;
import com.meltavex.android.chimesite.core.agent.AgentRepository;
import com.meltavex.android.chimesite.core.auth.AuthRepository;
import com.meltavex.android.chimesite.network.APIException;
import com.meltavex.android.chimesite.network.api.CAppApi;
import com.meltavex.android.chimesite.network.entity.AgentInfo;
import com.meltavex.android.chimesite.ui.AppNavigator;
import com.meltavex.android.chimesite.utils.AnalyticsTracker;
import com.meltavex.android.chimesite.utils.PrefsStore;
import com.meltavex.android.chimesite.utils.RxSchedulers;
import com.meltavex.android.chimesite.utils.SimpleTextWatcher;
import com.meltavex.android.chimesite.utils.StringUtils;
import com.meltavex.android.chimesite.utils.ToastUtils;
import com.meltavex.android.chimesite.widget.ClearBgTextInputLayout;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

/**
 * Plugs into BaseActivity through getLayoutId, onInit, hasTitleBar and getPageName. Its view
 * fields and click handlers are wired by LoginActivity_ViewBinding.
 */
public class LoginActivity extends BaseActivity {

    /**
     * Lists the agents linked to an email, used only by loadAgentsByEmail.
     */
    AgentRepository accountRepository;
    /**
     * A separate agent repository whose fetchAgentResult supplies the agent name that decides
     * between branding and feeds.
     */
    com.meltavex.android.chimesite.core.agent2.AgentRepository agentRepository;
    /**
     * Performs the password, Google and Facebook sign-ins and records the chosen agent.
     */
    AuthRepository loginRepository;
    AppNavigator navigator;
    CAppApi apiClient;
    /**
     * Holds the "last_account" email, which is written after a successful password login and read
     * back in onInit.
     */
    PrefsStore prefs;

    /**
     * These request codes tell the three startActivityForResult flows apart in onActivityResult;
     * any other code is handed to the Facebook callback manager.
     */
    private static final int REQUEST_GOOGLE_SIGN_IN = 1001;
    private static final int REQUEST_SELECT_AGENT = 1002;
    private static final int REQUEST_CODE_BRANDING = 1003;
    @BindView(R.id.ll_email)
    ClearBgTextInputLayout llEmail;
    @BindView(R.id.et_email)
    TextInputEditText etEmail;

    @BindView(R.id.iv_email_del)
    ImageView ivEmailDel;

    @BindView(R.id.ll_password)
    ClearBgTextInputLayout llPassword;

    @BindView(R.id.et_password)
    TextInputEditText etPassword;

    @BindView(R.id.iv_password_del)
    ImageView ivPasswordDel;

    @BindView(R.id.tv_forgot)
    TextView tvForgot;

    @BindView(R.id.btn_login)
    TextView btnLogin;

    @BindView(R.id.iv_facebook)
    FrameLayout ivFacebook;

    @BindView(R.id.iv_google)
    FrameLayout ivGoogle;

    /**
     * Recreated on every Facebook tap and kept here so onActivityResult can forward the Facebook
     * result. It stays null until the first tap, so nothing is forwarded before then.
     */
    private CallbackManager facebookCallbackManager;
    
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // 设置软键盘模式：调整Activity大小来适应软键盘的出现
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | 
                                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The soft input mode above is applied before the base setup runs. STATE_HIDDEN keeps the
        // keyboard closed when the screen opens.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onInit(@Nullable Bundle savedInstanceState) {
        // Clear error display on text change
        clearErrorOnTextChange(etEmail, llEmail);
        clearErrorOnTextChange(etPassword, llPassword);
        // Prefills the email from the last successful password login and puts the cursor at its
        // end. The error-clearing watchers added just above fire for this text, but the icon
        // watchers from setupInputListeners are added after it and do not.
        String account = prefs.getString("last_account", "");
        if (!StringUtils.isNullOrEmpty(account)) {
            etEmail.setText(account);
            etEmail.setSelection(account.length());
        }
        
        // Set up focus and text listeners for the input fields
        setupInputListeners();
        // measure(0, 0) passes UNSPECIFIED specs, so getMeasuredHeight is the email field's
        // natural height before layout has run. The margins below stack the password field and the
        // login button beneath it.
        llEmail.measure(0, 0);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llPassword.getLayoutParams();
        // Password top margin is 56 dp plus one email-field height, and the button uses 82 dp
        // plus two heights. With a measured height of 100 that is 56 dp+100 and 82 dp+200.
        layoutParams.setMargins(DensityUtil.dp2px(40), DensityUtil.dp2px(56) + llEmail.getMeasuredHeight(),DensityUtil.dp2px(40), 0);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) btnLogin.getLayoutParams();
        layoutParams2.setMargins(DensityUtil.dp2px(40), DensityUtil.dp2px(82) + llEmail.getMeasuredHeight() * 2,DensityUtil.dp2px(40), 0);
    }

    /**
     * Focus listeners validate a field when it loses focus. Text watchers keep the delete icons,
     * and for the password also the forgot link, in step with whether the field is empty.
     */
    private void setupInputListeners() {
        // Track focus changes for email field
        etEmail.setOnFocusChangeListener((v, hasFocus) -> {
            onEmailFocusChanged(v, hasFocus);
        });
        etPassword.setOnFocusChangeListener((v, hasFocus) -> {
            onPasswordFocusChanged(v, hasFocus);
        });
        // Shows the email delete icon as soon as the text becomes non-empty and hides it when the
        // field is emptied.
        etEmail.addTextChangedListener(new TextWatcher() { //EditText内容变化监听
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && s.length()>0){
                    ivEmailDel.setVisibility(View.VISIBLE);
                }else {
                    ivEmailDel.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The password delete icon and the forgot link are kept mutually exclusive: any text hides
        // the link, and an empty field brings it back.
        etPassword.addTextChangedListener(new TextWatcher() { //EditText内容变化监听
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && s.length()>0){
                    ivPasswordDel.setVisibility(View.VISIBLE);
                    tvForgot.setVisibility(View.GONE);
                }else {
                    ivPasswordDel.setVisibility(View.GONE);
                    tvForgot.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Reads the trimmed text on both focus gain and loss. Losing focus validates it and hides the
     * icon; gaining focus shows the icon only when there is text.
     */
    private void onEmailFocusChanged(@NonNull View v, boolean hasFocus) {
        String account = etEmail.getText().toString().trim();
        if (!hasFocus) {
            validateEmail(account);
            ivEmailDel.setVisibility(View.GONE);
        } else {
            if (account != null && account.length()>0){
                ivEmailDel.setVisibility(View.VISIBLE);
            }
            else {
                ivEmailDel.setVisibility(View.GONE);
            }

        }
    }

    /**
     * On blur the password is validated, the delete icon hidden and the forgot link shown even if
     * text remains, so the link is reachable once the field is left. On focus the link shows only
     * for an empty field.
     */
    private void onPasswordFocusChanged(@NonNull View v, boolean hasFocus) {
        String password = etPassword.getText().toString().trim();
        if (!hasFocus) {
            validatePassword(password);
            ivPasswordDel.setVisibility(View.GONE);
            tvForgot.setVisibility(View.VISIBLE);
        } else {
            if (password != null && password.length()>0){
                ivPasswordDel.setVisibility(View.VISIBLE);
                tvForgot.setVisibility(View.GONE);
            }
            else {
                ivPasswordDel.setVisibility(View.GONE);
                tvForgot.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Handle delete button click to clear email text
     */
    @OnClick(R.id.iv_email_del)
    public void onEmailDelClick() {
        // Setting null empties the field and fires the watchers, which hide this icon and clear
        // any error styling.
        if (etEmail != null) {
            etEmail.setText(null);
        }
    }

    @OnClick(R.id.iv_password_del)
    public void onPasswordDelClick() {
        // Emptying the field also fires the password watcher, which hides this icon and brings the
        // forgot link back.
        if (etPassword != null) {
            etPassword.setText(null);
        }
    }

    /**
     * Validate if password meets requirements
     *
     * @param password The password to validate
     */
    private void validatePassword(String password) {
        // Accepts 6 to 20 characters inclusive after trimming: 5 fails, 6 and 20 pass, 21 fails.
        // It only marks the error; the watcher from clearErrorOnTextChange removes it on the next
        // edit.
        if (!(password.length() >= 6 && password.length() <= 20)){ //密码长度小于6或者大于20
            llPassword.setError(getString(R.string.login_password_error));
            llPassword.setErrorTextAppearance(R.style.ErrorStyle);
            etPassword.setBackground(getDrawable(R.drawable.bg_common_edit_error));
            etPassword.setTextColor(getResources().getColor(R.color.color_flag_red));
        }
    }

    /**
     * Validate if email meets requirements
     *
     * @param email The email to validate
     */
    private void validateEmail(String email) {
        // Uses the same StringUtils.isValidEmail check as the login button, but shows a different
        // message resource.
        if (!StringUtils.isValidEmail(email)) {
            llEmail.setError(getString(R.string.login_email_error));
            llEmail.setErrorTextAppearance(R.style.ErrorStyle);

            etEmail.setBackground(getDrawable(R.drawable.bg_common_edit_error));
            etEmail.setTextColor(getResources().getColor(R.color.color_flag_red));
        }
    }

    /**
     * Clear error when user starts typing
     */
    private void clearErrorOnTextChange(TextInputEditText editText, TextInputLayout inputLayout) {
        // Fires on every edit, including programmatic setText, and undoes what the validators set.
        // setErrorEnabled(false) hides the message, and the normal background and text colour are
        // restored.
        editText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                inputLayout.setErrorEnabled(false);
                editText.setBackground(getDrawable(R.drawable.bg_common_edit));
                editText.setTextColor(getResources().getColor(R.color.textColorDark));
            }
        });
    }

    @OnClick(R.id.tv_forgot)
    public void onForgotClick() {
        // The trimmed email may be empty or malformed; it is handed to the navigator unchanged.
        String email = etEmail.getText().toString().trim();
        navigator.openForgotPassword(this, email);
        // Regardless of email validity, open the forgot password activity

        // Log event
        AnalyticsTracker.logItem("login","click_forgot");
    }

    @OnClick(R.id.btn_login)
    public void onAccountLoginClick() {
        // Check if the email is invalid
        String email = etEmail.getText().toString().trim();
        // The email is checked first and returns early, so a bad password is reported only once
        // the email passes. Submit errors use the account_* message resources rather than the ones
        // shown on blur.
        if (!StringUtils.isValidEmail(email)) {
            llEmail.setError(getString(R.string.account_email_format_error_message));
            llEmail.setErrorTextAppearance(R.style.ErrorStyle);
            etEmail.setBackground(getDrawable(R.drawable.bg_common_edit_error));
            etEmail.setTextColor(getResources().getColor(R.color.color_flag_red));

            return;
        }

        //check if the password is invalid
        String password = etPassword .getText().toString().trim();
        // Same 6 to 20 bound as validatePassword, and the trimmed password is what gets sent. The
        // click is logged only after both checks pass, so rejected submits are not counted.
        if (!(password.length() >= 6 && password.length() <= 20)){ //密码长度小于6或者大于20
            llPassword.setError(getString(R.string.account_password_format_error_message));
            llPassword.setErrorTextAppearance(R.style.ErrorStyle);
            etPassword.setBackground(getDrawable(R.drawable.bg_common_edit_error));
            etPassword.setTextColor(getResources().getColor(R.color.color_flag_red));
            return;
        }

        // log event
        AnalyticsTracker.logItem("login","click_log_in");

        loginWithPassword(email, password);
    }

    @OnClick(R.id.iv_facebook)
    public void onFacebookLoginClick() {
        // This only starts the sign-in; the analytics event is logged at once, whatever the
        // outcome.
        signInWithFacebook();

        // log event
        AnalyticsTracker.logItem("login","click_facebook");
    }

    @OnClick(R.id.iv_google)
    public void onGoogleLoginClick() {
        // Starts the asynchronous Google flow, whose result arrives in onActivityResult under
        // REQUEST_GOOGLE_SIGN_IN.
        signInWithGoogle();

        // log event
        AnalyticsTracker.logItem("login","click_google");
    }

    /**
     * A new client is built on every tap. The sign-in intent is started from the callback
     * registered on the task returned by signOut(), and that task's result is not inspected.
     */
    private void signInWithGoogle() {

        // Requests an ID token for the server client id string and adds the email scope, so
        // getIdToken and getEmail are filled in the account that onActivityResult passes to
        // loginWithGoogle.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.google_server_client_id))
                .requestEmail()
                .build();

        // Create the Google Sign-In client
        GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(this, gso);

        // Signing out first drops any cached Google account for this client, so the user picks an
        // account again instead of the last one being reused.
        googleSignInClient.signOut().addOnCompleteListener(this, task -> {
            // Start the sign-in intent
            startGoogleSignIn(googleSignInClient, task);
        });
    }

    private void startGoogleSignIn(GoogleSignInClient client, Task<Void> task) {
        // The chosen account comes back through onActivityResult under REQUEST_GOOGLE_SIGN_IN.
        Intent signInIntent = client.getSignInIntent();
        startActivityForResult(signInIntent, REQUEST_GOOGLE_SIGN_IN);
    }

    /**
     * Handle Facebook Sign-In
     */
    private void signInWithFacebook() {
        // Logging out first ends any existing Facebook session, so each tap starts a fresh login.
        LoginManager.getInstance().logOut();
        // The new manager is stored before logInWithReadPermissions runs, so onActivityResult can
        // hand it the login result.
        facebookCallbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(facebookCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                //调用Facebook登录的登录结果
                //使用 Facebook Graph API 获取当前登录用户的基本信息
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(),
                        (object, response) -> {
                            // Continues only when the Graph call returned an object and
                            // response.getError() is null. Any other outcome shows the failure toast.
                            if (object != null && response.getError() == null) {
                                try {
                                    // JSONObject.getString throws when "email" is absent, which
                                    // lands in the catch below and shows the failure toast.
                                    String email = object.getString("email");
                                    //获取用户 email 信息
                                    AccessToken accessToken = loginResult.getAccessToken();

                                    // The Facebook user id, the email and the access token string
                                    // are what the backend login receives.
                                    loginWithFacebook(accessToken.getUserId(), email, accessToken.getToken());
                                } catch (Exception e) {
                                    ToastUtils.showToast(getString(R.string.facebook_sign_in_failed));
                                }
                            } else {
                                // Handle error
                                ToastUtils.showToast(getString(R.string.facebook_sign_in_failed));
                            }
                        });
                // Asking for just the email field limits the Graph response to what the callback
                // reads.
                Bundle parameters = new Bundle();
                parameters.putString("fields", "email");
                request.setParameters(parameters);
                // Runs asynchronously; the lambda above receives the response.
                request.executeAsync();
            }
            @Override
            public void onCancel() {
                ToastUtils.showToast(getString(R.string.facebook_sign_in_canceled));
            }

            @Override
            public void onError(@NonNull FacebookException error) {
                ToastUtils.showToast(getString(R.string.facebook_sign_in_failed));
                // Unlike cancellation, an error is also logged together with its exception.
                Logger.e(error, error.getMessage());
            }
        });
        // Requests email and public_profile; the email permission is what lets the Graph request
        // return the email field.
        LoginManager.getInstance().logInWithReadPermissions(this, ImmutableList.of("email", "public_profile"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The Google branch runs for any result code. A cancelled or failed sign-in surfaces as an
        // ApiException thrown by getResult.
        if (requestCode == REQUEST_GOOGLE_SIGN_IN) {
            // Handle Google Sign-In result
            try {
                GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data)
                        .getResult(ApiException.class);
                // The id, email and ID token all go to loginWithGoogle; the token is present
                // because signInWithGoogle requested it.
                String id = account.getId();
                String email = account.getEmail();
                String token = account.getIdToken();
                loginWithGoogle(id, email, token);
            } catch (ApiException e) { // 捕获 ApiException

                int statusCode = e.getStatusCode();

                // 12501 表示用户取消了登录
                if (statusCode == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                    ToastUtils.showToast(getString(R.string.google_sign_in_canceled));
                } else {
                    Logger.e(e, e.getMessage());
                    // 打印详细错误日志，这会告诉你这一刻到底发生了什么问题
                    ToastUtils.showToast(getString(R.string.google_sign_in_failed));
                }
            }
        } else if (requestCode == REQUEST_SELECT_AGENT && resultCode == Activity.RESULT_OK) {
            // Reached only on RESULT_OK. The chosen agent arrives as the "agent" parcelable extra
            // and is saved, which then loads its result.
            AgentInfo agentInfo = data.getParcelableExtra("agent");
            saveSelectedAgent(agentInfo);
        } else if (requestCode == REQUEST_CODE_BRANDING) {
            // Feeds opens whatever result code branding returns, including RESULT_CANCELED.
            navigator.openFeeds(this);
        } else if (facebookCallbackManager != null){ //Facebook 登录结果回调
            // Any other request code goes to the Facebook callback manager, once a Facebook tap
            // has created it.
            facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The Boolean emitted by the repository picks the route: true opens the agent chooser for this
     * email, false looks the agents up directly. The subscription is disposed on ON_PAUSE, and
     * doFinally hides the loading indicator on success, error or disposal.
     */
    private void loginWithGoogle(String id, String email, String token) {
        loginRepository.loginWithGoogle(id, email, token)
                .compose(RxSchedulers.balancedTransformer())
                .doOnSubscribe(disposable -> {
                    showLoading();
                })
                .doFinally(() -> hideLoading())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_PAUSE)))
                .subscribe(exists -> {
                    if (exists){
                        // 跳转到选择 Agent 页面
                        navigator.openSelectAgentForResult(this, email, REQUEST_SELECT_AGENT);
                    }
                    else {
                        loadAgentsByEmail(email);
                    }
                }, new ToastErrorConsumer());
    }

    /**
     * Same routing as loginWithGoogle with the branches in the other order, and likewise disposed
     * on ON_PAUSE.
     */
    private void loginWithFacebook(String id, String email, String token) {
        loginRepository.loginWithFacebook(id, email, token)
                .compose(RxSchedulers.balancedTransformer())
                .doOnSubscribe(disposable -> {
                    showLoading();
                })
                .doFinally(() -> hideLoading()
                )
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_PAUSE)))
                .subscribe(exists -> {
                    if (!exists){
                        loadAgentsByEmail(email);
                    }
                    else {
                        // 跳转到选择 Agent 页面
                        navigator.openSelectAgentForResult(this, email, REQUEST_SELECT_AGENT);
                    }
                }, new ToastErrorConsumer());
    }

    /**
     * Disposed only on ON_DESTROY, unlike the social logins. The button is disabled while the
     * request runs to block repeated submits, and doFinally re-enables it on success, error or
     * disposal. The email is saved only after a successful login, before routing, and onInit reads
     * it back as the next prefill.
     */
    private void loginWithPassword(String email, String password) {
        loginRepository.loginWithPassword(email, password)
                .compose(RxSchedulers.balancedTransformer())
                .doOnSubscribe(disposable -> {
                    showLoading();
                    btnLogin.setEnabled(false);
                })
                .doFinally(() -> {
                    hideLoading();
                    btnLogin.setEnabled(true);
                })
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(exists -> {
                    // 保存最后一次登录的邮箱
                    prefs.putString("last_account", email);
                    if (!exists){
                        loadAgentsByEmail(email);
                    }
                    else {
                        // 跳转到选择 Agent 页面
                        navigator.openSelectAgentForResult(this, email, REQUEST_SELECT_AGENT);
                    }
                }, new ToastErrorConsumer());

    }

    /**
     * Exactly one non-null agent means its result is fetched, then branding opens when it has a
     * name and feeds otherwise. Zero agents, several agents or a null list go straight to feeds,
     * and so does an error on either fetch.
     */
    private void loadAgentsByEmail(String email) {
        // The lookup shows no loading indicator and adds no scheduler transformer. Routing happens
        // in doOnSuccess, so the subscribe success handler is empty. Only onApiError is
        // overridden, so APIException failures open feeds and other errors fall to ErrorConsumer's
        // default handling.
        accountRepository.getAgentsFor(email)
                .doOnSuccess(list -> {
                    // Example: a list of one agent fetches that agent's result by its user id,
                    // while a list of two, an empty list or a single null entry all open feeds.
                    if (list != null && list.size() == 1 && list.get(0) != null) {
                        // 如果只有一个 Agent，直接选中
                        agentRepository.fetchAgentResult(list.get(0).getUserId())
                                .compose(RxSchedulers.balancedTransformer())
                                .doOnSubscribe(disposable -> {
                                    showLoading();
                                })
                                .doFinally(() -> hideLoading())
                                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                                .subscribe(result -> {
                                    // A non-null result with an agent name opens branding; when
                                    // branding returns, onActivityResult sees
                                    // REQUEST_CODE_BRANDING and opens feeds.
                                    if (result != null && result.getAgentName() != null){ // 跳转到品牌设置页面
                                        navigator.openBrandingForResult(this, result, REQUEST_CODE_BRANDING);
                                    }else { //跳转到首页
                                        navigator.openFeeds(this);
                                    }
                                }, new ErrorConsumer() {
                                    @Override
                                    protected void onApiError(@NonNull APIException error) {
                                        // 跳转到首页
                                        navigator.openFeeds(LoginActivity.this);
                                    }
                                });
                    }else {
                        // 跳转到首页
                        navigator.openFeeds(LoginActivity.this);
                    }
                })
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(list -> {}, new ErrorConsumer() {
                    @Override
                    protected void onApiError(@NonNull APIException error) {
                        // 跳转到首页
                        navigator.openFeeds(LoginActivity.this);
                    }
                });
    }

    /**
     * selectAgent completes without a value, and only on completion is the agent's result fetched.
     * Its errors are shown by ToastErrorConsumer and the user stays on this screen.
     */
    private void saveSelectedAgent(AgentInfo item) {
        loginRepository.selectAgent(item)
                .compose(RxSchedulers.balancedTransformer())
                .doOnSubscribe(disposable -> showLoading())
                .doFinally(this::hideLoading)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(() -> loadAgentInfo(item), new ToastErrorConsumer());
    }

    private void loadAgentInfo(AgentInfo item) {
        // Mirrors the single-agent branch of loadAgentsByEmail: an agent name routes to branding,
        // while a null result or name goes to feeds, as does an APIException.
        agentRepository.fetchAgentResult(item.getUserId())
                .compose(RxSchedulers.balancedTransformer())
                .doOnSubscribe(disposable -> {
                    showLoading();
                })
                .doFinally(() -> hideLoading())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(result -> {
                    if (result != null && result.getAgentName() != null){ // 跳转到品牌设置页面
                        navigator.openBrandingForResult(this, result, REQUEST_CODE_BRANDING);
                    }else {//跳转到首页
                        navigator.openFeeds(this);
                    }
                }, new ErrorConsumer() {
                    @Override
                    protected void onApiError(@NonNull APIException error) {
                        // 跳转到首页
                        navigator.openFeeds(LoginActivity.this);
                    }
                });
    }

    /**
     * Tells BaseActivity to show no title bar on this screen.
     */
    @Override
    public boolean hasTitleBar() {
        return false;
    }

    /**
     * The screen name reported to BaseActivity, separate from the "login" category used in the
     * AnalyticsTracker calls above.
     */
    @Override
    public String getPageName() {
        return "log_in";
    }

    /**
     * The layout whose view ids LoginActivity_ViewBinding looks up.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }
}
