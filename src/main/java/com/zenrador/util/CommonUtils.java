package com.zenrador.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zenrador.config.ConfigConstants;
import com.zenrador.data.BaseProfileItem;
import com.zenrador.data.Consts;
import com.zenrador.data.DisplayableField;
import com.zenrador.data.ProfileItem;
import com.zenrador.data.ReceiptToAdd;
import com.zenrador.data.RequestResult;
import com.zenrador.data.SiteKey;
import com.zenrador.data.State;
import com.zenrador.data.communication.KBAAnswersData;
import com.zenrador.exception.ErrorMessageException;
import com.zenrador.exception.GeneralException;
import com.zenrador.exception.PasswordChangeRequiredException;
import com.zenrador.exception.ServerException;
import com.zenrador.exception.ServiceException;
import com.zenrador.exception.StatusCodeException;
import com.zenrador.exception.UnauthorizedException;
import com.zenrador.exception.UnknownException;
import com.zenrador.fismobile.BaseActivity;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.fismobile.view.AccountsFragmentActivity;
import com.zenrador.fismobile.view.CardsFragmentActivity;
import com.zenrador.fismobile.view.ClaimsFragmentActivity;
import com.zenrador.fismobile.view.MainActivity;
import com.zenrador.fismobile.view.MoreActionsFragmentActivity;
import com.zenrador.fismobile.view.MyAlertsFragmentActivity;
import com.zenrador.fismobile.view.ProfileFragmentActivity;
import com.zenrador.fismobile.view.SecureLogonFragmentActivity;
import com.zenrador.transport.AccountSummaryRequest;
import com.zenrador.transport.LogonResponseData;
import com.zenrador.transport.OOBSMSRequestData;
import com.zenefits.fismobile.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtils {

    /**
     * A single instance made when the class loads; all the get accessors below return it.
     */
    private static final Gson gson = createGson();

    private static final Pattern EMAIL = Pattern.compile(Consts.EMAIL_PATTERN);

    /** Any character that is not a letter or a digit counts as a special character. */
    private static final Pattern SPECIAL_CHARACTER = Pattern.compile(".*[^A-Za-z0-9].*");

    private static final String MONEY_PATTERN = "$#,##0.00;-$#,##0.00";

//------------------------------------------------------------------------------
// Logging

    /**
     * Debug-level output (request bodies, responses) is written only when ConfigConstants.logEnabled
     * is set, the same switch that turns on the HTTP wire log; warnings and errors are always
     * written.
     */
    public static void log(String tag, String message) {
        logDebug(tag, message);
    }

    public static void logDebug(String tag, String message) {
        if (ConfigConstants.logEnabled) {
            // String.valueOf turns a null message into "null", because Log throws on a null
            // message.
            Log.d(tag, String.valueOf(message));
        }
    }

    public static void logInfo(String tag, String message) {
        if (ConfigConstants.logEnabled) {
            Log.i(tag, String.valueOf(message));
        }
    }

    public static void logResponse(String tag, String response) {
        logDebug(tag, "Response: " + response);
    }

    public static void logMessage(String tag, String message) {
        logWarning(tag, message);
    }

    public static void logWarning(String tag, String message) {
        // Unlike debug and info, warnings and errors are written whatever
        // ConfigConstants.logEnabled says.
        Log.w(tag, String.valueOf(message));
    }

    public static void logFailure(String tag, String message) {
        logError(tag, message);
    }

    public static void logError(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void logError(String tag, String message, Throwable error) {
        Log.e(tag, String.valueOf(message), error);
    }

    public static void logException(String tag, String message, Throwable error) {
        logError(tag, message, error);
    }

//------------------------------------------------------------------------------
// JSON

    /**
     * Every accessor hands out the same Gson, which is thread-safe; the create methods build a new
     * one with the same settings.
     */
    public static Gson createGson() {
        // Default Gson settings: a field that is missing from the JSON keeps its Java default.
        return new Gson();
    }

    public static Gson createJsonParser() {
        return createGson();
    }

    public static Gson getGson() {
        return gson;
    }

    public static Gson getJsonParser() {
        return gson;
    }

    public static Gson getJsonSerializer() {
        return gson;
    }

    public static Gson getMapper() {
        return gson;
    }

    public static Gson getParserFactory() {
        return gson;
    }

    public static Gson getSerializer() {
        return gson;
    }

    public static List<DisplayableField> parseDisplayableFields(JSONArray array) throws JSONException {
        List<DisplayableField> fields = new ArrayList<DisplayableField>();
        // A null array gives an empty list; an element that is not an object throws JSONException
        // and no list is returned.
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                fields.add(new DisplayableField(array.getJSONObject(i)));
            }
        }
        return fields;
    }

    /**
     * Returns null when the text is not a site key JSON with both a picture and a phrase.
     */
    public static SiteKey parseSiteKey(String json) {
        try {
            // Gson returns null for null text and throws on malformed JSON; both cases end in null
            // here.
            SiteKey siteKey = gson.fromJson(json, SiteKey.class);
            if (siteKey != null && siteKey.SiteImage != null && siteKey.Phrase != null) {
                return siteKey;
            }
        } catch (Exception e) {
            logError(CommonUtils.class.getSimpleName(), "Unable to parse the site key", e);
        }
        return null;
    }

    /**
     * The site key the analyze answer carries for the user: its picture and phrase.
     */
    public static SiteKey getSiteKey(LogonResponseData logonResponse) {
        // logonResponse must not be null; without a selected image SiteImage stays null.
        SiteKey siteKey = new SiteKey();
        siteKey.Phrase = logonResponse.FakeUserPhrase;
        if (logonResponse.FakeUserSelectImage != null) {
            siteKey.SiteImage = logonResponse.FakeUserSelectImage.ImageStream;
        }
        return siteKey;
    }

    /** A missing or non-numeric value gives 0. */
    public static double getDouble(JSONObject json, String key) {
        // optDouble also converts numeric text, so "12.5" gives 12.5.
        return json.optDouble(key, 0.0);
    }

    public static boolean intToBoolean(int value) {
        return value != 0;
    }

    public static int booleanToInt(boolean value) {
        return value ? 1 : 0;
    }

    /**
     * Copies the answers, so arranging them leaves the question as it came; null gives an empty
     * array.
     */
    public static KBAAnswersData[] toAnswerArray(KBAAnswersData[] answers) {
        // The copy is shallow: the answer objects themselves are shared with the question.
        return answers == null ? new KBAAnswersData[0] : Arrays.copyOf(answers, answers.length);
    }

    /**
     * Puts the answers in the order of their choice ids.
     */
    public static void arrangeAnswers(KBAAnswersData[] answers) {
        // Sorts in place, and answers must not be null; pass the copy from toAnswerArray to keep
        // the original order.
        Arrays.sort(answers, new Comparator<KBAAnswersData>() {
            @Override
            public int compare(KBAAnswersData first, KBAAnswersData second) {
                return compareIds(first.ChoiceID, second.ChoiceID);
            }
        });
    }

    private static int compareIds(String first, String second) {
        if (first == null || second == null) {
            // Null ids sort first, and two nulls are equal.
            return first == null ? (second == null ? 0 : -1) : 1;
        }
        try {
            // Numeric ids compare as numbers, so "9" comes before "10"; if either id is not a
            // number, both are compared as text, ignoring case.
            return Long.valueOf(first.trim()).compareTo(Long.valueOf(second.trim()));
        } catch (NumberFormatException e) {
            return first.compareToIgnoreCase(second);
        }
    }

    /**
     * Form body of the logon and validate-user posts: the stored user name and the given password.
     */
    public static String buildRequestBody(String password) {
        StringBuilder body = new StringBuilder();
        body.append(Consts.WRAP_NAME).append("=")
                .append(urlEncode(FisApplication.getInstance().getUsername(false)));
        // Values are URL-encoded so that "&" or "=" in a password cannot split the form, for
        // example "a&b" is sent as "a%26b".
        body.append("&").append("wrap_password").append("=").append(urlEncode(password));
        return body.toString();
    }

    private static String urlEncode(String value) {
        try {
            // A null value is sent as an empty field.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run.
            return value;
        }
    }

    /**
     * Splits a phone number such as "1 (555) 123-4567 x12": the last seven digits are the number,
     * the three before them the area code, any digits before those the country code (1 when there
     * are none) and the digits after an "x" the extension.
     */
    public static OOBSMSRequestData buildOobSmsData(String phone) {
        OOBSMSRequestData data = new OOBSMSRequestData();
        // Lower case makes "X" count as the extension mark too.
        String number = phone == null ? "" : phone.toLowerCase(Locale.US);
        // The extension is cut off first so that its digits do not count toward the number.
        int extensionStart = number.indexOf('x');
        if (extensionStart >= 0) {
            data.Extension = number.substring(extensionStart).replaceAll("\\D", "");
            number = number.substring(0, extensionStart);
        }
        String digits = number.replaceAll("\\D", "");
        // Seven digits or fewer are all taken as the number, with no area code.
        if (digits.length() > 7) {
            // Example: "1 (555) 123-4567 x12" gives the digits 15551234567, so the number is
            // 1234567, the rest 1555 gives area code 555 and country code 1, and the extension is
            // 12.
            data.PhoneNumber = digits.substring(digits.length() - 7);
            String rest = digits.substring(0, digits.length() - 7);
            if (rest.length() > 3) {
                data.AreaCode = rest.substring(rest.length() - 3);
                data.CountryCode = rest.substring(0, rest.length() - 3);
            } else {
                data.AreaCode = rest;
            }
        } else {
            data.PhoneNumber = digits;
        }
        // Also covers "(555) 123-4567", where the rest is exactly the three-digit area code.
        if (TextUtils.isEmpty(data.CountryCode)) {
            data.CountryCode = "1";
        }
        return data;
    }

    /**
     * Index 0 is the "select" entry with an empty code, so a form left on it has no state.
     */
    public static List<State> getStates() {
        List<State> states = new ArrayList<State>();
        states.add(new State("", FisApplication.getInstance().getString(R.string.select_state)));
        // The array holds code and name pairs, so it is walked two at a time.
        for (int i = 0; i < US_STATES.length; i += 2) {
            states.add(new State(US_STATES[i], US_STATES[i + 1]));
        }
        return states;
    }

    /**
     * Code and name pairs; the length must stay even or getStates reads past the end.
     */
    private static final String[] US_STATES = {
            "AL", "Alabama", "AK", "Alaska", "AZ", "Arizona", "AR", "Arkansas", "CA", "California",
            "CO", "Colorado", "CT", "Connecticut", "DE", "Delaware", "DC", "District of Columbia",
            "FL", "Florida", "GA", "Georgia", "HI", "Hawaii", "ID", "Idaho", "IL", "Illinois",
            "IN", "Indiana", "IA", "Iowa", "KS", "Kansas", "KY", "Kentucky", "LA", "Louisiana",
            "ME", "Maine", "MD", "Maryland", "MA", "Massachusetts", "MI", "Michigan",
            "MN", "Minnesota", "MS", "Mississippi", "MO", "Missouri", "MT", "Montana",
            "NE", "Nebraska", "NV", "Nevada", "NH", "New Hampshire", "NJ", "New Jersey",
            "NM", "New Mexico", "NY", "New York", "NC", "North Carolina", "ND", "North Dakota",
            "OH", "Ohio", "OK", "Oklahoma", "OR", "Oregon", "PA", "Pennsylvania",
            "RI", "Rhode Island", "SC", "South Carolina", "SD", "South Dakota", "TN", "Tennessee",
            "TX", "Texas", "UT", "Utah", "VT", "Vermont", "VA", "Virginia", "WA", "Washington",
            "WV", "West Virginia", "WI", "Wisconsin", "WY", "Wyoming"
    };

    /**
     * Position i of this list is bank account type code i + 1.
     */
    public static List<String> getBankAccountTypes() {
        // Arrays.asList is backed by the array: the list cannot grow, and setting an element
        // changes what getBankAccountTypeName returns.
        return Arrays.asList(BANK_ACCOUNT_TYPES);
    }

    /**
     * The order fixes the codes: "Checking" is code 1 and "Savings" is code 2.
     */
    private static final String[] BANK_ACCOUNT_TYPES = {"Checking", "Savings"};

