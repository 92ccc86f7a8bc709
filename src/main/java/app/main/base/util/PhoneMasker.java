package app.main.base.util;

/**
 * A phone number with its middle four digits hidden: "13812345678" -> "138****5678". Numbers too
 * short to mask are returned as they are ("" for null).
 */
public class PhoneMasker {

    protected PhoneMasker() {
    }

    public static String mask(String phone) {
        if (phone == null) {
            return "";
        }
        String p = phone.trim();
        if (p.length() < 7) {
            return p;
        }
        int start = (p.length() - 4) / 2;
        if (p.length() == 11) {
            start = 3;
        }
        return p.substring(0, start) + "****" + p.substring(start + 4);
    }

    public static String maskPhone(String phone) {
        return mask(phone);
    }

    public static String format(String phone) {
        return mask(phone);
    }

    public static String formatPhone(String phone) {
        return mask(phone);
    }
}
