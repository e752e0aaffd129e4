/*
 * Stand-in for the JPush SDK's command result (not served); the PushHost stand-in sends none.
 */
package cn.jpush.android.api;

import java.io.Serializable;

public class CmdMessage implements Serializable {
}
