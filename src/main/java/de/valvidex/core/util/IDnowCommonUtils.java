/*
 * Collects static helpers shared across the screens: keyboard control, button styling, dp
 * conversion, network and display checks, transaction number validation against server environment
 * patterns, and text formatting with localized strings and placeholders. The nested PdfLoadTask
 * decodes a base64 PDF on a background thread and stores it in the app's files directory. Back on
 * the main thread it writes the file's path into the session's signing data. A counter shared
 * through its callback lets the flow continue only when the second stored document completes.
 */
package de.valvidex.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.view.ViewCompat;

import de.valvidex.ai.websocket.DocumentType;
import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.core.data.rest.IDnowQesApprovalPhrase;
import de.valvidex.core.dto.CaptureSessionData;
import de.valvidex.core.network.ServerEnvironment;
import de.valvidex.core.store.FontCache;
import de.valvidex.core.ui.CancellationCallback;
import de.valvidex.core.ui.IDnowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.text.MessageFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * IDnowCommonUtils class contains methods used through out the project.
 */
public class IDnowCommonUtils {

    /**
     * Hides keyboard.
     *
     * @param context The context of the current activity.
     * @param view    This view provides an operation for getting window token.
     */
    public static void hideKeyboard(Context context, View view) {
        // A flags value of 0 asks for no extra hide behavior.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void applyCornerRadius(Context context, View compatButton) {
        // The background must be a StateListDrawable whose first two children are
        // GradientDrawables; any other drawable makes these casts throw ClassCastException.
        StateListDrawable drawable = (StateListDrawable) compatButton.getBackground();
        DrawableContainer.DrawableContainerState drawableContainer = (DrawableContainer.DrawableContainerState) drawable.getConstantState();
        Drawable[] children = drawableContainer.getChildren();
        if (children.length >= 2) {
            GradientDrawable currentEnabled = (GradientDrawable) children[0];
            GradientDrawable currentDisabled = (GradientDrawable) children[1];
            if (currentDisabled != null && currentEnabled != null) {
                // Both shapes get the configured radius, 25 dp unless set, converted to pixels: at
                // density 2.0 that is (int)(25 × 2 + 0.5) = 50 px.
                currentDisabled.setCornerRadius(dpToPx(context, AppConfig2.getInstance().getCornerRadius()));
                currentEnabled.setCornerRadius(dpToPx(context, AppConfig2.getInstance().getCornerRadius()));
            }
        }
    }

    /**
     * Opens the keyboard.
     */
    public static void showKeyboard(Context context, View editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Returns true when the number is unusable: null, empty, or matching no server environment
     * pattern after filtering.
     */
    public static boolean transactionNumberInvalid(String number) {
        // return if empty
        if (EmptyChecks.isEmptyString(number)) {
            return true;
        }

        // For example "ab 12-C!" becomes "ab12-C" before matching.
        number = number.replaceAll("[^a-zA-Z0-9-]+", ""); // filter number to alpha-numeric
        // check against list of regEx's that match valid transaction numbers given they have a valid pattern
        if (IDnowOrchestrator.settings.serverEnvironments.isEmpty()) {
            for (Map.Entry environmentEntry : (Set<Map.Entry>) ((LinkedHashMap) ServerEnvironment.environments).entrySet()) {
                if (((ServerEnvironment) environmentEntry.getValue()).pattern.matcher(number).matches()) {
                    return false;
                }
            }
        } else {
            for (ServerEnvironment environment : IDnowOrchestrator.settings.serverEnvironments) {
                if (environment.pattern.matcher(number).matches()) {
                    return false;
                }
            }
        }

        // return if no matches found - invalid transaction number
        return true;
    }

    public static boolean isNetworkAvailable(Context context) {
        // A null context, a missing ConnectivityManager or no active network all give false.
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = null;
        if (cm != null) {
            activeNetwork = cm.getActiveNetworkInfo();
        }
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public static int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Adding 0.5 before truncation rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
        // + 0.5 = 5 px instead of 4.
        return (int) ((dp * displayMetrics.density) + 0.5f);
    }

    public static float getScreenAspectRatio(Activity activity) {
        Point screenSize = new Point();
        Display d = activity.getWindowManager().getDefaultDisplay();
        d.getRealSize(screenSize);
        // getRealSize includes the system bars and follows the current rotation, so a 1080 × 1920
        // portrait screen gives about 1.78 and the same screen in landscape about 0.56.
        return (float) screenSize.y / screenSize.x;
    }

    public static void applyButtonTint(Button button, ColorStateList colorStateList) {
        // Only on API 21 does an AppCompatButton get its tint through the support method; every
        // other case goes through ViewCompat.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP && button instanceof AppCompatButton) {
            ((AppCompatButton) button).setSupportBackgroundTintList(colorStateList);
        } else {
            ViewCompat.setBackgroundTintList(button, colorStateList);
        }
    }

    public static boolean isPreMarshmallow() {
        // 23 is the Marshmallow API level.
        return Build.VERSION.SDK_INT < 23;
    }

    public static void applyTypeface(Context context, TextView textView, String customFont) {
        Typeface customFontName = FontCache.loadTypeface(context, customFont);

        // When the font cannot be loaded the view keeps its current typeface.
        if (customFontName != null) {
            textView.setTypeface(customFontName);
        }
    }

    /**
     * Returns whether the selected document type is a paper document.
     *
     * @param docType The document type to check.
     * @return True if the document type is a paper document, False otherwise.
     */

