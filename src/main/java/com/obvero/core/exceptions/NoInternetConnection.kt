package com.obvero.core.exceptions

class NoInternetConnection : Exception("No internet connection")
