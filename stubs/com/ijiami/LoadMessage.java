/*
 * Stand-in for the ijiami crypt SDK's callback interface (the SDK is not served by a package registry):
 * only the member that IJMLogImpl implements.
 */
package com.ijiami;

public interface LoadMessage {
    void debugLoadMsg(String msg);
}
