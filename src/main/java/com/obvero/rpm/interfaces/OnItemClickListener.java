package com.obvero.rpm.interfaces;

/**
 * Click on one item of a list. Declared in Java so that Kotlin callers may implement it with a
 * nullable or a non-null item and may pass a lambda for it.
 */
public interface OnItemClickListener<T> {
    void onItemClick(T data);
}