//------------------------------------------------------------------------------
// Formatting

    private static DecimalFormat decimalFormat(String pattern) {
        // US symbols keep "," and "." whatever the device locale; DecimalFormat is not
        // thread-safe, so each call gets a new one.
        return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
    }

    /** US money text, for example 1234.5 gives "$1,234.50" and -2 gives "-$2.00". */
    public static String formatAmount(double amount) {
        return decimalFormat(MONEY_PATTERN).format(amount);
    }

    /** Text that is not a number, once "$" and "," are removed, is returned as it is. */
    public static String formatAmount(String amount) {
        if (TextUtils.isEmpty(amount)) {
            return "";
        }
        try {
            // For example "$1,234.5" gives "$1,234.50", while "abc" comes back as "abc".
            return formatAmount(Double.parseDouble(UiUtils.stripCurrencySymbols(amount).trim()));
        } catch (NumberFormatException e) {
            return amount;
        }
    }

    public static String formatAmountValue(Double amount) {
        // amount must not be null, because unboxing a null throws.
        return formatAmount(amount.doubleValue());
    }

    public static String formatBalance(String balance) {
        return formatAmount(balance);
    }

    public static String formatCurrency(String amount) {
        return formatAmount(amount);
    }

    public static String formatCurrency(Double amount) {
        return formatAmount(amount.doubleValue());
    }

    /** Chart values: money text, as on the bars. */
    public static String formatNumber(Float value) {
        return formatAmount(value.doubleValue());
    }

    /** Chart axis labels: whole dollars unless the grid step has cents. */
    public static String formatLabel(float value) {
        // "##" drops zero cents: 5 gives "$5", 2.5 gives "$2.5" and 1234 gives "$1,234".
        return decimalFormat("$#,##0.##").format(value);
    }

    /**
     * Grid values for a chart whose bars add up to total, rising from 0 in equal "round" steps
     * (1, 2 or 5 times a power of ten) with the last value above the total; a total of 20 gives
     * 0, 5, 10, 15, 20, 25.
     */
    public static float[] computeScale(float total) {
        if (total <= 0) {
            return new float[]{0, 1};
        }
        // A quarter of the total makes the axis come out at about four or five steps.
        double rough = total / 4.0;
        double magnitude = Math.pow(10, Math.floor(Math.log10(rough)));
        double fraction = rough / magnitude;
        // fraction falls between 1 and 10 and is rounded up to 1, 2, 5 or 10; for example, a total
        // of 130 gives rough 32.5, magnitude 10, fraction 3.25 and so a step of 50.
        double step = (fraction <= 1 ? 1 : fraction <= 2 ? 2 : fraction <= 5 ? 5 : 10) * magnitude;
        // floor + 1 puts the top value past the total even when the step divides it exactly: 130 /
        // 50 gives 3 steps, so the values are 0, 50, 100 and 150.
        int steps = (int) Math.floor(total / step) + 1;
        float[] values = new float[steps + 1];
        for (int i = 0; i <= steps; i++) {
            values[i] = (float) (i * step);
        }
        return values;
    }

    /** The display date as it is; null gives an empty text. */
    public static String formatDate(String displayDate) {
        return displayDate == null ? "" : displayDate;
    }

    public static CharSequence toDisplayText(String text) {
        return text == null ? "" : text;
    }

    /** First name, middle initial and last name, leaving out the empty ones. */
    public static String formatFullName(String firstName, String middleInitial, String lastName) {
        return joinNonEmpty(" ", firstName, middleInitial, lastName);
    }

    public static String buildFullName(String firstName, String middleInitial, String lastName) {
        return formatFullName(firstName, middleInitial, lastName);
    }

    private static String joinNonEmpty(String separator, String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            // Parts are trimmed and blank ones skipped, so (" a ", null, "b") gives "a b".
            if (part != null && part.trim().length() > 0) {
                if (builder.length() > 0) {
                    builder.append(separator);
                }
                builder.append(part.trim());
            }
        }
        return builder.toString();
    }

    public static String formatEmail(String email) {
        return email == null ? "" : email.trim();
    }

    /** Unknown codes and null give "", so the row is left out. */
    public static String formatGender(Integer gender) {
        return nameForCode(gender, GENDERS);
    }

    public static String formatRelationship(Integer relationship) {
        return nameForCode(relationship, RELATIONSHIPS);
    }

    public static String formatEmployeeStatus(Integer status) {
        return nameForCode(status, EMPLOYEE_STATUSES);
    }

    private static final String[] GENDERS = {"", "Male", "Female"};
    private static final String[] RELATIONSHIPS = {"", "Spouse", "Child", "Other"};
    private static final String[] EMPLOYEE_STATUSES = {"", "New", "Active", "Temporarily Inactive",
            "Permanently Inactive", "Terminated"};

    private static String nameForCode(Integer code, String[] names) {
        // Index 0 is "", so code 0 also gives an empty text.
        if (code == null || code.intValue() < 0 || code.intValue() >= names.length) {
            return "";
        }
        return names[code.intValue()];
    }

    /**
     * Card status 1 to 3 still allows a PIN and 5 is a card reported lost or stolen.
     */
    public static String getCardStatusText(int statusCode) {
        return nameForCode(Integer.valueOf(statusCode), CARD_STATUSES);
    }

    /**
     * The index is the card status code.
     */
    private static final String[] CARD_STATUSES = {"", "New", "Active", "Temporarily Inactive",
            "Permanently Inactive", "Lost/Stolen"};

    /**
     * The same names the claims use for ReimbModeCde: 1 Check, 2 Direct Deposit, 3 External
     * Check, 4 External Direct Deposit, anything else None; null gives "".
     */
    public static String getReimbursementMethodName(Integer code) {
        if (code == null) {
            return "";
        }
        switch (code.intValue()) {
            case 1:
                return "Check";
            case 2:
                return "Direct Deposit";
            case 3:
                return "External Check";
            case 4:
                return "External Direct Deposit";
            default:
                return "None";
        }
    }

    public static String formatReimbursementMethod(Integer code) {
        return getReimbursementMethodName(code);
    }

    public static String toReimbursementMethod(Integer code) {
        return getReimbursementMethodName(code);
    }

    /** Code "1" is the first bank account type; other codes give "". */
    public static String getBankAccountTypeName(String code) {
        // The code is trimmed first, so " 2 " gives "Savings".
        return isValidBankAccountType(code) ? BANK_ACCOUNT_TYPES[Integer.parseInt(code.trim()) - 1] : "";
    }

    public static boolean isValidBankAccountType(String code) {
        try {
            // A null code throws on trim, and the catch turns that into false, the same as for
            // non-numeric text.
            int value = Integer.parseInt(code.trim());
            return value >= 1 && value <= BANK_ACCOUNT_TYPES.length;
        } catch (Exception e) {
            return false;
        }
    }

    /** Street lines, then "City, ST Zip", one per line. */
    public static String formatBillingAddress(BaseProfileItem item) {
        return joinNonEmpty("\n", item.AddressLine1, item.AddressLine2,
                cityLine(item.City, item.State, item.Zip));
    }

    public static String formatShippingAddress(BaseProfileItem item) {
        return joinNonEmpty("\n", item.ShippingAddressLine1, item.ShippingAddressLine2,
                cityLine(item.ShippingAddressCity, item.ShippingAddressState, item.ShippingAddressZip));
    }

    private static String cityLine(String city, String state, String zip) {
        // ("City", "ST", "12345") gives "City, ST 12345", and with no city the line is "ST 12345".
        return joinNonEmpty(", ", city, joinNonEmpty(" ", state, zip));
    }

    public static boolean hasNoShippingAddress(BaseProfileItem item) {
        return isBlank(item.ShippingAddressLine1) && isBlank(item.ShippingAddressLine2)
                && isBlank(item.ShippingAddressCity) && isBlank(item.ShippingAddressState)
                && isBlank(item.ShippingAddressZip);
    }

    /** No shipping address counts as the same as the billing one. */
    public static boolean isShippingSameAsBilling(ProfileItem item) {
        return hasNoShippingAddress(item)
                || (sameText(item.AddressLine1, item.ShippingAddressLine1)
                && sameText(item.AddressLine2, item.ShippingAddressLine2)
                && sameText(item.City, item.ShippingAddressCity)
                && sameText(item.State, item.ShippingAddressState)
                && sameText(item.Zip, item.ShippingAddressZip));
    }

    private static boolean sameText(String first, String second) {
        String a = first == null ? "" : first.trim();
        String b = second == null ? "" : second.trim();
        // Comparison ignores case after trimming, and null counts as empty text.
        return a.equalsIgnoreCase(b);
    }

    public static int getDisplayWidth(Display display) {
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }

