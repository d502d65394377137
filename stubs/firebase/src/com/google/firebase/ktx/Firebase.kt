// Stand-in for com.google.firebase.ktx.Firebase (Firebase KTX), the receiver of Firebase.messaging.
package com.google.firebase.ktx

object Firebase
