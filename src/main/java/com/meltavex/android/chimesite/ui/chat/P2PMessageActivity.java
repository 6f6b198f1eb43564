/*
 * Runs a one-to-one chat screen for a single NIM account. It loads history into the messages
 * adapter, appends incoming messages live, tracks send status and sends text, image and listing
 * messages. onInit reads the account and source extras and sets up the list and input. It then
 * subscribes to both avatars, registers the NIM observers and loads the first page. It also
 * watches whether the account is among the assigned agents, which shows or hides the input bar and
 * call button and drains the queued listings and texts. The adapter's list, oldest first, is
 * shared state that every path appends to, prepends to or refreshes, and sessionAccount scopes
 * every query, send and event filter. Observers registered in onInit are removed in onDestroy, and
 * the chatting account set in onResume is cleared in onPause.
 */
package com.meltavex.android.chimesite.ui.chat;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.meltavex.android.chimesite.R;
import com.meltavex.android.chimesite.base.BaseActivity;
import com.meltavex.android.chimesite.base.ToastErrorConsumer;
import com.meltavex.android.chimesite.core.agent2.AgentRepository;
import com.meltavex.android.chimesite.core.nim.ListingMsgAttachment;
import com.meltavex.android.chimesite.core.nim.NIMException;
import com.meltavex.android.chimesite.core.nim.NimChatRepository;
import com.meltavex.android.chimesite.network.entity.AgentInfo;
import com.meltavex.android.chimesite.network.entity.ListingInfo;
import com.meltavex.android.chimesite.network.entity.UserInfo;
import com.meltavex.android.chimesite.ui.AppNavigator;
import com.meltavex.android.chimesite.ui.chat.message.NimMessageItem;
import com.meltavex.android.chimesite.utils.AnalyticsTracker;
import com.meltavex.android.chimesite.utils.AppUtils;
import com.meltavex.android.chimesite.utils.CollectionUtils;
import com.meltavex.android.chimesite.utils.RxSchedulers;
import com.meltavex.android.chimesite.utils.ScreenUtils;
import com.meltavex.android.chimesite.utils.SimpleTextWatcher;
import com.meltavex.android.chimesite.utils.StringUtils;
import com.meltavex.android.chimesite.utils.ToastUtils;
import com.meltavex.android.chimesite.widget.PictureImageEngine;
import com.meltavex.android.chimesite.widget.TitleBarViewFactory;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.List;
import java.util.Queue;

public class P2PMessageActivity extends BaseActivity {
    /**
     * Page size for both the local query and the server pull, so each history request asks for at
     * most 20 messages.
     */
    private static final int LIMIT = 20;
    /**
     * Request code for the favorite-listing picker. The image picker uses
     * PictureConfig.CHOOSE_REQUEST.
     */
    private static final int REQUEST_CODE_FAVORITE_LISTING = 100;

    /**
     * Extra keys that newIntent writes and onInit reads back.
     */
    private static final String EXTRA_ACCOUNT = "extra_account";
    private static final String EXTRA_FROM = "extra_from";

    /**
     * Values for EXTRA_FROM. onInit logs a distinct screen name for listing detail, chat list and
     * feeds, and logs no screen for FROM_NOTIFICATION or any other value.
     */
    public static final String FROM_LISTING_DETAIL = "from_listing_detail";
    public static final String FROM_NOTIFICATION = "from_notification";
    public static final String FROM_FEEDS = "from_feeds";
    public static final String FROM_CHAT = "from_chat";


    AgentRepository accountRepository;
    NimChatRepository nimService;
    /**
     * Both queues are drained only in onChatModeChanged when the relation turns true: every
     * listing first, each with a prefix text, then every text.
     */
    Queue<ListingInfo> pendingListings;
    Queue<String> pendingTexts;
    AppNavigator navigator;
    /**
     * A different AgentRepository type from accountRepository. It supplies the assigned-agent list
     * that gates the input bar and the AgentInfo used for calling.
     */
    com.meltavex.android.chimesite.core.agent.AgentRepository contactRepository;

