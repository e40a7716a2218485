package com.obvero.core.data.local.file.model

/**
 * A file kept on the device: where it is and its content.
 */
class FileInfo(
    val path: String,
    val data: ByteArray
)
