/*
 * Maps numeric lead-type ids to a short label (type) and a display description (des), with OTHER
 * as the fallback for any unknown id or description. Only BUYER_AND_SELLER has a des that differs
 * from its type, because the two-argument constructor copies type into des. Lookups go by id,
 * through switch statements or field comparisons, or by description, case-insensitively.
 */
package com.meltavex.android.chimesite.network.entity;

public enum LeadTypeEnum {

    BUYER(2, "Buyer"),
    SELLER(1, "Seller"),
    BUYER_AND_SELLER(3, "B&S", "Buyer&Seller"),
    RENTER(5, "Renter"),
    OTHER(-1, "Other"),
    ;

    private int id;

    private String type;

    private String des;

    LeadTypeEnum(int id, String type, String des) {
        this.id = id;
        this.type = type;
        this.des = des;
    }

    LeadTypeEnum(int id, String type) {
        this.id = id;
        this.type = type;
        this.des = type;
    }

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getDes() {
        return des;
    }

    /**
     * The switch repeats the same ids as the constants, so both must change together. An id such
     * as 4 falls to default and yields OTHER's type.
     */
    public static String getTypeById(int id) {
        switch (id) {
            case 1:
                return SELLER.type;
            case 2:
                return BUYER.type;
            case 3:
                return BUYER_AND_SELLER.type;
            case 5:
                return RENTER.type;
            default:
                return OTHER.type;
        }
    }

    public static String getDesById(int id) {
        switch (id) {
            case 1:
                return SELLER.des;
            case 2:
                return BUYER.des;
            case 3:
                return BUYER_AND_SELLER.des;
            case 5:
                return RENTER.des;
            default:
                return OTHER.des;
        }
    }

    /**
     * Compares against the constants' own ids rather than literals, so -1 and any unlisted id both
     * return OTHER.
     */
    public static LeadTypeEnum getLeadTypeById(int id) {
        if(id == SELLER.id) {
            return SELLER;
        }
        if(id == BUYER.id) {
            return BUYER;
        }
        if(id == BUYER_AND_SELLER.id) {
            return BUYER_AND_SELLER;
        }
        if(id == RENTER.id) {
            return RENTER;
        }
        return OTHER;
    }

    /**
     * Throws NullPointerException if leadDes is null, since the comparison is called on it. Only
     * des is checked, so "buyer&seller" returns BUYER_AND_SELLER, while "B&S" returns OTHER.
     */
    public static LeadTypeEnum getLeadTypeByDes(String leadDes) {
        if(leadDes.equalsIgnoreCase(SELLER.des)) {
            return SELLER;
        }
        if(leadDes.equalsIgnoreCase(BUYER.des)) {
            return BUYER;
        }
        if(leadDes.equalsIgnoreCase(BUYER_AND_SELLER.des)) {
            return BUYER_AND_SELLER;
        }
        if(leadDes.equalsIgnoreCase(RENTER.des)) {
            return RENTER;
        }
        return OTHER;
    }

    /**
     * Lists BUYER first, not in declaration order, and builds a new array on each call.
     */
    public static String[] getLeadDess() {
        return new String[] {BUYER.des, SELLER.des, BUYER_AND_SELLER.des, RENTER.des, OTHER.des};
    }

    public static String[] getConvertLeadDess() {
        return new String[] {SELLER.des, BUYER_AND_SELLER.des};
    }

    /**
     * Counts -1 as a valid id because OTHER is included, so isLeadType(-1) is true while
     * isLeadType(4) is false.
     */
    public static boolean isLeadType(int id) {
        return (id == OTHER.id || id == SELLER.id || id == BUYER.id || id == BUYER_AND_SELLER.id || id == RENTER.id);
    }
}
