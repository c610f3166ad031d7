/*
 * Models a form line, serialized under the name hidden, that holds a named, optional JSON value.
 */
package com.daltelor.xs2awizard.form

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * The value is a var, so it can be replaced after decoding.
 */
@Serializable
@SerialName("hidden")
internal class HiddenLineData(
    override val name: String,
    override val label: String? = null,
    override var value: JsonElement? = null,
) : ValueFormLineData()
