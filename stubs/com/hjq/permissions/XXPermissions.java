/*
 * Stand-in for the XXPermissions library (com.hjq.permissions), which is not served here. It holds
 * only the members the app calls and asks Android for real: runtime permissions through the
 * activity's permission request; MANAGE_EXTERNAL_STORAGE (Environment.isExternalStorageManager)
 * and the notification switch ("android.permission.NOTIFICATION_SERVICE") through their settings
 * pages. The callback gets what Android answers.
 */
package com.hjq.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class XXPermissions {

    /** The app's notification switch, granted in the app's notification settings. */
    private static final String NOTIFICATION_SERVICE = "android.permission.NOTIFICATION_SERVICE";

    private static final AtomicInteger REQUEST_KEYS = new AtomicInteger();

    private final Context context;

    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String... permissions) {
        for (String permission : permissions) {
            if (!this.permissions.contains(permission)) {
                this.permissions.add(permission);
            }
        }
        return this;
    }

    /**
     * Asks for the permissions not yet granted (runtime ones first, then each settings page in
     * turn) and then reports the state Android gives. Without an activity to ask from, the current
     * state is reported as it is.
     */
    public void request(OnPermissionCallback callback) {
        Activity activity = findActivity(context);
        List<String> missing = deniedOf(context, permissions);
        // With a context whose activity is not a ComponentActivity, nothing is asked for and the
        // current state is reported at once. The library itself requests permissions from any
        // activity.
        if (missing.isEmpty() || !(activity instanceof ComponentActivity)) {
            report(activity != null ? activity : context, callback, false);
            return;
        }
        ComponentActivity host = (ComponentActivity) activity;
        List<String> runtime = new ArrayList<>();
        List<String> special = new ArrayList<>();
        for (String permission : missing) {
            if (isSpecial(permission)) {
                special.add(permission);
            } else {
                runtime.addAll(runtimeNames(permission));
            }
        }
        Runnable askSettings = () -> askSettings(host, special, 0, () -> report(host, callback, true));
        if (runtime.isEmpty()) {
            askSettings.run();
            return;
        }
        final ActivityResultLauncher<?>[] launcher = new ActivityResultLauncher<?>[1];
        ActivityResultLauncher<String[]> runtimeLauncher = host.getActivityResultRegistry().register(
                "xxpermissions#" + REQUEST_KEYS.incrementAndGet(),
                new ActivityResultContracts.RequestMultiplePermissions(),
                result -> {
                    launcher[0].unregister();
                    askSettings.run();
                });
        launcher[0] = runtimeLauncher;
        runtimeLauncher.launch(runtime.toArray(new String[0]));
    }

    public static boolean isGranted(Context context, String... permissions) {
        return deniedOf(context, Arrays.asList(permissions)).isEmpty();
    }

    public static void startPermissionActivity(Activity activity, String... permissions) {
        startPermissionActivity(activity, Arrays.asList(permissions));
    }

    /**
     * Opens the settings page where the first permission is granted by hand (the app's details
     * page for plain runtime permissions).
     */
    public static void startPermissionActivity(Activity activity, List<String> permissions) {
        Intent intent = settingsIntent(activity, permissions.isEmpty() ? "" : permissions.get(0));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            activity.startActivity(appDetailsIntent(activity));
        }
    }

    private void askSettings(ComponentActivity host, List<String> special, int index, Runnable done) {
        if (index >= special.size()) {
            done.run();
            return;
        }
        final ActivityResultLauncher<?>[] launcher = new ActivityResultLauncher<?>[1];
        ActivityResultLauncher<Intent> settingsLauncher = host.getActivityResultRegistry().register(
                "xxpermissions#" + REQUEST_KEYS.incrementAndGet(),
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    launcher[0].unregister();
                    askSettings(host, special, index + 1, done);
                });
        launcher[0] = settingsLauncher;
        try {
            settingsLauncher.launch(settingsIntent(host, special.get(index)));
        } catch (ActivityNotFoundException e) {
            settingsLauncher.unregister();
            askSettings(host, special, index + 1, done);
        }
    }

    private void report(Context context, OnPermissionCallback callback, boolean asked) {
        List<String> denied = deniedOf(context, permissions);
        List<String> granted = new ArrayList<>(permissions);
        granted.removeAll(denied);
        if (!granted.isEmpty()) {
            callback.onGranted(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            callback.onDenied(denied, asked && cannotAskAgain(context, denied));
        }
    }

    /**
     * A runtime permission Android refused after being asked, with no rationale to show, is one
     * the system no longer asks for.
     */
    private static boolean cannotAskAgain(Context context, List<String> denied) {
        if (!(context instanceof Activity)) return false;
        for (String permission : denied) {
            if (isSpecial(permission)) continue;
            for (String name : runtimeNames(permission)) {
                if (ContextCompat.checkSelfPermission(context, name) != PackageManager.PERMISSION_GRANTED
                        && !ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, name)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static List<String> deniedOf(Context context, List<String> permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(context, permission)) denied.add(permission);
        }
        return denied;
    }

    private static boolean isGranted(Context context, String permission) {
        if (Permission.MANAGE_EXTERNAL_STORAGE.equals(permission) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        }
        if (NOTIFICATION_SERVICE.equals(permission)
                || (Permission.POST_NOTIFICATIONS.equals(permission) && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)) {
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        }
        for (String name : runtimeNames(permission)) {
            if (ContextCompat.checkSelfPermission(context, name) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    /** Permissions granted on a settings page rather than through the permission request. */
    private static boolean isSpecial(String permission) {
        return NOTIFICATION_SERVICE.equals(permission)
                || (Permission.MANAGE_EXTERNAL_STORAGE.equals(permission) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                || (Permission.POST_NOTIFICATIONS.equals(permission) && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU);
    }

    /** Before Android 11 all-files access is the pair of storage runtime permissions. */
    private static List<String> runtimeNames(String permission) {
        if (Permission.MANAGE_EXTERNAL_STORAGE.equals(permission) && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return Arrays.asList(permission);
    }

    private static Intent settingsIntent(Context context, String permission) {
        if (Permission.MANAGE_EXTERNAL_STORAGE.equals(permission) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                    Uri.parse("package:" + context.getPackageName()));
        }
        if ((NOTIFICATION_SERVICE.equals(permission) || Permission.POST_NOTIFICATIONS.equals(permission))
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        }
        return appDetailsIntent(context);
    }

    private static Intent appDetailsIntent(Context context) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
    }

    private static Activity findActivity(Context context) {
        Context current = context;
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) return (Activity) current;
            current = ((ContextWrapper) current).getBaseContext();
        }
        return null;
    }
}
