/*
 * One group of cancel reasons with a description, an index, expand and selection flags.
 */
package com.mivazo.home.entity.order;

import java.util.List;

public class WrapperReasonInfo {
    public String groupDesc;
    public Integer groupIndex;
    public boolean isExpand;
    public boolean isSelect;
    public List<CancelReasonInfo> reasonList;
}
