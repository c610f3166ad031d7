package com.daltelor.xs2awizard.form

import kotlinx.serialization.Serializable

/**
 * One line of a wizard form as the wizard's server sends it: a JSON object whose "type" names the
 * line's class (its @SerialName).
 */
@Serializable
sealed class FormLineData
