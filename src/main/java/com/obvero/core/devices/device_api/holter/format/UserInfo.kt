package com.obvero.core.devices.device_api.holter.format

import com.obvero.core.devices.device_api.holter.bean.UserBean

/**
 * The users file (usr.dat): one UserBean.SIZE-byte entry per user.
 */
class UserInfo(bytes: ByteArray) {
    val userList: List<UserBean> = (0 until bytes.size / UserBean.SIZE).map {
        UserBean(bytes.copyOfRange(it * UserBean.SIZE, (it + 1) * UserBean.SIZE))
    }
}
