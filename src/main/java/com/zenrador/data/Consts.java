/*
 * Gathers app-wide static final values in one class: string keys and tags, integer error and rule
 * codes, bit flags for participant access rights, format strings for masked card numbers, and
 * regular expressions. The Pattern fields are compiled once when the class is initialized; a
 * compiled Pattern is immutable, and each use creates its own Matcher. Nothing here holds mutable
 * state or runs logic beyond that initialization.
 */
package com.zenrador.data;

import java.util.regex.Pattern;

public class Consts {
	public static final int POISON_ACTIVITY_RESULT = 811;

	/**
	 * String constants such as this one act as lookup keys, so their text, not the field name, is
	 * what gets stored or matched; changing a value breaks anything saved or sent under the old
	 * text.
	 */
	public static final String ACCOUNT_DATA = "accountData";
	public static final String HEADER_ID = "HEADER_ID";

	public static final String USER_PREFERENCES= "user_preferences";

	/**
	 * Milliseconds: 15 minutes × 60 seconds × 1000 = 900000.
	 */
	public static final long SIGNOUT_TIME = 900000L; // 15 min


	public static final String ALERT_INFO = "alert_info";
	public static final String COMM_HIST_KEY = "comm_hist_key";
	public static final String ACCOUNT_INFO = "account_info";
	public static final String SHORT_ACCOUNT_INFO = "short_account_info";
	public static final String TRANSACTIONS_INFO = "transactions_info";
	public static final String RECENT_TRANSACTIONS = "recent_transactions";

	public static final String EXTERNAL_INFO = "external_info";

	public static final String PROVIDERS_HISTORY = "prov_hist";
	public static final String CARD_LIST = "CARD_LIST";
	public static final String CARD_DETAILS = "CARD_DETAILS";


	public static final String FILTER_NAME = "filter_name";
	public static final String FSA_ACCOUNT_INFO = "fsa_account_info";
	public static final String HSA_ACCOUNT_INFO = "hsa_account_info";
	public static final String ONLINE_ID = "ONLINE_ID";
	public static final String USER_ID = "user_ud";
	
	public static final String WRAP_NAME =  "wrap_name";
	
	
	public static final String PREVIEW_ACTIVITY_TYPE = "PREVIEW_ACTIVITY_TYPE";
	public static final String TYPE_PREVIEW_ADD = "TYPE_PREVIEW_ADD";
	public static final String TYPE_PREVIEW_EDIT = "TYPE_PREVIEW_EDIT";
	public static final String TYPE_SUCCESS = "TYPE_SUCCESS";
	public static final String TYPE_DETAILS = "TYPE_DETAILS";
	
	public static final String SITE_KEY = "siteKey";
	public static final String TPAID = "tpaid";
	
	

	/**
	 * Plain codes, 0 for email and 1 for SMS, compared for equality rather than combined as flags.
	 */
	public static final int EMAIL_COMMUNICATION_TYPE = 0;
	public static final int SMS_COMMUNICATION_TYPE = 1;
	public static final int MAX_HSA_RECORD_COUNT = 50;
	
	public static final int USER_LOCKED_ERROR_CODE = 12010;
	public static final int USER_LOCKED_ERROR_CODE_1 = 12011;
	public static final int INVALID_USER_ID_ERROR_CODE = 12002;
	public static final int INVALID_PASSWORD_ERROR_CODE =12003;
	public static final int USER_ALREADY_EXIST_ERROR_CODE = 12046;
	public static final int ERROR_INVALID_OTP_TOKEN = 500;
	
	/**
	 * Unlike the int error codes around it, this code is a String, so it has to be matched with
	 * equals against a string value, not against an int.
	 */
	public static final String PASSWORD_MUST_BE_CHANGED_CODE = "12049";
	
	/**
	 * Same value as USER_LOCKED_ERROR_CODE, so both names refer to one code and cannot both be
	 * case labels in one switch.
	 */
	public static final int ERROR_ACCOUNT_LOCKED = 12010;
	public static final String SELECTION = "SELECTION";
	public static final String CARD = "CARD";
	public static final String EDIT_CONTRIBUTION = "EDIT_CONTRIBUTION";
	public static final String CLAIM_ORIGINAL = "CLAIM_ORIGINAL";
	
	
	 
