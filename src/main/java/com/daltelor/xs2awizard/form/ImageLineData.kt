/*
 * Models a form line, serialized under the name image, carrying a data string and an alignment
 * string.
 */
package com.daltelor.xs2awizard.form

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("image")
class ImageLineData internal constructor(val data: String, val align: String) : FormLineData()