    public static boolean isPaperDocument(DocumentType docType) {

        if (docType == null) {
            return false;
        }

        // Only the three paper variants count; every other type, and null, gives false.
        return docType.equals(DocumentType.DRIVERS_LICENSE_PAPER)
                || docType.equals(DocumentType.IDCARD_PAPER)
                || docType.equals(DocumentType.RESIDENCE_PERMIT_PAPER);
    }

    /**
     * Substitution of place holders in sentence.
     *
     * @param sentence   the sentence to check.
     * @param replaceThe the list of string to replace for place holder in sentence.
     * @return the updated string.
     */
    public static String formatText(String sentence, List<String> replaceThe) {
        // Without a replacement list the result of LocalizedStrings.getString is returned without
        // formatting; with a list, an empty or null sentence gives "".
        if (replaceThe == null) {
            return LocalizedStrings.getString(sentence);
        }
        if (!TextUtils.isEmpty(sentence)) {
            // List entries fill {0}, {1} and so on in list order.
            return formatMessage(LocalizedStrings.getString(sentence), replaceThe.toArray());
        } else {
            return "";
        }
    }

    /**
     * Replaces place holders with arguments in the message.
     *
     * @param msg  message with place holders ("{0}").
     * @param args arguments to replace on the place holders respectively.
     * @return message with filled arguments.
     */
    public static String formatMessage(String msg, Object... args) {
        // MessageFormat treats a single apostrophe as a quote that switches off placeholders, so
        // each one is doubled first: "It's {0}" becomes "It''s {0}" and formats to "It's X" with X
        // as the argument.
        msg = msg.replace("'", "''");
        return MessageFormat.format(msg, args);
    }

    /**
     * Creates link in a given text.
     *
     * @param text   the text to attach the link on.
     * @param tagUrl the link to be attached.
     * @return an updated text with the link already embedded in it.
     */
    public static String createLink(String text, String tagUrl) {
        // Builds an HTML anchor; text and URL are inserted as given.
        return "<a href=\"" + tagUrl + "\">" + text + "</a>";
    }

    /**
     * Runs the decode and write on a worker thread and the session update on the main thread; the
     * returned path, or null on failure, links the two steps.
     */
    public static class PdfLoadTask extends AsyncTask<String, String, String> {

        public String linkText;
        public String template;
        public String fileName;
        public LoadCallback callback;
        public String base64Content;

        public PdfLoadTask(String base64Content, String fileName, String template, String linkText, LoadCallback callback) {
            this.base64Content = base64Content;
            this.fileName = fileName;
            this.callback = callback;
            this.template = template;
            this.linkText = linkText;
        }

        @Override
        public String doInBackground(String... strings) {
            try {
                // Invalid base64 throws IllegalArgumentException and a failed write an
                // IOException; both end in the catch and return null, which onPostExecute reports
                // as a load failure.
                byte[] data = Base64.decode(base64Content, Base64.DEFAULT);

                File stored_file = new File(IDnowOrchestrator.getContext().getFilesDir(), fileName);

                // Passing false opens the file for overwriting, so an earlier file with the same
                // name is replaced.
                FileOutputStream pdfOutputStream = new FileOutputStream(stored_file, false);
                pdfOutputStream.write(data);
                pdfOutputStream.flush();
                pdfOutputStream.close();
                String retVal = stored_file.getAbsolutePath();
                return retVal;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public void onPostExecute(String bkpPath) {
            if (bkpPath != null) {
                IDnowQesApprovalPhrase[] idNowQesApprovalPhrases = CaptureSessionData.getInstance().qesApprovalPhrases;
                // The file name picks the target: the contract link fills phrase 0 through
                // $(signatureContract), the personal data link fills phrase 1 through $(myData),
                // and the signing document only records its path; any other name changes no
                // session data but still counts toward completion.
                if (this.fileName.equals("qes_contract.pdf")) {
                    idNowQesApprovalPhrases[0].setPhrase(template.replace("$(signatureContract)", createLink(linkText, bkpPath)));
                    CaptureSessionData.getInstance().qesApprovalPhrases = idNowQesApprovalPhrases;
                } else if (this.fileName.equals("qes_my_data_doc.pdf")) {
                    idNowQesApprovalPhrases[1].setPhrase(template.replace("$(myData)", createLink(linkText, bkpPath)));
                    CaptureSessionData.getInstance().qesApprovalPhrases = idNowQesApprovalPhrases;
                } else if (this.fileName.equals("qes_sign_doc.pdf")) {
                    CaptureSessionData.getInstance().signDocumentPath = bkpPath;
                }
                // The callback must be a CancellationCallback; its activity's retry count is reset
                // after each successful store.
                CancellationCallback loadCallback = (CancellationCallback) this.callback;
                loadCallback.activity.retryCount = 0;
                // continue once the second document has been stored
                if (loadCallback.pendingCount.incrementAndGet() == 2) {
                    // Only the task whose increment yields exactly 2 runs this block; earlier
                    // completions just count.
                    loadCallback.activity.loadingOverlay.hideLoading();
                    TimingLog.mark("TS_Signing data loader");
                    IDnowActivity hostActivity = loadCallback.activity;
                    hostActivity.handleSessionState(hostActivity.pendingSessionState);
                    // The loading flag is cleared only after the pending state has been handed on.
                    IDnowActivity.loadingSigningData.set(false);
                }
            } else {
                ((CancellationCallback) this.callback).onLoadFailed();
            }
        }
    }

    /**
     * PdfLoadTask keeps a reference of this type but casts it to CancellationCallback before use.
     */
    public interface LoadCallback {
        void onLoaded();
    }
}
