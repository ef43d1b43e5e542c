package com.mobile.commonlibrary.common.utils;

import java.util.regex.Pattern;

/**
 * Checks of what a user types: accounts, passwords, names and addresses.
 */
public class CheckInput {
    private static final Pattern PHONE = Pattern.compile("^\\d{5,15}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final Pattern SPECIAL = Pattern.compile("[\\\\/:*?\"<>|'%&]");
    private static final Pattern NAME = Pattern.compile("^[\\p{L}\\p{N}_\\-. @]*$");
    private static final Pattern INPUT = Pattern.compile("^[\\p{L}\\p{N}_\\-]*$");
    private static final Pattern CHANNEL_NAME = Pattern.compile("^[\\p{L}\\p{N}_\\-. ()]*$");
    private static final Pattern USER_NAME = Pattern.compile("^[A-Za-z0-9_]{4,32}$");
    private static final Pattern IP = Pattern.compile("^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");
    private static final Pattern NUM = Pattern.compile("^\\d+$");
    private static final Pattern NUM_AND_LETTER = Pattern.compile("^[A-Za-z0-9]+$");
    private static final Pattern DEVICE_ID = Pattern.compile("^[A-Za-z0-9]{10,32}$");
    /** Printable ASCII, no space: what a password may hold. */
    private static final Pattern PASSWORD_CHARS = Pattern.compile("^[\\x21-\\x7E]+$");
    /** Characters a device can't take in its password. */
    private static final Pattern DEVICE_PWD_ILLEGAL = Pattern.compile("[ '\"&<>\\\\]");

    public static boolean checkPhoneNum(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    /** A login password: 6 to 32 printable characters without spaces. */
    public static boolean checkPasswordForLogin(String password) {
        return password != null && password.length() >= 6 && password.length() <= 32
                && PASSWORD_CHARS.matcher(password).matches();
    }

    /** A device password holds only printable characters without spaces. */
    public static boolean CheckPassword(String password) {
        return password != null && PASSWORD_CHARS.matcher(password).matches();
    }

    /** True when a device password holds a character the device can't take. */
    public static boolean checkDevicePwd(String password) {
        return password != null && DEVICE_PWD_ILLEGAL.matcher(password).find();
    }

    /** True when the text holds a character of a path or a query. */
    public static boolean StrFilter(String text) {
        return text != null && SPECIAL.matcher(text).find();
    }

    /** True when the text holds none of those characters. */
    public static boolean CheckSpecAsc(String text) {
        return text != null && !SPECIAL.matcher(text).find();
    }

    public static boolean isEmoji(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            if (isEmojiCodePoint(cp)) {
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }

    private static boolean isEmojiCodePoint(int cp) {
        return (cp >= 0x1F000 && cp <= 0x1FAFF) || (cp >= 0x2600 && cp <= 0x27BF)
                || (cp >= 0xFE00 && cp <= 0xFE0F) || cp == 0x200D;
    }

    /** True when the typed piece holds an emoji. */
    public static boolean LimitInputemojiFilter(CharSequence source, int start, int end) {
        return source != null && isEmoji(source.subSequence(start, end).toString());
    }

    public static boolean LimitInputemojiFilter(String source) {
        return isEmoji(source);
    }

    /** A name: letters, digits, '_', '-', '.', '@' and spaces. */
    public static boolean checkName(String name) {
        return name != null && NAME.matcher(name).matches();
    }

    /** Letters, digits, '_' and '-'. */
    public static boolean checkInput(String text) {
        return text != null && INPUT.matcher(text).matches();
    }

    /** A channel's name: letters, digits, '_', '-', '.', brackets and spaces. */
    public static boolean checkInputChannelName(String name) {
        return name != null && CHANNEL_NAME.matcher(name).matches();
    }

    /** A user name: 4 to 32 letters, digits or '_'. */
    public static boolean InputName(String userName) {
        return userName != null && USER_NAME.matcher(userName).matches();
    }

    public static boolean CheckIP(String ip) {
        return ip != null && IP.matcher(ip).matches();
    }

    public static boolean CheckNum(String text) {
        return text != null && NUM.matcher(text).matches();
    }

    public static boolean checkNumAndLetter(String text) {
        return text != null && NUM_AND_LETTER.matcher(text).matches();
    }

    /** A device's serial number: 10 to 32 letters and digits. */
    public static boolean checkDeviceId(String text) {
        return text != null && DEVICE_ID.matcher(text).matches();
    }

    public static boolean HasDigit(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (Character.isDigit(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }
}
