/*
 * Profile response holding name, id card, balance, order count, review status, vehicle number, a
 * nested departure place, the broadcast flag and a service phone. toString writes each field and
 * delegates the nested place to DeparturePlace.toString.
 */
package com.mivazo.home.framework.request;

import java.math.BigDecimal;

public class MineInfoResponse {

    public String name;
    public String idCard;



    /**
     * Starts at BigDecimal.ZERO, so a fresh instance holds zero rather than null.
     */
    public BigDecimal availableAmount = BigDecimal.ZERO;
    public int totalCount;
    public int status; // 0-待审核，1-已审核，2-审核驳回，3-被禁用，4-未完善
    public String vehicleNo;

    /**
     * Created eagerly, so a fresh instance prints a DeparturePlace{...} block instead of null.
     */
    public DeparturePlace departurePlace = new DeparturePlace();

    /**
     * 是否允许订单抢单广播（0：不允许，1：允许）
     */
    public int allowOrderBroadcast;

    public String customerServiceTelephone;

    @Override
    public String toString() {
        // A null string field prints as the word null inside the quotes, for example name='null'.
        return "MineInfoResponse{" +
                "name='" + name + '\'' +
                ", idCard='" + idCard + '\'' +
                ", availableAmount=" + availableAmount +
                ", totalCount=" + totalCount +
                ", status=" + status +
                ", vehicleNo='" + vehicleNo + '\'' +
                ", departurePlace=" + departurePlace +
                ", allowOrderBroadcast=" + allowOrderBroadcast +
                ", customerServiceTelephone='" + customerServiceTelephone + '\'' +
                '}';
    }

    public static class DeparturePlace {
        public long provinceId;
        public String provinceName;
        /**
         * Boxed, unlike provinceId, so it can be null and prints as null, while provinceId
         * defaults to 0.
         */
        public Integer cityId;
        public String cityName;

        @Override
        public String toString() {
            return "DeparturePlace{" +
                    "provinceId=" + provinceId +
                    ", provinceName='" + provinceName + '\'' +
                    ", cityId=" + cityId +
                    ", cityName='" + cityName + '\'' +
                    '}';
        }
    }
}
