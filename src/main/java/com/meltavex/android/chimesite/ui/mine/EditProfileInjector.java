/*
 * Static setter that writes an AgentRepository into EditProfileActivity's package-private
 * profileRepository field.
 */
package com.meltavex.android.chimesite.ui.mine;

import com.meltavex.android.chimesite.core.agent2.AgentRepository;

public final class EditProfileInjector {
	public static void setProfileRepository(EditProfileActivity target, AgentRepository profileRepository) {
        target.profileRepository = profileRepository;
    }
}
