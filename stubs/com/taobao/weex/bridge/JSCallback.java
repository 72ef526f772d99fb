/*
 * Stand-in for the Weex host's JSCallback (com.taobao.weex is a host program, not served).
 * The host hands one to each module method; this module calls none of its members.
 */
package com.taobao.weex.bridge;

/**
 * Empty here; Weex's JSCallback declares invoke and invokeAndKeepAlive.
 */
public interface JSCallback {
}
