/*
 * Renders saved searches as rows with a title, a description built from the search's JSON
 * condition, and a checkbox shown only in edit mode. In edit mode, tapping a row toggles its
 * checkbox. The checkbox listener adds or removes the search in selectedSearches and reports the
 * new selection. Outside edit mode, a tap goes to OnSearchInfoClickListener. setEditMode clears
 * the selection, and setNewData drops selected searches that are absent from the new data.
 */
package com.meltavex.android.chimesite.ui.listing;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meltavex.android.chimesite.R;
import com.meltavex.android.chimesite.consts.ListingTypeEnum;
import com.meltavex.android.chimesite.network.entity.SearchInfo;
import com.meltavex.android.chimesite.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

class SavedSearchesAdapter extends BaseQuickAdapter<SearchInfo, BaseViewHolder> {

    /**
     * Membership goes by SearchInfo's equals and hashCode. The set has no order, so neither does
     * the list from getSelectedSearches.
     */
    private final Set<SearchInfo> selectedSearches = new HashSet<>();

    private boolean editMode;
    private OnSelectionChangedListener selectionListener;

    private OnSearchInfoClickListener infoClickListener;

    SavedSearchesAdapter() {
        super(R.layout.item_search);
    }

    public void setOnSearchInfoClickListener(OnSearchInfoClickListener listener) {
        this.infoClickListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchInfo item) {
        bindSearch(helper, item);
    }

    protected void bindSearch(BaseViewHolder helper, SearchInfo search) {
        helper.setText(R.id.tv_search_content, search.getAlertName());
        helper.setText(R.id.tv_description, buildDescription(search));

        CheckBox cb = helper.getView(R.id.cb);

        // 编辑项目
        cb.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // 复用的视图可能还带着上一项的监听
        cb.setOnCheckedChangeListener(null);
        // The checked state comes from the selection set, not the view. With the old listener
        // removed just above, this setChecked cannot add or remove the previous row's search.
        cb.setChecked(selectedSearches.contains(search));
        if (editMode) {
            cb.setOnCheckedChangeListener((button, isChecked) -> updateSelection(search, button, isChecked));
            // The row click flips the checkbox, which fires the listener set just above, so both
            // the row and the checkbox go through updateSelection.
            helper.itemView.setOnClickListener(v -> toggleCheckBox(cb, v));
        }
        else {
            helper.itemView.setOnClickListener(v -> notifyInfoClick(search, v));
        }
    }

    /**
     * Each change reports a fresh copy of the whole selection, not just the toggled search.
     */
    private void updateSelection(SearchInfo itemData, CompoundButton button, boolean isChecked) {
        if (isChecked) {
            selectedSearches.add(itemData);
        }
        else {
            selectedSearches.remove(itemData);
        }

        if (selectionListener != null) {
            selectionListener.onSelectionChanged(this.getSelectedSearches());
        }
    }

    private static void toggleCheckBox(CheckBox cb, View view) {
        cb.setChecked(!cb.isChecked());
    }

    private void notifyInfoClick(SearchInfo itemData, View view) {
        if (infoClickListener != null) {
            infoClickListener.onSearchInfoClick(itemData);
        }
    }

    /**
     * Returns null when there is no condition or when parsing fails; a missing format, origin or
     * listingType, or invalid JSON, all land in the empty catch. Example: an origin listingType
     * equal to ALL_LISTING's name with format ["2 beds", "Pool"] gives "All Listings, 2 beds,
     * Pool". An unmatched listingType just leaves off the leading label.
     */
    private String buildDescription(SearchInfo itemData) {
        if (itemData.getSearchCondition() != null) {
            try {
                JSONObject condition = new JSONObject(itemData.getSearchCondition());
                JSONArray list = condition.getJSONArray("format");
                JSONObject origin = condition.getJSONObject("origin");

                List<String> paramString = new ArrayList<>();
                String listingType = origin.getString("listingType");
                if (listingType.equals(ListingTypeEnum.ALL_LISTING.getName())) {
                    paramString.add("All Listings");
                }
                else if (listingType.equals(ListingTypeEnum.FEATURED_LISTING.getName())) {
                    paramString.add("Featured Listings");
                }
                else if (listingType.equals(ListingTypeEnum.SOLD_LISTING.getName())) {
                    paramString.add("Sold Listings");
                }
                for (int i = 0; i < list.length(); i++) {
                    paramString.add(list.getString(i));
                }

                return StringUtils.join(paramString.toArray(new String[0]), ", ");
            } catch (Exception ignored) {
            }
        }

        return null;
    }

    /**
     * Any mode switch, even to the same mode, empties the selection, redraws every row so the
     * checkboxes show or hide, and reports the empty selection.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        selectedSearches.clear();
        this.notifyDataSetChanged();

        if (selectionListener != null) {
            selectionListener.onSelectionChanged(this.getSelectedSearches());
        }
    }

    public List<SearchInfo> getSelectedSearches() {
        // Returns a copy, so callers can keep or change it without touching the adapter's set.
        return new ArrayList<>(selectedSearches);
    }

    @Override
    public void setNewData(List<SearchInfo> data) {
        super.setNewData(data);

        // Selected searches absent from the new data are dropped, so getSelectedSearches never
        // returns one that is no longer shown. Null data leaves the selection as it is.
        if (data != null) {
            for (Iterator<SearchInfo> it = selectedSearches.iterator(); it.hasNext(); ) {
                SearchInfo selected = it.next();
                if (!data.contains(selected)) {
                    it.remove();
                }
            }
        }
    }

    interface OnSelectionChangedListener {

        void onSelectionChanged(List<SearchInfo> selected);
    }

    interface OnSearchInfoClickListener {

        void onSearchInfoClick(SearchInfo search);
    }
}