//------------------------------------------------------------------------------
// Validation and text

    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }

    /** Text of only spaces counts as empty. */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.toString().trim().length() == 0;
    }

    public static boolean isNullOrEmpty(String text) {
        // Unlike isEmpty, text of only spaces is not empty here.
        return TextUtils.isEmpty(text);
    }

    /** True when the text holds a markup tag. */
    public static boolean isHtml(String text) {
        return text != null && Consts.TAGS.matcher(text).find();
    }

    public static boolean isHtmlString(String text) {
        return isHtml(text);
    }

    public static boolean isValidEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    /** True when the password holds a character other than a letter or a digit. */
    public static boolean hasSpecialCharacter(String password) {
        // "abc1" gives false, while "abc!" and "ab c" give true.
        return password != null && SPECIAL_CHARACTER.matcher(password).matches();
    }

    /** An amount is valid when, without "$" and ",", it is a number above zero. */
    public static boolean isValidAmount(CharSequence amount) {
        return !isEmpty(amount) && UiUtils.parseAmount(amount.toString()) > 0;
    }

    /**
     * While the field has focus it holds the plain number to edit; without focus a number is shown
     * as money. Text that is not a number is left as it is.
     */
    public static void normalizeAmountField(EditText amountField, boolean hasFocus) {
        // "$" and "," are stripped first so that text shown as money while unfocused parses again
        // when focus comes back.
        String text = UiUtils.stripCurrencySymbols(amountField.getText().toString()).trim();
        if (text.length() == 0) {
            return;
        }
        try {
            double value = Double.parseDouble(text);
            if (hasFocus) {
                // "0.00" has no grouping, so "$1,234.50" becomes "1234.50", which parses back.
                amountField.setText(decimalFormat("0.00").format(value));
                // The cursor goes to the end of the new text; setText alone would put it at the
                // start.
                amountField.setSelection(amountField.getText().length());
            } else {
                amountField.setText(formatAmount(value));
            }
        } catch (NumberFormatException e) {
            // left for the validation to report
        }
    }

    public static void updateFocusState(EditText amountField, Boolean hasFocus) {
        // hasFocus must not be null.
        normalizeAmountField(amountField, hasFocus.booleanValue());
    }

    public static String getText(TextView view) {
        CharSequence text = view.getText();
        return text == null ? "" : text.toString();
    }

    public static String getText(EditText view, String defaultValue) {
        return getTextOrDefault(view, defaultValue);
    }

    /** The default stands in for a missing or empty text. */
    public static String getTextOrDefault(TextView view, String defaultValue) {
        CharSequence text = view.getText();
        // An empty text also gives the default, which may itself be null.
        return TextUtils.isEmpty(text) ? defaultValue : text.toString();
    }

    public static String getTextValue(TextView view) {
        return getText(view);
    }

    public static boolean isTpaHidden() {
        // No setting hides the TPA id, so claims always carry it.
        return false;
    }

    public static boolean isDevMode() {
        return ConfigConstants.devModeEnabled;
    }

    public static boolean hasCamera(PackageManager packageManager) {
        return packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)
                || packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
    }

