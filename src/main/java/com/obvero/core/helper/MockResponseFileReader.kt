package com.obvero.core.helper

import java.io.IOException

/**
 * Reads a sample response bundled as a class-path resource, e.g. for a mocked endpoint.
 */
class MockResponseFileReader(path: String) {
    val content: String

    init {
        val stream = MockResponseFileReader::class.java.classLoader?.getResourceAsStream(path)
            ?: throw IOException("resource not found: $path")
        content = stream.bufferedReader().use { it.readText() }
    }
}
