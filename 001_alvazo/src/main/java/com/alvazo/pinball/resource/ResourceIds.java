/*
 * Resource ids, each computed once at class initialisation by a PlayfieldShapes key function from
 * a bank number and an index, followed by aliases that name some of them by screen role. Several
 * constants share one bank index and so hold equal ids. ProtoItem's layout uses those equal ids to
 * place one image at several table positions.
 */
package com.alvazo.pinball.resource;

public final class ResourceIds {
    /**
     * Method calls make these runtime constants, not compile-time ones, so they cannot serve as
     * switch case labels and are not inlined into other classes.
     */
    public static final int BANK1_0 = PlayfieldShapes.keyForBank1(0);
    public static final int BANK2_0 = PlayfieldShapes.keyForBank2(0);
    public static final int BANK0_0 = PlayfieldShapes.keyForBank0(0);
    /**
     * Bank 3 fields are not in index order; declaration order matters only to the aliases below,
     * which read these fields.
     */
    public static final int BANK3_35 = PlayfieldShapes.keyForBank3(35);
    public static final int BANK3_36 = PlayfieldShapes.keyForBank3(36);
    public static final int BANK3_1 = PlayfieldShapes.keyForBank3(1);
    public static final int BANK0_1 = PlayfieldShapes.keyForBank0(1);
    public static final int BANK3_44 = PlayfieldShapes.keyForBank3(44);
    /**
     * LEFT and RIGHT are the same id, keyForBank3(45); the layout table puts them at (76, 66) and
     * (120, 57).
     */
    public static final int BANK3_45_LEFT = PlayfieldShapes.keyForBank3(45);
    public static final int BANK3_45_RIGHT = PlayfieldShapes.keyForBank3(45);
    /**
     * Also equal: both are keyForBank3(51), placed at x 124 and 84, y 31.
     */
    public static final int BANK3_51_RIGHT = PlayfieldShapes.keyForBank3(51);
    public static final int BANK3_51_LEFT = PlayfieldShapes.keyForBank3(51);
    public static final int BANK3_21 = PlayfieldShapes.keyForBank3(21);
    public static final int BANK3_22 = PlayfieldShapes.keyForBank3(22);
    public static final int BANK3_18 = PlayfieldShapes.keyForBank3(18);
    public static final int BANK3_19 = PlayfieldShapes.keyForBank3(19);
    public static final int BANK3_24 = PlayfieldShapes.keyForBank3(24);
    public static final int BANK3_25 = PlayfieldShapes.keyForBank3(25);
    public static final int BANK3_15 = PlayfieldShapes.keyForBank3(15);
    public static final int BANK3_16 = PlayfieldShapes.keyForBank3(16);
    /**
     * TOP, MIDDLE and BOTTOM all equal keyForBank3(40).
     */
    public static final int BANK3_40_TOP = PlayfieldShapes.keyForBank3(40);
    public static final int BANK3_40_MIDDLE = PlayfieldShapes.keyForBank3(40);
    public static final int BANK3_40_BOTTOM = PlayfieldShapes.keyForBank3(40);
    /**
     * All three equal keyForBank3(41).
     */
    public static final int BANK3_41_TOP = PlayfieldShapes.keyForBank3(41);
    public static final int BANK3_41_MIDDLE = PlayfieldShapes.keyForBank3(41);
    public static final int BANK3_41_BOTTOM = PlayfieldShapes.keyForBank3(41);
    public static final int BANK3_31 = PlayfieldShapes.keyForBank3(31);
    public static final int BANK3_30 = PlayfieldShapes.keyForBank3(30);
    public static final int BANK3_49 = PlayfieldShapes.keyForBank3(49);
    /**
     * All four equal keyForBank3(53); layout rows 9 to 12 put them at x 75, 96, 112 and 128, y
     * 172.
     */
    public static final int BANK3_53_FIRST = PlayfieldShapes.keyForBank3(53);
    public static final int BANK3_53_SECOND = PlayfieldShapes.keyForBank3(53);
    public static final int BANK3_53_THIRD = PlayfieldShapes.keyForBank3(53);
    public static final int BANK3_53_FOURTH = PlayfieldShapes.keyForBank3(53);
    /**
     * LEFT and RIGHT are one id; layout rows put it at x 23 and 184, y 157.
     */
    public static final int BANK3_50_LEFT = PlayfieldShapes.keyForBank3(50);
    public static final int BANK3_50_RIGHT = PlayfieldShapes.keyForBank3(50);
    /**
     * LEFT and RIGHT are one id, placed at (69, 134) and (139, 134).
     */
    public static final int BANK3_52_LEFT = PlayfieldShapes.keyForBank3(52);
    public static final int BANK3_52_RIGHT = PlayfieldShapes.keyForBank3(52);
    public static final int BANK3_17 = PlayfieldShapes.keyForBank3(17);
    public static final int BANK3_10 = PlayfieldShapes.keyForBank3(10);
    public static final int BANK3_14 = PlayfieldShapes.keyForBank3(14);
    public static final int BANK3_39 = PlayfieldShapes.keyForBank3(39);
    public static final int BANK3_8 = PlayfieldShapes.keyForBank3(8);
    public static final int BANK3_38 = PlayfieldShapes.keyForBank3(38);
    public static final int BANK3_48 = PlayfieldShapes.keyForBank3(48);
    public static final int BANK3_20 = PlayfieldShapes.keyForBank3(20);
    public static final int BANK3_37 = PlayfieldShapes.keyForBank3(37);
    public static final int BANK3_32 = PlayfieldShapes.keyForBank3(32);
    public static final int BANK3_29 = PlayfieldShapes.keyForBank3(29);
    /**
     * RIGHT and LEFT are one id despite their different positions, (158, 99) and (47, 81).
     */
    public static final int BANK3_56_RIGHT = PlayfieldShapes.keyForBank3(56);
    public static final int BANK3_56_LEFT = PlayfieldShapes.keyForBank3(56);
    public static final int BANK3_57_LEFT = PlayfieldShapes.keyForBank3(57);
    public static final int BANK3_57_RIGHT = PlayfieldShapes.keyForBank3(57);
    /**
     * 58_LEFT and 58_RIGHT further down are the same id.
     */
    public static final int BANK3_58_LEFT = PlayfieldShapes.keyForBank3(58);
    public static final int BANK3_54 = PlayfieldShapes.keyForBank3(54);
    public static final int BANK3_58_RIGHT = PlayfieldShapes.keyForBank3(58);
    public static final int BANK3_59 = PlayfieldShapes.keyForBank3(59);
    /**
     * ProtoItem's layout uses this single id for twelve rows at different positions.
     */
    public static final int BANK3_55 = PlayfieldShapes.keyForBank3(55);
    public static final int BANK3_47 = PlayfieldShapes.keyForBank3(47);
    public static final int BANK3_28 = PlayfieldShapes.keyForBank3(28);
    public static final int BANK3_27 = PlayfieldShapes.keyForBank3(27);
    public static final int BANK3_26 = PlayfieldShapes.keyForBank3(26);
    public static final int BANK3_34 = PlayfieldShapes.keyForBank3(34);
    public static final int BANK3_42 = PlayfieldShapes.keyForBank3(42);
    public static final int BANK3_43 = PlayfieldShapes.keyForBank3(43);
    public static final int BANK3_33 = PlayfieldShapes.keyForBank3(33);
    public static final int BANK3_46 = PlayfieldShapes.keyForBank3(46);
    public static final int BANK3_3 = PlayfieldShapes.keyForBank3(3);
    public static final int BANK3_6 = PlayfieldShapes.keyForBank3(6);
    public static final int BANK3_13 = PlayfieldShapes.keyForBank3(13);
    public static final int BANK3_11 = PlayfieldShapes.keyForBank3(11);
    public static final int BANK3_5 = PlayfieldShapes.keyForBank3(5);
    public static final int BANK3_23 = PlayfieldShapes.keyForBank3(23);
    public static final int BANK3_12 = PlayfieldShapes.keyForBank3(12);
    public static final int BANK3_9 = PlayfieldShapes.keyForBank3(9);
    public static final int BANK3_7 = PlayfieldShapes.keyForBank3(7);
    public static final int BANK3_4 = PlayfieldShapes.keyForBank3(4);
    public static final int BANK3_2 = PlayfieldShapes.keyForBank3(2);

