// Stand-in for RxPermissions 0.10.x (com.tbruyelle.rxpermissions2), not served by the reachable
// registries: the headless fragment that asks the system for permissions and receives the answers.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import io.reactivex.subjects.AsyncSubject;

import java.util.HashMap;
import java.util.Map;

public class RxPermissionsFragment extends Fragment {
    private static final int REQUEST_CODE = 42;

    /**
     * Unlike RxPermissions, this stub does not retain the fragment across configuration changes,
     * so a recreated activity gets a fragment with an empty map.
     */
    private final Map<String, AsyncSubject<Permission>> pending = new HashMap<>();

    /** The pending answer for a permission, or a new one that the next request completes. */
    AsyncSubject<Permission> subjectFor(String name) {
        AsyncSubject<Permission> subject = pending.get(name);
        if (subject == null) {
            subject = AsyncSubject.create();
            pending.put(name, subject);
        }
        return subject;
    }

    void request(String[] names) {
        requestPermissions(names, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE) {
            return;
        }
        for (int i = 0; i < permissions.length; i++) {
            AsyncSubject<Permission> subject = pending.remove(permissions[i]);
            if (subject == null) {
                continue;
            }
            boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            boolean rationale = ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), permissions[i]);
            subject.onNext(new Permission(granted, rationale));
            subject.onComplete();
        }
    }
}
