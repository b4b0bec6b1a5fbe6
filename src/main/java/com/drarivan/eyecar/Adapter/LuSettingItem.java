/*
 * Describes one row of a settings list: celltype holds one of the LuSettingItemType row constants,
 * cellid names the row, cardType holds one of the CardType constants, hasBottomLine flags a
 * divider, and tag carries any extra object the caller attaches. The three constructors differ
 * only in which of cardType and hasBottomLine they take; whichever is not given defaults to
 * CardType_none or false.
 */
package com.drarivan.eyecar.Adapter;

public class LuSettingItem {


    public static final int LuSettingItemType_general			= 0;
    public static final int LuSettingItemType_switch			= 1;
    public static final int LuSettingItemType_split_title		= 2;
    public static final int LuSettingItemType_split			    = 3;
    public static final int LuSettingItemType_righttext			= 4;
    public static final int LuSettingItemType_device_file		= 5;
    public static final int LuSettingItemType_message			= 6;
    public static final int LuSettingItemType_check				= 7;
    public static final int LuSettingItemType_sheet				= 8;
    public static final int LuSettingItemType_message_media     = 9;
    public static final int LuSettingItemType_device_gps_file   = 10;
    public static final int LuSettingItemType_message_map       = 11;

    public static final int LuSettingItemType_max				= 17;

    // card style
    public static final int LuSettingItemType_CardType_none					= 3001;
    /**
     * These values go in cardType, not celltype; starting them at 3001 keeps them apart from the
     * row-type numbers 0 to 17.
     */
    public static final int LuSettingItemType_CardType_top				    = 3002;
    public static final int LuSettingItemType_CardType_bottom				= 3003;
    public static final int LuSettingItemType_CardType_all				    = 3004;


    public String cellid ;
    public int celltype;
    public int cardType;
    public boolean hasBottomLine;
    /**
     * Opaque per-row payload; this class only stores and returns it.
     */
    private Object tag ;

    public LuSettingItem(int type, String cid, boolean bl){
        cellid = cid ;
        celltype = type;
        cardType = LuSettingItemType_CardType_none;
        hasBottomLine = bl;
    }

    public LuSettingItem(int type, String cid){
        cellid = cid ;
        celltype = type;
        cardType = LuSettingItemType_CardType_none;
        hasBottomLine = false;
    }

    public LuSettingItem(int type, String cid, int cardtype){
        cellid = cid ;
        celltype = type;
        cardType = cardtype;
        hasBottomLine = false;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
