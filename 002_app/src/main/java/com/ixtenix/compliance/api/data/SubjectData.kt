/*
 * Holds two optional subject attributes, birth year and gender, which are null by default,
 * together with a gender enum that has a parser and a consent-state type.
 */
package com.ixtenix.compliance.api.data

import androidx.annotation.Keep

data class SubjectData(
    val birthYear: Int? = null,
    val gender: String? = null
) {

    override fun toString(): String = "SubjectData[birthYear=$birthYear, gender=$gender]"

    @Keep
    enum class Gender {
        Undefined, Male, Female;

        companion object {
            /**
             * Matches case-insensitively by prefix, in declaration order, so "ma" gives Male and
             * "fe" gives Female; null or no match gives Undefined.
             */
            fun parse(str: String?): Gender {
                return if (str != null) values().firstOrNull { it.name.lowercase().startsWith(str.lowercase()) } ?: Undefined
                else Undefined
            }
        }
    }

    sealed class ConsentState {
        class VendorConsent(vendorId: String) : ConsentState()
        object Unknown : ConsentState()
    }
}
