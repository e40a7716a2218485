/*
 * The kinds a MeasureResult can be tagged with; its constructor defaults to RESULT.
 */
package com.obvero.core.data.model

enum class MeasureResultType {
   RESULT,
   HISTORY,
   TRANSIENT
}
