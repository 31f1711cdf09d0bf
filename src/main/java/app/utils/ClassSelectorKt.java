package app.utils;

import kotlin.jvm.internal.Intrinsics;
import u0.f0.m;

public final class ClassSelectorKt {

    /**
     * Takes java string and returns same string prefixed by a dot if not originally prefixed by a hash
     * "parent-container" -> ".parent-container"
     */
    public static final String prefixedDot(String receiver) {
        String result;
        if (Intrinsics.areEqual(String.valueOf(m.g(receiver)), "#")) {
            result = m.b(receiver, "#", ".", false, 4, (Object) null);
        } else {
            StringBuilder builder = new StringBuilder();
            // Any other first character, including a dot, gets a dot prepended, e.g. "a" -> ".a".
            result = builder.append('.').append(receiver).toString();
        }

        return result;
    }
}
