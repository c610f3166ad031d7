package com.daltelor.xs2awizard.form

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * A form line that carries a value: submitting the form posts each such line's value under its name.
 */
@Serializable
sealed class ValueFormLineData : FormLineData() {
    /**
     * The key the value is posted under. A null value is posted as JSON null.
     */
    abstract val name: String
    abstract val label: String?
    abstract var value: JsonElement?
}
