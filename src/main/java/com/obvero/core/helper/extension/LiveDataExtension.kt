/*
 * Provides LiveData helpers: one re-sends a MutableLiveData's current value, and the others merge
 * several sources into one MediatorLiveData. Each merger registers its sources on a single
 * mediator. When a source emits, the result is recomputed from the sources' current values, and
 * any source that has not emitted yet is null. The mediator only follows its sources while the
 * returned LiveData has an active observer.
 */
package com.obvero.core.helper.extension

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

object LiveDataExtension {

    fun <T : Any> MutableLiveData<T>.notifyObserver() {
        // Reassigning the same value makes LiveData dispatch it again, so observers see changes
        // made inside the held object; like any setValue, this must run on the main thread.
        this.value = value
    }

    fun <T, K, R> LiveData<T>.combineWith(
        liveData: LiveData<K>,
        block: (T?, K?) -> R
    ): LiveData<R> {
        val result = MediatorLiveData<R>()
        result.addSource(this) {
            // Both current values are read here, not only the emitted one, so the block can
            // receive (5, null) when only this source has emitted.
            result.value = block(this.value, liveData.value)
        }
        result.addSource(liveData) {
            result.value = block(this.value, liveData.value)
        }
        return result
    }

    /**
     * combineWith called as LiveDataExtension.combineWith(first, second) { ... }.
     */
    @JvmName("combineBoth")
    fun <T, K, R> combineWith(first: LiveData<T>, second: LiveData<K>, block: (T?, K?) -> R): LiveData<R> =
        first.combineWith(second, block)

    fun <A, B, C, R> LiveData<A>.combine2With(
        source1: LiveData<B>,
        source2: LiveData<C>,
        block: (A?, B?, C?) -> R
    ): LiveData<R> {
        val result = MediatorLiveData<R>()
        result.addSource(this) {
            result.value = block(this.value, source1.value, source2.value)
        }
        result.addSource(source1) {
            result.value = block(this.value, source1.value, source2.value)
        }
        result.addSource(source2) {
            result.value = block(this.value, source1.value, source2.value)
        }
        return result
    }

    fun <A, B, C, D, R> LiveData<A>.combine3With(
        source1: LiveData<B>,
        source2: LiveData<C>,
        source3: LiveData<D>,
        block: (A?, B?, C?, D?) -> R
    ): LiveData<R> {
        val result = MediatorLiveData<R>()
        result.addSource(this) {
            result.value = block(this.value, source1.value, source2.value, source3.value)
        }
        result.addSource(source1) {
            result.value = block(this.value, source1.value, source2.value, source3.value)
        }
        result.addSource(source2) {
            result.value = block(this.value, source1.value, source2.value, source3.value)
        }
        result.addSource(source3) {
            result.value = block(this.value, source1.value, source2.value, source3.value)
        }
        return result
    }

    /**
     * Unlike the other combiners, the block receives only the emitting source's value, so the
     * result follows whichever source changed last.
     */
    fun <K, R> combineLiveData(sources: List<LiveData<K>>, block: (K?) -> R): LiveData<R> {
        val result = MediatorLiveData<R>()
        sources.forEach { liveData ->
            result.addSource(liveData) {
                result.value = block(liveData.value)
            }
        }
        return result
    }
}
