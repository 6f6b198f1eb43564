// Stand-in for RxPermissions 0.10.x (com.tbruyelle.rxpermissions2), not served by the reachable
// registries: the answer for a permission request.
package com.tbruyelle.rxpermissions2;

public class Permission {
    /**
     * Unlike the library's, this Permission carries no permission name.
     */
    public final boolean granted;
    /** True when denied but the system would still show the request (not "never ask again"). */
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}