    // Names the screens and loaders use for the regions above
    public static final int LOADING_BACKGROUND = BANK0_0, SPLASH_LOGO = BANK0_1;
    /**
     * Aliases copy values from fields declared above them; static fields initialise in text order,
     * so an alias moved above its source would read 0.
     */
    public static final int PRELOAD_FIRST = BANK3_38, PRELOAD_LAST = BANK3_57_LEFT;
    public static final int BACKGROUND = BANK2_0;
    public static final int PANEL_TOP_IMAGE = BANK3_2, PANEL_BOTTOM_IMAGE = BANK3_3;
    public static final int HEADER_BACKGROUND = BANK3_4, FOOTER_BACKGROUND = BANK3_5;
    public static final int MENU_BAR_CAP = BANK3_6, MENU_BAR_FILL = BANK3_7;
    public static final int TICKER_TOP = BANK3_8, TICKER_LEFT = BANK3_9, TICKER_RIGHT = BANK3_10, TICKER_BOTTOM = BANK3_11;
    public static final int HUD_FONT = BANK3_12, MULTIPLIER_ICON = BANK3_13, CLOCK_ICON = BANK3_20, COLON_ICON = BANK3_23;
    /**
     * LOADING_BAR and TIP_BAR are the same id.
     */
    public static final int TIP_BAR = BANK3_26, LOADING_BAR = TIP_BAR;
    public static final int IMG_KEY_DELETE = BANK3_27, IMG_KEY_SUBMIT = BANK3_28;
    public static final int IMG_KEY_DELETE_SELECTED = BANK3_29, IMG_KEY_SUBMIT_SELECTED = BANK3_32;
    /**
     * TABLE and the TABLE_PART ids map to bank 3 indexes that are not consecutive: 33 to 39, then
     * 42, 43 and 46.
     */
    public static final int TABLE = BANK3_33, TABLE_PART_0 = BANK3_34, TABLE_PART_1 = BANK3_35, TABLE_PART_2 = BANK3_36;
    public static final int TABLE_PART_3 = BANK3_37, TABLE_PART_4 = BANK3_38, TABLE_PART_5 = BANK3_39, TABLE_PART_6 = BANK3_42;
    /**
     * CURSOR_IMAGE and INDICATOR take bank 3 indexes 47 and 48.
     */
    public static final int TABLE_PART_7 = BANK3_43, TABLE_PART_8 = BANK3_46, CURSOR_IMAGE = BANK3_47, INDICATOR = BANK3_48;
}
