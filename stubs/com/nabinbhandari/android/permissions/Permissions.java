// Replacement for the nabinbhandari permissions library (not served here): checks runtime permissions
// and asks the user for missing ones through a headless fragment of the calling activity.
package com.nabinbhandari.android.permissions;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Map;

public class Permissions {

    public static class Options {
    }

    /**
     * Calls onGranted at once when every permission is granted; else asks for the missing ones
     * through the activity that context is, then calls onGranted or onDenied with those refused.
     */
    public static void check(Context context, String[] permissions, String rationale, Options options,
                             PermissionHandler handler) {
        // Unlike the library, rationale and options are ignored, so no explanation dialog ever
        // appears.
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            handler.onGranted();
            return;
        }
        // context must be a FragmentActivity here; the library accepts any Context.
        RequestFragment fragment = new RequestFragment();
        fragment.handler = handler;
        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().add(fragment, null).commitNow();
        fragment.launcher.launch(missing.toArray(new String[0]));
    }

    public static class RequestFragment extends Fragment {
        PermissionHandler handler;

        final ActivityResultLauncher<String[]> launcher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(), this::onResult);

        private void onResult(Map<String, Boolean> results) {
            ArrayList<String> denied = new ArrayList<>();
            for (Map.Entry<String, Boolean> result : results.entrySet()) {
                if (!result.getValue()) {
                    denied.add(result.getKey());
                }
            }
            Context context = requireContext();
            getParentFragmentManager().beginTransaction().remove(this).commit();
            if (denied.isEmpty()) {
                handler.onGranted();
            } else {
                handler.onDenied(context, denied);
            }
        }
    }
}
