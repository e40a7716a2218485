/*
 * Regexes for digit strings. INT takes digits only, and DOUBLE also allows repeated dot-digit
 * groups such as 1.2.3.
 */
package com.obvero.core.data.model

enum class NumberTypePattern(val pattern: String) {
   INT("^[0-9]+\$"), DOUBLE("^[0-9]+(\\.[0-9]+)*$")
}
