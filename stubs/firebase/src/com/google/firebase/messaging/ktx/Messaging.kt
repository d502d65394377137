// Stand-in for Firebase Messaging KTX (com.google.firebase.messaging.ktx): a push token needs
// Google's servers, which can't be had here, so the token is made on this machine, once per run.
package com.google.firebase.messaging.ktx

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.ktx.Firebase
import java.util.UUID

object FirebaseMessaging {
    private val localToken: String = UUID.randomUUID().toString()

    val token: Task<String>
        get() = Tasks.forResult(localToken)
}

val Firebase.messaging: FirebaseMessaging
    get() = FirebaseMessaging