	public static final int ERROR_EXPIRED = 20367;
	/**
	 * DOTALL lets .* cross line breaks, and \b requires whole words, so the text must contain
	 * "transaction" followed later by "expired", case-sensitively: "The transaction has expired."
	 * matches, while "Transaction expired" and "transactions expired" do not.
	 */
	public static final Pattern ERROR_EXPIRED_REGEXP = Pattern.compile("(?s).*\\btransaction\\b.*\\bexpired\\b.*");
	
	public static final int MAX_YEAR = 20;
	public static final int MIN_YEAR = 15;
	
	public static final String QUESTIONS_JSON = "questions";
	
	
	public static final String CLAIM = "CLAIM";
	public static final String PROFILE_EDIT = "PROFILE_EDIT";
	public static final String ACCOUNT_TYPE = "ACCOUNT_TYPE";
	public static final String PROFILE = "PROFILE";
	public static final String PORTFOLIO = "PORTFOLIO";
	public static final String NONE = "NONE";
	public static final String CONTRIBUTION = "CONTRIBUTION";
	public static final String CONTRIBUTION_CREATE_FLOW = "contribution_create_flow";
	public static final String CONTRIBUTION_JSON = "CONTRIBUTION_JSON";
	
	
	/**
	 * Participant access rights bit flags
	 */	
	public static final String PARTICIPANT_ACCESS_RIGHTS = "ParticipantAccessRights";
	/**
	 * Each right is a distinct power of two, so a rights value is tested with &: for example 5
	 * grants ALLOW_CLAIM_REQUEST (1) and ALLOW_PAY_PROVIDER (4) but not ALLOW_UPLOAD_RECEIPTS (2).
	 */
	public static final int ALLOW_CLAIM_REQUEST = 1;
	public static final int ALLOW_UPLOAD_RECEIPTS = 2;
	public static final int ALLOW_PAY_PROVIDER = 4;
	public static final int ALLOW_EDIT_EMAIL = 8;
	public static final int ALLOW_EDIT_DEPENDANT = 32;		
	public static final int ALLOW_REQUEST_NEW_CARD = 64;	
	public static final int ALLOW_DEMOGRAPHIC_INFORMATION = 128;
	public static final int ALLOW_UPDATE_DIRECT_DEPOSIT = 256;
	public static final int ALLOW_VIEW_DIRECT_DEPOSIT = 512;
	
	
	/**
	 * With matches(), the surrounding .* lets the class appear anywhere, so UPPERCASE, LOWERCASE
	 * and NUMBER each require at least one ASCII uppercase letter, lowercase letter or digit;
	 * "abc1" passes LOWERCASE and NUMBER but not UPPERCASE.
	 */
	public static final Pattern UPPERCASE = Pattern.compile(".*[A-Z].*");
	public static final Pattern LOWERCASE = Pattern.compile(".*[a-z].*");
	public static final Pattern NUMBER = Pattern.compile(".*[0-9].*");
	
	/**
	 * Filled with String.format; "1234" yields "xxxx-xxxx-xxxx-1234".
	 */
	public static final String CARDS_PATTERN = "xxxx-xxxx-xxxx-%s";
	
	
	public static final String DEVICEID = "deviceid";
	
	/////////////////////////////////////////////////////
	/// Keys for fragment parameters 		
	public static final String LEFT_FRAGMENT_NAME = "LEFT_FRAGMENT";
	public static final String RIGHT_FRAGMENT_NAME = "RIGHT_FRAGMENT";
	
	public static final String TRANSACTION_DETAILS_FRAGMENT = "TRANSACTION_DETAILS_FRAGMENT";
	
	
	/////////////////////////////////////////////////////
	
	
	public static final String HTML_TEXT = "html_text";
	
	
	/// Screen ON/OFF CONSTANTS
	public static final String SCREEN_PREFERENCES = "SCREEN_PREFERENCES";
	public static final String SCREEN_OFF = "SCREEN_OFF";
	
	public static final int MIN_UN_LENGTH = 6;
	public static final int MAX_UN_LENGTH = 16;

	
	public static final String CURRENT_API_VERSION = "1.0";
	public static final String ALLOWED_URI_CHARS = "@&$=*+-_.,:;!?()/~'";
	