//------------------------------------------------------------------------------
// Bitmaps and files

    /**
     * Temporary pictures live in the app's external cache (so the camera app can write them), or
     * the internal cache when there is no external storage.
     */
    private static File getImageDir() {
        FisApplication application = FisApplication.getInstance();
        File base = application.getExternalCacheDir();
        if (base == null) {
            base = application.getCacheDir();
        }
        File dir = new File(base, Consts.RECEIPTS_CACHE_DIR);
        // mkdirs also returns false when the folder already exists, so its result tells nothing
        // here.
        dir.mkdirs();
        return dir;
    }

    private static File newImageFile() {
        // Names are unique only to the millisecond.
        return new File(getImageDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    /** A "file:" URI of a new temporary picture file. */
    public static String createTempImagePath() {
        // Only the path is made here; no file exists until something writes to it.
        return Uri.fromFile(newImageFile()).toString();
    }

    public static String createImageUri() {
        return createTempImagePath();
    }

    public static String createCameraImageUri() {
        return createTempImagePath();
    }

    public static String createPictureUri() {
        return createTempImagePath();
    }

    /**
     * Writes the picture to a new temporary JPEG; recycle frees the bitmap afterwards. A missing
     * bitmap or a failed write gives an item with an empty title.
     */
    public static ImageItem saveBitmap(Bitmap bitmap, boolean recycle) {
        ImageItem item = new ImageItem();
        // The picture is written before the recycle below, because a recycled bitmap cannot be
        // compressed; when recycle is true, item.bitmap is the recycled bitmap.
        item.title = writeJpeg(bitmap);
        item.bitmap = bitmap;
        if (recycle && bitmap != null) {
            bitmap.recycle();
        }
        return item;
    }

    /** As saveBitmap; the receipt's path is the saved file, empty when nothing was saved. */
    public static ReceiptToAdd saveImage(Bitmap bitmap, boolean recycle) {
        ReceiptToAdd receipt = new ReceiptToAdd();
        receipt.setPath(saveBitmap(bitmap, recycle).title);
        return receipt;
    }

    private static String writeJpeg(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        File file = newImageFile();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            // An absolute file path, not the "file:" URI that createTempImagePath gives.
            return file.getAbsolutePath();
        } catch (IOException e) {
            logError(CommonUtils.class.getSimpleName(), "Unable to save the picture", e);
            return "";
        } finally {
            close(out);
        }
    }

    private static void close(java.io.Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                // nothing left to do
            }
        }
    }

    /**
     * Reads a picture, shrunk while decoding to about MAX_RECEIPT_RESOLUTION pixels on its long
     * side; null when it cannot be read.
     */
    public static Bitmap loadBitmap(Uri uri, Context context) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            InputStream in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, bounds);
            close(in);

            // The first pass read through the stream, so it is opened again for the real decode.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize(bounds, Consts.MAX_RECEIPT_RESOLUTION);
            in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            close(in);
            // The sample size is a power of two, so the decoded picture can still be up to twice
            // the limit; scaleBitmap trims what is left.
            return scaleBitmap(bitmap);
        } catch (Exception e) {
            logError(CommonUtils.class.getSimpleName(), "Unable to read the picture " + uri, e);
            return null;
        }
    }

    public static Bitmap readImage(Uri uri, Context context) {
        return loadBitmap(uri, context);
    }

    public static Bitmap decodeBitmapFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize(bounds, Consts.MAX_RECEIPT_RESOLUTION);
        return scaleBitmap(BitmapFactory.decodeFile(path, options));
    }

    private static int sampleSize(BitmapFactory.Options bounds, int maxSide) {
        int side = Math.max(bounds.outWidth, bounds.outHeight);
        int sample = 1;
        // With maxSide 1000, a 3000 px side gives 2 (1500 px) and 4000 gives 4 (1000 px); an
        // unreadable picture reports -1 and gets 1.
        while (side / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        return sample;
    }

    /** Shrinks a picture whose long side is above MAX_RECEIPT_RESOLUTION, keeping its shape. */
    public static Bitmap scaleBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (side <= Consts.MAX_RECEIPT_RESOLUTION) {
            return bitmap;
        }
        // A 1500 x 1200 picture with a limit of 1000 gives a scale of 2/3, so 1000 x 800; the
        // original bitmap is not recycled.
        float scale = Consts.MAX_RECEIPT_RESOLUTION / (float) side;
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
    }

    /** JPEG bytes of the picture in base64; null without a picture. */
    public static String encodeBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        // NO_WRAP gives a single line with no newlines in it.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static String toBase64(Bitmap bitmap) {
        return encodeBase64(bitmap);
    }

    /** The file's bytes in base64; null when it cannot be read. */
    public static String fileToBase64(String path) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            // The whole file is held in memory before it is encoded.
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            logError(CommonUtils.class.getSimpleName(), "Unable to read " + path, e);
            return null;
        } finally {
            close(in);
        }
    }

    /** Writes the decoded bytes under the given name in the picture cache, for an outside viewer. */
    public static File writeBase64File(String base64, String fileName) throws IOException {
        // getName keeps only the last part of the name, so "a/../b.pdf" is written as "b.pdf"
        // inside the cache folder; a file of the same name is replaced.
        File file = new File(getImageDir(), new File(fileName).getName());
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(Base64.decode(base64, Base64.DEFAULT));
        } finally {
            close(out);
        }
        return file;
    }

    /** A base64 picture, null when the text is not one. */
    public static Bitmap decodeBitmap(String base64) {
        try {
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            // Bytes that are not a picture give null; base64 that cannot be decoded throws, and
            // the catch returns null.
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            logError(CommonUtils.class.getSimpleName(), "Unable to decode the picture", e);
            return null;
        }
    }

    public static Bitmap decodeImage(String base64) {
        return decodeBitmap(base64);
    }

    /** Decodes a base64 picture, shrunk while decoding to the screen's long side; null on failure. */
    public static Bitmap decodeBase64Bitmap(Context context, String base64) {
        try {
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bounds);
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The longer screen side is used, so the result does not depend on rotation; there is
            // no scaleBitmap, so the result may be up to twice that side.
            options.inSampleSize = sampleSize(bounds, Math.max(metrics.widthPixels, metrics.heightPixels));
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        } catch (Exception e) {
            logError(CommonUtils.class.getSimpleName(), "Unable to decode the picture", e);
            return null;
        }
    }

    /** The PIN picture: the numbers are the bytes of an encoded image. */
    public static Bitmap toBitmap(int[] values) {
        byte[] bytes = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            // The cast keeps the low 8 bits, so a value of 255 becomes the byte -1; values from 0
            // to 255 therefore come through as the same bytes.
            bytes[i] = (byte) values[i];
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

//------------------------------------------------------------------------------
// Device and request headers

    /** The device's ANDROID_ID, as the sign-in screens send it. */
    public static String getDeviceId() {
        return Settings.Secure.getString(FisApplication.getInstance().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /** SHA-256 of the device id in hex, so the raw id never leaves the device. */
    public static String hashDeviceId(String deviceId) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // A null id is hashed as an empty text.
            byte[] hash = digest.digest((deviceId == null ? "" : deviceId).getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                // & 0xff and %02x give exactly two lowercase digits per byte, for example "ff" for
                // -1, so the result is always 64 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms must provide SHA-256 and UTF-8, so neither catch is expected to run.
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The device id sent to the bootstrap check: the same hashed id the handshake sends. */
    public static String getHashedDeviceId() {
        return hashDeviceId(getDeviceId());
    }

    /** Authorization for calls made with the handshake token, before the logon token exists. */
    public static String getAuthHeader() {
        return "WRAP access_token=" + FisApplication.getInstance().getHandshakeToken();
    }

    public static String getRequestHeaders() {
        return getAuthHeader();
    }

//------------------------------------------------------------------------------
// Errors

    private static String getString(int resId) {
        return FisApplication.getInstance().getString(resId);
    }

    /**
     * The error every screen handles alike is the server's "token expired" (UnknownException): the
     * session has ended, so the user is told and signed out. Returns true when the result was
     * handled here and the caller should stop; other errors are left to the caller.
     */
    public static boolean handleCommonError(Activity activity, RequestResult result) {
        // result must not be null.
        if (result.mErrorInfo != null && result.mErrorInfo.mThrowable instanceof UnknownException) {
            if (activity != null) {
                Toast.makeText(activity, R.string.session_expired_description, Toast.LENGTH_LONG).show();
                signOut(activity);
            } else {
                // With no activity there is nothing to show a message on, so the application
                // context returns to sign-in without one.
                lockScreen(FisApplication.getInstance());
            }
            return true;
        }
        return false;
    }

    public static boolean handleCommonErrors(Activity activity, RequestResult result) {
        return handleCommonError(activity, result);
    }

    public static boolean handleCommonResult(Activity activity, RequestResult result) {
        return handleCommonError(activity, result);
    }

    public static boolean handleResultError(Activity activity, RequestResult result) {
        return handleCommonError(activity, result);
    }

    public static boolean handleRequestError(Activity activity, RequestResult result) {
        return handleCommonError(activity, result);
    }

    /**
     * As handleCommonError; a result that comes back after its screen has gone (no activity) also
     * counts as handled, so the contribution screens that call this drop it.
     */
    public static boolean handleRequestFailure(Activity activity, RequestResult result) {
        return activity == null || handleCommonError(activity, result);
    }

    public static boolean checkRequestError(Activity activity, RequestResult result) {
        return handleCommonError(activity, result);
    }

    public static boolean isRequestError(Activity activity, RequestResult result) {
        return handleCommonError(activity, result);
    }

    public static boolean handleEmptyResult(Activity activity, RequestResult result) {
        return handleCommonError(activity, result);
    }

    /**
     * The message already stored with the error, else the one for its exception; a failure without
     * error info is an internal error.
     */
    public static String getErrorMessage(RequestResult result) {
        if (result.mErrorInfo == null) {
            return getString(R.string.internal_error);
        }
        // A stored message takes precedence over the one made from the exception.
        if (!TextUtils.isEmpty(result.mErrorInfo.mErrorMessage)) {
            return result.mErrorInfo.mErrorMessage;
        }
        if (result.mErrorInfo.mThrowable != null) {
            return getErrorMessage(result.mErrorInfo.mThrowable);
        }
        return getString(R.string.server_error);
    }

    public static String errorMessageOf(RequestResult result) {
        return getErrorMessage(result);
    }

    public static String getResultErrorMessage(RequestResult result) {
        return getErrorMessage(result);
    }

    public static String getResultMessage(RequestResult result) {
        return getErrorMessage(result);
    }

    /**
     * The server's own text where the exception carries one, else a message for the kind of
     * failure.
     */
    public static String getErrorMessage(Throwable error) {
        String message = null;
        // Branches are tried in order, so an exception that matches two of them gets the first. A
        // null error matches none of them and gives the internal error.
        if (error instanceof GeneralException) {
            message = getString(R.string.unsupported_version);
        } else if (error instanceof PasswordChangeRequiredException) {
            message = getString(R.string.signin_error_password_change_required);
        } else if (error instanceof UnknownException) {
            message = getString(R.string.session_expired_description);
        } else if (error instanceof UnauthorizedException) {
            message = ((UnauthorizedException) error).getDescription();
        } else if (error instanceof ServerException || error instanceof ErrorMessageException
                || error instanceof ServiceException || error instanceof StatusCodeException) {
            message = error.getMessage();
        } else if (error instanceof IOException || error instanceof HttpStatusException) {
            // These always give the server error text, whatever message they carry.
            return getString(R.string.server_error);
        } else {
            return getString(R.string.internal_error);
        }
        // A server text that is empty or null also falls back to the server error.
        return TextUtils.isEmpty(message) ? getString(R.string.server_error) : message;
    }

    public static String getErrorText(Throwable error) {
        return getErrorMessage(error);
    }

//------------------------------------------------------------------------------
// Navigation and session

    /**
     * Opens the screen for a menu id (drawer row, tablet menu row or home tile). Returns false for
     * an id that is not a menu entry.
     */
    private static boolean openMenuScreen(int menuId, Activity activity) {
        Intent intent;
        if (menuId == R.id.account) {
            intent = new Intent(activity, AccountsFragmentActivity.class);
        } else if (menuId == R.id.claims) {
            intent = new Intent(activity, ClaimsFragmentActivity.class);
        } else if (menuId == R.id.cards) {
            intent = new Intent(activity, CardsFragmentActivity.class);
        } else if (menuId == R.id.profile) {
            intent = new Intent(activity, ProfileFragmentActivity.class);
        } else if (menuId == R.id.alerts) {
            intent = new Intent(activity, MyAlertsFragmentActivity.class);
        } else if (menuId == R.id.about_us) {
            intent = moreActions(activity, "ABOUT_US");
        } else if (menuId == R.id.privacy) {
            intent = moreActions(activity, "PRIVACY_AND_SECURITY");
        } else if (menuId == R.id.contact_us) {
            intent = moreActions(activity, "CONTACT_US");
        } else if (menuId == R.id.clear_saved_id) {
            intent = moreActions(activity, "CLEAR_ID");
        } else if (menuId == R.id.rate_app) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        } else if (menuId == R.id.logout) {
            // Sign out only asks first, through the dialog; no screen starts here.
            UiUtils.showSignOffDialog(activity);
            return true;
        } else {
            // False lets onOptionsItemSelected callers pass the item on to the system.
            return false;
        }
        activity.startActivity(intent);
        return true;
    }

    private static Intent moreActions(Activity activity, String fragmentName) {
        Intent intent = new Intent(activity, MoreActionsFragmentActivity.class);
        // The extra names the screen that MoreActionsFragmentActivity shows.
        intent.putExtra("FRAGMENT_NAME", fragmentName);
        return intent;
    }

    public static boolean handleMenuItem(MenuItem item, Activity activity) {
        return openMenuScreen(item.getItemId(), activity);
    }

    public static void handleMenuItem(int menuId, Activity activity) {
        openMenuScreen(menuId, activity);
    }

    public static void openMenuEntry(int menuId, Activity activity) {
        openMenuScreen(menuId, activity);
    }

    public static void selectDrawerItem(int menuId, Activity activity) {
        openMenuScreen(menuId, activity);
    }

    /** Phone sign-in ends on the home tiles. */
    public static void launchHome(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
    }

    /** The tablet has no home tiles (no tablet home layout, no drawer), so it starts on accounts. */
    public static void launchAccounts(Activity activity) {
        activity.startActivity(new Intent(activity, AccountsFragmentActivity.class));
    }

    /** Drops everything the sign-in left in memory: tokens, claims, template and session flag. */
    private static void clearSessionData() {
        FisApplication application = FisApplication.getInstance();
        application.stopTimer();
        application.clearSession();
        application.clearTemplate();
        application.setSessionFlag(false);
        application.clearLastActivity();
    }

    /** Ends the session and brings back the sign-in screen; an activity context is finished. */
    private static void returnToSignIn(Context context) {
        clearSessionData();
        Intent intent = new Intent(context, SecureLogonFragmentActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // NEW_TASK is needed when the context is the application, as it is from the inactivity
        // timer; CLEAR_TOP drops the screens above a sign-in screen that is already open.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // Only an activity can be finished; an application context has nothing to finish.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    public static void signOut(Activity activity) {
        returnToSignIn(activity);
    }

    public static void signOff(Context context) {
        returnToSignIn(context);
    }

    /** Called from the inactivity timer with the application context. */
    public static void lockScreen(Context context) {
        returnToSignIn(context);
    }

    public static void restartSession(Activity activity) {
        returnToSignIn(activity);
    }

    public static void cleanUp(Activity activity) {
        returnToSignIn(activity);
    }

    /** Back at the root of a section on the phone: closes it, which returns to the home tiles. */
    public static void exitApp(Activity activity) {
        activity.finish();
    }

    /** Back on a screen that ends the sign-in (locked account, password change): leaves the app. */
    public static void exitOnBack(Activity activity) {
        clearSessionData();
        activity.finish();
    }

    public static void closeActivity(Activity activity) {
        activity.finish();
    }

    public static void clearLoginData(Activity activity) {
        clearSessionData();
    }

    public static void clearStoredData(Activity activity) {
        clearSessionData();
    }

    public static void hideProgress(Activity activity) {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).hideProgress();
        }
    }

    /**
     * Reloads the account summary for the plan-year filter in use, so balances are current after a
     * claim is submitted. Runs off the UI thread.
     */
    public static void refreshData() {
        FisApplication application = FisApplication.getInstance();
        // A filter that is not in accountFilterTypes gives -1, and index 1 is then used.
        int filterIndex = Arrays.asList(ConfigConstants.accountFilterTypes).indexOf(application.getAccountFilter());
        RequestResult result = new AccountSummaryRequest(filterIndex < 0 ? 1 : filterIndex).executeRequest();
        if (result.mSuccess) {
            // Only a successful reply replaces the stored JSON; after a failure the previous
            // summary stays.
            application.setAccountsJson(result.mMessage);
        } else {
            logWarning(CommonUtils.class.getSimpleName(), "Unable to refresh the account summary");
        }
    }

    /** Closes the pooled connections when the process ends. */
    public static void shutdown() {
        // After this the pooled client can no longer send requests.
        HttpRequests.getClient().getConnectionManager().shutdown();
    }
}
