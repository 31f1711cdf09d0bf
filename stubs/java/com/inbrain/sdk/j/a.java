/*
 * Stand-in for the inBrain survey SDK's native-surveys callback.
 */
package com.inbrain.sdk.j;

import com.inbrain.sdk.s.c_2;

import java.util.List;

public interface a {
    void a(List<c_2> surveys);
}
