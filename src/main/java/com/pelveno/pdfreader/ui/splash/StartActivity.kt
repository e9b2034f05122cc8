/*
 * Closes the activities of its task, waits 200 ms on the main thread, then opens SpActivity with
 * this intent's data and extras.
 */
package com.pelveno.pdfreader.ui.splash

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class StartActivity: Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finishAffinity()
        CoroutineScope(Dispatchers.Main).launch {
            delay(200)
            startActivity(Intent(this@StartActivity, SpActivity::class.java).also {
                it.data = intent.data
                // message is built but never written out
                "uri data is ${it.data}"
                // Copying all extras carries the "resumeApp" flag through to SpActivity.
                it.putExtras(intent)
            })
        }
    }
}
