package com.obvero.core.devices.device_api.ecg.format

import com.obvero.core.devices.device_api.ecg.bean.FileBean

/** The recordings the recorder holds. */
class FileInfo(val files: List<FileBean>)
