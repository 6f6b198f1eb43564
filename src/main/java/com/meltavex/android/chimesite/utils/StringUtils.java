/*
 * Collects static text helpers for validation, number formatting, address joining and chat
 * previews. The preview methods map NIM message types to short labels and read localized strings
 * through the application context, so ChimeSiteApp must be initialized first. The rest depend only
 * on their arguments and, for formatCount, on the default locale.
 */
package com.meltavex.android.chimesite.utils;

import android.content.Context;
import android.text.TextUtils;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.meltavex.android.chimesite.ChimeSiteApp;
import com.meltavex.android.chimesite.R;
import com.meltavex.android.chimesite.core.nim.ListingMsgAttachment;
import com.meltavex.android.chimesite.core.nim.ReassignedTipMsgAttachment;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StringUtils {

    private static final String EMAIL_REGEX = "^[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$";

    public static boolean isNullOrEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

    // null is not blank; empty or whitespace-only text is
    public static boolean isBlank(final CharSequence cs) {
        if (cs == null) {
            return false;
        }
        if (cs.length() == 0) {
            return true;
        }

        for (int i = 0; i < cs.length(); i++) {
            if (!Character.isWhitespace(cs.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isValidEmail(CharSequence cs) {
        if (isBlank(cs)) {
            return false;
        }
        // The pattern is compiled on each call, and matches() requires the whole input to fit, not
        // just a substring.
        final Pattern pattern = Pattern.compile(EMAIL_REGEX, Pattern.CASE_INSENSITIVE);
        final Matcher matcher = pattern.matcher(cs);
        return matcher.matches();
    }

    public static String formatCount(long count) {
        // A new DecimalFormat takes the default locale's symbols; ",###.##" groups by three and
        // shows at most two decimals, so 1234567 gives 1,234,567 with US symbols.
        DecimalFormat decimalFormat = new DecimalFormat();
        decimalFormat.applyPattern(",###.##");
        BigDecimal bigDecimal = new BigDecimal(count);
        return decimalFormat.format(bigDecimal.doubleValue());
    }

    /**
     * @return the non-empty parts of unit, number and "city state" joined by ", ";
     * zip_code is not used
     */
    public static String joinNonEmpty(String unit,
                                      String number,
                                      String city,
                                      String state,
                                      String zip_code) {
        // Capacity 3 matches the most parts that can be added.
        List<String> parts = new ArrayList<>(3);

        if (!TextUtils.isEmpty(unit)) {
            parts.add(unit);
        }
        if (!TextUtils.isEmpty(number)) {
            parts.add(number);
        }

        // City and state combine into one part joined by a space, or either stands alone; unit 5B,
        // empty number, city Reno and state NV give "5B, Reno NV".
        if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(state)) {
            parts.add(city + " " + state);
        } else if (!TextUtils.isEmpty(city)) {
            parts.add(city);
        } else if (!TextUtils.isEmpty(state)) {
            parts.add(state);
        }
        if (parts.size() > 0) {
            return join(parts.toArray(new String[0]), ", ");
        }
        return "";
    }

    public static String join(String[] strings, String separator) {
        // A null array returns null; an empty array returns an empty string.
        if (strings == null) {
            return null;
        }

        int nStrings = strings.length;
        int sepLength = separator == null || separator.equals("") ?
                0 : separator.length();
        // Only a capacity hint: the separator length plus the first element's length (16 when
        // null), times the count.
        int len = nStrings == 0 ? 0 : (sepLength + (strings[0] == null ? 16 : strings[0].length())) * nStrings;

        StringBuilder buffer = new StringBuilder(len);

        for (int i = 0; i < nStrings; i++) {
            if (i > 0) {
                buffer.append(separator);
            }
            // Null elements add nothing but their separators stay, so {"a", null, "b"} with ","
            // gives "a,,b".
            if (strings[i] != null) {
                buffer.append(strings[i]);
            }
        }
        return buffer.toString();
    }

    // strips trailing zeros after the decimal point, and the point itself when nothing follows it
    public static String trimTrailingZeros(String number) {
        // Runs only when a dot exists after the first character; "1200" and ".50" come back
        // unchanged.
        if (number.indexOf(".") > 0) {
            // The anchored reluctant pattern still takes every trailing zero: "12.500" becomes
            // "12.5", and "12.000" becomes "12." and then "12".
            number = number.replaceAll("0+?$", "");
            number = number.replaceAll("[.]$", "");
        }
        return number;
    }

    /**
     * Text and tip messages show their content, the other known types a localized label, and
     * custom messages depend on the attachment; any other custom attachment or type falls to the
     * unknown-message label.
     */
    public static String previewRecentContact(RecentContact item) {
        Context context = ChimeSiteApp.getAppContext();
        switch (item.getMsgType()) {
            case text:
                return item.getContent();
            case image:
                return context.getString(R.string.nim_message_pic);
            case video:
                return context.getString(R.string.nim_message_video);
            case audio:
                return context.getString(R.string.nim_message_voice);
            case location:
                return context.getString(R.string.nim_message_location);
            case file:
                return context.getString(R.string.nim_message_doc);
            case tip:
                return item.getContent();
            case notification:
                return context.getString(R.string.nim_message_notify);
            case custom:
                MsgAttachment msgAttachment = item.getAttachment();
                if (msgAttachment instanceof ListingMsgAttachment) {
                    return context.getString(R.string.nim_listing_message);
                } else if (msgAttachment instanceof ReassignedTipMsgAttachment) {
                    // Reassigned tips show their own message instead of a fixed label.
                    return ((ReassignedTipMsgAttachment) msgAttachment).getMessage();
                }
                break;
            default:
                break;
        }
        return context.getString(R.string.nim_unknown_message);
    }

    /**
     * Same mapping as previewRecentContact, applied to a single IMMessage.
     */
    public static String previewMessage(IMMessage item) {
        Context context = ChimeSiteApp.getAppContext();
        switch (item.getMsgType()) {
            case text:
                return item.getContent();
            case image:
                return context.getString(R.string.nim_message_pic);
            case video:
                return context.getString(R.string.nim_message_video);
            case audio:
                return context.getString(R.string.nim_message_voice);
            case location:
                return context.getString(R.string.nim_message_location);
            case file:
                return context.getString(R.string.nim_message_doc);
            case tip:
                return item.getContent();
            case notification:
                return context.getString(R.string.nim_message_notify);
            case custom:
                MsgAttachment msgAttachment = item.getAttachment();
                if (msgAttachment instanceof ListingMsgAttachment) {
                    return context.getString(R.string.nim_listing_message);
                } else if (msgAttachment instanceof ReassignedTipMsgAttachment) {
                    return ((ReassignedTipMsgAttachment) msgAttachment).getMessage();
                }
                break;
            default:
                break;
        }
        return context.getString(R.string.nim_unknown_message);
    }

    public static String nullToEmpty(final String string) {
        return string != null ? string : "";
    }
}
