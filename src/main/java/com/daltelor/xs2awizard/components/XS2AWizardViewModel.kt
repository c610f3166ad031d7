package com.daltelor.xs2awizard.components

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.daltelor.xs2awizard.form.FormLineData
import com.daltelor.xs2awizard.form.ValueFormLineData

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * One wizard session: the form its server sent last, the bank page open in the web view (null when
 * none is), and the host's callbacks, which each answer of the server may call.
 */
class XS2AWizardViewModel(
    private val callbackListener: XS2AWizardCallbackListener,
    private val serverUrl: String = "https://api.xs2a-sample.example/wizard",
) : ViewModel() {
    /**
     * Starts empty, so the first submit posts only the action.
     */
    val form = MutableLiveData<List<FormLineData>>(emptyList())
    private val webViewUrl = MutableLiveData<String?>(null)
    val currentWebViewUrl: LiveData<String?> = webViewUrl

    fun closeWebView() {
        webViewUrl.value = null
    }

    /**
     * Posts the action with the values of the current form, then shows the server's answer: its form,
     * its step, the bank page it opens, and its end (finish or abort) or error. The answer is awaited
     * in the view model's own scope, which outlives the composable that submits.
     */
    fun submitForm(action: String) {
        viewModelScope.launch { submit(action) }
    }

    private suspend fun submit(action: String) {
        val request = buildJsonObject {
            put("action", action)
            // A null value is sent as JSON null, so its key is still present. A later line with an
            // earlier key, "action" included, replaces that key's value.
            form.value!!.filterIsInstance<ValueFormLineData>().forEach { put(it.name, it.value ?: JsonNull) }
        }
        val answer = try {
            // Both the request and the decoding run off the main thread. The code after this runs
            // back in the view model's scope, where the LiveData values are set.
            withContext(Dispatchers.IO) { json.decodeFromString<Answer>(post(request.toString())) }
        } catch (e: IOException) {
            callbackListener.onNetworkError()
            return
        } catch (e: SerializationException) {
            callbackListener.onNetworkError()
            return
        }
        // The form comes first, then the step, the bank page and the end callback. An answer
        // without a form clears the form.
        form.value = answer.form
        answer.step?.let { callbackListener.onStep(XS2AWizardStep.valueOf(it)) }
        // An answer without a webview closes any open bank page.
        webViewUrl.value = answer.webview
        // An error takes precedence over callback. At most one of onError, onFinish and onAbort
        // fires per answer.
        when {
            answer.error != null -> callbackListener.onError(XS2AWizardError.of(answer.error, answer.recoverable))
            answer.callback == "finish" -> callbackListener.onFinish(answer.result)
            answer.callback == "abort" -> callbackListener.onAbort()
        }
    }

    private fun post(body: String): String {
        val connection = URL(serverUrl).openConnection() as HttpURLConnection
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use { it.write(body.toByteArray()) }
        if (connection.responseCode != HttpURLConnection.HTTP_OK) throw IOException("HTTP ${connection.responseCode}")
        return connection.inputStream.bufferedReader().use { it.readText() }
    }

    @Serializable
    private class Answer(
        val form: List<FormLineData> = emptyList(),
        val step: String? = null,
        val webview: String? = null,
        val callback: String? = null,
        val result: String? = null,
        val error: String? = null,
        val recoverable: Boolean = false,
    )

    private companion object {
        /**
         * Fields the server adds beyond those in Answer are skipped instead of failing the
         * decoding.
         */
        val json = Json { ignoreUnknownKeys = true }
    }
}
