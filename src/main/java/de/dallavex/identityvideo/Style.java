package de.dallavex.identityvideo;

/***
 * The Style class contains all needed values, which the client
 * can customize
 *
 * This class is a singleton: call getInstance to get access to the class
 *
 * Example: Style.getInstance().styleNavigationBarBackground = "#000000"
 */

@Deprecated
public class Style {

    /**
     * Protected, so instances come from getInstance or a subclass.
     */
    protected Style() {
    }

    private static Style mInstance;

    /**
     * Lazily creates the single shared instance. The method is synchronized so concurrent first
     * calls do not create two instances.
     */
    public static synchronized Style getInstance() {
        if (mInstance == null) {
            mInstance = new Style();
        }

        return mInstance;
    }

    /***
     * @apiNote Theme color for NavigationBar,Overlays/Page,Popups
     * that require server calls, Left Color for ProgressBars
     */
    @Deprecated
    public String styleNavigationBarBackground = "#009DCC";

    /***
     * @apiNote Color for used for button borders
     *
     */
    @Deprecated
    public String styleButtonBorder = "#00617D";

    /***
     * @apiNote Color for used for button background
     *
     */
    @Deprecated
    public String styleButtonBackground = "#CCEBF5";

    /***
     * @apiNote Color for used for button text
     *
     */
    @Deprecated
    public String styleButtonText = "#00617D";

    // ---------------------------------------------------------------------------------

    /***
     * @apiNote Whether the Logo on the first page is tinted
     *
     */
    @Deprecated
    public Boolean styleWelcomeLogoDoTint = true;

    /***
     * @apiNote Color of Logo on the first page
     *
     */
    @Deprecated
    public String styleWelcomeLogo = "#009DCC";

    /***
     * @apiNote Color of Headline on first page
     *
     */
    @Deprecated
    public String styleWelcomeCaption = "#009DCC";

    /***
     * @apiNote Color of body text on first page
     *
     */
    @Deprecated
    public String styleWelcomeText = "#364D4D";

    /***
     * @apiNote Color for icon text, at page 3
     *
     */
    @Deprecated
    public String styleWelcomeIconCaption = "#364D4D";

    @Deprecated
    public String styleWelcomeBoxBackground = "#F2F2F2";

    @Deprecated
    public String styleWelcomeBoxText = "#364D4D";

    /***
     * @apiNote Headline of input Line
     *
     */
    @Deprecated
    public String styleWelcomeInputCaption = "#364D4D";

    /***
     * @apiNote Textcolor of input hint
     *
     */
    @Deprecated
    public String styleWelcomeInputHint = "#C7C7CD";

    /***
     * @apiNote Textcolor of written text
     *
     */
    @Deprecated
    public String styleWelcomeInputText = "#364D4D";

    /***
     * @apiNote Color of Info Button ( Input hint )
     *
     */
    @Deprecated
    public String styleWelcomeInfoButton = "#009DCC";

    /***
     * @apiNote Text color of body information (checkbox)
     *
     */
    @Deprecated
    public String styleWelcomeCheckboxText = "#364D4D";

    /***
     * @apiNote Color of highlighted information (checkbox)
     *
     */
    @Deprecated
    public String styleWelcomeCheckboxTextHighlight = "#009DCC";

    // ----------------------------------------------------------------------------------------

    /***
     * @apiNote Headline Color of Information (page 3 / ID Card)
     *
     */
    @Deprecated
    public String styleInformationCaption = "#364D4D";

    /***
     * @apiNote Icon/Details Color of Information (page 3 / ID Card)
     *
     */
    @Deprecated
    public String styleInformationIcons = "#1F497D";

    /***
     * @apiNote Headline Color for all icons (Page 3 / ID Card)
     *
     */
    @Deprecated
    public String styleInformationIconsCaption = "#009DCC";

    /***
     * @apiNote Body Color for all icons (Page 3/ID Card)
     *
     */
    @Deprecated
    public String styleInformationIconsText = "#364D4D";

    // ----------------------------------------------------------------------------------------

    /***
     * @apiNote Color of Progress, Full color for ProgressBar
     *
     */
    @Deprecated
    public String styleIdentificationMessageBackground = "#00617D";

    /***
     * @apiNote Color of background for Progress bar
     *
     */
    @Deprecated
    public String styleIdentificationProgressBackground = "#005770";

    @Deprecated
    public String styleIdentificationProgressForeground = "#00617D";

    /***
     *
     * App description (Title)
     */
    @Deprecated
    public String styleApp = "Example Video";

    /***
     *
     * Client description (Subtitle)
     */
    @Deprecated
    public String styleClient = "Example Corp";

    /***
     * String for startup hotline
     *
     */
    @Deprecated
    public String styleSupportHotline = "tel: +490000000000";
}