    @BindView(R.id.rv_messages) RecyclerView rvMessages;
    @BindView(R.id.et_message) EditText etMessage;
    @BindView(R.id.btn_send) ImageButton btnSend;
    @BindView(R.id.btn_pre_text) ImageButton btnPreText;
    @BindView(R.id.btn_favorite) ImageButton btnFavorite;
    @BindView(R.id.btn_select_image) ImageButton btnSelectImage;
    @BindView(R.id.layout_send_msg) ViewGroup layoutSendMsg;

    /**
     * Holds the conversation oldest first. Index 0 anchors older-history queries and the last
     * index is the scroll target.
     */
    private MessagesAdapter messagesAdapter;
    private TextView tvName;
    private TextView tvDescription;
    /**
     * Created hidden in createRightView and shown only by onChatModeChanged.
     */
    private ImageButton btnCall;
    private String sessionAccount;
    private String fromSource;

    /**
     * Stays null until getAgent emits. While it is null, onCallClicked does nothing.
     */
    private AgentInfo contactInfo;


    /**
     * Ascending by message timestamp, so a sorted page ends with its newest message and fits the
     * bottom-is-newest list. For example, times 300, 100, 200 become 100, 200, 300.
     */
    private static int compareByTime(NimMessageItem first, NimMessageItem second) {
        return Long.compare(first.getMessage().getTime(), second.getMessage().getTime());
    }
    /**
     * 可以接收实时消息
     */
    private Observer<List<IMMessage>> receiveMessageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> imMessages) {
            // Drops events for other sessions, runs the rest through ChatMessageFilter and wraps
            // each one. blockingGet collects the batch into one list before it is appended.
            List<NimMessageItem> newMessages = Observable
                    .fromIterable(imMessages)
                    .filter(message -> message.getSessionId().equals(sessionAccount))
                    .compose(new ChatMessageFilter())
                    .map(NimMessageItem::new)
                    .toList()
                    .blockingGet();
            // Incoming messages are the newest, so they go at the end, and the list scrolls to
            // show them.
            messagesAdapter.addData(newMessages);
            scrollToBottom();
        }
    };

    /**
     * Matches by uuid within this session and copies the new status onto the stored message, so
     * its row redraws with it. Every item carrying that uuid is updated, and events for other
     * sessions are ignored.
     */
    private void onMessageStatusChanged(IMMessage imMessage) {
        if (imMessage.getSessionId().equals(sessionAccount)) {

            for (NimMessageItem item : messagesAdapter.getData()) {
                if (item.getMessage().getUuid().equals(imMessage.getUuid())) {
                    item.getMessage().setStatus(imMessage.getStatus());
                    messagesAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 消息状态变化观察者
     */
    private Observer<IMMessage> messageStatusObserver = imMessage -> {
        onMessageStatusChanged(imMessage);
    };

    /**
     * account is the NIM id of the other party. from should be one of the FROM_ constants and is
     * used only to choose the analytics screen name.
     */
    public static Intent newIntent(Context context, String account, String from) {
      Intent intent =   new Intent(context, P2PMessageActivity.class);
        intent.putExtra(EXTRA_FROM, from);
        intent.putExtra(EXTRA_ACCOUNT, account);
        return intent;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        finish();
        startActivity(intent);
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    public View createLeftView(Context context, ViewGroup parent) {
        View backButton = TitleBarViewFactory.createIconButton(context, R.drawable.btn_common_back);
        backButton.setOnClickListener(this::onBackClicked);
        return backButton;
    }

    private void onBackClicked(View v) {
        finish();
        AnalyticsTracker.logItem("chat_detail", "chatdetail_return");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_p2p_messge;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        // Every query, send, event filter and agent lookup below keys on this value.
        sessionAccount = getIntent().getStringExtra(EXTRA_ACCOUNT);
        fromSource = getIntent().getStringExtra(EXTRA_FROM);

        if (FROM_LISTING_DETAIL.equals(fromSource)) {
            AnalyticsTracker.logScreen(this, "chatdetail_listingdetail");
        } else if (FROM_CHAT.equals(fromSource)) {
            AnalyticsTracker.logScreen(this, "chatdetail_chatlist");
        } else if (FROM_FEEDS.equals(fromSource)) {
            AnalyticsTracker.logScreen(this, "chatdetail_homevaule");
        }

        rvMessages.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvMessages.setHasFixedSize(true);
        // With no animator, the notifyDataSetChanged calls made after status changes redraw rows
        // without change animations.
        rvMessages.setItemAnimator(null);

        // Add top spacing to first item
        rvMessages.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Only adapter position 0 gets the 10dp top gap. Every other item is set to zero
                // explicitly, so it gets no offset.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.set(0, ScreenUtils.dpToPx(view.getContext(), 10), 0, 0);
                } else {
                    outRect.set(0, 0, 0, 0);
                }
            }
        });

        messagesAdapter = new MessagesAdapter(this);
        // Older-history loading stays off until the initial page has loaded. loadInitialMessages
        // turns it back on when that load ends.
        messagesAdapter.setUpFetchEnable(false);
        // loadOlderMessages is the adapter's up-fetch callback. Position 2 is passed to the
        // adapter to set how near the top that callback starts.
        messagesAdapter.setUpFetchListener(this::loadOlderMessages);
        messagesAdapter.setStartUpFetchPosition(2);

        messagesAdapter.bindToRecyclerView(rvMessages);

        // Starts disabled and follows the text from then on. sendMessage clears the field, which
        // disables it again through the watcher.
        btnSend.setEnabled(false);
        etMessage.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                btnSend.setEnabled(!StringUtils.isNullOrEmpty(s));
            }
        });
        btnSend.setOnClickListener(this::onSendClicked);
        btnSelectImage.setOnClickListener(this::onSelectImageClicked);
        btnFavorite.setOnClickListener(this::onFavoriteClicked);

        // distinctUntilChanged passes the own chat-head URL to the adapter only when it changes.
        // The subscription is bound to the activity lifecycle by AutoDispose.
        accountRepository.observeUserInfo().map(UserInfo::getChatHeadUrl).distinctUntilChanged()
                .compose(RxSchedulers.balancedTransformer())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(this::onAccountLoaded);

        nimService.observeUserInfo(sessionAccount)
                .compose(RxSchedulers.balancedTransformer())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(this::showUserInfo);

        // Observers are registered before the first load. Messages that arrive while the load runs
        // go into the adapter, and onInitialMessagesLoaded keeps them after the loaded page.
        registerObservers();
        loadInitialMessages();

        // The relation stream is subscribed first, so the refresh started just after it is
        // observed.
        observeContactRelation();
        loadContactAndRelation();
    }

    private void onSendClicked(View v) {
        sendTextFromInput();
    }

    private void onSelectImageClicked(View v) {
        requestStoragePermission();

        AnalyticsTracker.logItem("chat_detail", "chatdetail_chose_one_picture");
    }

    private void onFavoriteClicked(View v) {
        navigator.openMyFavoriteListingsForResult(this, REQUEST_CODE_FAVORITE_LISTING);

        AnalyticsTracker.logItem("chat_detail", "chatdetail_chose_one_listing");
    }

    private void onAccountLoaded(String avatarUrl) {
        messagesAdapter.setSelfAvatarUrl(avatarUrl);
    }

    private void showUserInfo(NimUserInfo userInfo) {
        tvName.setText(userInfo.getName());
        messagesAdapter.setTargetAvatarUrl(userInfo.getAvatar());
    }

    private void loadInitialMessages() {

        // An empty message stamped with the current time serves as the anchor, so querying older
        // messages from it yields the newest page. Up-fetch stays off while this runs, and
        // doFinally re-enables it after success, error or disposal.
        queryHistoryMessages(MessageBuilder.createEmptyMessage(sessionAccount, SessionTypeEnum.P2P, System.currentTimeMillis()))
                .compose(RxSchedulers.balancedTransformer())
                .doOnSubscribe(d -> disableHistoryFetch(d))
                .doFinally(this::onInitialLoadFinished)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::onInitialMessagesLoaded, new ToastErrorConsumer());

    }

    private void disableHistoryFetch(Disposable disposable) {
        messagesAdapter.setUpFetchEnable(false);
    }

    private void onInitialLoadFinished() {
        messagesAdapter.setUpFetchEnable(true);
    }

    /**
     * The loaded page, oldest first, is followed by any live messages already in the adapter, then
     * replaces the data. For example, page m1..m20 plus live m21 gives m1..m21.
     */
    private void onInitialMessagesLoaded(List<NimMessageItem> messageList) {
        messageList.addAll(messagesAdapter.getData());

        messagesAdapter.setNewData(messageList);
        scrollToBottom();
    }

    private void loadOlderMessages() {
        // With no messages there is no oldest item to anchor the query, so nothing is fetched.
        if (CollectionUtils.isEmpty(messagesAdapter.getData())) {
            return;
        }

        // Anchors on the oldest shown message. The adapter is marked as fetching from subscription
        // until doFinally, whatever the outcome.
        queryHistoryMessages(messagesAdapter.getData().get(0).getMessage())
                .compose(RxSchedulers.balancedTransformer())
                .doOnSubscribe(d -> showHistoryLoading(d))
                .doFinally(this::onLoadMoreFinished)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::prependMessages, new ToastErrorConsumer());
    }

    private void showHistoryLoading(Disposable disposable) {
        messagesAdapter.setUpFetching(true);
    }

    private void onLoadMoreFinished() {
        messagesAdapter.setUpFetching(false);
    }

    private void prependMessages(List<NimMessageItem> messageList) {
        // An empty page means there is no older history, so nothing is inserted. The sorted page
        // is entirely older than the anchor, so inserting at index 0 keeps the list in time order.
        if (CollectionUtils.isNotEmpty(messageList)) {
            messagesAdapter.addData(0, messageList);
        }
    }

    /**
     * Two stages: a local query for older messages, then a server pull from the same anchor if the
     * local result is empty. The result is then filtered, wrapped and sorted ascending. An empty
     * server result yields an empty list, not an error.
     */
    private Single<List<NimMessageItem>> queryHistoryMessages(IMMessage start) {
        MsgService msgService = NIMClient.getService(MsgService.class);

        return Single.create(
                (SingleOnSubscribe<List<IMMessage>>) emitter -> queryOldMessages(msgService, start, emitter)
        )
                .flatMap(list -> fetchHistoryIfNeeded(msgService, start, list))
                .flatMapObservable(Observable::fromIterable)
                .compose(new ChatMessageFilter())
                .map(NimMessageItem::new)
                .toSortedList(P2PMessageActivity::compareByTime);
    }

    /**
     * Code 200 is success, and a null result becomes an empty list, which fetchHistoryIfNeeded
     * then treats as empty. Any other code becomes a NIMException carrying that code. The SDK
     * callback is re-posted onto balancedScheduler, and a disposed emitter gets nothing, so a
     * closed screen receives no late result.
     */
    private void queryOldMessages(MsgService msgService, IMMessage start, SingleEmitter<List<IMMessage>> emitter) {
        msgService.queryMessageListEx(start, QueryDirectionEnum.QUERY_OLD, LIMIT, true)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        RxSchedulers.balancedScheduler.scheduleDirect(() -> notifySubscriber(emitter, code, result, exception));
                    }

                    private void notifySubscriber(SingleEmitter<List<IMMessage>> emitter,
                                                  int code, List<IMMessage> result, Throwable exception) {
                        if (!emitter.isDisposed()) {
                            if (code == 200) {
                                emitter.onSuccess(CollectionUtils.nullToEmptyList(result));
                            } else {
                                emitter.onError(new NIMException(code, "MsgService queryMessageListEx", exception));
                            }
                        }
                    }
                });
    }

    private SingleSource<List<IMMessage>> fetchHistoryIfNeeded(MsgService msgService, IMMessage start, List<IMMessage> messages) {
        // A non-empty local page is used as it is. Only an empty one costs a network pull.
        if (CollectionUtils.isNotEmpty(messages)) {
            return Single.just(messages);
        }

        return Single.create(emitter -> pullMessageHistory(msgService, start, emitter));
    }

    private void pullMessageHistory(MsgService msgService, IMMessage start, SingleEmitter<List<IMMessage>> emitter) {
        // Follows the same 200-or-error mapping as queryOldMessages. Only the label in the
        // exception differs, so failures can be told apart.
        msgService.pullMessageHistory(start, LIMIT, true)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        RxSchedulers.balancedScheduler.scheduleDirect(() -> notifySubscriber(emitter, code, result, exception));
                    }

                    private void notifySubscriber(SingleEmitter<List<IMMessage>> emitter,
                                                  int code, List<IMMessage> result, Throwable exception) {
                        if (!emitter.isDisposed()) {
                            if (code == 200) {
                                emitter.onSuccess(CollectionUtils.nullToEmptyList(result));
                            } else {
                                emitter.onError(new NIMException(code, "MsgService pullMessageHistory", exception) );
                            }
                        }
                    }
                });
    }

    /**
     * 注册消息到达监听
     */
    private void registerObservers() {
        // true adds and false in unregisterObservers removes. Both pass these same field
        // instances, so the removal matches the registration.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(receiveMessageObserver, true);
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(messageStatusObserver, true);
    }

    private void unregisterObservers() {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(receiveMessageObserver, false);
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(messageStatusObserver, false);
    }

    private void observeContactRelation() {
        // Each emitted agent list becomes whether this account is in it. distinctUntilChanged
        // makes onChatModeChanged run only when that answer flips.
        contactRepository.getAssignedAgents().compose(RxSchedulers.balancedTransformer())
                .map(list -> isAccountInList(list))
                .distinctUntilChanged()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::onChatModeChanged);

        // Triggers a refresh of the assigned agents. Its own emissions are not used here.
        contactRepository.fetchAssignedAgents()
                .compose(RxSchedulers.balancedTransformer())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe();
    }

    /**
     * Linear scan that returns true on the first agent whose NIM account equals sessionAccount. An
     * empty list gives false.
     */
    private Boolean isAccountInList(List<AgentInfo> agents) {
        for (AgentInfo agent : agents) {
            if (sessionAccount.equals(agent.getNimAccount())) {
                return true;
            }
        }

        return false;
    }

    private void loadContactAndRelation() {
        // Stores the contact for onCallClicked. The getAgentByAccount subscription below discards
        // its result.
        contactRepository.getAgent(sessionAccount)
                .compose(RxSchedulers.balancedTransformer())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::setContactInfo);

        contactRepository.getAgentByAccount(sessionAccount)
                .compose(RxSchedulers.balancedTransformer())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe();
    }

    private void setContactInfo(AgentInfo agentInfo) {
        contactInfo = agentInfo;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Tells the SDK this conversation is on screen while the activity is visible. onPause
        // resets it to MSG_CHATTING_ACCOUNT_NONE.
        NIMClient.getService(MsgService.class).setChattingAccount(sessionAccount, SessionTypeEnum.P2P);
        // While this screen is shown, the volume keys adjust the voice-call stream.
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
    }

    @Override
    protected void onPause() {
        super.onPause();

        NIMClient.getService(MsgService.class).setChattingAccount(
                MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);

        AppUtils.onActivityPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the receive and status observers added in onInit, so no events reach this
        // instance after it is gone.
        unregisterObservers();

        // When this screen is the only one in its task, as can happen when opened directly,
        // navigator.openChat is called as it closes.
        if (isTaskRoot()) {
            navigator.openChat(this);
        }
    }

    @Override
    public View createCenterView(Context context, ViewGroup parent) {
        View centerView = LayoutInflater.from(context).inflate(R.layout.view_titlebar_middle_session, parent, false);
        // tvName is filled in later by showUserInfo.
        tvName = centerView.findViewById(R.id.tv_name);
        tvDescription = centerView.findViewById(R.id.tv_description);
        return centerView;
    }

    @Override
    public View createRightView(Context context, ViewGroup parent) {
        btnCall = TitleBarViewFactory.createSelectableIconButton(context, R.drawable.ic_call);
        btnCall.setVisibility(View.GONE);

        btnCall.setOnClickListener(this::onCallClicked);
        return btnCall;
    }

    /**
     * Dials the virtual number if it has one and falls back to the phone number. With neither
     * number, or no contact yet, nothing is dialled or logged.
     */
    private void onCallClicked(View v) {
        if (contactInfo != null) {
            if (!StringUtils.isNullOrEmpty(contactInfo.getVirtualNumber())) {
                AppUtils.callNumber(P2PMessageActivity.this, contactInfo.getVirtualNumber());
                AnalyticsTracker.logItem("chat_detail", "chatdetail_call");
            } else if (!StringUtils.isNullOrEmpty(contactInfo.getPhoneNumber())) {
                AppUtils.callNumber(P2PMessageActivity.this, contactInfo.getPhoneNumber());
                AnalyticsTracker.logItem("chat_detail", "chatdetail_call");
            }
        }
    }

    private void sendTextFromInput() {
        // Sends the text exactly as typed, untrimmed. The button that leads here is enabled only
        // when the field is non-empty.
        String text = etMessage.getText().toString();
        sendTextMessage(text);
    }

    private void sendTextMessage(String text) {
        IMMessage textMessage = MessageBuilder.createTextMessage(sessionAccount, SessionTypeEnum.P2P, text);
        sendMessage(textMessage);
    }

    private void sendImageMessage(String imagePath) {
        File file = new File(imagePath);
        // The file name doubles as the display name handed to the SDK.
        IMMessage imageMessage = MessageBuilder.createImageMessage(sessionAccount, SessionTypeEnum.P2P, file, file.getName());
        sendMessage(imageMessage);

        AnalyticsTracker.logItem("chat_detail", "chatdetail_send_picture");
    }

    private void sendListingMessage(ListingInfo listingInfo, boolean sendPrefix) {
        // The prefix text is sent first, so it sits above the listing card in the adapter order.
        // Pending listings send it, and picks from the favorites screen do not.
        if (sendPrefix) {
            String prefix = getString(R.string.nim_message_interested_listing);
            IMMessage prefixMessage = MessageBuilder.createTextMessage(sessionAccount, SessionTypeEnum.P2P, prefix);

            sendMessage(prefixMessage);
        }

        ListingMsgAttachment attachment = ListingMsgAttachment.createFromListingInfo(listingInfo);
        CustomMessageConfig config = new CustomMessageConfig();
        config.enableHistory = true;
        config.enablePersist = true;
        config.enableSelfSync = true;
        config.enableUnreadCount = true;
        config.enablePush = true;
        config.enableRoaming = true;
        // The string resource becomes the custom message's text content, and the attachment
        // carries the listing data.
        IMMessage message = MessageBuilder.createCustomMessage(sessionAccount, SessionTypeEnum.P2P,
                getString(R.string.nim_listing_message), attachment, config);
        sendMessage(message);
        AnalyticsTracker.logItem("chat_detail", "chatdetail_send_saved_list");
    }

    /**
     * The message is appended before the SDK answers. The callback then sets success or fail on
     * that same object and refreshes the list. Every send also clears the input field and scrolls
     * to the end, including image and listing sends.
     */
    private void sendMessage(IMMessage message) {
        NIMClient.getService(MsgService.class)
                .sendMessage(message, false)
                .setCallback(new RequestCallbackWrapper<Void>() {
                    @Override
                    public void onResult(int i, Void aVoid, Throwable throwable) {
                        if (i == 200) {
                            message.setStatus(MsgStatusEnum.success);
                        } else {
                            message.setStatus(MsgStatusEnum.fail);
                        }
                        messagesAdapter.notifyDataSetChanged();
                    }
                });

        messagesAdapter.addData(new NimMessageItem(message));
        etMessage.setText(null);
        scrollToBottom();
    }

    private void requestStoragePermission() {
        // requestEachCombined merges both storage permissions into one Permission, which reports
        // granted only when both are granted.
        new RxPermissions(this)
                .requestEachCombined(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this,
                        Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::onPermissionResult);
    }

    /**
     * When granted, the gallery opens for up to 9 images with compression. Otherwise, unless
     * permission.shouldShowRequestPermissionRationale is set, a toast points the user to the system settings.
     */
    private void onPermissionResult(Permission permission) {
        if (permission.granted) {
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage()) // mimeType
                    .imageEngine(PictureImageEngine.getInstance())
                    .maxSelectNum(9)// 最大图片选择数量
                    .imageSpanCount(4)
                    .selectionMode(PictureConfig.MULTIPLE) // 单选 or 多选
                    .previewImage(true)
                    .isCamera(false) // 是否显示拍照按钮
                    .imageFormat(".JPEG")
                    .isZoomAnim(true)// 图片列表点击 缩放效果
                    .enableCrop(false)// 是否裁剪
                    .compress(true)// 是否压缩
                    .isGif(true)// 是否显示gif图片
                    .compressSavePath(getCacheDir().getPath() + "/img")//压缩图片保存地址
                    .openClickSound(false)
                    .cropCompressQuality(90)// 裁剪压缩质量
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .synOrAsy(false)//同步true或异步false 压缩
                    .cropWH(ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this))// 裁剪宽高
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        } else if (!permission.shouldShowRequestPermissionRationale) {
            ToastUtils.showToast(getString(R.string.storage_permission_guide_in_setting));
        }
    }

    /**
     * Targets the last adapter position, which is the newest message.
     */
    private void scrollToBottom() {
        rvMessages.scrollToPosition(messagesAdapter.getItemCount() - 1);
    }

    private void onChatModeChanged(boolean enabled) {
        // false hides both the input bar and the call button. true shows them and then drains the
        // queues, listings before texts, leaving both empty.
        layoutSendMsg.setVisibility(enabled ? View.VISIBLE : View.GONE);
        btnCall.setVisibility(enabled ? View.VISIBLE : View.GONE);

        if (enabled) {
            ListingInfo pendingListing;
            while ((pendingListing = pendingListings.poll()) != null) {
                sendListingMessage(pendingListing, true);
            }

            String text;
            while ((text = pendingTexts.poll()) != null) {
                sendTextMessage(text);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);

        // Only RESULT_OK is handled, so cancelled pickers send nothing. Each selected image goes
        // out as a separate message, in the order the picker returns them.
        if (resultCode == RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                List<LocalMedia> medias = PictureSelector.obtainMultipleResult(result);
                for (LocalMedia media : medias) {
                    // From Android Q on getPath is a content uri; the file itself is at getRealPath,
                    // its compressed copy at getCompressPath.
                    sendImageMessage(media.isCompressed() ? media.getCompressPath() : media.getRealPath());
                }
            } else if (requestCode == REQUEST_CODE_FAVORITE_LISTING && result != null) {
                // The favorites screen returns the listing under the "listingInfo" extra. The
                // listing is sent without the prefix text, and a missing extra sends nothing.
                ListingInfo listingInfo = result.getParcelableExtra("listingInfo");
                if (listingInfo != null) {
                    sendListingMessage(listingInfo, false);
                }
            }
        }
    }

    @Override
    protected void onKeyboardShown(int maxBottom) {
        super.onKeyboardShown(maxBottom);

        // Keeps the newest message in view when the keyboard appears.
        scrollToBottom();
    }
}
