package com.android.cheyou.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks for runtime permissions on behalf of a fragment and reports the outcome to it, when it
 * implements PermissionCallback, whether or not that fragment is still shown when the answer comes.
 * Already granted permissions are reported at once.
 */
public class EasyPermission {

    public interface PermissionCallback {
        void onPermissionGranted(int requestCode, List<String> perms);

        void onPermissionDenied(int requestCode, List<String> perms);
    }

    private final Fragment fragment;
    private int requestCode;
    /**
     * Empty by default, so request() with no permissions reports granted at once with an empty
     * list.
     */
    private String[] permissions = new String[0];
    private String rationale;
    /** The activity whose Asker is handing on an answer; the fragment that asked may have left it. */
    private static Activity answeredIn;

    private EasyPermission(Fragment fragment) {
        this.fragment = fragment;
    }

    public static EasyPermission with(Fragment fragment) {
        return new EasyPermission(fragment);
    }

    public EasyPermission addRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public EasyPermission permissions(String[] permissions) {
        this.permissions = permissions;
        return this;
    }

    public EasyPermission rationale(String rationale) {
        this.rationale = rationale;
        return this;
    }

    public void request() {
        final List<String> denied = new ArrayList<>();
        boolean explain = false;
        for (String perm : permissions) {
            // The fragment must be attached here; getActivity() is used directly.
            if (ContextCompat.checkSelfPermission(fragment.getActivity(), perm) != PackageManager.PERMISSION_GRANTED) {
                denied.add(perm);
                // True if any missing permission would have a rationale shown.
                explain |= fragment.shouldShowRequestPermissionRationale(perm);
            }
        }
        if (denied.isEmpty()) {
            if (fragment instanceof PermissionCallback) {
                ((PermissionCallback) fragment).onPermissionGranted(requestCode, Arrays.asList(permissions));
            }
            return;
        }
        // Only missing permissions are asked for, so a later granted callback lists just these,
        // not the ones held before.
        final String[] ask = denied.toArray(new String[denied.size()]);
        // The question goes through a fragment of the activity's own, which stays until the answer.
        final Asker asker = new Asker();
        asker.asking = fragment;
        // commitNow attaches the Asker before requestPermissions, which fails on a fragment that
        // is not attached.
        fragment.getActivity().getSupportFragmentManager().beginTransaction().add(asker, null).commitNow();
        // The explanation appears only when asked for and a text was given. Choosing 取消 asks
        // nothing, and no callback runs.
        if (explain && rationale != null) {
            new AlertDialog.Builder(fragment.getActivity())
                    .setMessage(rationale)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The activity may have gone while the dialog was open.
                            if (asker.isAdded()) {
                                asker.requestPermissions(ask, requestCode);
                            }
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        } else {
            asker.requestPermissions(ask, requestCode);
        }
    }

    /** Receives the answer in the activity and hands it to the fragment that asked. */
    public static class Asker extends Fragment {

        /**
         * Held directly, so the answer reaches this fragment even after it has left the activity.
         */
        private Fragment asking;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // Removed before the answer is passed on. commitAllowingStateLoss is used because the
            // answer may arrive after the activity saved its state.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // Lets checkDeniedPermissionsNeverAskAgain find an activity when the asking fragment
            // no longer has one.
            answeredIn = getActivity();
            try {
                EasyPermission.onRequestPermissionsResult(asking, requestCode, permissions, grantResults);
            } finally {
                answeredIn = null;
            }
        }
    }

    /**
     * Expects grantResults to have the same length as permissions.
     */
    public static void onRequestPermissionsResult(Fragment fragment, int requestCode, String[] permissions, int[] grantResults) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        // Android answers a cancelled request with empty arrays: neither granted nor denied.
        if (!(fragment instanceof PermissionCallback) || permissions.length == 0) {
            return;
        }
        // A single denial makes the whole answer denied, and only the denied list is passed on.
        // Permissions granted in that answer are not reported.
        if (denied.isEmpty()) {
            ((PermissionCallback) fragment).onPermissionGranted(requestCode, granted);
        } else {
            ((PermissionCallback) fragment).onPermissionDenied(requestCode, denied);
        }
    }

    /**
     * When the user refused a permission for good (no rationale may be shown any more), offers
     * the app's system settings page with the given message. Returns whether it did.
     */
    public static boolean checkDeniedPermissionsNeverAskAgain(Fragment fragment, String message, List<String> deniedPerms) {
        // Outside an Asker answer, a detached fragment finds no activity, and this returns false.
        final Activity activity = fragment.getActivity() != null ? fragment.getActivity() : answeredIn;
        if (activity == null) {
            return false;
        }
        for (String perm : deniedPerms) {
            // No rationale right after a denial means asking again will not show the system
            // prompt. Only the first such permission opens a dialog.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)) {
                new AlertDialog.Builder(activity)
                        .setMessage(message)
                        .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.fromParts("package", activity.getPackageName(), null));
                                activity.startActivity(intent);
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
                return true;
            }
        }
        return false;
    }
}
