package com.pelveno.pdfreader

import android.app.Application
import android.content.ComponentName
import androidx.startup.InitializationProvider
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowApplication

/**
 * The app's process as Android starts it, where Robolectric differs: Android creates the manifest's
 * content providers before Application.onCreate, Robolectric none. The androidx.startup one (the
 * process lifecycle and WorkManager, which PdfApplication.onCreate uses) is created here, where the
 * application's onCreate begins. Set for every test in robolectric.properties.
 */
@Implements(Application::class)
class ProcessStart : ShadowApplication() {

    @RealObject
    private lateinit var application: Application

    /**
     * Called from PdfApplication's super.onCreate(), so the rest of its onCreate finds the
     * androidx.startup components already created.
     */
    @Implementation
    fun onCreate() {
        // On a device the main process is named after the package (ApplicationInfo.processName,
        // which WorkManager checks before it runs work in this process); Robolectric leaves it null.
        application.applicationInfo.processName = application.packageName
        // This is the provider entry from the merged manifest, so the provider sees the same
        // meta-data (the initializers to run) that it sees on a device.
        val info = application.packageManager.getProviderInfo(ComponentName(application, InitializationProvider::class.java), 0)
        // attachInfo creates the provider, and its onCreate runs the initializers, as at a real
        // process start.
        InitializationProvider().attachInfo(application, info)
    }
}
