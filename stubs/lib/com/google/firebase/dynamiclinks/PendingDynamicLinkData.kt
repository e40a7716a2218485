// Replaces com.google.firebase.dynamiclinks.PendingDynamicLinkData (not served): the deep link a
// dynamic link stands for. Plain stand-in.
package com.google.firebase.dynamiclinks

import android.net.Uri

class PendingDynamicLinkData(val link: Uri?)
