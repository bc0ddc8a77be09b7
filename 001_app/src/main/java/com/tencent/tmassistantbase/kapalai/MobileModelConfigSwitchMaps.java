/*
 * Builds, once when the class is initialized, a set of integer tables. Each table turns the
 * ordinal of a constant from one of the nested enums of IMoblieModelConfig into a small number
 * that starts at 1. Each table is sized to its enum's constant count, so every ordinal is a valid
 * index, and any slot that is not written stays at the Java default of 0. A reader indexes a table
 * with a constant's ordinal() and gets back a number that depends on the order of the statements
 * below, not on the constant's position in its enum. Each write sits in its own try block that
 * catches NoSuchFieldError, so a constant that is absent from the enum at run time leaves its slot
 * at 0 instead of stopping class initialization.
 */
package com.tencent.tmassistantbase.kapalai;

/**
 * Lookup tables mapping each IMoblieModelConfig enum constant's ordinal to its case index.
 */
public class MobileModelConfigSwitchMaps {
    /**
     * Although this table is declared first, the static block fills it last. That order does not
     * matter to readers, because every assignment in the block finishes before the class counts as
     * initialized.
     */
    public static final int[] samsungSwitchMap;
    /**
     * Each of these final array fields is assigned exactly once, in the static block below. The
     * final modifier fixes only the array reference; the element values are whatever the static
     * block wrote into them.
     */
    public static final int[] yulongSwitchMap;
    public static final int[] gioneeSwitchMap;
    public static final int[] oppoSwitchMap;
    public static final int[] sonySwitchMap;
    public static final int[] bbkSwitchMap;
    public static final int[] lenovoSwitchMap;
    public static final int[] coolpadSwitchMap;
    public static final int[] alpsSwitchMap;
    public static final int[] xiaomiSwitchMap;
    public static final int[] zteSwitchMap;
    public static final int[] huaweiSwitchMap;
    public static final int[] htcSwitchMap;

