/*
 * Gathers the app's screen jumps behind one eagerly built singleton, so callers ask for a
 * destination by method instead of building intents themselves. Most methods get an intent from
 * the target screen's own factory method or class and start it from the given context. The
 * ForResult methods start from an AppCompatActivity with a request code, so the answer comes back
 * to that activity. The feeds and login entry points first clear the caller's task. The mortgage,
 * evaluation and sell-my-home pages open in the embedded web screen on the agent's stored site.
 */
package com.meltavex.android.chimesite.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.meltavex.android.chimesite.ChimeSiteApp;
import com.meltavex.android.chimesite.R;
import com.meltavex.android.chimesite.network.entity.AgentResult;
import com.meltavex.android.chimesite.ui.about.AboutActivity;
import com.meltavex.android.chimesite.ui.account.BrandingActivity;
import com.meltavex.android.chimesite.ui.account.ChangePwdActivity;
import com.meltavex.android.chimesite.ui.account.ForgotPwdActivity;
import com.meltavex.android.chimesite.ui.account.LoginActivity;
import com.meltavex.android.chimesite.ui.account.SelectAgentActivity;
import com.meltavex.android.chimesite.ui.chat.P2PMessageActivity;
import com.meltavex.android.chimesite.ui.detail.ListingDetailActivity;
import com.meltavex.android.chimesite.ui.listing.MyFavoriteListingsActivity;
import com.meltavex.android.chimesite.ui.listing.SavedListings2dSearchesActivity;
import com.meltavex.android.chimesite.ui.main.MainActivity;
import com.meltavex.android.chimesite.ui.mine.EditProfileActivity;
import com.meltavex.android.chimesite.widget.crosswalk.XWalkViewActivity;

import java.util.Collections;

/**
 * 路由类，用于App页面之间的跳转
 *
 */

public final class AppNavigator {

    /**
     * Built when the class loads; the private constructor keeps this the only instance.
     */
    private static final AppNavigator INSTANCE = new AppNavigator();

    public static AppNavigator getInstance() {
        return INSTANCE;
    }

    private AppNavigator() { }

    /**
     * 跳转忘记密码页面
     */
    public void openForgotPassword(Context context, String userName) {
        context.startActivity(ForgotPwdActivity.createIntent(context, userName));
    }

    /**
     * When the context is an Activity, finishes it and every activity below it in the same task
     * before starting the main screen on its "feeds" section, so Back does not return to the old
     * screens.
     */
    public void openFeeds(Context context) {
        if(context instanceof Activity) {
            ActivityCompat.finishAffinity((Activity) context);
        }
        context.startActivity(MainActivity.newIntent(context, "feeds"));
    }

    /**
     * Clears the back stack the same way as openFeeds. It also sets NEW_TASK and CLEAR_TASK, so
     * the login screen becomes the root of a fresh task even when the context is not an Activity.
     */
    public void openLogin(Context context) {
        if(context instanceof Activity) {
            ActivityCompat.finishAffinity((Activity) context);
        }
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Gives the same result as openListingDetailDefault, since both pass fromFeeds as false.
     */
    public void openListingDetail(Context context, String url) {
        openListingDetailWithFlag(context,url,false);
    }
    public void openListingDetailWithFlag(Context context, String url, boolean fromFeeds) {
        // The detail screen always receives an empty immutable map as its third argument from
        // here.
        context.startActivity(ListingDetailActivity.newIntent(context, url, Collections.emptyMap(), fromFeeds));
    }

    public void openEditProfile(Context context)
    {
        Intent intent = new Intent(context, EditProfileActivity.class);
        context.startActivity(intent);
    }

    public void openListingDetailDefault(Context context, String url) {
        openListingDetailWithFlag(context,url,false);
    }

    /**
     * Needs an AppCompatActivity because the result returns to that activity's onActivityResult,
     * tagged with requestCode; openBrandingForResult and openMyFavoriteListingsForResult follow
     * the same pattern.
     */
    public void openSelectAgentForResult(AppCompatActivity context, String email, int requestCode) {
        context.startActivityForResult(SelectAgentActivity.newIntent(context, email), requestCode);
    }

    public void openBrandingForResult(AppCompatActivity context, AgentResult agent, int requestCode) {
        context.startActivityForResult(BrandingActivity.createIntent(context, agent), requestCode);
    }

    /**
     * Unlike openFeeds, opens the main screen's "chat" section without finishing any activity
     * first.
     */
    public void openChat(Context context) {
        context.startActivity(MainActivity.newIntent(context, "chat"));
    }

    public void openP2PMessage(Context context, String toUserId, String from) {
        Intent intent = P2PMessageActivity.newIntent(context, toUserId, from);
        context.startActivity(intent);
    }

    public void openMyFavoriteListingsForResult(AppCompatActivity context, int requestCode) {
        context.startActivityForResult(MyFavoriteListingsActivity.createIntent(context),requestCode);
    }

    /**
     * openSavedListings and openSavedSearches open the same screen and differ only in the int
     * passed to createIntent: 0 here and 1 below.
     */
    public void openSavedListings(Context context) {
        context.startActivity(SavedListings2dSearchesActivity.createIntent(context, 0));
    }

    public void openSavedSearches(Context context) {
        context.startActivity(SavedListings2dSearchesActivity.createIntent(context, 1));
    }
    public void openChangePassword(Context context) {
        Intent data = new Intent(context, ChangePwdActivity.class);
        context.startActivity(data);
    }

    public void openAbout(Context context) {
        Intent data = new Intent(context, AboutActivity.class);
        context.startActivity(data);
    }

    /**
     * The three web pages below share openSitePage and differ only in path and title resource.
     */
    public void openMortgageCalculator(Context context) {
        openSitePage(context, "/html-app/mortgage-calculator", R.string.mortgage_calculator_title);
    }

    public void openHomeEvaluation(Context context) {
        openSitePage(context, "/html-app/home-evaluation", R.string.feeds_evaluation_title);
    }

    public void openSellMyHome(Context context) {
        openSitePage(context, "/html-app/sell-my-home", R.string.sell_my_home_title);
    }

    /**
     * Opens a page of the agent's site (the stored "domainName", as the "my agent" row uses) in
     * the app's web screen.
     */
    private void openSitePage(Context context, String path, int titleRes) {
        String site = ChimeSiteApp.getInstance().getAppComponent().getPrefs().getString("domainName", "");
        XWalkViewActivity.start(context, "http://" + site + path, context.getString(titleRes),
                Collections.emptyMap(), XWalkViewActivity.class);
    }

}
