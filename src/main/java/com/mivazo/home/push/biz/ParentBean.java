/*
 * Serializable holder whose extras string starts out as the text {}.
 */
package com.mivazo.home.push.biz;

import java.io.Serializable;

public class ParentBean implements Serializable {

    public String extras = "{}";
}