    static {
        // Each table is allocated before its entries are written, and the allocation sits outside
        // any try block. Because values().length gives the constant count, indexes 0 to count
        // minus 1 all exist. A failure here, unlike a missing constant, is not caught and would
        // stop class initialization.
        yulongSwitchMap = new int[IMoblieModelConfig.YULONG.values().length];
        try {
            // Numbers follow the order of these statements, not the ordinals. This constant gets 1
            // wherever it sits in its enum: if it were declared third, slot 2 would hold 1. Each
            // empty catch skips only this one entry, and the next entries still run because each
            // has its own try.
            yulongSwitchMap[IMoblieModelConfig.YULONG._8020.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            // Each later entry in a group takes the next number. This table therefore ends with
            // the values 1 through 5 in five distinct slots and 0 in every other slot.
            yulongSwitchMap[IMoblieModelConfig.YULONG._8022.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            yulongSwitchMap[IMoblieModelConfig.YULONG._8060.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            yulongSwitchMap[IMoblieModelConfig.YULONG._5860A.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            yulongSwitchMap[IMoblieModelConfig.YULONG._COOLPAD_5950.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        // A new group starts again at 1. Numbers are unique only within one table, so the value 1
        // here and the value 1 in the previous table stand for constants of different enums and do
        // not mean the same thing.
        gioneeSwitchMap = new int[IMoblieModelConfig.GIONEE.values().length];
        try {
            gioneeSwitchMap[IMoblieModelConfig.GIONEE._V182.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            gioneeSwitchMap[IMoblieModelConfig.GIONEE._GN137.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        // This group has ten entries, numbered 1 to 10. If the enum holds more than ten constants,
        // the others read 0, which matches none of the numbers assigned here.
        oppoSwitchMap = new int[IMoblieModelConfig.OPPO.values().length];
        try {
            oppoSwitchMap[IMoblieModelConfig.OPPO._R821T.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            oppoSwitchMap[IMoblieModelConfig.OPPO._R819T.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            oppoSwitchMap[IMoblieModelConfig.OPPO._R831T.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            oppoSwitchMap[IMoblieModelConfig.OPPO._R827T.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            oppoSwitchMap[IMoblieModelConfig.OPPO._R829T.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            oppoSwitchMap[IMoblieModelConfig.OPPO._R815T.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            oppoSwitchMap[IMoblieModelConfig.OPPO._R823T.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            oppoSwitchMap[IMoblieModelConfig.OPPO._U707T.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            oppoSwitchMap[IMoblieModelConfig.OPPO._R833T.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            oppoSwitchMap[IMoblieModelConfig.OPPO._R813T.ordinal()] = 10;
        } catch (NoSuchFieldError e) {
        }
        // Four entries, numbered 1 to 4. A missing constant among them leaves its own slot at 0
        // while the other three keep their numbers.
        sonySwitchMap = new int[IMoblieModelConfig.SONY.values().length];
        try {
            sonySwitchMap[IMoblieModelConfig.SONY._S39H.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            sonySwitchMap[IMoblieModelConfig.SONY._MT15I.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            sonySwitchMap[IMoblieModelConfig.SONY._LT26I.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            sonySwitchMap[IMoblieModelConfig.SONY._LT26II.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        // Thirteen entries, numbered 1 to 13. Adding a constant to this table by appending it with
        // the next free number, 14, leaves every value already assigned unchanged.
        bbkSwitchMap = new int[IMoblieModelConfig.BBK.values().length];
        try {
            bbkSwitchMap[IMoblieModelConfig.BBK._VIVO_Y11.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            bbkSwitchMap[IMoblieModelConfig.BBK._VIVO_Y17T.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            bbkSwitchMap[IMoblieModelConfig.BBK._VIVO_Y11I_T.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            bbkSwitchMap[IMoblieModelConfig.BBK._VIVO_Y15T.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            bbkSwitchMap[IMoblieModelConfig.BBK._VIVO_S7T.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            bbkSwitchMap[IMoblieModelConfig.BBK._VIVO_X1ST.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            bbkSwitchMap[IMoblieModelConfig.BBK._VIVO_Y13.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            bbkSwitchMap[IMoblieModelConfig.BBK._VIVO_S7.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            bbkSwitchMap[IMoblieModelConfig.BBK._VIVO_Y19T.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            bbkSwitchMap[IMoblieModelConfig.BBK._VIVO_S11T.ordinal()] = 10;
        } catch (NoSuchFieldError e) {
        }
        try {
            bbkSwitchMap[IMoblieModelConfig.BBK._VIVO_Y3T.ordinal()] = 11;
        } catch (NoSuchFieldError e) {
        }
        try {
            bbkSwitchMap[IMoblieModelConfig.BBK._VIVO_Y20T.ordinal()] = 12;
        } catch (NoSuchFieldError e) {
        }
        try {
            bbkSwitchMap[IMoblieModelConfig.BBK._VIVO_S9.ordinal()] = 13;
        } catch (NoSuchFieldError e) {
        }
        // Twelve entries, numbered 1 to 12, with the same rules as the other groups: one try per
        // write, and 0 for anything unlisted or missing.
        lenovoSwitchMap = new int[IMoblieModelConfig.LENOVO.values().length];
        try {
            lenovoSwitchMap[IMoblieModelConfig.LENOVO._LENOVO_A390T.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            lenovoSwitchMap[IMoblieModelConfig.LENOVO._LENOVO_A630T.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            lenovoSwitchMap[IMoblieModelConfig.LENOVO._LENOVO_A308T.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            lenovoSwitchMap[IMoblieModelConfig.LENOVO._LENOVO_A820T.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            lenovoSwitchMap[IMoblieModelConfig.LENOVO._LENOVO_A850.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            lenovoSwitchMap[IMoblieModelConfig.LENOVO._LENOVO_A670T.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            lenovoSwitchMap[IMoblieModelConfig.LENOVO._LENOVO_A278T.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            lenovoSwitchMap[IMoblieModelConfig.LENOVO._LENOVO_S720.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            lenovoSwitchMap[IMoblieModelConfig.LENOVO._LENOVO_A789.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            // This constant and the one in the next entry are separate constants with separate
            // ordinals. They therefore fill two slots and get the distinct numbers 10 and 11. If
            // both names were the same constant, the later write would overwrite the earlier one
            // and only 11 would remain.
            lenovoSwitchMap[IMoblieModelConfig.LENOVO._S890.ordinal()] = 10;
        } catch (NoSuchFieldError e) {
        }
        try {
            lenovoSwitchMap[IMoblieModelConfig.LENOVO._LENOVO_S890.ordinal()] = 11;
        } catch (NoSuchFieldError e) {
        }
        try {
            lenovoSwitchMap[IMoblieModelConfig.LENOVO._LENOVO_A820.ordinal()] = 12;
        } catch (NoSuchFieldError e) {
        }
        // Nine entries, numbered 1 to 9. Constants that look alike by name are still distinct enum
        // constants here, so each one gets its own number.
        coolpadSwitchMap = new int[IMoblieModelConfig.COOLPAD.values().length];
        try {
            coolpadSwitchMap[IMoblieModelConfig.COOLPAD._COOLPAD_8297.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            coolpadSwitchMap[IMoblieModelConfig.COOLPAD._COOLPAD_8079.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            coolpadSwitchMap[IMoblieModelConfig.COOLPAD._COOLPAD_7296.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            coolpadSwitchMap[IMoblieModelConfig.COOLPAD._COOLPAD_7295C.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            coolpadSwitchMap[IMoblieModelConfig.COOLPAD._COOLPAD_7295A.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            coolpadSwitchMap[IMoblieModelConfig.COOLPAD._COOLPAD_8076D.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            coolpadSwitchMap[IMoblieModelConfig.COOLPAD._COOLPAD7295.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            coolpadSwitchMap[IMoblieModelConfig.COOLPAD._8720.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            coolpadSwitchMap[IMoblieModelConfig.COOLPAD._COOLPAD_7270.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
        // Three entries, numbered 1 to 3. Every other constant of this enum reads 0.
        alpsSwitchMap = new int[IMoblieModelConfig.ALPS.values().length];
        try {
            alpsSwitchMap[IMoblieModelConfig.ALPS._R811.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            alpsSwitchMap[IMoblieModelConfig.ALPS._R801.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            alpsSwitchMap[IMoblieModelConfig.ALPS._U701.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        // Four entries, numbered 1 to 4, written into a table whose length is this enum's own
        // constant count.
        xiaomiSwitchMap = new int[IMoblieModelConfig.XIAOMI.values().length];
        try {
            xiaomiSwitchMap[IMoblieModelConfig.XIAOMI._MI_1S.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            xiaomiSwitchMap[IMoblieModelConfig.XIAOMI._2013022.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            xiaomiSwitchMap[IMoblieModelConfig.XIAOMI._HM_1SC.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            xiaomiSwitchMap[IMoblieModelConfig.XIAOMI._HM_NOTE_1TD.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        // This table has a single entry, so its only nonzero value is 1 and every other constant
        // of its enum reads 0. If that constant is missing at run time, the whole table stays at
        // 0.
        zteSwitchMap = new int[IMoblieModelConfig.ZTE.values().length];
        try {
            zteSwitchMap[IMoblieModelConfig.ZTE._ZTE_V889D.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        // Sixteen entries, numbered 1 to 16 in statement order. A missing constant in the middle
        // leaves a gap at its slot but does not shift the numbers that come after it.
        huaweiSwitchMap = new int[IMoblieModelConfig.HUAWEI.values().length];
        try {
            huaweiSwitchMap[IMoblieModelConfig.HUAWEI._HUAWEI_Y511_T00.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            huaweiSwitchMap[IMoblieModelConfig.HUAWEI._H30_T00.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            huaweiSwitchMap[IMoblieModelConfig.HUAWEI._HUAWEI_G520_0000.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            huaweiSwitchMap[IMoblieModelConfig.HUAWEI._HUAWEI_G610_U00.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            huaweiSwitchMap[IMoblieModelConfig.HUAWEI._HUAWEI_G610_T11.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            huaweiSwitchMap[IMoblieModelConfig.HUAWEI._H30_U10.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            huaweiSwitchMap[IMoblieModelConfig.HUAWEI._HUAWEI_P6_C00.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            huaweiSwitchMap[IMoblieModelConfig.HUAWEI._H30_T10.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            huaweiSwitchMap[IMoblieModelConfig.HUAWEI._HUAWEI_A199.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            huaweiSwitchMap[IMoblieModelConfig.HUAWEI._HUAWEI_Y321_C00.ordinal()] = 10;
        } catch (NoSuchFieldError e) {
        }
        try {
            huaweiSwitchMap[IMoblieModelConfig.HUAWEI._HUAWEI_C8813D.ordinal()] = 11;
        } catch (NoSuchFieldError e) {
        }
        try {
            huaweiSwitchMap[IMoblieModelConfig.HUAWEI._HUAWEI_U8825D.ordinal()] = 12;
        } catch (NoSuchFieldError e) {
        }
        try {
            huaweiSwitchMap[IMoblieModelConfig.HUAWEI._HUAWEI_Y325_T00.ordinal()] = 13;
        } catch (NoSuchFieldError e) {
        }
        try {
            huaweiSwitchMap[IMoblieModelConfig.HUAWEI._HUAWEI_G610_C00.ordinal()] = 14;
        } catch (NoSuchFieldError e) {
        }
        try {
            huaweiSwitchMap[IMoblieModelConfig.HUAWEI._HUAWEI_Y320_T00.ordinal()] = 15;
        } catch (NoSuchFieldError e) {
        }
        try {
            huaweiSwitchMap[IMoblieModelConfig.HUAWEI._HUAWEI_G750_T00.ordinal()] = 16;
        } catch (NoSuchFieldError e) {
        }
        // Nine entries, numbered 1 to 9, following the same pattern as the groups above.
        htcSwitchMap = new int[IMoblieModelConfig.HTC.values().length];
        try {
            htcSwitchMap[IMoblieModelConfig.HTC._HTC_T328T.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            htcSwitchMap[IMoblieModelConfig.HTC._HTC_T528T.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            htcSwitchMap[IMoblieModelConfig.HTC._HTC_T528W.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            htcSwitchMap[IMoblieModelConfig.HTC._HTC_INCREDIBLE_S.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            htcSwitchMap[IMoblieModelConfig.HTC._HTC_EVO_3D_X515m.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            htcSwitchMap[IMoblieModelConfig.HTC._HTC_T328W.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            htcSwitchMap[IMoblieModelConfig.HTC._HTC_D816W.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            htcSwitchMap[IMoblieModelConfig.HTC._HTC_T328D.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            htcSwitchMap[IMoblieModelConfig.HTC._HTC_T528D.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
        // This is the largest group, with 27 entries numbered 1 to 27 in statement order. The
        // array length comes from values().length, not from 27, so the table is at least 27 long
        // only when all of these constants exist.
        samsungSwitchMap = new int[IMoblieModelConfig.SAMSUNG.values().length];
        try {
            samsungSwitchMap[IMoblieModelConfig.SAMSUNG._GT_I8552.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            samsungSwitchMap[IMoblieModelConfig.SAMSUNG._GT_S7572.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            samsungSwitchMap[IMoblieModelConfig.SAMSUNG._GT_I8262D.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            samsungSwitchMap[IMoblieModelConfig.SAMSUNG._GT_N7102.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            samsungSwitchMap[IMoblieModelConfig.SAMSUNG._SM_N9009.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            samsungSwitchMap[IMoblieModelConfig.SAMSUNG._GT_I9152.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            samsungSwitchMap[IMoblieModelConfig.SAMSUNG._GT_S7562I.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            samsungSwitchMap[IMoblieModelConfig.SAMSUNG._SCH_I959.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            samsungSwitchMap[IMoblieModelConfig.SAMSUNG._GT_I8558.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            samsungSwitchMap[IMoblieModelConfig.SAMSUNG._SM_N9002.ordinal()] = 10;
        } catch (NoSuchFieldError e) {
        }
        try {
            samsungSwitchMap[IMoblieModelConfig.SAMSUNG._SCH_I869.ordinal()] = 11;
        } catch (NoSuchFieldError e) {
        }
        try {
            samsungSwitchMap[IMoblieModelConfig.SAMSUNG._SCH_N719.ordinal()] = 12;
        } catch (NoSuchFieldError e) {
        }
        try {
            samsungSwitchMap[IMoblieModelConfig.SAMSUNG._GT_I9502.ordinal()] = 13;
        } catch (NoSuchFieldError e) {
        }
        try {
            samsungSwitchMap[IMoblieModelConfig.SAMSUNG._GT_I9082.ordinal()] = 14;
        } catch (NoSuchFieldError e) {
        }
        try {
            samsungSwitchMap[IMoblieModelConfig.SAMSUNG._SCH_I829.ordinal()] = 15;
        } catch (NoSuchFieldError e) {
        }
        try {
            samsungSwitchMap[IMoblieModelConfig.SAMSUNG._GT_I9158.ordinal()] = 16;
        } catch (NoSuchFieldError e) {
        }
        try {
            samsungSwitchMap[IMoblieModelConfig.SAMSUNG._SCH_I879.ordinal()] = 17;
        } catch (NoSuchFieldError e) {
        }
        try {
            samsungSwitchMap[IMoblieModelConfig.SAMSUNG._SM_G3812.ordinal()] = 18;
        } catch (NoSuchFieldError e) {
        }
        try {
            samsungSwitchMap[IMoblieModelConfig.SAMSUNG._SM_G7108.ordinal()] = 19;
        } catch (NoSuchFieldError e) {
        }
        try {
            samsungSwitchMap[IMoblieModelConfig.SAMSUNG._SM_G3502U.ordinal()] = 20;
        } catch (NoSuchFieldError e) {
        }
        try {
            samsungSwitchMap[IMoblieModelConfig.SAMSUNG._SM_G3502.ordinal()] = 21;
        } catch (NoSuchFieldError e) {
        }
        try {
            samsungSwitchMap[IMoblieModelConfig.SAMSUNG._GT_S6352.ordinal()] = 22;
        } catch (NoSuchFieldError e) {
        }
        try {
            samsungSwitchMap[IMoblieModelConfig.SAMSUNG._SCH_W2013.ordinal()] = 23;
        } catch (NoSuchFieldError e) {
        }
        try {
            samsungSwitchMap[IMoblieModelConfig.SAMSUNG._SM_G3819D.ordinal()] = 24;
        } catch (NoSuchFieldError e) {
        }
        try {
            samsungSwitchMap[IMoblieModelConfig.SAMSUNG._SCH_I939.ordinal()] = 25;
        } catch (NoSuchFieldError e) {
        }
        try {
            samsungSwitchMap[IMoblieModelConfig.SAMSUNG._SM_G7106.ordinal()] = 26;
        } catch (NoSuchFieldError e) {
        }
        try {
            // This is the last write in the static block. Once it finishes, every table holds its
            // final values and the class is initialized. A missing constant here leaves only this
            // slot at 0 and does not affect the 26 numbers before it.
            samsungSwitchMap[IMoblieModelConfig.SAMSUNG._GT_I9082I.ordinal()] = 27;
        } catch (NoSuchFieldError e) {
        }
    }
}
