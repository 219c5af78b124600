// Stand-in for com.intentfilter.androidpermissions.PermissionManager (android-permissions library,
// not served): checks permissions through the framework, asks for the missing ones through a
// headless fragment of the FragmentActivity and answers the listener from the result.
package com.intentfilter.androidpermissions;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.intentfilter.androidpermissions.models.DeniedPermissions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PermissionManager {
    private static final int REQUEST_CODE = 0x7E57;

    private final Context context;

    private PermissionManager(Context context) {
        this.context = context;
    }

    public static PermissionManager getInstance(Context context) {
        return new PermissionManager(context);
    }

    /**
     * Unlike the android-permissions library, which asks through its own activity from any
     * context, including a service, this stub can ask only when the context is a FragmentActivity,
     * and otherwise answers at once with every missing permission denied.
     */
    public void checkPermissions(Collection<String> permissions, PermissionRequestListener listener) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.onPermissionGranted();
        } else if (context instanceof FragmentActivity) {
            RequestFragment fragment = new RequestFragment();
            fragment.permissions = missing.toArray(new String[0]);
            fragment.listener = listener;
            ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                    .add(fragment, RequestFragment.class.getName()).commitAllowingStateLoss();
        } else {
            // Without an activity to ask from, the missing permissions stay refused.
            listener.onPermissionDenied(new DeniedPermissions(missing));
        }
    }

    public interface PermissionRequestListener {
        void onPermissionGranted();

        void onPermissionDenied(DeniedPermissions deniedPermissions);
    }

    /** Asks once when it starts and removes itself when the answer comes. */
    public static class RequestFragment extends Fragment {
        String[] permissions;
        PermissionRequestListener listener;

        @Override
        public void onStart() {
            super.onStart();
            if (permissions != null) {
                requestPermissions(permissions, REQUEST_CODE);
            } else {
                // Recreated by the system without its request: nothing to answer.
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] requested, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE || permissions == null) {
                return;
            }
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < requested.length; i++) {
                if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(requested[i]);
                }
            }
            permissions = null;
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (denied.isEmpty() && requested.length > 0) {
                listener.onPermissionGranted();
            } else {
                listener.onPermissionDenied(new DeniedPermissions(denied.isEmpty() ? java.util.Arrays.asList(requested) : denied));
            }
        }
    }
}
