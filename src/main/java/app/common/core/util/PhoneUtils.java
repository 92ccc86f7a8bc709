package app.common.core.util;

import app.main.base.util.PhoneMasker;

/**
 * {@link PhoneMasker} under the name its callers use.
 */
public final class PhoneUtils extends PhoneMasker {

    private PhoneUtils() {
    }
}
