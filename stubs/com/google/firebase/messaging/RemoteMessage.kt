// Stand-in for Firebase Cloud Messaging's RemoteMessage (firebase-messaging is not served): a data
// message, that is its key-value data.
package com.google.firebase.messaging

class RemoteMessage(val data: Map<String, String>)