	public static final String EMAIL_PATTERN = 
			"^[_A-Za-z0-9-]+" +
			"([\\._A-Za-z0-9-\\+]+)*" +
			"@[A-Za-z0-9-\\+]+(\\.[A-Za-z0-9]+)*" +
			"(\\.[A-Za-z]{2,})$";
	
	public static final String ACCOUNT_INFO_FRAGMENT = "ACCOUNT_INFO";
	public static final String HSA_ACCOUNT_INFO_FRAGMENT = "HSA_ACCOUNT_INFO";
	public static final String PAY_PROVIDERS_FRAGMENT = "PAY_PROVIDERS";
	public static final String ADD_PAY_PROVIDER_FRAGMENT = "ADD_PAY_PROVIDER";
	public static final String CLAIMS_FRAGMENT = "CLAIMS_FRAGMENT";
	public static final String RECEIPT_EDIT_FRAGMENT = "RECEIPT_EDIT_FRAGMENT";
	public static final String RECEIPT_VIEW_ONLY_FRAGMENT = "RECEIPT_VIEW_ONLY_FRAGMENT";
	public static final String CLAIM_DETAILS_FRAGMENT = "CLAIM_DETAILS_FRAGMENT";
	
	public static final String DEPENDANT_INFO = "DEPENDANT_INFO";
	public static final String UPDATED_DEPENDANT_INFO = "UPDATED_DEPENDANT_INFO";
	
	public static final int MAX_RECEIPT_RESOLUTION = 1280;
	
	public static final String RECEIPTS_CACHE_DIR = "RCD";
	
	public static final String PERSONAL_INFO_TYPE = "PERSONAL_INFO_TYPE";
	
	/**
	 * Sequential codes 0 through 6, not powers of two, so they cannot be combined as bits; 3 is
	 * RULETYPE_OTP_EMAIL, not QUESTION plus KBA.
	 */
	public static final int RULETYPE_NONE= 0;
	
	public static final int RULETYPE_QUESTION= 1;
	public static final int RULETYPE_KBA= 2;
	public static final int RULETYPE_OTP_EMAIL= 3;
	public static final int RULETYPE_OOBSMS = 4;
	public static final int RULETYPE_COLLECT = 5;
	public static final int RULETYPE_BLOCK = 6;
	
	
	
	
	
	/**
	 * Formatted like CARDS_PATTERN; "1234" gives "...1234".
	 */
	public static final String CARDNUM_STRING_PATTERN = "...%s";
	
	public static final String RECEIPTS_CACHE_FILE = "REC";
	public static final String UPLOADED_RECEIPTS = "UPLOADED_RECEIPTS";
	
	
	/**
	 * MIME wildcard covering every image subtype, such as image/png.
	 */
	public static final String IMAGES_FILTER = "image/*";
	
	/**
	 * Negative, so it cannot collide with a zero-based position.
	 */
	public static final int INVALID_SELECTION = -1;

	
	public static final String POSITION = "position";
	
	/**
	 * Matches one tag from < to the next >, e.g. "<b>" in "<b>Hi</b>"; replacing all matches with
	 * "" leaves "Hi".
	 */
	public static final Pattern TAGS = Pattern.compile("<[^>]+>");
	
	
	/**
	 * Only letters, digits, underscore, dot, hyphen and @ over the whole string; the * lets an
	 * empty string match too, so length needs a separate check.
	 */
	public static final Pattern ALPHANUMERIC = Pattern.compile("^[a-zA-Z0-9_\\.\\-\\@]*$");
	
	// Matches a certificate subject whose CN is the server host
	private static final String certificateRegex = ".*((CN=){1}(" + "m.app-host.example".replaceAll("\\.", "\\\\.") + ")){1}.*";
	
	/**
	 * certificateRegex must stay declared above: static fields initialize in textual order, and a
	 * forward reference to it would not compile. The host's dots are escaped to match only literal
	 * dots, so the pattern matches any subject containing CN= followed by that host.
	 */
	public static final Pattern CERTIFICATE_PATTERN = Pattern.compile(certificateRegex);
	
	

}
