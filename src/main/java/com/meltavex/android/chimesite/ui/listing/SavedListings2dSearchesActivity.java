/*
 * Screen with two swipeable tabs, saved listings first and saved searches second, opening on the
 * tab passed in the "selectedTab" extra, which defaults to 0. A text view placed in the title bar
 * is shown only while the searches tab is selected and can be read through getHintView.
 */
package com.meltavex.android.chimesite.ui.listing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.meltavex.android.chimesite.R;
import com.meltavex.android.chimesite.base.BaseActivity;
import com.meltavex.android.chimesite.widget.TitleBarViewFactory;

public class SavedListings2dSearchesActivity extends BaseActivity {
    @BindView(R.id.layout_tab)
    SmartTabLayout layoutTab;
    @BindView(R.id.vp)
    ViewPager vp;
    private TextView hintView;

    public static Intent createIntent(Context context, int selectedTab) {
        Intent intent = new Intent(context, SavedListings2dSearchesActivity.class);
        intent.putExtra("selectedTab", selectedTab);
        return intent;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        int selectedTab = getIntent().getIntExtra("selectedTab", 0);
        // FragmentPagerAdapter calls getItem only when a page fragment does not already exist, so
        // these new instances are created once per position.
        vp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return new SavedListingsFragment();
                } else {
                    return new SavedSearchesFragment();
                }
            }

            @Override
            public CharSequence getPageTitle(int position) {
                if (position == 0) {
                    return getString(R.string.saved_listings_searches_tab_listing);
                } else {
                    return getString(R.string.saved_listings_searches_tab_searches);
                }
            }
        });
        layoutTab.setViewPager(vp);
        // Registered before setCurrentItem, so starting on tab 1 fires onPageSelected(1) and shows
        // the hint; starting on tab 0 changes no page and the hint stays hidden.
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                hintView.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
            }
        });
        vp.setCurrentItem(selectedTab);
    }

    @Override
    public String getTitleText() {
        return getString(R.string.saved_listings_searches_title);
    }

    @Override
    public String getPageName() {
        return "profile_saves";
    }

    @Override
    public View createRightView(Context context, ViewGroup container) {

        // Created hidden; the page listener is what reveals it for the searches tab.
        hintView = TitleBarViewFactory.createActionText(context);
        hintView.setVisibility(View.GONE);
        return hintView;
    }

    /**
     * Returns null until createRightView has run.
     */
    public TextView getHintView() {

        return hintView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_saved_listings_searches;
    }
}
