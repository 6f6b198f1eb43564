package com.meltavex.android.chimesite.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.meltavex.android.chimesite.AppDriver;
import com.meltavex.android.chimesite.AppTestBase;
import com.meltavex.android.chimesite.R;
import com.meltavex.android.chimesite.core.nim.CustomMsgAttachmentParser;
import com.meltavex.android.chimesite.core.nim.ListingMsgAttachment;
import com.meltavex.android.chimesite.core.nim.ReassignedTipMsgAttachment;
import com.meltavex.android.chimesite.ui.ListingDetailPageJsBridge;
import com.meltavex.android.chimesite.ui.chat.message.NimMessageItem;
import com.meltavex.android.chimesite.ui.chat.renderer.ListingMessageRenderer;
import com.meltavex.android.chimesite.ui.detail.ListingDetailActivity;
import com.meltavex.android.chimesite.ui.main.MainActivity;
import com.meltavex.android.chimesite.utils.StringUtils;
import com.meltavex.android.chimesite.widget.PicturePreviewActivity;
import com.meltavex.android.chimesite.widget.TitleBar;
import com.netease.nimlib.NimClientCore;
import com.netease.nimlib.NimCloud;
import com.netease.nimlib.NimMessage;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import javax.imageio.ImageIO;

/** The chat jobs from the app's start: Emma (one assigned agent, Olivia) signs in and chats. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChatTest extends AppTestBase {
    /**
     * Emma's IM account; it matches the account stored at her sign-in.
     */
    private static final String EMMA = "lead_emma_101";
    private static final String OLIVIA = "agent_olivia";

    /** The IM stand-in is static: this test's screens must not hear the next test's client. */
    @After
    public void dropObservers() throws ReflectiveOperationException {
        // The four list fields are read by name through reflection, so renaming one in
        // NimClientCore makes this step fail with NoSuchFieldException.
        for (String name : new String[] {"receiveObservers", "statusObservers", "contactObservers", "userObservers"}) {
            Field field = NimClientCore.class.getDeclaredField(name);
            field.setAccessible(true);
            ((List<?>) field.get(NimClientCore.get())).clear();
        }
    }

    @Test
    public void chatListShowsConversationsAndOpensThem() {
        Activity main = chatList();
        RecyclerView list = AppDriver.view(main, R.id.rv_recent_contacts);
        // Emma starts with no conversation, so the app asks the server for the agent's first
        // message, which counts as one unread message.
        AppDriver.waitFor("the badge", 5000, () -> "1".equals(badge(main)));
        // Emma had no conversation: the app asked the server for the agent's first message.
        View olivia = row(list, "Olivia Hart");
        assertTrue(text(olivia, R.id.tv_content).startsWith("Hi Emma, this is Olivia"));
        // A message from today shows only hours and minutes.
        assertTrue(text(olivia, R.id.tv_time).matches("\\d\\d:\\d\\d"));
        assertEquals("1", text(olivia, R.id.tv_unread_count));
        // A received message has no send-status icon.
        assertEquals(View.GONE, olivia.findViewById(R.id.iv_msg_status).getVisibility());
        assertEquals("1", badge(main));

        // A conversation with an agent no longer assigned is dimmed; counts above 99 show "99+".
        NimCloud.deliverText("agent_ava", EMMA, "Hi Emma, Ava Moreno here.");
        // Adds 99 to Olivia's one unread message, 100 in all, which shows as "99+". The badge
        // totals 101 with Ava's one and also shows "99+".
        for (int i = 0; i < 99; i++) {
            NimCloud.deliverText(OLIVIA, EMMA, "Open house on Sunday " + i);
        }
        // Deliveries reach the list asynchronously, so every condition is polled together. byText
        // is checked before row because row throws when no shown row holds the text.
        AppDriver.waitFor("both rows and the badge", 5000, () -> list.getChildCount() == 2
                && AppDriver.byText(list, "Olivia Hart") != null && AppDriver.byText(list, "Ava Moreno") != null
                && "99+".equals(text(row(list, "Olivia Hart"), R.id.tv_unread_count))
                && row(list, "Ava Moreno").findViewById(R.id.tv_name).getAlpha() == 0.6f && "99+".equals(badge(main)));
        assertEquals(0.6f, row(list, "Ava Moreno").findViewById(R.id.tv_name).getAlpha(), 0.01);
        assertEquals(1f, row(list, "Olivia Hart").findViewById(R.id.tv_name).getAlpha(), 0.01);
        assertEquals("1", text(row(list, "Ava Moreno"), R.id.tv_unread_count));
        assertEquals("99+", badge(main));

        SmartRefreshLayout refresh = AppDriver.view(main, R.id.refresh_layout);
        // autoRefresh returns true when the refresh starts; the list must then settle back to the
        // None state.
        assertTrue(refresh.autoRefresh());
        AppDriver.waitFor("the refresh to end", 5000, () -> refresh.getState() == RefreshState.None);

        row(list, "Olivia Hart").performClick();
        Intent open = AppDriver.nextIntent(5000);
        // The row opens the one-to-one chat, with the agent's IM account as its extra.
        assertEquals(P2PMessageActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(OLIVIA, open.getStringExtra("extra_account"));
    }

    @Test
    public void chatShowsHistoryWithTimeHeadersAndOlderPages() {
        AppDriver.startServer();
        // 25 messages a minute apart, then gaps of 4:59 (no header) and 5:00 (a header).
        long start = System.currentTimeMillis() - 3_600_000;
        // Even i are from Olivia and odd i from Emma, one minute apart, starting an hour ago.
        for (int i = 0; i < 25; i++) {
            NimCloud.deliverText(i % 2 == 0 ? OLIVIA : EMMA, i % 2 == 0 ? EMMA : OLIVIA, "m" + i, start + i * 60_000);
        }
        long last = start + 24 * 60_000;
        // m25 comes 299 s after m24, just under 5 minutes, so it gets no time header. m26 comes
        // 300 s after m25, which is enough for one.
        NimCloud.deliverText(OLIVIA, EMMA, "m25", last + 299_000);
        NimCloud.deliverText(OLIVIA, EMMA, "m26", last + 599_000);
        P2PMessageActivity chat = openChat(AppDriver.signIn("emma@example.com", "buyer123"));

        AppDriver.waitFor("the agent's name", 5000,
                () -> "Olivia Hart".equals(((TextView) titleBar(chat).findViewById(R.id.tv_name)).getText().toString()));
        assertEquals("Olivia Hart", ((TextView) titleBar(chat).findViewById(R.id.tv_name)).getText().toString());
        // The first page ends at the newest message and holds 20 of them, m7 to m26.
        assertEquals(contents(7, 26), contents(chat));
        RecyclerView rv = AppDriver.view(chat, R.id.rv_messages);
        View m24 = row(rv, "m24");
        View m25 = row(rv, "m25");
        View m26 = row(rv, "m26");
        assertEquals(View.GONE, m24.findViewById(R.id.tv_time).getVisibility());
        assertEquals(View.GONE, m25.findViewById(R.id.tv_time).getVisibility());
        assertEquals(View.VISIBLE, m26.findViewById(R.id.tv_time).getVisibility());

        rv.scrollToPosition(0);
        // Scrolling to the top loads the older page, m0 to m6, for 27 messages in all.
        AppDriver.waitFor("the older page", 5000, () -> contents(chat).size() == 27);
        assertEquals(contents(0, 26), contents(chat));
        // The scroll is repeated and given 300 ms so that m0's row is laid out; as the first
        // message it shows its time.
        rv.scrollToPosition(0);
        AppDriver.pump(300);
        assertEquals(View.VISIBLE, row(rv, "m0").findViewById(R.id.tv_time).getVisibility());
    }

    /** History the IM client cannot give (here: signed out of it), older or on opening, shows a toast. */
    @Test
    public void historyThatCannotBeLoadedShowsAToast() {
        AppDriver.startServer();
        long start = System.currentTimeMillis() - 3_600_000;
        for (int i = 0; i < 25; i++) {
            NimCloud.deliverText(OLIVIA, EMMA, "m" + i, start + i * 60_000);
        }
        Activity main = AppDriver.signIn("emma@example.com", "buyer123");
        P2PMessageActivity chat = openChat(main);
        List<String> shown = contents(chat);
        // Logging out of the IM client makes every history request fail, both older pages and the
        // load on opening.
        NIMClient.getService(AuthService.class).logout();
        // The toast count is used rather than the text, since only the number of new toasts is
        // asserted.
        int toasts = ShadowToast.shownToastCount();

        AppDriver.<RecyclerView>view(chat, R.id.rv_messages).scrollToPosition(0);
        AppDriver.waitFor("a toast", 5000, () -> ShadowToast.shownToastCount() == toasts + 1);
        // A failed older page leaves the shown messages unchanged.
        assertEquals(shown, contents(chat));

        AppDriver.start(P2PMessageActivity.newIntent(main, OLIVIA, P2PMessageActivity.FROM_CHAT));
        AppDriver.waitFor("another toast", 5000, () -> ShadowToast.shownToastCount() == toasts + 2);
    }

    /** Closing the chat list drops each row's user-info subscription, also of rows bound again. */
    @Test
    public void closingTheChatListDropsTheRowsSubscriptions() {
        signIn();
        // The screen is built through a controller instead of AppDriver so the test can drive it
        // through pause, stop and destroy.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class,
                MainActivity.newIntent(RuntimeEnvironment.getApplication(), "chat")).setup();
        RecyclerView list = AppDriver.view(screen.get(), R.id.rv_recent_contacts);
        AppDriver.waitFor("a conversation", 10_000, () -> list.getChildCount() > 0);
        NimCloud.deliverText(OLIVIA, EMMA, "New listing for you");
        // A new message binds the row again, which is the case the test covers: the re-bound row's
        // subscription must be disposed too.
        AppDriver.waitFor("the row bound again", 5000, () -> AppDriver.byText(list, "New listing for you") != null);
        // The row keeps its user-info subscription as a view tag under the iv_avatar id.
        Disposable subscription = (Disposable) list.getChildAt(0).getTag(R.id.iv_avatar);
        assertFalse(subscription.isDisposed());

        screen.pause().stop().destroy();
        assertTrue(subscription.isDisposed());
    }

    @Test
    public void sendTextShowsSendingThenSentAndIncomingMessages() {
        P2PMessageActivity chat = openChat(signIn());
        View send = AppDriver.view(chat, R.id.btn_send);
        // Send stays disabled while the input is empty.
        assertFalse(send.isEnabled());
        AppDriver.type(chat, R.id.et_message, "Is 2204 Maple Ave still available?");
        assertTrue(send.isEnabled());

        send.performClick();
        // The message is in the list at once with status sending, before the IM client confirms
        // it.
        IMMessage sent = lastMessage(chat);
        assertEquals("Is 2204 Maple Ave still available?", sent.getContent());
        assertEquals(MsgStatusEnum.sending, sent.getStatus());
        assertEquals("", AppDriver.<TextView>view(chat, R.id.et_message).getText().toString());
        assertFalse(send.isEnabled());
        AppDriver.waitFor("sent", 5000, () -> sent.getStatus() == MsgStatusEnum.success);
        RecyclerView rv = AppDriver.view(chat, R.id.rv_messages);
        // Once sent, the row's status icon is hidden.
        AppDriver.waitFor("the sent row", 5000, () -> AppDriver.byText(rv, sent.getContent()) != null
                && row(rv, sent.getContent()).findViewById(R.id.iv_msg_status).getVisibility() == View.GONE);
        assertEquals(View.GONE, row(rv, sent.getContent()).findViewById(R.id.iv_msg_status).getVisibility());

        NimCloud.deliverText(OLIVIA, EMMA, "Yes, it is. Want to see it on Saturday?");
        // An incoming reply is appended after the sent message.
        AppDriver.waitFor("the reply", 5000,
                () -> "Yes, it is. Want to see it on Saturday?".equals(lastMessage(chat).getContent()));
    }

    @Test
    public void failedMessageShowsResendAndResendSendsIt() {
        P2PMessageActivity chat = openChat(signIn());
        // Logged out, the send fails and the message is marked fail.
        NIMClient.getService(AuthService.class).logout();
        AppDriver.type(chat, R.id.et_message, "Please call me tomorrow morning");
        AppDriver.tap(chat, R.id.btn_send);
        IMMessage failed = lastMessage(chat);
        AppDriver.waitFor("the failure", 5000, () -> failed.getStatus() == MsgStatusEnum.fail);
        RecyclerView rv = AppDriver.view(chat, R.id.rv_messages);
        AppDriver.waitFor("the resend row", 5000, () -> AppDriver.byText(rv, failed.getContent()) != null
                && row(rv, failed.getContent()).findViewById(R.id.layout_resent).getVisibility() == View.VISIBLE);
        View row = row(rv, failed.getContent());
        assertEquals(View.VISIBLE, row.findViewById(R.id.layout_resent).getVisibility());
        TextView resend = row.findViewById(R.id.tv_resent);
        // The quoted text is shortened: "Please call me tomorrow morning" shows as "Please call me
        // ...".
        assertEquals("\"Please call me ...\" was not sent. Resend", resend.getText().toString());

        // Logs the IM client in again so the resend can succeed, then clicks the link span inside
        // the resend text.
        NIMClient.getService(AuthService.class).login(new LoginInfo(EMMA, "nim-emma-101"));
        Spanned text = (Spanned) resend.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(resend);
        AppDriver.waitFor("the resend", 5000, () -> failed.getStatus() == MsgStatusEnum.success);
        // The resent message is the same object and stays last, so resending adds no new row.
        assertEquals(failed, lastMessage(chat));
    }

    @Test
    public void sendPicturesAsksPermissionSendsPickedImagesAndOpensPreview() throws IOException {
        P2PMessageActivity chat = openChat(signIn());
        // Denied for good: the settings hint.
        AppDriver.tap(chat, R.id.btn_select_image);
        // A denial shows the settings hint and starts no picker.
        answerPermissions(chat, PackageManager.PERMISSION_DENIED);
        assertEquals(chat.getString(R.string.storage_permission_guide_in_setting), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Granted: the picker opens once, the picked images go out (the compressed copy when made).
        Intent picker = pickImages(chat);
        File kitchen = image("kitchen.png", 80, 60);
        File garden = image("garden.png", 60, 80);
        File gardenSmall = image("garden-small.png", 30, 40);
        LocalMedia first = new LocalMedia();
        first.setRealPath(kitchen.getPath());
        LocalMedia second = new LocalMedia();
        second.setRealPath(garden.getPath());
        // The second pick carries a compressed copy, so its message must use that copy's path
        // rather than the original.
        second.setCompressed(true);
        second.setCompressPath(gardenSmall.getPath());
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Arrays.asList(first, second))));
        AppDriver.pump(200);
        List<NimMessageItem> items = adapter(chat).getData();
        // The two image messages are the last two items, in pick order.
        ImageAttachment one = (ImageAttachment) items.get(items.size() - 2).getMessage().getAttachment();
        ImageAttachment two = (ImageAttachment) items.get(items.size() - 1).getMessage().getAttachment();
        assertEquals(kitchen.getPath(), one.getPath());
        assertEquals(gardenSmall.getPath(), two.getPath());

        RecyclerView rv = AppDriver.view(chat, R.id.rv_messages);
        // Clicking the first picture opens the preview with its local path.
        rv.getLayoutManager().findViewByPosition(items.size() - 2).findViewById(R.id.iv_image).performClick();
        Intent preview = AppDriver.nextIntent(5000);
        assertEquals(PicturePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(kitchen.getPath(), preview.getStringExtra("localPath"));
        // The preview must stay open when started with that path.
        assertFalse(AppDriver.start(preview).isFinishing());
    }

    @Test
    public void listingCardFromFavouritesShowsAndOpensTheListing() throws IOException {
        P2PMessageActivity chat = openChat(signIn());
        AppDriver.type(chat, R.id.et_message, "Here are photos of my current place");
        AppDriver.tap(chat, R.id.btn_send);
        // Text and a picture are sent first so the screenshot holds all three message kinds.
        Intent picker = pickImages(chat);
        LocalMedia photo = new LocalMedia();
        photo.setRealPath(image("living-room.png", 400, 300).getPath());
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(photo))));

        AppDriver.tap(chat, R.id.btn_favorite);
        Activity favourites = AppDriver.next(5000);
        RecyclerView listings = AppDriver.view(favourites, R.id.rv_listing);
        AppDriver.waitFor("the favourites", 5000, () -> listings.getChildCount() > 0);
        listings.getChildAt(0).performClick();
        // Choosing a listing in favourites returns it to the chat, which sends it as a card.
        AppDriver.returnResult(favourites, chat);
        AppDriver.waitFor("the card", 5000, () -> lastMessage(chat).getStatus() == MsgStatusEnum.success);
        // Gives 1.5 s for the card and its pictures to render before the fields and the screenshot
        // are read.
        AppDriver.pump(1500);

        RecyclerView rv = AppDriver.view(chat, R.id.rv_messages);
        View card = rv.getLayoutManager().findViewByPosition(adapter(chat).getItemCount() - 1);
        // The card shows the listing's flag, price, address and rooms line as rendered text.
        assertEquals(Arrays.asList("Open House", "$ 803,000", "381 Pine Ct, Redwood City, CA 94061", "1 BD | 2.5 BA | 2,840 SQFT"),
                Arrays.asList(text(card, R.id.tv_listing_tag), text(card, R.id.tv_price), text(card, R.id.tv_address),
                        text(card, R.id.tv_house_info)));
        AppDriver.screenshot(chat, "target/screenshots/chat-text-image-listing.png");

        // Tapping the card opens the listing detail page.
        card.findViewById(R.id.layout_listing).performClick();
        Intent listing = AppDriver.nextIntent(5000);
        assertEquals(ListingDetailActivity.class.getName(), listing.getComponent().getClassName());
    }

    @Test
    public void listingQueuedFromTheListingPageIsSentWhenTheChatOpens() {
        Activity main = signIn();
        Activity page = AppDriver.start(ListingDetailActivity.newIntent(main,
                AppDriver.server().url() + "listing-detail/1001", Collections.emptyMap(), false));
        // The page's WebView exposes the bridge under the name "JsBridge"; calling it directly
        // stands in for the page's script.
        ListingDetailPageJsBridge bridge = (ListingDetailPageJsBridge) shadowOf(find(page, WebView.class))
                .getJavascriptInterface("JsBridge");
        bridge.goToP2PMessage("{\"id\":1001,\"flag\":\"New\",\"detailLink\":\"listing-detail/1001\","
                + "\"price\":1976000,\"streetAddress\":\"2204 Maple Ave\",\"city\":\"San Mateo\",\"state\":\"CA\","
                + "\"zipCode\":\"94401\",\"county\":\"San Mateo\",\"bedrooms\":2,\"bathrooms\":2.5,\"sqft\":940,"
                + "\"lotSize\":0.08}");
        // The bridge opens a chat with Emma's assigned agent.
        Intent open = AppDriver.nextIntent(5000);
        assertEquals(OLIVIA, open.getStringExtra("extra_account"));
        P2PMessageActivity chat = (P2PMessageActivity) AppDriver.start(open);
        // The chat sends the queued listing on opening: a text message first, then the card, so at
        // least two items are needed and the last carries an attachment.
        AppDriver.waitFor("the queued card", 5000, () -> adapter(chat).getItemCount() >= 2
                && lastMessage(chat).getAttachment() != null);
        List<NimMessageItem> items = adapter(chat).getData();
        assertEquals(chat.getString(R.string.nim_message_interested_listing),
                items.get(items.size() - 2).getMessage().getContent());
        // The card must then reach the success status.
        AppDriver.waitFor("the card sent", 5000, () -> lastMessage(chat).getStatus() == MsgStatusEnum.success);
    }

    @Test
    public void callButtonDialsTheAgentsVirtualNumber() {
        P2PMessageActivity chat = openChat(signIn());
        // The call button is the title bar's child aligned to the parent's right.
        View call = rightOfTitleBar(chat);
        AppDriver.waitFor("the call button", 5000, call::isShown);
        // The click dials only once the chat has loaded the agent's contact info, so that field is
        // polled first.
        AppDriver.waitFor("the agent's numbers", 5000, () -> ReflectionHelpers.getField(chat, "contactInfo") != null);
        call.performClick();
        Intent dial = AppDriver.nextIntent(5000);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries the agent's virtual number as a tel: URI.
        assertEquals("tel:+1 650 555 0191", dial.getData().toString());
    }

    @Test
    public void notificationTapOpensTheChatOrWithSeveralTheList() {
        signIn();
        NimCloud.deliverText(OLIVIA, EMMA, "The sellers accepted your offer!");
        // With one conversation, tapping the notification opens that chat directly.
        Intent one = tapNotification();
        assertEquals(P2PMessageActivity.class.getName(), one.getComponent().getClassName());
        assertEquals(OLIVIA, one.getStringExtra("extra_account"));

        NimCloud.deliverText(OLIVIA, EMMA, "Call me when you can.");
        // After a second message the notification leads to the main screen's chat tab instead.
        Intent several = tapNotification();
        assertEquals("chat", several.getStringExtra("tab"));
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void messageFilterKeepsTextImageTipAndKnownCustomMessages() {
        ReassignedTipMsgAttachment reassigned = new ReassignedTipMsgAttachment();
        List<IMMessage> all = Arrays.asList(message(MsgTypeEnum.text, null),
                message(MsgTypeEnum.image, new ImageAttachment(null, "u", "t", 4, 3)), message(MsgTypeEnum.tip, null),
                message(MsgTypeEnum.custom, new ListingMsgAttachment()), message(MsgTypeEnum.custom, reassigned),
                message(MsgTypeEnum.custom, null), message(MsgTypeEnum.audio, null),
                message(MsgTypeEnum.notification, null), message(MsgTypeEnum.undef, null));
        // Order is kept. Text, image, tip, listing and reassigned-agent messages pass; a custom
        // message with no known attachment, audio, notification and undef are dropped.
        assertEquals(all.subList(0, 5), Observable.fromIterable(all).compose(new ChatMessageFilter()).toList().blockingGet());
    }

    @Test
    public void chatListPreviewNamesEachKindOfMessage() {
        ReassignedTipMsgAttachment reassigned = new ReassignedTipMsgAttachment();
        reassigned.setMessage("Ava Moreno is now your agent.");
        Object[][] cases = {{MsgTypeEnum.text, null, "See you at 3"}, {MsgTypeEnum.tip, null, "See you at 3"},
                {MsgTypeEnum.image, null, "[Picture]"}, {MsgTypeEnum.video, null, "[Video]"},
                {MsgTypeEnum.audio, null, "[Voice]"}, {MsgTypeEnum.location, null, "[Location]"},
                {MsgTypeEnum.file, null, "[File]"}, {MsgTypeEnum.notification, null, "[Notification]"},
                {MsgTypeEnum.custom, new ListingMsgAttachment(), "[Listing]"},
                {MsgTypeEnum.custom, reassigned, "Ava Moreno is now your agent."},
                {MsgTypeEnum.custom, null, "[Unsupported message]"}, {MsgTypeEnum.undef, null, "[Unsupported message]"}};
        for (Object[] c : cases) {
            IMMessage message = message((MsgTypeEnum) c[0], (MsgAttachment) c[1]);
            // The proxy answers each RecentContact method by calling the IMMessage method of the
            // same name with no arguments. It works only while every method the preview calls
            // exists on IMMessage without parameters.
            RecentContact contact = (RecentContact) Proxy.newProxyInstance(RecentContact.class.getClassLoader(),
                    new Class<?>[] {RecentContact.class},
                    (proxy, method, args) -> IMMessage.class.getMethod(method.getName()).invoke(message));
            // Text and tip show the content, "See you at 3"; media kinds show a bracketed tag. The
            // reassigned tip shows its own message, and anything unknown shows "[Unsupported
            // message]".
            assertEquals(c[2], StringUtils.previewRecentContact(contact));
        }
    }

    @Test
    public void listingCardShowsTheSoldPriceOnlyWithASoldDateAndDashesForMissingRooms() {
        // With a sold date the sold price 955,000 replaces the price 900,000. Without one the
        // price shows and an empty or null flag hides the tag. A room value of 0 or below shows
        // "-", as bedrooms -1 does in the last case.
        assertEquals(Arrays.asList("Sold", "$ 955,000", "3 BD | 2 BA | 1,450 SQFT"),
                card(listing("Sold", 1_700_000_000_000L, 3, 2.0, 1450)));
        assertEquals(Arrays.asList("", "$ 900,000", "- BD | - BA | - SQFT"), card(listing("", 0, 0, 0, 0)));
        assertEquals(Arrays.asList("", "$ 900,000", "- BD | 1.5 BA | 800 SQFT"), card(listing(null, 0, -1, 1.5, 800)));
    }

    @Test
    public void aReceivedListingWithoutLotSizeOrBathroomsPacksAndParsesAgain() {
        CustomMsgAttachmentParser parser = new CustomMsgAttachmentParser();
        // Type 200 is read as a listing; lotSize and bathrooms are absent from the data.
        MsgAttachment received = parser.parse("{\"type\":200,\"data\":{\"id\":1001,\"price\":900000,\"bedrooms\":3}}");
        ListingMsgAttachment again = (ListingMsgAttachment) parser.parse(received.toJson(false));
        // After packing with toJson(false) and parsing again, the absent fields come back as 0.0
        // and the given ones unchanged.
        assertEquals(Arrays.asList(1001L, 900_000L, 3, 0.0, 0.0), Arrays.asList(again.getId(), again.getPrice(),
                again.getBedrooms(), again.getLotSize(), again.getBathrooms()));
    }

    private static IMMessage message(MsgTypeEnum type, MsgAttachment attachment) {
        // Every message has the content "See you at 3", which is what text and tip previews show.
        return NimMessage.outgoing(OLIVIA, SessionTypeEnum.P2P, type, "See you at 3", attachment);
    }

    private static ListingMsgAttachment listing(String flag, long soldDate, int bedrooms, double bathrooms, long sqft) {
        // Price and sold price are fixed, so each case varies only the flag, the sold date and the
        // rooms.
        ListingMsgAttachment listing = new ListingMsgAttachment();
        listing.setFlag(flag);
        listing.setPrice(900_000);
        listing.setSoldPrice(955_000);
        listing.setSoldDate(soldDate);
        listing.setBedrooms(bedrooms);
        listing.setBathrooms(bathrooms);
        listing.setSqft(sqft);
        return listing;
    }

    /** The flag (empty when hidden), price and rooms of a card as the chat renders it. */
    private static List<String> card(ListingMsgAttachment listing) {
        // A bare activity is enough to inflate the card; AppTheme is set first so the layout's
        // theme attributes resolve.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        BaseViewHolder holder = new BaseViewHolder(activity.getLayoutInflater().inflate(R.layout.item_messages_listing,
                new android.widget.FrameLayout(activity), false));
        new ListingMessageRenderer(activity).render(false, holder,
                new NimMessageItem(message(MsgTypeEnum.custom, listing)), null, null, null);
        View tag = holder.getView(R.id.tv_listing_tag);
        // A hidden tag is returned as "", so a card with no flag and one whose flag is hidden read
        // the same.
        return Arrays.asList(tag.getVisibility() == View.VISIBLE ? text(holder.itemView, R.id.tv_listing_tag) : "",
                text(holder.itemView, R.id.tv_price), text(holder.itemView, R.id.tv_house_info));
    }

    // ---------------------------------------------------------------- helpers

    private static Activity signIn() {
        // Fresh server and sign-in as Emma, returning the main screen.
        AppDriver.startServer();
        return AppDriver.signIn("emma@example.com", "buyer123");
    }

    private static Activity chatList() {
        Activity main = signIn();
        AppDriver.view(main, R.id.rb_chat).performClick();
        AppDriver.pump(100);
        RecyclerView list = AppDriver.view(main, R.id.rv_recent_contacts);
        // The first row must also have its name filled in, so its user info has loaded.
        AppDriver.waitFor("a conversation", 10_000, () -> list.getChildCount() > 0
                && ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().length() > 0);
        return main;
    }

    /** From the chat tab, opens the conversation with Olivia, once the send bar shows. */
    private static P2PMessageActivity openChat(Activity main) {
        AppDriver.view(main, R.id.rb_chat).performClick();
        AppDriver.pump(100);
        RecyclerView list = AppDriver.view(main, R.id.rv_recent_contacts);
        // The first row is taken as Olivia's conversation, since she is Emma's only assigned
        // agent.
        AppDriver.waitFor("a conversation", 10_000, () -> list.getChildCount() > 0
                && list.getChildAt(0).findViewById(R.id.tv_name) != null);
        list.getChildAt(0).performClick();
        P2PMessageActivity chat = (P2PMessageActivity) AppDriver.next(5000);
        // The chat is ready once the send bar shows and at least one message is loaded.
        AppDriver.waitFor("the send bar", 10_000, () -> AppDriver.view(chat, R.id.layout_send_msg).isShown()
                && adapter(chat).getItemCount() > 0);
        return chat;
    }

    private static Intent pickImages(P2PMessageActivity chat) {
        AppDriver.tap(chat, R.id.btn_select_image);
        answerPermissions(chat, PackageManager.PERMISSION_GRANTED);
        Intent picker = AppDriver.nextIntent(5000);
        // The picker must be the picture library's activity, and nothing else may start, so it
        // opens only once.
        assertTrue(picker.getComponent().getClassName().startsWith("com.luck.picture.lib."));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        return picker;
    }

    /** Answers the permission request the screen made, as the system dialog does. */
    private static void answerPermissions(Activity activity, int answer) {
        // The permission request shows up as a started intent, which must be the next one.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", AppDriver.nextIntent(5000).getAction());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, answer);
        // A grant is also recorded on the application, so later permission checks by the screen
        // succeed.
        if (answer == PackageManager.PERMISSION_GRANTED) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        Intent answers = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES",
                request.requestedPermissions).putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        // Delivers the answer through Activity's own dispatch method, as the system dialog's
        // result would arrive.
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchRequestPermissionsResult",
                ClassParameter.from(int.class, request.requestCode), ClassParameter.from(Intent.class, answers));
        AppDriver.pump(100);
    }

    private static Intent tapNotification() {
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        AppDriver.waitFor("a notification", 5000, () -> shadowOf(manager).size() > 0);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // The notification's pending intent is started directly, as a tap would do.
        Intent entrance = shadowOf(notification.contentIntent).getSavedIntent();
        // Clearing all notifications lets the next call wait for a fresh one instead of reading
        // this one again.
        manager.cancelAll();
        AppDriver.start(entrance);
        return AppDriver.nextIntent(5000);
    }

    private static File image(String name, int width, int height) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // A PNG of the given size in the cache dir, filled with two colours; the lower third gets
        // the second, e.g. rows 40 to 59 of a 60-pixel-high image.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x8EC5E8));
        g.fillRect(0, 0, width, height);
        g.setColor(new Color(0x6B8E4E));
        g.fillRect(0, height * 2 / 3, width, height / 3);
        g.dispose();
        ImageIO.write(image, "png", file);
        return file;
    }

    static MessagesAdapter adapter(Activity chat) {
        return (MessagesAdapter) AppDriver.<RecyclerView>view(chat, R.id.rv_messages).getAdapter();
    }

    private static IMMessage lastMessage(Activity chat) {
        List<NimMessageItem> items = adapter(chat).getData();
        // Fails with an index error when the adapter holds no messages.
        return items.get(items.size() - 1).getMessage();
    }

    private static List<String> contents(Activity chat) {
        List<String> out = new ArrayList<>();
        for (NimMessageItem item : adapter(chat).getData()) {
            out.add(item.getMessage().getContent());
        }
        return out;
    }

    private static List<String> contents(int from, int to) {
        List<String> out = new ArrayList<>();
        // Both ends are included, so contents(7, 26) gives 20 entries, m7 to m26.
        for (int i = from; i <= to; i++) {
            out.add("m" + i);
        }
        return out;
    }

    /** The shown row of a list that holds a text. */
    private static View row(RecyclerView list, String text) {
        // Searches only the attached child views, so a message scrolled out of view is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (AppDriver.byText(row, text) != null) {
                return row;
            }
        }
        throw new AssertionError("no row with " + text);
    }

    private static String text(View row, int id) {
        // The text is trimmed, so padding in the layout text does not affect comparisons.
        return ((TextView) row.findViewById(id)).getText().toString().trim();
    }

    private static String badge(Activity main) {
        return AppDriver.<TextView>view(main, R.id.tv_badge).getText().toString();
    }

    private static TitleBar titleBar(Activity activity) {
        return find(activity, TitleBar.class);
    }

    private static View rightOfTitleBar(Activity activity) {
        TitleBar bar = titleBar(activity);
        for (int i = 0; i < bar.getChildCount(); i++) {
            View child = bar.getChildAt(i);
            // The first child with a non-zero ALIGN_PARENT_RIGHT rule is taken.
            if (child.getLayoutParams() instanceof RelativeLayout.LayoutParams && ((RelativeLayout.LayoutParams)
                    child.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_RIGHT] != 0) {
                return child;
            }
        }
        throw new AssertionError("no right view in the title bar");
    }

    private static <T extends View> T find(Activity activity, Class<T> type) {
        // Searches the whole window's view tree and fails the test when no view of that type
        // exists.
        T found = AppDriver.find(activity.getWindow().getDecorView(), type);
        if (found == null) {
            throw new AssertionError("no " + type.getSimpleName());
        }
        return found;
    }
}
