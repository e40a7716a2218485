package com.obvero.rpm.ui.user_login

import com.obvero.rpm.ui.base.BaseAuthActivity

/**
 * Base of the screens that sign a user in. It adds nothing to [BaseAuthActivity]; the login
 * screens share its injected user auth, its event handling and loginSuccess.
 */
abstract class BaseLoginActivity : BaseAuthActivity()
