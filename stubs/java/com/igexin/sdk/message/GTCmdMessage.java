/*
 * Stand-in for the Getui push SDK's GTCmdMessage: the push service can't be had here. The result
 * of a command sent to the push service. MyIntentService's onReceiveCommandResult reads nothing
 * from it, so it carries nothing here.
 */
package com.igexin.sdk.message;

import java.io.Serializable;

public class GTCmdMessage implements Serializable {
}
