package app.utils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ClassSelectorKt {

    /**
     * Takes java string and returns same string prefixed by a dot if not originally prefixed by a hash
     * "parent-container" -> ".parent-container"
     */
    public static final String prefixedDot(String selector) {
        String result;
        if (Intrinsics.areEqual(String.valueOf(StringsKt.first(selector)), "#")) {
            result = StringsKt.replace(selector, "#", ".", false);
        } else {
            // Any other first character, including a dot, gets a dot prepended, e.g. "a" -> ".a".
            result = new StringBuilder().append('.').append(selector).toString();
        }

        return result;
    }
}
