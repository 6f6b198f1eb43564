/*
 * Lets the user edit their name and phone and pick an avatar image. The profile from
 * observeUserInfo fills the fields and is kept in userProfile, which saveProfile compares against;
 * the title bar save button comes from createRightView and is enabled by text watchers only when
 * both trimmed fields are non-empty. Saving splits the full name at the first whitespace run into
 * first and last name, sends them with the shown email and the phone, shows loading until the
 * request ends and closes the screen on success. Tapping the photo row asks for storage
 * permissions, opens a single-image gallery picker, and onActivityResult shows the chosen file and
 * stores its path in avatarPath.
 */
package com.meltavex.android.chimesite.ui.mine;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.meltavex.android.chimesite.R;
import com.meltavex.android.chimesite.base.BaseActivity;
import com.meltavex.android.chimesite.base.ToastErrorConsumer;
import com.meltavex.android.chimesite.core.agent2.AgentRepository;
import com.meltavex.android.chimesite.network.entity.UserInfo;
import com.meltavex.android.chimesite.utils.RxSchedulers;
import com.meltavex.android.chimesite.utils.ScreenUtils;
import com.meltavex.android.chimesite.utils.SimpleTextWatcher;
import com.meltavex.android.chimesite.utils.ToastUtils;
import com.meltavex.android.chimesite.widget.PictureImageEngine;
import com.meltavex.android.chimesite.widget.TitleBarViewFactory;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.List;

public class EditProfileActivity extends BaseActivity {

    @BindView(R.id.iv_avatar)
    SimpleDraweeView ivAvatar;
    @BindView(R.id.rl_photo)
    RelativeLayout rlPhoto;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_email)
    TextView tvEmail;

    /**
     * Assigned from outside this class; onInit dereferences it, so it must be set before onInit
     * runs.
     */
    AgentRepository profileRepository;

    private UserInfo userProfile;

    /**
     * Created in createRightView and dereferenced by updateSaveButton, so the title bar must be
     * built before any text change reaches the watchers, including the setText calls in
     * showProfile.
     */
    private TextView saveButton;
    private String avatarPath;

    @Override
    protected void onInit(Bundle savedInstanceState) {
        rlPhoto.setOnClickListener(view -> onPhotoClick(view));
        // Both watchers re-check the save button on every edit, so it tracks the current contents
        // of the two fields.
        etName.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                updateSaveButton();
            }
        });
        etPhone.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                updateSaveButton();
            }
        });

        // Each emitted profile refills the fields; the subscription is disposed by AutoDispose at
        // the lifecycle event matching the one current when it was made.
        profileRepository.observeUserInfo()
                .compose(RxSchedulers.balancedTransformer())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(info -> showProfile(info));
    }

    private void showProfile(UserInfo info) {
        // saveProfile compares against this, so it must be set before saving.
        userProfile = info;
        etName.setText(info.getFullName());
        etPhone.setText(info.getPhoneNumber());
        tvEmail.setText(info.getAccount());
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    public String getTitleText() {
        return getString(R.string.mine_edit_profile);
    }

    @Override
    public View createRightView(Context context, ViewGroup container) {
        saveButton = TitleBarViewFactory.createActionText(context);
        saveButton.setText(getString(R.string.profile_edit_save));
        // Tapping save runs saveProfile, which submits the edit.
        saveButton.setOnClickListener(this::onSaveClick);
        return saveButton;
    }

    private void onSaveClick(View view) {
        saveProfile();
    }

    /**
     * Trimmed values equal to the stored profile give a toast and send no request, and so does a
     * tap before the profile has arrived.
     */
    private void saveProfile() {
        String fullName = etName.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        // The email is not compared, since it is only displayed here and is sent back unchanged.
        if (userProfile == null || userProfile.getFullName().equals(fullName) && userProfile.getPhoneNumber().equals(phone)) {
            ToastUtils.showToast("No modification");
            return;
        }

        // Example: "Mary Ann Lee" gives first "Mary" and last "Ann Lee"; "Mary" alone gives first
        // "Mary" and an empty last name.
        String[] seg = fullName.split("\\s+", 2);
        String firstName = seg[0];
        String lastName = seg.length > 1 ? seg[1] : "";

        // Loading is shown on subscribe and hidden on success, error or disposal; errors are shown
        // as a toast by ToastErrorConsumer.
        profileRepository.updateUser(firstName, lastName, tvEmail.getText().toString(), phone)
                .compose(RxSchedulers.balancedTransformer())
                .doOnSubscribe(d -> onSaveStarted(d))
                .doFinally(() -> hideLoading())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(() -> onSaveSuccess(), new ToastErrorConsumer());
    }


    /**
     * The disposable is not used; this only shows the loading indicator.
     */
    private void onSaveStarted(Disposable disposable) {
        showLoading();
    }

    /**
     * The screen is closed only after the server accepted the update.
     */
    private void onSaveSuccess() {
        ToastUtils.showToast(getString(R.string.toast_profile_success_saved));
        finish();
    }

    private void requestStoragePermission() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // requestEachCombined emits one combined Permission for both requests, granted only when
        // both are granted.
        rxPermissions.requestEachCombined(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(permission -> onPermissionResult(permission));
    }

    /**
     * When denied while a rationale can still be shown, nothing happens and the user can tap
     * again.
     */
    private void onPermissionResult(Permission permission) {
        // granted: open the gallery to pick a single image
        if (permission.granted) {
            // Compressed copies are written under the cache directory's img folder, and the pick
            // comes back in onActivityResult with CHOOSE_REQUEST.
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .imageEngine(PictureImageEngine.getInstance())
                    .maxSelectNum(1)
                    .imageSpanCount(4)
                    .selectionMode(PictureConfig.SINGLE)
                    .previewImage(true)
                    .isCamera(false)
                    .imageFormat(".JPEG")
                    .isZoomAnim(true)
                    .enableCrop(false)
                    .compress(true)
                    .isGif(true)
                    .compressSavePath(getCacheDir().getPath() + "/img")
                    .openClickSound(false)
                    .cropCompressQuality(90)
                    .minimumCompressSize(100)
                    .synOrAsy(false)
                    .cropWH(ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this))
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        } else if (!permission.shouldShowRequestPermissionRationale) {
            // denied without a rationale to show: point the user to the settings
            ToastUtils.showToast(getString(R.string.storage_permission_guide_in_setting));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns here, and other request codes fall through the switch
        // untouched.
        if (resultCode != RESULT_OK) return;

        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
                List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                // Takes the first item, which relies on the picker returning at least one.
                // maxSelectNum(1) caps it at one.
                // From Android Q on getPath is a content uri; the file itself is at getRealPath.
                String filePath = list.get(0).getRealPath();
                // Kept in a field so the chosen path is available after the picker returns.
                this.avatarPath = filePath;
                ivAvatar.setImageURI(Uri.fromFile(new File(filePath)));
                break;
        }
    }

    @Override
    public String getPageName() {
        return "profile_edit_profile";
    }

    private void onPhotoClick(View view) {
        requestStoragePermission();
    }

    /**
     * Example: a name of only spaces and phone "555" trims to an empty name, so the button is
     * disabled.
     */
    private void updateSaveButton() {
        String fullName = etName.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        saveButton.setEnabled(fullName.length() > 0 && phone.length() > 0);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard when the screen leaves the foreground.
        ScreenUtils.hideKeyboard(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_profile;
    }
}
