/*
 * Response body that holds the cancel reasons as a list of groups.
 */
package com.mivazo.home.entity.order;

import java.util.List;

public class CancelReasonResBody {
    public List<WrapperReasonInfo> groupList;
}
