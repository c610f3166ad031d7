/*
 * Builds and shows a modal dialog holding one of three long fixed texts, picked by an integer code
 * and the device locale. showInfo inflates a dialog layout, looks up a title view, a message view
 * and a close button, and sets the title from a string resource. It sets the message from a
 * hard-coded German or English literal, then wraps the view in an AlertDialog whose button
 * dismisses it. Codes 1 and 2 set plain strings, while code 3 parses its text as HTML and gives
 * the message view a link movement method. Each call inflates fresh views and creates a new
 * dialog, so nothing set up by one call carries into the next.
 */
package de.dallavex.auto.ui.legacy.need_refactoring;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import de.dallavex.auto.R;

import java.util.Locale;

/**
 * showInfo is an instance method, so callers construct an instance before using it. What the
 * dialog shows depends only on the Context and code passed in. Calling showInfo twice, on the same
 * instance or on different ones, opens two independent dialogs stacked on screen. Neither call
 * knows about the other, and each must be closed on its own.
 */
public class DialogsUtils {

	private Context mContext;

	/**
	 * Shows a dialog whose title and body depend on code: 1 gives the business-terms text, 2 gives
	 * the privacy text and 3 gives the imprint text. Any other value still builds and shows the
	 * dialog, but no branch touches the title or message views, so they keep whatever the layout
	 * defines for them. The context must be able to host a dialog window, which in practice means
	 * an Activity. Calling show on a dialog built from an application context throws a window
	 * token exception. All steps create or touch views, so the method is meant to run on the main
	 * thread.
	 */
	public void showInfo(Context context, int code) {

		// LayoutInflater.from takes the inflater service of the given context, so the inflated
		// views pick up that context's theme and resources. This is the same context that later
		// builds the AlertDialog, which keeps the custom content and the dialog window in one
		// theme.
		LayoutInflater inflater = LayoutInflater.from(context);
		// With a null root, the inflater creates the view tree without a parent, so layout
		// attributes on the layout's root element are not turned into LayoutParams at this point.
		// The view only gets a parent when the dialog adds it as its custom content further down.
		// The layout must contain views with the ids closediag, diagtitle and textmsg. If one of
		// them is missing, the lookup below returns null and the first call on it throws a
		// NullPointerException.
		View popupView = inflater.inflate(R.layout.dialog_agb, null);

		// The close button is found here, but its click listener is only attached after the dialog
		// exists near the end of the method. The listener has to reference the created
		// AlertDialog, which cannot be built before the view tree it wraps is filled in.
		final Button closediag = (Button) popupView.findViewById(R.id.closediag);
		// diagtitle takes a string resource id in every handled branch. The resource is resolved
		// through the view's own resources, so the title language comes from Android's normal
		// resource lookup rather than from the locale test used for the body.
		TextView diagtitle =  popupView.findViewById(R.id.diagtitle);
        // textmsg receives a plain String for codes 1 and 2 and a parsed Spanned for code 3. Only
        // the code 3 path also installs a movement method on it. Because the view is freshly
        // inflated on every call, that movement method never leaks into a later dialog showing
        // code 1 or 2.
        final TextView textmsg =  popupView.findViewById(R.id.textmsg);




		// The resources come from the passed context, so the configuration read next is the one
		// that context currently runs with. If an Activity overrides its configuration, that
		// override is what decides the language here.
		Resources res = context.getResources();

		// conf.locale is the deprecated single-locale field of Configuration. On systems with a
		// locale list it reflects the primary locale, so only the first entry of the user's
		// language list decides the body language. A device set to French first and German second
		// therefore gets the English texts.
		Configuration conf = res.getConfiguration();
		// The three code checks are separate if statements, not an else-if chain. Since each
		// compares code with a different constant, at most one of them runs per call. A value such
		// as 0 or 4 runs none of them and falls through directly to building the dialog.
		if(code == 1){
		    // setText with an int looks up the string resource in the view's resources at this
		    // moment. The title therefore follows resource qualifier matching, while the body
		    // follows the locale equality test on the next line. The two need not agree for every
		    // locale, so a German regional variant could get a localised title over an English
		    // body if the resources provide one.
		    diagtitle.setText(R.string.autoid_menu_agb);
            // Locale.equals compares language, country and variant exactly. new Locale("de") and
            // Locale.GERMAN are both language "de" with no country, so they are equal, and
            // Locale.GERMANY is "de" with country "DE". The test is true for exactly two locale
            // values: de and de_DE. For example, de_AT has country "AT" and matches none of the
            // three, so an Austrian device takes the else branch and gets the English text. The
            // same three-part test is repeated for codes 2 and 3, so changing which locales count
            // as German means editing all three copies alike.
            if(conf.locale.equals(new Locale("de")) || conf.locale.equals(Locale.GERMANY)|| conf.locale.equals(Locale.GERMAN))  {
                // The German business-terms body is one long chain of string literals joined with
                // plus. Java treats such a chain as a single constant expression and folds it into
                // one string constant. Because setText gets a plain String, each backslash-n
                // becomes a line break in the TextView and nothing in the text is read as markup.
                // A single Java string constant is limited to 65535 bytes in its encoded form, and
                // characters such as umlauts take more than one byte each. Growing one of these
                // literals far enough therefore stops the class from compiling, and splitting it
                // into separately built pieces avoids that.
                textmsg.setText("Allgemeine Geschäftsbedingungen der Nordlicht Verify GmbH\n" +
                        "\n" +
                        "für Identifizierungsdienstleistungen in den Verfahren Nordlicht Video, Nordlicht Video Short und Nordlicht autoID\n" +
                        "(Stand: Januar 2019)\n" +
                        "\n" +
                        "1. Allgemeines\n" +
                        "\n" +
                        "Diese allgemeinen Geschäftsbedingungen („AGB“) gelten für die Nutzung des Identifizierungs-Service oder der Führerscheinprüfung der Nordlicht Verify GmbH in den Verfahren Nordlicht Video, Nordlicht Video Short und Nordlicht autoID .\n" +
                        "Die Nordlicht Verify GmbH erbringt mit ihrem Identifizierungs-Service gegenüber Nutzern je nach Verfahren eine Identitätsfeststellung, Führerscheinprüfung oder Altersverifikation nach Maßgabe dieser AGB.\n" +
                        "Diese AGB gelten ausschließlich. Etwaige entgegenstehende oder abweichende allgemeine Geschäftsbedingungen werden nur Vertragsbestandteil, soweit sie mit den vorliegenden AGB inhaltlich übereinstimmen oder von der Nordlicht Verify GmbH ausdrücklich in Textform anerkannt wurden. Dies gilt auch, wenn die Nordlicht Verify GmbH in Kenntnis entgegenstehender oder abweichender Bedingungen der Nutzer Leistungen vorbehaltlos erbringt.\n" +
                        "\n" +
                        "2. Gegenstand des Identifizierungsservice sind\n" +
                        "\n" +
                        "die Feststellung, Überprüfung und Bestätigung der Identität oder der Inhaberschaft eines Führerscheines oder des Alters des Nutzers für den Kooperationspartner in dessen Auftrag und/oder Auftrag des Nutzers, sowie die Übermittlung der erlangten Daten und Informationen an den Kooperationspartner und mit ausdrücklicher Einwilligung des Nutzers, die Speicherung eines Nutzerprofils zum Zwecke einer zukünftigen Alters- Identitätsfeststellung oder Führerschein Checks.\n" +
                        "Die Nordlicht Verify GmbH ist reiner Auftragsverarbeiter nach der Datenschutzgrundverordnung (DSGVO) und sie nimmt den Identifizierungsservice im Auftrag und für ihre Kooperationspartner als datenschutzrechtlich Verpflichtete vor.\n" +
                        "\n" +
                        "3. Ablauf der Identitätsfeststellung\n" +
                        "\n" +
                        "Die Feststellung und Überprüfung der Identität des Nutzers erfolgt auf Anforderung des Kooperationspartners der Nordlicht Verify GmbH, welcher die Identität oder die Inhaberschaft eines gültigen Führerscheins des Nutzers feststellen möchte bzw. aufgrund gesetzlicher Bestimmungen (z.B. aus dem Geldwäschegesetz, TKG, eIDAS u.A.) verifizieren muss, bevor ein Vertrag mit dem Kooperationspartner zustande kommen kann.\n" +
                        "Die Identitätsfeststellung erfolgt als Teil des Gesamtverfahrens im Nordlicht Video mittels einer Videokonferenz zwischen dem Nutzer und einem Identifizierer der Nordlicht Verify GmbH, welche zur Nachweissicherung gegebenenfalls aufgezeichnet wird. Im Nordlicht autoID erfolgt die Identitätsprüfung weitestgehend automatisiert mittels technischer Hilfskomponenten z.B. biometrischer Art unter Zuhilfenahme eines im Prozess erstellten Videos der Ausweisdokumente und der Person passend zum Ausweisdokument. Gegebenenfalls kann dazu auch ein manueller personenbezogener Schritt nachgeschaltet werden.\n" +
                        "Im Rahmen der Identifizierung werden nur solche Daten erhoben, die nach den jeweils einschlägigen Gesetzen (z.B. Geldwäschegesetz, Telekommunikationsgesetz, eIDAS/ Vertrauensdienstegesetz,Jugendmedienschutzstaatsvertrag; De-Mail Gesetz) oder aufgrund ausdrücklicher Einwilligung des Nutzers geeignet und erforderlich sind, die Identität, die Inhaberschaft eines Führerscheins oder das Alter des Nutzers festzustellen. Die erhobenen Daten werden sodann mit den vom Kooperationspartner bereitgestellten personenbezogenen Daten des Nutzers abgeglichen.\n" +
                        "Art und Umfang der Erhebung und Verarbeitung der Daten richtet sich nach den Anforderungen des Kooperationspartners innerhalb der einschlägigen rechtlichen Vorgaben hinsichtlich der Identitätsfeststellung, Führerscheinprüfung oder Altersverifikation. Zu den abgefragten Daten zählen in der Regel Name, Geburtsort, Geburtsdatum, Staatsangehörigkeit, die Anschrift des Nutzers sowie Ausstellungs- /Gültigkeitsdatum, Ausstellende Behörde. Bei der Führerscheinprüfung, Ausstellungsdatum, Ausstellende Behörde, Ablaufdatum, Führerscheinklasse, gültig ab, Führerscheinklasse gültig bis, Führerscheinklasse Beschränkungen.\n" +
                        "Je nach einschlägiger Rechtsgrundlage kann zudem\n" +
                        "die Überprüfung der angegebenen Daten anhand eines gültigen, amtlichen Ausweisdokuments (z.B.\n" +
                        "Personalausweis) erforderlich sein. Hierbei werden ggf. weitere auf dem Ausweisdokument hinterlegte Daten abgefragt. Bei der Überprüfung kann es erforderlich sein, beide Seiten des Ausweisdokuments und den Nutzer selbst mittels Screenshots aufzunehmen und gegebenenfalls einen visuellen und Tonmitschnitt der Video Konferenz anzufertigen. Dies gilt auch im Rahmen der Führerscheinprüfung.\n" +
                        "Während der Videokonferenz erhält der Nutzer nach Vereinbarung eine nur für den Zweck der einmaligen und eindeutigen Zuordnung gültige, zentral generierte Transaktionsnummer (TAN) per E-Mail oder SMS, welche der Nutzer während der Videokonferenz unmittelbar eingeben muss. Erst nach erfolgreicher Eingabe der TAN gelangt die Identitätsfeststellung zum Abschluss.\n" +
                        "\n" +
                        "Gegenstand des Nordlicht autoID Verfahrens ist die Durchführung einer online Identitätsfeststellung mittels des von der Nordlicht Verify GmbH entwickelten Verfahrens (Identifizierungsleistung). Dabei wird die Identität von Kunden auf deren automatisierte Anfrage hin durch Einsatz von Videoaufnahmen des Nutzers und seines Ausweises wie weiteren biometrischen Prüfkomponenten festgestellt. Zuordnet werden kann so auch die Inhaberschaft eines gültigen Führerscheins.\n" +
                        "\n" +
                        "Die Identität des Nutzers wird gegenüber dem Kooperationspartner durch die Nordlicht Verify GmbH erst dann bestätigt, wenn die zur Identitätsfeststellung, Führerscheinprüfung oder Altersverifikation erforderlichen Daten, Screenshots und Mitschnitte vollständig vorliegen und den jeweils einschlägigen rechtlichen Voraussetzungen entsprechen.\n" +
                        "Die Nordlicht Verify GmbH benachrichtigt den Kooperationspartner über den erfolgreichen Abschluss der Identifikation des Nutzers oder der Führerscheinprüfung und übermittelt dem Kooperationspartner auf dessen Anforderung alle im Rahmen der Identifizierung gefertigten Screenshots, Mitschnitte und sonstige vom Nutzer bereitgestellte Daten und Aufzeichnungen.\n" +
                        "Die Nutzung des Identifizierungs-Service setzt die vorherige Zustimmung des Nutzers zur jeweils gültigen Datenschutzerklärung der Nordlicht Verify GmbH voraus. Die Datenschutzerklärung enthält ausdrücklich das Recht des Nutzers zum jederzeitigen Widerruf der Einwilligung, wobei im Falle eines Widerrufs die Nutzung des IdentifizierungsService nicht mehr möglich ist.\n" +
                        "\n" +
                        "4. Verfügbarkeit des Identifizierungsservice der Nordlicht Verify GmbH\n" +
                        "\n" +
                        "Die Nordlicht Verify GmbH behält sich das Recht vor, den Identifizierungs-Service jederzeit einzustellen, umzustellen oder in sonstiger Weise zu ändern. Dies gilt insbesondere für den Fall, dass sich die rechtlichen und/oder gesetzlichen wie regulatorischen Rahmenbedingungen hinsichtlich der Zulässigkeit der Identifizierung im Nordlicht Video, Nordlicht Video Short oder Nordlicht autoID Verfahren ändern.\n" +
                        "Die Nordlicht Verify GmbH bemüht sich, den Identifizierungs-Service ohne Unterbrechung zur Verfügung zu stellen. Die Nordlicht Verify GmbH kann jedoch keine Haftung für die ständige Verfügbarkeit des Identifizierungs-Service übernehmen.\n" +
                        "Die Verfügbarkeit des Identifizierungs-Service kann insbesondere dann kurzfristig beschränkt werden, wenn dies im Hinblick auf die Sicherheit oder Integrität der Server, die Durchführung technischer Instandsetzungs- oder Wartungsarbeiten erforderlich ist.\n" +
                        "\n" +
                        "5. Anmeldung\n" +
                        "\n" +
                        "Die Anmeldung erfolgt z.B. durch vollständiges und zutreffendes Ausfüllen eines elektronischen Formulars auf der Internetseite des Kooperationspartners oder der Landingpage der Nordlicht Verify GmbH und durch anschließendes Absenden des Formulars an die Nordlicht Verify GmbH z.B. durch Klicken eines entsprechenden Buttons. Der Nutzer wird sodann auf die Seite des Nordlicht Identifizierungs-Service weitergeleitet. Möglich ist auch eine Nutzung des Service über APPs und Mobilfunkgeräte. Die Nordlicht Verify GmbH ist berechtigt, den Nutzer unter der von ihm angegeben EMail-Adresse im Falle eines Abbruchs des weiteren Identifizierungs-Prozesses oder eines Abbruchs durch den Nutzer vor Beginn des Identifizierungsprozesses zu kontaktieren und über die weiteren Schritte der Identifizierung zu informieren.\n" +
                        "Eine erfolgreiche Anmeldung bedarf der vorherigen ausdrücklichen Zustimmung des Nutzers zu den AGB und der gesonderten Datenschutzerklärung von der Nordlicht Verify GmbH.\n" +
                        "\n" +
                        "6. Zustimmung\n" +
                        "\n" +
                        "Der Nutzer gibt durch das Absenden des Anmeldeformulars oder Zustimmung zu der Datenschutzerklärung der Nordlicht Verify GmbH seine bindende Zustimmung zur Erbringung der Identifizierungsleistung und der Bestätigung seiner Identität gegenüber dem Kooperationspartner sowie die Verarbeitung und Speicherung und Weitergabe seiner Daten nach Maßgabe dieser AGB und der gesonderten Datenschutzerklärung der Nordlicht Verify GmbH ab.\n" +
                        "\n" +
                        "7. Mitwirkungsleistung und sonstige Pflichten des Nutzers\n" +
                        "\n" +
                        "Der Nutzer verpflichtet sich zur angemessenen Mitwirkung bei der Erbringung des Identifizierungs-Service.\n" +
                        "Insbesondere verpflichtet sich der Nutzer, die für die Identifizierung relevanten Daten wahrheitsgemäß und vollständig zur Verfügung zu stellen und nur ein zugelassenes, gültiges, echtes Ausweisdokument oder Führerschein zu verwenden.\n" +
                        "Für die Erbringung des Identifizierungs-Service ist auf Seiten des Nutzers ein Endgerät erforderlich, das über einen Internetzugang und eine Webcam (Bild und Ton) verfügt. Es obliegt dem Nutzer sicherzustellen, dass sein Gerät über die entsprechenden Leistungsmerkmale verfügt, um den IdentifizierungsProzess zu durchlaufen.\n" +
                        "Der Nutzer verpflichtet sich zur Geheimhaltung der ihm von der Nordlicht Verify GmbH übermittelten Daten. Er stellt sicher, dass die Daten nur von ihm verwendet werden und sichert sie gegen den Zugriff Dritter, insbesondere von Minderjährigen.\n" +
                        "Verstößt der Nutzer gegen eine seiner Pflichten aus diesen AGB, so behält sich die Nordlicht Verify GmbH vor, den Identifizierungs-Prozess jederzeit abzubrechen.\n" +
                        "\n" +
                        "8. Vergütung\n" +
                        "\n" +
                        "Die Erbringung der Identifizierungsleistung erfolgt für den Nutzer unentgeltlich.\n" +
                        "Durch die Nutzung des Identifizierungs-Service der Nordlicht Verify GmbH können jedoch Verbindungs- und Übertragungsentgelte anfallen, die vom Internetprovider des Nutzers erhoben werden und vom Nutzer zu tragen sind.\n" +
                        "\n" +
                        "9. Datenschutz\n" +
                        "\n" +
                        "Die Nordlicht Verify GmbH erhebt, verarbeitet und nutzt personenbezogene Daten der Nutzer ausschließlich zum Zweck der Erbringung des Identifizierungs-Service. Eine weitere Verwendung der Daten erfolgt nur mit dem ausdrücklichen Einverständnis des Nutzers. Bezüglich der Einzelheiten wird auf die Datenschutzerklärung der Nordlicht Verify GmbH verwiesen, die jederzeit auf der Website der Nordlicht Verify GmbH abgerufen werden kann.\n" +
                        "\n" +
                        "10. Haftung\n" +
                        "\n" +
                        "Die Nordlicht Verify GmbH haftet nach den gesetzlichen Bestimmungen für Schäden, die durch arglistiges Verhalten verursacht wurden sowie für Schäden, die durch Vorsatz oder grobe Fahrlässigkeit von Mitarbeitern der Nordlicht Verify GmbH verursacht wurden.\n" +
                        "Die Nordlicht Verify GmbH haftet gemäß den gesetzlichen Bestimmungen für Personenschäden und Schäden nach dem Produkthaftungsgesetz.\n" +
                        "Für sonstige Schäden haftet die Nordlicht Verify GmbH ausschließlich nach Maßgabe der folgenden Bestimmungen.\n" +
                        "Die Nordlicht Verify GmbH haftet auf Schadensersatz begrenzt auf die Höhe des vertragstypischen vorhersehbaren Schadens die von einfachen Erfüllungsgehilfen von der Nordlicht Verify GmbH vorsätzlich oder grob fahrlässig verursacht wurden.\n" +
                        "Im Falle einfacher Fahrlässigkeit haftet der Auftragnehmer nur bei der Verletzung von wesentlichen Vertragspflichten (sog. Kardinalpflicht, d.h. eine solche Verpflichtung, deren Erfüllung die ordnungsgemäße Durchführung des Vertrages überhaupt erst ermöglicht und auf deren Einhaltung der Vertragspartner regelmäßig vertraut und vertrauen darf).\n" +
                        "Ein Mitverschulden des Nutzers mindert die Höhe eines etwaigen Schadensersatzanspruchs unbeschadet der vorhergehenden Bestimmungen. Dies gilt insbesondere für die unzureichende Mitwirkung des Nutzers bei der Erbringung des Identifizierungs-Service sowie Organisationsfehler, unzureichende Datensicherung oder Verstoß gegen sonstige Vertragspflichten.\n" +
                        "Zum Zwecke einer möglichst effizienten Schadensminderung ist der Nutzer verpflichtet, etwaige Schäden im Sinne dieser Haftungsregelungen unverzüglich gegenüber der Nordlicht Verify GmbH in Textform anzuzeigen.\n" +
                        "Die Nordlicht Verify GmbH haftet für die Wiederbeschaffung von Daten nur, soweit der Kunde alle erforderlichen und angemessenen Vorkehrungen zur Datensicherung getroffen und sichergestellt hat, dass die Daten aus Datenmaterial, das in maschinenlesbarer Form bereit gehalten wird, mit vertretbarem Aufwand wiederhergestellt werden können.\n" +
                        "\n" +
                        "11. Gerichtsstand\n" +
                        "\n" +
                        "Diese AGB und alle unter Einbeziehung dieser AGB gegebenenfalls zwischen der Nordlicht Verify GmbH und dem Nutzer geschlossenen Verträge unterliegen dem Recht der Bundesrepublik Deutschland unter Ausschluss des Kollisionsrechts und des Übereinkommens der Vereinten Nationen vom 11. April 1980 über Verträge über den internationalen Warenkauf.\n" +
                        "Gerichtsstand ist Düsseldorf.\n" +
                        "\n" +
                        "12. sonstiges\n" +
                        "\n" +
                        "Sollten einzelne Bestimmungen dieser AGB unwirksam oder nicht durchsetzbar sein oder werden oder eine Lücke enthalten, so bleiben die übrigen Bestimmungen hiervon unberührt. Die Parteien verpflichten sich, anstelle der unwirksamen oder nicht durchsetzbaren Regelung eine wirksame und durchsetzbare Regelung zu treffen, die dem wirtschaftlichen Zweck der unwirksamen oder nicht durchsetzbaren Regelung am nächsten kommt bzw. diese Lücke ausfüllt Änderungen und Ergänzungen dieser AGB bedürfen der Textform.\n" +"\n\n\n\n" +
                        "Verantwortlich für den Inhalt ist der Vorstand Max Beispiel, Erika Muster");
            }
            else {
                // The English business-terms body is used for every locale the test above rejects,
                // including other German regional variants and all other languages. Like the
                // German branch, it is a plain String, so its line breaks are shown as written and
                // no link or markup handling applies. The two language texts are kept
                // independently, so editing one does not change the other.
                textmsg.setText("NORDLICHT VERIFY GMBH Standard Business Terms for the VIDEO IDENT process\n" +
                        "\n" +
                        "1. GENERAL TERMS\n" +
                        "\n" +
                        "These Standard Business Terms apply to the use of the NORDLICHT VERIFY GMBH identity verification or driving license check service via the VIDEO IDENT procedure.\n" +
                        "NORDLICHT VERIFY GMBH provides its users an identity verification, driving license check or age check as part of its identification services pursuant to these Standard Business Terms.\n" +
                        "These Standard Business Terms are exclusively applicable. Any contradictory or diverging standard business terms only become a component of the contract in the event their contents conform to these Standard Business Terms or they have been expressly acknowledged by NORDLICHT VERIFY GMBH in writing. The foregoing applies likewise in the event NORDLICHT VERIFY GMBH provides services without reservation with knowledge of contradictory or divergent terms of the users.\n" +
                        "\n" +
                        "2. THE OBJECT OF THE IDENTIFICATION SERVICE COMPRISES\n" +
                        "\n" +
                        "The establishment examination and verification of identity, possession of a driving license or the verification of the age of a user for the business partner on behalf of a business partner and/or user;\n" +
                        "The transmission of data and information collected to the business partner; and\n" +
                        "The storage of a user profile for purposes of a future age/identity verification or driving license check with the express consent of the user.\n" +
                        "\n" +
                        "3. EXPIRY OF IDENTITY VERIFICATION\n" +
                        "\n" +
                        "Verification and examination of a user's identity is performed upon request of an NORDLICHT VERIFY GMBH business partner who either wishes to establish identity or possession of a valid driving license or is required to verify it based on applicable law (e.g. Anti-Money Laundering Act (GwG)) before a contract may be concluded with the business partner.\n" +
                        "Verification of identity is part of an overall process based on a video conference between the user and an NORDLICHT VERIFY GMBH employee. If needed, the video conference is recorded to preserve evidence.\n" +
                        "In the course of the identity verification process, only data appropriate and necessary in order to verify identity, possession of a driving license or the age of a user is collected based on the relevant legal basis (e.g. Anti-Money Laundering Act (GwG), the Interstate Treaty on the Protection of Minors in the Media (JMStV) or the De-Mail Act). Data collected is then compared to the personal data related to the user provided by the business partner.\n" +
                        "The type and scope of data collection and processing depends on the business partner's requirements within the context of applicable laws and regulations with respect to identity verification, driving license checks or age verification. Requested data generally includes, name, place of birth, date of birth, citizenship and a user's address. In the case of a driving license check, this also includes issue date, issuing authority, expiry date, driving license class, valid from, driving license class valid to, driving license class restrictions.\n" +
                        "Depending on applicable laws and regulations, it may be necessary to examine the data referred to above on the basis of a valid, official identification document (e.g. personal identity card). In such cases, additional data included on the identification document may be requested. When performing verification, it may be necessary to photograph both sides of the identification document as well as the user by making a screen shot. This applies likewise in the case of a driving license check.\n" +
                        "Upon agreement, the user will receive a centrally-generated transaction number (TAN) by e-mail or text message during the video conference that may be used for one-time, unique assignment that must be entered immediately by the user during the video conference. Identity verification may only be concluded following successful entry of the TAN.\n" +
                        "NORDLICHT VERIFY GMBH will only confirm the user's identity to the business partner once the data required for purposes of identity verification, driving license check or age verification are complete and satisfy applicable legal requirements.\n" +
                        "NORDLICHT VERIFY GMBH notifies the business partner of the successful conclusion of user identification or of the driving license check and transmits all screen shots and other data provided by the user, and recordings, created as part of the identification process to the business partner upon request.\n" +
                        "Use of the identification service requires prior consent of the user to the applicable data protection statement of NORDLICHT VERIFY GMBH. The data protection statement expressly sets out the user's right to revoke consent at any time, whereby upon which use of the identification service is no longer possible for revocation.\n" +
                        "\n" +
                        "4. AVAILABILITY OF THE NORDLICHT VERIFY GMBH IDENTIFICATION SERVICE\n" +
                        "\n" +
                        "NORDLICHT VERIFY GMBH reserves the right to cease, modify or otherwise change the identification service at any time. This applies in particular in the event the legal and/or statutory framework applicable to the use of identification via the VIDEO IDENT process changes.\n" +
                        "NORDLICHT VERIFY GMBH endeavours to provide the identification service without interruption. The foregoing notwithstanding, NORDLICHT VERIFY GMBH cannot assume any liability for the continuous availability of the identification service. In particular, the availability of the identification service may be impaired temporarily to the extent required in the interests of server security or integrity or to perform of technical repair or maintenance work.\n" +
                        "\n" +
                        "5. REGISTRATION\n" +
                        "\n" +
                        "Registration is made by completing an electronic form contained on the web site of the business partner, or on the NORDLICHT VERIFY GMBH landing page, completely and accurately and then sending the form to NORDLICHT VERIFY GMBH by clicking on the appropriate button. The user is then transferred to the NORDLICHT VERIFY GMBH identification service web site. NORDLICHT VERIFY GMBH is authorised to contact the user at a user-provided e-mail address in the event the subsequent identification process is interrupted, or the user terminates a session prior to the start of the identification process and inform the user of additional steps needed for identification.\n" +
                        "Successful registration requires the prior, express consent of the user to these Standard Business Terms and the separate NORDLICHT VERIFY GMBH data protection statement.\n" +
                        "\n" +
                        "6. Consent\n" +
                        "\n" +
                        "By submitting the registration form, the user provides his/her binding consent to the provision of identification services and confirmation of his/her identity to the business partner as well as to processing, storing and transmitting his/her data on the basis of these Standard Business Terms and the separate NORDLICHT VERIFY GMBH data protection statement.\n" +
                        "\n" +
                        "7. COOPERATION AND OTHER OBLIGATIONS OF THE USER\n" +
                        "\n" +
                        "The user is obliged to cooperate appropriately in the provision of identification services.\n" +
                        "In particular, the user undertakes to provide data relevant to identification truthfully and completely.\n" +
                        "In order to provide the identification service, the user is required to have a device capable of Internet access including a web cam (video and audio). The user is responsible for ensuring that his/her device meets required performance specifications in order to complete the identification process.\n" +
                        "The user undertakes not to disclose data it receives from NORDLICHT VERIFY GMBH. The user must ensure that such data is only used by him/her and must secure such data against access by third parties, in particular minors.\n" +
                        "NORDLICHT VERIFY GMBH reserves the right to terminate the identification process at any time if the user violates his/her obligations as set out in these Standard Business Terms.\n" +
                        "\n" +
                        "8. REMUNERATION\n" +
                        "\n" +
                        "Provision of the identification service is at no charge for the user.\n" +
                        "However, use of the NORDLICHT VERIFY GMBH identification service may be subject to connection and transmission charges imposed by the user's Internet provider. These must be paid by the user.\n" +
                        "\n" +
                        "9. DATA PROTECTION\n" +
                        "\n" +
                        "NORDLICHT VERIFY GMBH collects, processes and uses the user's personal data solely for purposes of providing identification services. Data may only be used for other purposes with the express consent of the user. Please refer to the NORDLICHT VERIFY GMBH data protection statement for details. This statement may be accessed at any time on the NORDLICHT VERIFY GMBH website.\n" +
                        "\n" +
                        "10. LIABILITY\n" +
                        "\n" +
                        "NORDLICHT VERIFY GMBH is liable for damages resulting from fraudulent acts, and for damages resulting from intentional conduct or gross negligence on the part of employees of NORDLICHT VERIFY GMBH, pursuant to applicable provisions of law.\n" +
                        "NORDLICHT VERIFY GMBH is liable based on applicable provisions of law for injury to life and limb and for damages pursuant to product liability legislation.\n" +
                        "In all other cases, NORDLICHT VERIFY GMBH is solely liable on the basis of the following terms:\n" +
                        "Liability on the part of NORDLICHT VERIFY GMBH for compensation for damages is limited to the amount of damages that are typical to the contract and foreseeable in the case of damages caused intentionally or due to gross negligence on the part of NORDLICHT VERIFY GMBH' common agents.\n" +
                        "All liability for damage caused by simply negligence is excluded.\n" +
                        "The foregoing provisions notwithstanding, contributory fault on the part of the user reduces the amount of any claim to compensation for damages. This applies in particular in the case of inadequate cooperation on the part of the user in connection with the provision of identification services as well as organisational errors, insufficient data backups or violations of other contractual duties.\n" +
                        "The user is obliged to provide written notice of any damages as contemplated by these rules on liability to NORDLICHT VERIFY GMBH without delay so that damages may be mitigated as efficiently as possible.\n" +
                        "In the case of data recovery, NORDLICHT VERIFY GMBH is only liable to the extent the customer undertook all necessary and reasonable precautions to backup data and ensured that data may be recovered from machine-readable media at a reasonable expense and effort.\n" +
                        "\n" +
                        "11. JURISDICTION\n" +
                        "\n" +
                        "These Standard Business Terms, and all contracts concluded between the user and NORDLICHT VERIFY GMBH, are subject to the laws of the Federal Republic of Germany to the exclusion of conflict of laws principles and the United Nations Convention on Contracts for the International Sale of Goods dated 11 April 1980.\n" +
                        "The place of jurisdiction is Düsseldorf, Germany.\n" +
                        "\n" +
                        "12. MISCELLANEOUS\n" +
                        "\n" +
                        "In the event any provisions of these Standard Business Terms are or become invalid or unenforceable, or should they contain a gap, the remaining provisions remain in full force and effect. The parties undertake to replace any invalid or unenforceable provision with a valid and enforceable provision that comes as close as is possible to satisfying the intended business purpose of the invalid or unenforceable provision or that fills any gap that should be discovered respectively.\n" +
                        "Amendments and additions to these Standard Business Terms must be in writing.\n" +
                        "\n" +
                        "Valid from: August 2015\n" +
                        "Last Review: April 2018\n" +
                        "The management board is responsible for the contents hereof\n" +
                        "Max Beispiel, Erika Muster\n");
            }
        }


        // This block handles code 2. It follows the same shape as code 1: the title comes from a
        // string resource and the body from one of two literals chosen by the same locale equality
        // test. Since codes 1 and 2 cannot both match, the order of these two blocks does not
        // affect the result.
        if(code == 2){
		    // The privacy title is resolved the same way as the business-terms title, through the
		    // view's resources, so it can follow a different language than the body text chosen
		    // below.
		    diagtitle.setText(R.string.autoid_menu_privacy);
            // This is the second copy of the German locale test. It matches only de and de_DE, for
            // the same reasons as the check in the code 1 block. Any other locale, regional German
            // variants included, falls to the English privacy text.
            if(conf.locale.equals(new Locale("de")) || conf.locale.equals(Locale.GERMANY)|| conf.locale.equals(Locale.GERMAN)) {
                // The German privacy body goes in as a plain String, so bullet characters and
                // blank lines show exactly as written. Web and mail addresses inside it stay
                // ordinary characters, because this branch neither parses HTML nor sets a movement
                // method on the message view. Like the other bodies, it is a folded compile-time
                // constant and is subject to the same size limit per string constant.
                textmsg.setText("1. Erhebung, Verarbeitung und Nutzung von personenbezogener Daten im Rahmen des Identifikationsprozesses bzw. Führerscheinprüfung \n" +
                        " \n" +
                        "Im Rahmen der von der Nordlicht Verify GmbH durchgeführten Identifizierungsdienstleistungen und Führerscheinprüfungen ist es erforderlich, personenbezogene Daten zu erheben, zu verarbeiten oder zu nutzen. \n" +
                        " \n" +
                        "Dabei hängen Art und Umfang der Erhebung, Verarbeitung oder Nutzung dieser Daten von den jeweils gültigen gesetzlichen Regelungen und den vertraglichen Vereinbarungen mit den  Kooperationspartnern (Auftraggebern) in Bezug auf die Identifizierungsdienstleistung und/oder Führerscheinprüfung ab. Die Nordlicht Verify GmbH agiert dabei als Auftragsdatenverarbeiter gemäß § 11 Bundesdatenschutzgesetzes (BDSG) bzw. Art. 28 f. Datenschutz-Grundverordnung (DSGVO). \n" +
                        " \n" +
                        "Die Nordlicht Verify GmbH hat sich dem Ziel verpflichtet, so wenig personenbezogene Daten wie möglich zu erheben, zu verarbeiten oder zu nutzen. \n" +
                        " \n" +
                        "Die Nordlicht Verify GmbH nutzt Ihre personenbezogenen Daten ausschließlich zu dem mit den Kooperationspartnern vereinbarten Zweck, soweit dies für die von der Nordlicht Verify GmbH zu erbringende gesetzeskonforme Identifikationsdienstleistung oder Führerscheinprüfung und der Einhaltung der Qualitätsstandards erforderlich ist.  \n" +
                        " \n" +
                        "Die Nordlicht Verify GmbH erhebt personenbezogene Daten nur unmittelbar beim Betroffenen selbst oder erhält diese auftragsbezogen im Rahmen von Datenverarbeitungsverträgen (ADVV) von den entsprechenden Kooperationspartnern. Eine Datenerhebung, Verarbeitung oder Nutzung bei Dritten erfolgt nicht.  \n" +
                        " \n" +
                        "Eine darüberhinausgehende Nutzung, insbesondere zu Zwecken der Werbung oder Marktforschung erfolgt nicht. \n" +
                        " \n" +
                        "Der Umfang der von der Nordlicht Verify GmbH durchzuführenden Erhebung, Verarbeitung oder Nutzung dieser Daten ist in dem entsprechenden Vertragsverhältnis der Nordlicht Verify GmbH zu Ihrem Kooperationspartner und den gesetzlichen Vorgaben, welche im Einzelfall eine Identitätsprüfung oder Führerscheinprüfung verlangen, festgelegt.  \n" +
                        " \n" +
                        "1.1 Identitätsüberprüfung Im Rahmen einer Identitätsüberprüfung nach dem Gesetz über das Aufspüren von Gewinnen aus schweren Straftaten (Geldwäschegesetz - GwG), dem Vertrauensdienstegesetz (VDG) oder dem Telekommunikationsgesetz (TKG) sind dies in der Regel folgende Daten: \n" +
                        " \n" +
                        "• Name \n" +
                        "• Vorname(n) \n" +
                        "• Straße \n" +
                        "• Hausnummer \n" +
                        "• Postleitzahl \n" +
                        "• Ort \n" +
                        "• Geburtsort \n" +
                        "• Geburtsdatum \n" +
                        "• Staatsangehörigkeit \n" +
                        "• die Daten und die Art des Ausweisdokumentes, wie das Gültigkeits- Ausstellungsdatum, die ausstellende Behörde und die Ausweisnummer als Nachweis des Vorhandenseins eines gültigen, amtlichen Ausweisdokuments \n" +
                        " \n" +
                        "Je nach Vertragspartner, gesetzlichen und regulatorischen Verpflichtungen und dem vom Nutzer gewünschten Prozess betrifft dies auch die \n" +
                        " \n" +
                        "• Mobilfunknummer und/oder \n" +
                        "• E-Mail-Adresse. \n" +
                        " \n" +
                        "sowie \n" +
                        "• Fotos/Screenshots der Person und der Vorder- und Rückseite des Ausweisdokuments \n" +
                        "• und eine Ton- sowie eine visuelle Aufzeichnung der Videokonferenz  \n" +
                        " \n" +
                        "Der Nutzer erklärt mit der Zustimmung zu dieser Datenschutzerklärung ausdrücklich seine Einwilligung zur Erhebung, Verwendung und Weitergabe dieser Daten, insbesondere bezüglich der Fotos/Screenshots (opto-elektronische Ausweiskopie) des zur Identifizierung genutzten Ausweisdokumentes, sowie der audio- und visuellen Aufzeichnungen an den Kooperationspartner. \n" +
                        " \n" +
                        "1.2 Führerscheinprüfung \n" +
                        "Im Rahmen von Führerscheinprüfungen je nach den mit dem Kooperationspartner vereinbartem Verfahren folgende Daten des Führerscheins geprüft: \n" +
                        "• Name \n" +
                        "• Vorname(n) \n" +
                        "• Geburtsdatum \n" +
                        "• Ausstellungsdatum \n" +
                        "• Ausstellende Behörde \n" +
                        "• Ablaufdatum \n" +
                        "• Führerscheinklasse gültig ab \n" +
                        "• Führerscheinklasse gültig bis \n" +
                        "• Führerscheinklasse Beschränkungen \n" +
                        " \n" +
                        "Der Nutzer erklärt mit der Zustimmung zu dieser Datenschutzerklärung im Rahmen der Feststellung der Inhaberschaft eines zulässigen, gültigen Führerscheins ausdrücklich sein Einverständnis zur Erhebung, Verwendung und Weitergabe der Identitäts- und Führerscheinprüfdaten, der Fotos/Screenshots des vorgelegten Führerscheins und seiner Person an den Kooperationspartner. \n" +
                        "\n" +
                        "2. Speicherung von Zugriffsdaten \n" +
                        "Beim Zugriff auf die Webseite der Nordlicht Verify GmbH werden aus technischen Gründen automatisch Informationen durch den Internetbrowser übermittelt (z.B. IP Adresse, Browsertyp, eingestellte LanguageActivity, Datum und Uhrzeit) und soweit erforderlich für das Verfahren genutzt und statistisch ausgewertet. Zum Aufbau der Video Konferenz ist es erforderlich die IP Adresse des Nutzers an die TokBox Inc. (https://tokbox.com) zu übermitteln. Diese Daten werden keiner natürlichen Person zugeordnet und anschließend regelmäßig gelöscht. \n" +
                        " \n" +
                        "Die Besucher der Webseite haben das Recht, auf Antrag unentgeltlich Auskunft über die über sie gespeicherten personenbezogenen Daten zu erhalten. Zusätzlich haben sie nach Maßgabe der gesetzlichen Bestimmungen ein Recht auf Berichtigung, Sperrung und Löschung dieser personenbezogenen Daten. \n" +
                        "\n" +
                        "3. Datenschutz \n" +
                        "Die Nordlicht Verify GmbH beachtet bei der Verarbeitung von personenbezogenen Daten alle datenschutzrechtlichen Vorschriften, insbesondere die Vorschriften des Bundesdatenschutzgesetzes (BDSG) und des Telemediengesetzes (TMG).  \n" +
                        " \n" +
                        "Den bei der Datenverarbeitung beschäftigten Personen ist es untersagt, personenbezogene Daten unbefugt zu erheben, zu verarbeiten oder zu nutzen (Datengeheimnis). Dem Fernmeldegeheimnis unterliegen der Inhalt der Telekommunikation und ihre näheren Umstände, insbesondere die Tatsache, ob jemand an einem Telekommunikationsvorgang beteiligt ist oder war. Das Fernmeldegeheimnis erstreckt sich auch auf die näheren Umstände erfolgloser Verbindungsversuche. Diese Personen werden, bei der Aufnahme ihrer Tätigkeit auf das Datengeheimnis insbesondere nach § 5 Bundesdatenschutzgesetz und das Fernmeldegeheimnis nach § 88 Telekommunikationsgesetz verpflichtet. Die Verpflichtungen bestehen auch nach Beendigung ihrer Tätigkeit fort. \n" +
                        " \n" +
                        "Die Nordlicht Verify GmbH hat entsprechend der gesetzlichen Anforderungen geeignete technische und organisatorische Maßnahmen zur Sicherung der personenbezogenen Daten getroffen, die den Zugriff unbefugter Dritter ausschließen. Diese werden regelmäßig überprüft und – soweit erforderlich – neuen Gegebenheiten angepasst.\n" +
                        " \n" +
                        "4. Löschfristen \n" +
                        "Nach erfolgreichem Abschluss der Identifizierung übermittelt die Nordlicht Verify GmbH die erhobenen Daten auftragsbezogen an den entsprechenden Kooperationspartner (der Vertragspartner des Nutzers).  \n" +
                        " \n" +
                        "Vorbehaltlich gesetzlicher Aufbewahrungsfristen wird die Nordlicht Verify GmbH die Daten des Nutzers nach erfolgreicher Übermittlung an ihren entsprechenden Kooperationspartner innerhalb folgender Fristen löschen: \n" +
                        " \n" +
                        "Alle personenbezogenen Daten (Identprüfdaten) werden nach Abschluss der Bearbeitung und erfolgreicher Übermittlung an den Kooperationspartner mit einer maximalen Backupfrist von 7 Tagen gelöscht. Die Löschung der personenbezogenen Daten erfolgt automatisiert durch Löschung der Identmerkmale der Person aus dem Datensatz.  \n" +
                        " \n" +
                        "Die entpersonifizierten Auftragsdaten (Kooperationspartner, Auftragsnummer, Referenznummer, Adressdaten des Empfängers) werden mit einer Frist von 3 Monaten, nach Abschluss der Bearbeitung im Betriebssystem, in der Software vorgehalten, um eventuelle Anfragen, Reklamationen und Statistiken ohne Zeitverlust nachvollziehen und auswerten zu können.  \n" +
                        " \n" +
                        "Der Vertragspartner des Nutzers wird die übermittelten Daten zur Erfüllung seiner gesetzlichen festgelegten Identifizierungspflichten nutzen und gemäß den gesetzlichen Vorschriften speichern. Verantwortlich hierfür ist ausschließlich der Vertragspartner. \n" +
                        " \n" +
                        "Die Dauer der Speicherung der Daten bei dem Vertragspartner des Nutzers ist dort bekannt zu geben oder zu erfragen. \n" +
                        " \n" +
                        "Darüberhinausgehende Anträge auf Löschung der Daten sind vom Betroffenen gegenüber der verantwortliche Stelle (§ 3 Abs. 7 BDSG) zu stellen. Die verantwortliche Stelle ist für den Betroffenen der Vertragspartner (Antragspartner) des Nutzers für den er durch die Nordlicht Verify GmbH seine Identität oder seinen Führerschein prüfen lässt. \n" +
                        " \n" +
                        "Die Nordlicht Verify GmbH steht mit den am Ende genannten Kontaktdaten für datenschutzrechtliche Fragen ebenfalls zur Verfügung. \n" +
                        " \n" +
                        "5. Cookies \n" +
                        "Die Nordlicht Verify GmbH verwendet zum Teil sog. „Cookies“. Dies sind kleine Textdateien, die lokal auf Ihrem Endgerät gespeichert werden. Sie dienen dazu, das genutzte Endgerät des Nutzers beim erneuten Besuch unserer Website wiederzuerkennen oder einzelne Parameter im Zusammenhang mit der Nutzung unserer Website zu analysieren.  \n" +
                        " \n" +
                        "Zu unterscheiden sind sog. Sitzungs-Cookies von sog. dauerhaften Cookies. Sitzungs-Cookies werden nach Beendigung der jeweiligen Sitzung vom Endgerät des Nutzers gelöscht. Dauerhafte Cookies verbleiben auf dem Gerät des Nutzers und dienen insbesondere der Wiedererkennung des Geräts des Nutzers bei der erneuten Anmeldung auf der Website der Nordlicht Verify GmbH. Durch Cookies wird lediglich das Gerät, nicht jedoch die Person des Nutzers identifiziert. Eine Speicherung von personenbezogenen Daten erfolgt im Zusammenhang mit der Verwendung von Cookies nicht.  \n" +
                        " \n" +
                        "Daneben werden mittels der Cookies durch Technologien der etracker GmbH (https://www.etracker.com), Daten zu statistischen und Optimierungszwecken analysiert. Aus diesen Daten können unter einem Pseudonym Nutzungsprofile erstellt werden. Hierzu können Cookies eingesetzt werden. Bei Cookies handelt es sich um kleine Textdateien, die lokal im Zwischenspeicher des Internet-Browsers des Seitenbesuchers gespeichert werden. Die Cookies ermöglichen die Wiedererkennung des Internet-Browsers. Die mit den etracker-Technologien erhobenen Daten werden ohne die gesondert erteilte Zustimmung des Betroffenen nicht dazu benutzt, den Besucher dieser Website persönlich zu identifizieren und nicht mit personenbezogenen Daten über den Träger des Pseudonyms zusammengeführt. Der Datenerhebung und -speicherung kann jederzeit mit Wirkung für die Zukunft widersprochen werden. \n" +
                        " \n" +
                        "Der Datenerhebung und -speicherung kann jederzeit mit Wirkung für die Zukunft widersprochen werden. \n" +
                        " \n" +
                        "6. Weitergabe an Behörden aufgrund einer gesetzlichen Grundlage \n" +
                        "Die Nordlicht Verify GmbH übermittelt Daten über die Identität eines Betroffenen im Rahmen der Identifikation nur auf ausdrückliches Ersuchen einer auskunftsberechtigte Behörde an die gesetzlich zuständigen Stellen, soweit dies für die Verfolgung von Straftaten oder Ordnungswidrigkeiten, zur Abwehr von Gefahren für die öffentliche Sicherheit oder Ordnung erforderlich ist oder soweit Gerichte dies im Rahmen anhängiger Verfahren nach Maßgabe der hierfür geltenden Bestimmungen explizit anordnen. \n" +
                        " \n" +
                        "Diese Auskünfte werden ausschließlich durch den Datenschutzbeauftragten erteilt und dokumentiert. Der Datenschutzbeauftragte prüft, ob es sich bei der auskunftsersuchenden Stelle um die dafür zuständige bzw. berechtigte Stelle/ Behörde handelt und ob das Ersuchen die gesetzlichen Voraussetzungen erfüllt. Die ersuchende Behörde hat den Inhaber über die Übermittelung der Daten zu unterrichten, sobald dadurch die Wahrnehmung der gesetzlichen Aufgaben nicht mehr beeinträchtigt wird oder wenn das Interesse des Inhabers an der Unterrichtung überwiegt.  \n" +
                        "\n" +
                        "7. Kontaktaufnahme \n" +
                        "Bei der Kontaktaufnahme mit der Nordlicht Verify GmbH (zum Beispiel per Kontaktformular oder E-Mail) werden die Angaben des Nutzers zwecks Bearbeitung der Anfrage sowie für den Fall, dass Anschlussfragen entstehen, gespeichert. \n" +
                        "\n" +
                        "8. Kontaktaufnahme für datenschutzrechtliche Fragen \n" +
                        "Bei Fragen zu datenschutzrechtlichen Themen, steht der Datenschutzbeauftragte der Nordlicht Verify GmbH gerne zur Verfügung. \n" +
                        "Diese Kontaktdaten stehen ebenfalls für einen Widerruf oder Löschung einer gegenüber der Nordlicht Verify GmbH erteilten Einwilligung zur Erhebung, Verarbeitung oder Nutzung der Daten zur Verfügung. \n" +
                        " \n" +
                        " Eine Kontaktaufnahme ist möglich:  \n" +
                        " \n" +
                        "per E-Mail: datenschutz@nordlicht-verify.example  \n" +
                        " \n" +
                        "per Post:  Nordlicht Verify GmbH - Datenschutzbeauftragter -  Musterweg 12  D-12345 Beispielstadt \n" +
                        " \n" +
                        " \n" +
                        "Verantwortlich für den Inhalt ist der Vorstand Max Beispiel, Erika Muster \n" +
                        " \n" +
                        "Nordlicht Verify GmbH  Telefon:  +49 000 00 00 0-0 Musterweg 12   E-Mail:    info@nordlicht-verify.example 12345 Beispielstadt   De-Mail:  info@de-mail.nordlicht-verify.example");
            }
            else{
                // The English privacy body is a separate literal with its own section numbering
                // and content, not a translation kept in step with the German one. Changing one
                // language's text leaves the other untouched. As with the German branch, it is set
                // as a plain String with no markup parsing and no link handling.
                textmsg.setText("1. General\n" +
                        "\n" +
                        "At Nordlicht Verify GmbH, the protection of your personal data is our highest priority. We comply with all relevant data protection laws and would like to inform you comprehensively about the handling of your data with the following privacy policy. The responsible parties to control and enforce such policy is the Board of Directors:\n" +
                        "\n" +
                        "Max Beispiel, Erika Muster\n" +
                        "\n" +
                        "Nordlicht Verify GmbH\n" +
                        "Musterweg 12\n" +
                        "12345 Beispielstadt\n" +
                        "Telephone: +49 000 00 00 0-0\n" +
                        "E-mail: kontakt@nordlicht-verify.example or\n" +
                        "E-mail: datenschutz@nordlicht-verify.example\n" +
                        "\n" +
                        "2. The collection, processing and use of personal data as part of the identification process or driving license verification\n" +
                        "\n" +
                        "Identification services and driving license examinations carried out by Nordlicht Verify GmbH require that personal data be collected, processed or used.\n" +
                        "The type and scope of the collection, processing or use of this data depends on the applicable legal regulations and the contractual agreements with the cooperation partners (clients) with regard to the identification service and/or driving license verification. Nordlicht Verify GmbH acts as a commissioned data processor according to § 62 Federal Data Protection Act (BDSG) or Art. 28 f. General Data Protection Regulation (GDPR) of Germany.\n" +
                        "Nordlicht Verify GmbH has committed itself to the goal of collecting, processing or using as little personal data as possible.\n" +
                        "Nordlicht Verify GmbH uses your personal data exclusively for the purpose agreed with the cooperation partners, insofar as this is required for the legally compliant identification service or driving license verification to be performed by Nordlicht Verify GmbH and for compliance with quality standards.\n" +
                        "Nordlicht Verify GmbH collects personal data only directly from the data subject or receives it on a contract-related basis in the context of data processing agreements (ADVV) from the respective cooperation partners. Data collection, processing or use by third parties does not take place.\n" +
                        "Any further use, especially for purposes of advertising or market research, does not take place.\n" +
                        "The scope of the collection, processing or use of this data by Nordlicht Verify GmbH is defined in the respective contractual relationship of Nordlicht Verify GmbH with your cooperation partner and the legal requirements, which require an identity check or driving license verification in individual cases. \n" +
                        "\n" +
                        "2.1. Identity verification\n" +
                        "\n" +
                        "As part of an identity verification under the law on the detection of profits from serious crimes (Money Laundering Act - GwG), the Trust Service Act (VDG) and the Telecommunications Act (TKG), these are usually the following data:\n" +
                        "• Last name\n" +
                        "• First name(s)\n" +
                        "• Street\n" +
                        "• House number\n" +
                        "• Post code\n" +
                        "• Place\n" +
                        "• Place of birth\n" +
                        "• Date of birth\n" +
                        "• Nationality\n" +
                        "• The data and type of the identification document, such as the valid date of issue, the issuing authority and the identification number as proof of the existence of a valid, official identification document\n" +
                        "Depending on the contractual partner, legal and regulatory obligations and the process desired by the user, this also includes:\n" +
                        "• Mobile number and/or\n" +
                        "• E-mail address.\n" +
                        "as well as:\n" +
                        "• Photos/screenshots of the person and the front and back of the ID card\n" +
                        "• And a sound and a visual record of the videoconference\n" +
                        "By agreeing to this privacy policy, the user expressly declares his/her consent to the collection, use and dissemination of this data to the cooperation partner, in particular with regard to the photos/screenshots (opto-electronic ID card copy) of the identification document used for identification, as well as the audio and visual records.\n" +
                        "\n" +
                        "2.2. Driving license verification\n" +
                        "\n" +
                        "In the context of driving license verifications, the following data from the driving license is verified, depending on the procedure agreed with the cooperation partner:\n" +
                        "• Last name\n" +
                        "• First name(s)\n" +
                        "• Date of birth\n" +
                        "• Date of issue\n" +
                        "• Issuing authority\n" +
                        "• Expiry date\n" +
                        "• Driving license class valid from\n" +
                        "• Driving license class valid until\n" +
                        "• Driving license class restrictions\n" +
                        "By agreeing to this privacy policy, the user expressly agrees to the collection, use and transfer of the identity and driving license verification data, the photos/screenshots of the presented driving license and their person to the co-operation partner as part of the determination of ownership of a permitted, valid driving license.\n" +
                        "\n" +
                        "3. Data subject rights\n" +
                        "\n" +
                        "Every user has the following rights according to the European General Data Protection Regulation (GDPR):\n" +
                        "• The right to information pursuant to Art. 15 GDPR,\n" +
                        "• The right to correction pursuant to Art. 16 GDPR,\n" +
                        "• The right to deletion pursuant to Art. 17 GDPR,\n" +
                        "• The right to restriction of processing pursuant to Art. 18 GDPR,\n" +
                        "• The right to object pursuant to Art. 21 GDPR and\n" +
                        "• The right to data portability pursuant to Art. 20 GDPR.\n" +
                        "Nordlicht Verify GmbH answers user inquiries according to the legal requirements. If you have any questions, users can always contact customer service at Nordlicht Verify GmbH. In addition, there is a right of appeal to a data protection supervisory authority (Art. 77 GDPR in conjunction with §19 BDSG).\n" +
                        "The rights and be exercised as follows:\n" +
                        "\n" +
                        "3.1. Right to information\n" +
                        "\n" +
                        "If you have any questions about data protection issues, the data protection officer of Nordlicht Verify GmbH would be pleased to assist you.\n" +
                        "Their contact details are also available for the revocation or deletion of consent given to Nordlicht Verify GmbH for the collection, processing or use of data.\n" +
                        "Contact is possible:\n" +
                        "by electronic-mail at: datenschutz@nordlicht-verify.example\n" +
                        "by snail-mail to: Nordlicht Verify GmbH - Data Protection Officer – Musterweg 12 D-12345 Beispielstadt\n" +
                        "\n" +
                        "3.2. Correction & deletion and restriction of processing\n" +
                        "\n" +
                        "Every user has the right to have their data corrected and/or deleted, if it has not already been deleted automatically. However, because Nordlicht Verify GmbH processes the data of the user on behalf of a cooperation partner, the cooperation partner must be contacted with regard to the correction, deletion or restriction.\n" +
                        "\n" +
                        "3.3. Revocation of consent\n" +
                        "\n" +
                        "Every user can at any time revoke consent that has been granted. This also applies to the revocation of declarations of consent issued prior to the validity of the EU General Data Protection Regulation, i.e. before 25 May 2018. It should be noted that the revocation only applies for the future. Processing that occurred before the revocation is not affected. However, because Nordlicht Verify GmbH processes the data of the user only on behalf of a cooperation partner, the user can only revoke their consent with the respective cooperation partner.\n" +
                        "\n" +
                        "3.4. Objection\n" +
                        "\n" +
                        "Every user also has, pursuant to Art. 21 GDPR, the right at any time if applicable to object to the processing of personal data, which takes place on the basis of Art. 6 (1) (f) GDPR (data processing based on a balance of interests). If a user has questions, users can also contact the customer service.\n" +
                        "\n" +
                        "3.5. Right to data portability:\n" +
                        "\n" +
                        "Every user has the right to have their personal data, which was provided to Nordlicht Verify GmbH by a cooperation partner, provided to them in a structured, common and machine-readable format by the respective cooperation partner and they have the right to transfer this data to another party, if it has not already been deleted. User have this right if the processing of their data is based on consent pursuant to Art. 6 (1) (1) GDPR, Art. 9 (2) (a) GDPR or a contract pursuant to Art. 6 (1) (b) GDPR. In exercising this right, the user also has the right to obtain that their data in question be transferred directly from one cooperation partner to another controller, as far as this is technically feasible. If this right is to be exercised, the user must contact the respective cooperation partner.\n" +
                        "\n" +
                        "3.6. Automated decision making (including profiling)\n" +
                        "\n" +
                        "Fully automated decision making pursuant to Art. 22 GDPR does not take place on the part of the Nordlicht Verify GmbH.\n" +
                        "\n" +
                        "3.7. Voluntary data provision\n" +
                        "\n" +
                        "As far as data processing is based on the consent of a user, the provision of their data is entirely voluntary and can be revoked at any time by the user in accordance with the information below. In some cases, Nordlicht Verify GmbH may however require the data for the provision of the contractually guaranteed services within the general terms and conditions.\n" +
                        "\n" +
                        "3.8. Legitimate interests\n" +
                        "\n" +
                        "Occasionally Nordlicht Verify GmbH also processes the data of its users on the basis of Art. 6 (1) (f) GDPR. When processing this data, Nordlicht Verify GmbH pursues in this case the following legitimate interests unless otherwise stated below:\n" +
                        "• Improvement of our offer\n" +
                        "• Protection against abuse\n" +
                        "• For internal statistical purposes\n" +
                        "\n" +
                        "3.9. Transmission of data abroad\n" +
                        "\n" +
                        "Nordlicht Verify GmbH processes user data exclusively in secure data centres in Germany.\n" +
                        "\n" +
                        "3.10. Exercise of the right of appeal\n" +
                        "\n" +
                        "Users may contact the following for data protection issues around the topic of telecommunications:\n" +
                        "The Federal Commissioner for Data Protection and Freedom of Information (BfDI), Husarenstr. 30, 53117 Bonn\n" +
                        "Phone: 0228-997799-0\n" +
                        "Fax: 0228-997799-5550\n" +
                        "E-mail: poststelle@bfdi.bund.de\n" +
                        "\n" +
                        "\n" +
                        "For data protection issues or questions around the web presence of Nordlicht Verify GmbH or other products that are not telecommunications-related, you may contact the Federal Commissioner for Data Protection and Freedom of Information, North Rhine-Westphalia, Kavalleriestr. 2-4, 40213 Dusseldorf\n" +
                        "Phone: 0211-38424-0 Fax: 0211-38424-10 E-mail: poststelle@ldi.nrw.de\n" +
                        "\n" +
                        "\n" +
                        "4. Storage of access data\n" +
                        "\n" +
                        "For technical reasons, when accessing the Nordlicht Verify GmbH website, information is automatically transmitted via the Internet browser (e.g. IP address, browser type, set language, date and time) and, if necessary, used for the procedure and statistically evaluated. To set up the videoconference, it is necessary to transfer the user IP address to TokBox Inc. (https://tokbox.com). This data is not assigned to a natural person and is deleted regularly.\n" +
                        "Upon request, visitors to the website have the right to obtain information about their personal data stored free of charge. In addition, they have a right to correction, blocking and deletion of their personal data in accordance with statutory provisions.\n" +
                        "\n" +
                        "5. Data protection\n" +
                        "\n" +
                        "Nordlicht Verify GmbH complies with all data protection regulations when processing personal data.\n" +
                        "Persons employed in data processing are prohibited from collecting, processing or using personal data without authorisation (data secrecy). The content of telecommunications and their specific circumstances, in particular the fact of whether someone is or has been involved in a telecommunications transaction, is subject to telecommunications secrecy. Telecommunications secrecy also extends to the specific circumstances of unsuccessful attempts at connection. These persons are obligated to data secrecy in particular under § 5 Federal Data Protection Act and secrecy of telecommunications according to § 88 Telecommunications Act of Germany when taking up their duties. These obligations continue after the termination of their duties.\n" +
                        "In accordance with legal requirements, Nordlicht Verify GmbH has taken appropriate technical and organisational measures to safeguard personal data, which exclude access by unauthorised third parties. They are regularly reviewed and – if necessary – adapted to new circumstances.\n" +
                        "\n" +
                        "6. Deletion periods\n" +
                        "\n" +
                        "Upon successful completion of the identification, Nordlicht Verify GmbH will transfer the collected data to the corresponding cooperation partner (the contract partner of the user).\n" +
                        "Subject to legal retention periods, Nordlicht Verify GmbH will delete the data of the user after successful transmission to their corresponding cooperation partner within the following periods:\n" +
                        "All personal data (identification data) will be deleted after completion of the processing and successful transmission to the cooperation partner with a maximum backup period of 7 days. The deletion of personal data is automated by deleting the identifiers of the person from the record.\n" +
                        "The remaining order data (cooperation partner, order number, reference number, address data of the recipient) will be kept in the software for 3 months after completion of the processing in the operating system in order to be able to follow and evaluate any inquiries, complaints or statistics without loss of time.\n" +
                        "The contract partner of the user will use the transmitted data for the fulfilment of their statutory identification obligations and store it in accordance with the statutory provisions. The contract partner is exclusively responsible for this.\n" +
                        "The duration of the storage of the data by the contract partner of the user is to be announced by them or to be inquired about with them.\n" +
                        "Any further requests for the deletion of data must be submitted by the data subject to the responsible party (§ 3 (7) BDSG). The responsible party for the data subject is the contractual partner (contract partner) of the user for whom the data subject allows their identity or driving license to be verified through Nordlicht Verify GmbH.\n" +
                        "Nordlicht Verify GmbH is also available under the contact data mentioned at the end for data protection issues.\n" +
                        "\n" +
                        "7. Cookies\n" +
                        "\n" +
                        "Nordlicht Verify GmbH sometimes uses so-called “cookies”. These are small text files that are stored locally on your device. They are used to recognise the user’s device when revisiting our website or to analyse individual parameters in connection with the use of our website.\n" +
                        "A distinction can be made between so-called session cookies and so-called persistent cookies. Session cookies are deleted at the end of each session from the user’s device. Persistent cookies remain on the device of the user and serve in particular for the recognition of the device of the user when logging in again on the website of Nordlicht Verify GmbH. Cookies identify only the device, not the person of the user. Storage of personal data does not take place in connection with the use of cookies.\n" +
                        "In addition, cookies are analysed by technologies of e-tracker GmbH (https://www.etracker.com) for statistical and optimisation purposes. Usage profiles can be created under a pseudonym from this data. Cookies can be used. Cookies are small text files stored locally in the cache of the site visitor's Internet browser. Cookies enable recognition of the Internet browser. The data collected with e-tracker technologies will not be used to personally identify the visitor to this website and will not be merged with personal data about the bearer of the pseudonym without the specific consent of the data subject. The data collection and storage can be objected to at any time with effect for the future.\n" +
                        "The data collection and storage can be objected to at any time with effect for the future.\n" +
                        "\n" +
                        "8. Use of Facebook social plugins\n" +
                        "\n" +
                        "The website of Nordlicht Verify GmbH uses social plugins (“plugins”) of the social network facebook.com, which is operated by Facebook Ireland Ltd., 4 Grand Canal Square, Grand Canal Harbor, Dublin 2, Ireland (“Facebook”). The plugins are recognisable by one of the Facebook logos (white “f” on blue tile, the terms “Like”, “Like” or a “thumbs up” sign) or are marked with the addition “Facebook Social Plugin”. The list and appearance of Facebook social plugins can be viewed here: https://developers.facebook.com/docs/plugins/.\n" +
                        "When a user visits a web page of this offer which contains such a plugin, their browser establishes a direct connection to the Facebook servers. The content of the plugin is transmitted by Facebook directly to your browser and incorporated by it into the website. Nordlicht Verify GmbH therefore has no influence on the amount of data that Facebook collects with the help of this plugin and therefore informs its users accordingly to the best of its knowledge:\n" +
                        "By integrating the plugins, Facebook receives the information that a user has accessed the corresponding page of the offer. If the user is logged in to Facebook, Facebook can assign the visit to their Facebook account. If users interact with the plugins, for example, by pressing the Like button or leaving a comment, the corresponding information is transmitted from your browser directly to Facebook and stored there. If a user is not a member of Facebook, there is still the possibility that Facebook will find out and save their IP address. According to Facebook, only an anonymous IP address is stored in Germany.\n" +
                        "The purpose and scope of the data collection and the further processing and use of the data by Facebook as well as the related rights and setting options to protect the privacy of users can be found in the privacy policy of Facebook: https://www.facebook.com/about/privacy/.\n" +
                        "If a user is a Facebook member and does not want Facebook to collect data about them via this offer and associate it with their member data stored on Facebook, they must log out of Facebook before visiting the website. Other settings and objections regarding the use of data for promotional purposes are possible within the Facebook profile settings: https://www.facebook.com/settings?tab=ads.\n" +
                        "\n" +
                        "9. Use of XING share buttons\n" +
                        "\n" +
                        "Nordlicht Verify GmbH website uses the “XING Share Button”. When this website is accessed, a short-term connection is established via the user’s browser to servers of XING SE (“XING”) with which the “XING Share Button” functions (in particular the calculation/display of the counter value) are carried out. XING does not store any personal data of the user when visiting this website. In particular, XING does not store any IP addresses. There is also no evaluation of your usage behaviour via the use of cookies in connection with the “XING Share Button”. The current data protection information regarding the “XING Share Button” and additional information can be accessed by the user on this website: \n" +
                        "https://www.xing.com/app/share?op=data_protection\n" +
                        "\n" +
                        "10.Use of LinkedIn buttons:\n" +
                        "\n" +
                        "In addition, the users of the Nordlicht Verify GmbH's website will find plugins from the social network LinkedIn or LinkedIn Corporation, 2029 Stierlin Court, Mountain View, CA 94043, United States (hereinafter referred to as “LinkedIn”). The plugins of LinkedIn can be recognised by the user via the corresponding logo or the “Recommend Button”. The user must note that the plugin establishes a connection between the user’s Internet browser and the LinkedIn server when visiting this website. LinkedIn is informed that this website has been visited with the IP address of the user. If the user clicks the “Recommend Button” of LinkedIn and at the same time is logged into their account at LinkedIn, they have the opportunity to link content from this website to their profile page with LinkedIn. The user allows LinkedIn to assign their visit to this website to the user or their user account. The user should be aware that Nordlicht Verify GmbH is not aware of the content of the transmitted data or its use by LinkedIn.\n" +
                        "Further details on the collection of data and the legal options of the user as well as setting options can be found on LinkedIn. These are available at\n" +
                        "http://www.linkedin.com/static?key=privacy_policy&trk=hb_ft_priv.\n" +
                        "\n" +
                        "11.Use of Google Fonts\n" +
                        "\n" +
                        "The websites of Nordlicht Verify GmbH use Google Web Fonts. These are provided by Google Inc. The use of Google Web Fonts takes place in the interest of a uniform and attractive presentation of online offers. As part of the use, user-related data, such as the IP address, is transferred to Google. When visiting the web page, the browser loads the required web font into the browser cache. \n" +
                        "This is necessary so that the browser can display a visually improved display of the texts. If the browser does not support this feature, a default font of the computer will be used for display. This constitutes a legitimate interest within the meaning of Art. 6 (1) (f) GDPR.\n" +
                        "\n" +
                        "12.Transmission to authorities on a legal basis\n" +
                        "\n" +
                        "Nordlicht Verify GmbH transmits data regarding the identity of a data subject as part of the identification only at the express request of a competent authority to the legally competent authorities, as far as necessary for the prosecution of crimes or misdemeanours, to ward off threats to public safety or order or to the extent that courts explicitly order this in pending proceedings in accordance with the provisions applicable thereto.\n" +
                        "This information is provided and documented exclusively by the data protection officer. The data protection officer checks whether the body requesting information is the responsible or authorised body/authority and whether the request meets the legal requirements. The requesting authority shall notify the owner of the transfer of the data as soon as it no longer undermines the exercise of its legal duties or if the owner’s interest in the data is greater.\n" +
                        "\n" +
                        "13.Contact\n" +
                        "\n" +
                        "When contacting Nordlicht Verify GmbH (for example, by contact form or e-mail), the details of the user are stored in order to process the request as well as in the event that follow-up questions arise.\n" +
                        "\n" +
                        "14.Change of privacy policy\n" +
                        "\n" +
                        "Please note that this privacy policy may be changed at any time in compliance with the applicable data protection regulations. The version available at the time of your visit is always the valid version.\n" +
                        "If you have any questions, you can also contact us at the above addresses.");
            }

		}

		// The imprint text is passed through Html.fromHtml, unlike codes 1 and 2. HTML parsing
		// collapses raw newlines into spaces, so the whole text's newlines become <br /> tags.
		if(code == 3){
		    // This block handles code 3. The imprint title comes from a string resource like the
		    // other two titles, and the body is set through HTML parsing instead of as a plain
		    // String.
		    diagtitle.setText(R.string.autoid_menu_imprint);
            // This is the third copy of the same locale equality test. It matches only de and
            // de_DE and sends every other locale to the English imprint.
            if(conf.locale.equals(new Locale("de")) || conf.locale.equals(Locale.GERMANY)|| conf.locale.equals(Locale.GERMAN)) {
                // The extra parentheses make replace run on the whole joined text rather than on
                // the last literal only. Method calls bind tighter than plus, so without them only
                // the final piece would have its newlines converted, and every other line break
                // would collapse into a space once parsed. Any literal less-than sign or ampersand
                // added here would be read as markup by Html.fromHtml, so such characters would
                // need to be written as &lt; or &amp;. The single-argument fromHtml is deprecated
                // on newer API levels but still parses in its legacy mode.
                textmsg.setText(Html.fromHtml(("Nordlicht Verify GmbH\n" +
                        "Musterweg 12\n" +
                        "12345 Beispielstadt\n" +
                        "Deutschland\n" +
                        "\n" +
                        "E-Mail kontakt@nordlicht-verify.example\n" +
                        "De-Mail kontakt@de-mail.nordlicht-verify.example\n" +
                        "Telefon +49 000 00 00 0-0\n" +
                        "\n" +
                        "Verantwortlich gemäß § 5 Telemediengesetz (TMG) und § 55 des Staatsvertrages über Rundfunk und Telemedien (RStV): Max Beispiel\n" +
                        "Vorstand: Erika Muster, Max Beispiel \n" +
                        "Aufsichtsrat: Prof. Dr. Hans Platzhalter, Jonas Vorlage, Lena Entwurf \n" +
                        "Amtsgericht Düsseldorf HRB 00000 USt-IdNr.: DE 000000000\n" +
                        "\n" +
                        "Alle Rechte vorbehalten. Die dargestellten Informationen sind Eigentum der Nordlicht Verify GmbH.\n" +
                        "Sie stellen die zum Zeitpunkt der Publikation jeweils neuesten Informationen dar. \n" +
                        "Haftungshinweis: Eine Haftung oder Garantie für die Aktualität, Richtigkeit und Vollständigkeit der zur Verfügung gestellten Informationen und Daten ist ausgeschlossen. Trotz sorgfältiger inhaltlicher Kontrolle übernehmen wir keine Haftung für die Inhalte externer Links. Für den Inhalt der verlinkten Seiten sind ausschließlich deren Betreiber verantwortlich. Angebote sind in allen Teilen ausschließlich unverbindlich. Wir haften weder für direkte noch indirekte Schäden, die durch die Nutzung der Informationen oder Daten entstehen, die auf dieser Webseite zu finden sind. Rechte und Pflichten zwischen der Nordlicht Verify GmbH und dem einzelnen Nutzer der Webseite oder Dritten bestehen nicht.").replace("\n", "<br />")));
            } else{
                // The English imprint goes through the same replace-then-parse path as the German
                // one, so each of its line breaks, including blank lines between sections, becomes
                // a br tag before parsing. Its content differs from the German imprint, with extra
                // sections, so it is maintained as a separate text rather than a translation.
                textmsg.setText(Html.fromHtml(("Nordlicht Verify GmbH\n" +
                        "Musterweg 12\n" +
                        "12345 Beispielstadt\n" +
                        "Germany\n" +
                        "\n" +
                        "E-Mail kontakt@nordlicht-verify.example\n" +
                        "De-Mail kontakt@de-mail.nordlicht-verify.example\n" +
                        "Phone +49 000 00 00 0-0\n" +
                        "\n" +
                        "Responsible in accordance with § 5 of the German „Telemediengesetz (TMG - Tele Media Act by German law)” and § 55 of the German „Staatsvertrag über Rundfunk und Telemedien (RStV)“: Max Beispiel\n" +
                        "Vorstand: Erika Muster, Max Beispiel \n" +
                        "Board of Directors: Erika Muster, Max Beispiel\n" +
                        "Supervisory Board: Prof. Dr. Hans Platzhalter, Jonas Vorlage, Lena Entwurf \n" +
                        "Registered at the Municipal Court of Düsseldorf HRB 00000 USt-IdNr.: DE 000000000\n" +
                        "\n" +
                        "Limitation of liability for internal content\n" +
                        "\n" +
                        "The content of our website has been compiled with meticulous care and to the best of our knowledge. However, we cannot assume any liability for the up-to-dateness, completeness or accuracy of any of the pages.\n" +
                        "\n" +
                        "Pursuant to section 7, § 1 of the TMG (Telemediengesetz – Tele Media Act by German law), we as service providers are liable for our own content on these pages in accordance with general laws. However, pursuant to sections 8 to 10 of the TMG, we as service providers are not under obligation to monitor external information provided or stored on our website. Once we have become aware of a specific infringement of the law, we will immediately remove the content in question.\n" +
                        "\n" +
                        "Limitation of liability for external links\n" +
                        "\n" +
                        "Our website contains links to the websites of third parties (“external links”). As the content of these websites is not under our control, we cannot assume any liability for such external content. In all cases, the provider of information of the linked websites is liable for the content and accuracy of the information provided. At the point in time when the links were placed, no infringements of the law were recognizable to us. As soon as an infringement of the law becomes known to us, we will immediately remove the link in question.\n" +
                        "\n" +
                        "Copyright\n" +
                        "\n" +
                        "The content and works published on this website are governed by the copyright laws of Germany and property of Nordlicht Verify GmbH. Any duplication, processing, distribution or any form of utilization beyond the scope of copyright law shall require the prior written consent of the author or authors in question.").replace("\n", "<br />")));
            }
            // This runs after either imprint branch, so only code 3 installs it.
            // LinkMovementMethod lets clickable spans in the text, such as the URL spans that
            // Html.fromHtml creates for anchor tags, react to taps. It also lets the user scroll
            // the text inside the view by touch. Setting a movement method also makes the TextView
            // focusable and clickable, which changes how it takes touch and key focus compared
            // with the code 1 and 2 dialogs.
            textmsg.setMovementMethod(LinkMovementMethod.getInstance());
        }




		// The builder takes its theme and window from the same context that inflated the views. If
		// that context cannot hold a window token, building still succeeds, and the failure only
		// appears when show is called.
		final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		// The inflated view becomes the dialog's whole custom content. No title, message or
		// buttons are set on the builder, so the layout's own title view and close button are the
		// only ones the user sees.
		dialogBuilder.setView(popupView);
		// create builds the dialog without showing it. It has to run before the listener below is
		// attached, because the listener captures alertDialog and needs the finished instance to
		// dismiss.
		final AlertDialog alertDialog = dialogBuilder.create();

		// The listener is an anonymous class, so the alertDialog it uses must be final or
		// effectively final. That is why alertDialog is declared final above.
		closediag.setOnClickListener(new View.OnClickListener() {

			// Runs on the main thread when the close button is tapped. It does nothing with the
			// clicked view itself and only closes the dialog it belongs to.
			public void onClick(View v) {
				// dismiss removes the dialog window. The builder's default leaves the dialog
				// cancelable, so the back key or a touch outside the dialog closes it as well, and
				// this button is not the only way out.
				alertDialog.dismiss();

			}
		});

		// show adds the dialog window and returns at once without waiting for the user. Because
		// showInfo returns void, the caller gets no handle to the dialog and cannot close it from
		// outside. If the hosting Activity finishes while the dialog is still open, the window is
		// leaked and Android logs a leaked-window error.
		alertDialog.show();

	}
}
