package com.obvero.rpm.ui.home

import com.google.gson.annotations.SerializedName

/**
 * A feature to open on start, named by the "feature" extra of a notification, the widget or the
 * assistant. [action] is the lowercase name MainActivity parses; [param] is the DMP key a DMP
 * action opens directly (null: the DMP list).
 */
enum class AssistantAction(val action: String, val param: String?) {
    @SerializedName("dmp")
    DMP("dmp", null),

    @SerializedName("dmp_htn")
    DMP_HTN("dmp_htn", "htn"),

    @SerializedName("dmp_chf")
    DMP_CHF("dmp_chf", "chf"),

    @SerializedName("dmp_dm")
    DMP_DM("dmp_dm", "dm"),

    @SerializedName("autopilot")
    AUTOPILOT("autopilot", null),

    @SerializedName("reminder")
    REMINDER("reminder", null),

    @SerializedName("scan_device")
    SCAN_DEVICE("scan_device", null),
}
