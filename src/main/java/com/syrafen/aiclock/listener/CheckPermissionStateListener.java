package com.syrafen.aiclock.listener;

import java.util.List;

/**
 * Answers of PermissionManager's checks. Each list holds android.permission names; a call comes
 * only with a non-empty list.
 */
public interface CheckPermissionStateListener {

    /**
     * These permissions are granted.
     */
    void onCheckPermissionStateSuccess(List<String> successPermissionList);

    /**
     * These permissions are not granted.
     */
    void onCheckPermissionStateFail(List<String> failPermissionList);

    /**
     * These permissions were refused with "don't ask again": only the system settings can grant
     * them now. They were reported through onCheckPermissionStateFail too.
     */
    void onAlwaysDeniedPermission(List<String> alwaysDenyPermissionList);
}
