/*
 * Pairs a list of URLs with a screenshot string as a value object whose equality, hash and text
 * form cover both fields and accept nulls.
 */
package app.model;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class SupportModel {
    private final List<String> urls;
    private final String screenshot;

    public SupportModel(List<String> urls, String screenshot) {
        this.urls = urls;
        this.screenshot = screenshot;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SupportModel)) {
            return false;
        }
        SupportModel other = (SupportModel) o;
        // areEqual treats two nulls as equal and otherwise calls equals, so the two lists match
        // element by element.
        return Intrinsics.areEqual(urls, other.urls) && Intrinsics.areEqual(screenshot, other.screenshot);
    }

    @Override
    public int hashCode() {
        int result = urls != null ? urls.hashCode() : 0;
        return result * 31 + (screenshot != null ? screenshot.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "SupportModel(urls=" + urls + ", screenshot=" + screenshot + ")";
    }
}
