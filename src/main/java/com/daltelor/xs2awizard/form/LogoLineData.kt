/*
 * Models a form line, serialized under the name logo, with an optional tooltip and logo variation.
 */
package com.daltelor.xs2awizard.form

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * logoVariation uses the serialized key logo_variation, and both fields default to null when
 * absent.
 */
@Serializable
@SerialName("logo")
class LogoLineData internal constructor(
    val tooltip: String? = null,
    @SerialName("logo_variation") val logoVariation: String? = null,
) : FormLineData()
