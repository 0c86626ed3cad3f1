// Stand-in for Firebase's Kotlin entry point (firebase-common-ktx), which Maven Central does not
// serve: the object that the remoteConfig extension hangs on.
package com.google.firebase.ktx

object Firebase
