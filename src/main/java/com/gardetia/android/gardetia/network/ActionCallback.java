/*
 * A no-argument action; UserApi passes instances to AppHelper.showAlertDialog.
 */
package com.gardetia.android.gardetia.network;

public interface ActionCallback {
    void execute();
}
