package app.utils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ClassSelectorKt {

    /**
     * Takes java string and returns same string prefixed by a dot if not originally prefixed by a hash
     * "parent-container" -> ".parent-container"
     */
    public static final String prefixedDot(String receiver) {
        String result;
        if (Intrinsics.areEqual(String.valueOf(StringsKt.first(receiver)), "#")) {
            result = StringsKt.replace(receiver, "#", ".", false);
        } else {
            // Any other first character, including a dot, gets a dot prepended, e.g. "a" -> ".a".
            result = new StringBuilder().append('.').append(receiver).toString();
        }

        return result;
    }
}
