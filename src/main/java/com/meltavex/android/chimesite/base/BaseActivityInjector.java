/*
 * Assigns the fragment injector to a BaseActivity field that is package-private, so this must stay
 * in the same package.
 */
package com.meltavex.android.chimesite.base;

import androidx.fragment.app.Fragment;

import dagger.android.DispatchingAndroidInjector;

public final class BaseActivityInjector {
    public static void injectFragmentInjector(
            BaseActivity baseActivity, DispatchingAndroidInjector<Fragment> fragmentInjector) {
        baseActivity.fragmentInjector = fragmentInjector;
    }
}
