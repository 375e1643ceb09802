/*
 * Holds process-wide configuration picked by one flag: a channel name, a server base address, 34
 * string IDs and 40 integer codes. The flag is computed first when the class initializes. The two
 * field initializers and then the static block read it to choose one of two value sets. Callers
 * read the public static fields directly, so the first access to any member triggers
 * initialization, and every reader in the process sees the same selected set.
 */
package com.zalratec.popcollage;

/**
 * Only static members are declared, so instances carry no state and all values live on the class
 * itself.
 */
public class AppConfig {
    /**
     * The value comes from a String.equals call, not a compile-time constant expression. It is
     * therefore stored during class initialization and is not inlined into other classes. As
     * written, both operands are the same literal, so it is true and selects the first alternative
     * everywhere below.
     */
    public static final boolean IS_PROD = "prod".equals("prod");

    /**
     * Chosen once from IS_PROD when the class initializes; being final, it cannot be switched
     * later, unlike the ID_ and CODE_ fields.
     */
    public static final String CHANNEL_ID = IS_PROD ? "pipcam-onl-android" : "pipcam-offl-android";
    /**
     * Both alternatives end in a slash, so a relative path appended to either must not begin with
     * one, or the result contains a double slash.
     */
    public static final String BASE_URL = IS_PROD ? "http://api.stickers.example/" : "http://10.100.18.97:8808/";

    /**
     * The IDs are neither final nor set here. They stay null until the static block assigns them,
     * and because they are public and mutable, any code may overwrite them for the whole process
     * afterwards.
     */
    public static String ID_01;
    public static String ID_02;
    public static String ID_03;
    public static String ID_04;
    public static String ID_05;
    public static String ID_06;
    public static String ID_07;
    public static String ID_08;
    public static String ID_09;
    public static String ID_10;
    public static String ID_11;
    public static String ID_12;
    public static String ID_13;
    public static String ID_14;
    public static String ID_15;
    public static String ID_16;
    public static String ID_17;
    public static String ID_18;
    public static String ID_19;
    public static String ID_20;
    public static String ID_21;
    public static String ID_22;
    public static String ID_23;
    public static String ID_24;
    public static String ID_25;
    public static String ID_26;
    public static String ID_27;
    public static String ID_28;
    public static String ID_29;
    public static String ID_30;
    public static String ID_31;
    public static String ID_32;
    public static String ID_33;
    public static String ID_34;

    /**
     * The integer codes follow the same pattern as the IDs: they hold 0 until the static block
     * runs, then one value per field from the selected branch.
     */
    public static int CODE_01;
    public static int CODE_02;
    public static int CODE_03;
    public static int CODE_04;
    public static int CODE_05;
    public static int CODE_06;
    public static int CODE_07;
    public static int CODE_08;
    public static int CODE_09;
    public static int CODE_10;
    public static int CODE_11;
    public static int CODE_12;
    public static int CODE_13;
    public static int CODE_14;
    public static int CODE_15;
    public static int CODE_16;
    public static int CODE_17;
    public static int CODE_18;
    public static int CODE_19;
    public static int CODE_20;
    public static int CODE_21;
    public static int CODE_22;
    public static int CODE_23;
    public static int CODE_24;
    public static int CODE_25;
    public static int CODE_26;
    public static int CODE_27;
    public static int CODE_28;
    public static int CODE_29;
    public static int CODE_30;
    public static int CODE_31;
    public static int CODE_32;
    public static int CODE_33;
    public static int CODE_34;
    public static int CODE_35;
    public static int CODE_36;
    public static int CODE_37;
    public static int CODE_38;
    public static int CODE_39;
    public static int CODE_40;

    static {
        // Each branch assigns every ID_ field and every CODE_ field, so after initialization none
        // is left null or 0. A new field has to be added to both branches, or it keeps its default
        // under one setting of the flag.
        if (IS_PROD) {
            ID_01 = "58d8dd207eaef59b689aff15";
            ID_02 = "58d8dd457eaef59b689aff16";
            ID_03 = "58d8dd687eaef59b689aff17";
            ID_04 = "58d8dd8f7eaef59b689aff18";
            ID_05 = "59479a607eaef59b689afffa";
            ID_06 = "58d8ddcf7eaef59b689aff1a";
            ID_07 = "58d8ddf07eaef59b689aff1b";
            ID_08 = "58d8de0f7eaef59b689aff1c";
            ID_09 = "58d8de307eaef59b689aff1d";
            ID_10 = "58d8de527eaef59b689aff1e";
            ID_11 = "58d8de747eaef59b689aff1f";
            ID_12 = "58d8de977eaef59b689aff20";
            ID_13 = "58d8deb77eaef59b689aff21";
            ID_14 = "58d8ded97eaef59b689aff22";
            ID_15 = "58d8defc7eaef59b689aff23";
            ID_16 = "";
            ID_17 = "58d8df1c7eaef59b689aff24";
            ID_18 = "58d8df407eaef59b689aff25";
            ID_19 = "58d8df607eaef59b689aff26";
            ID_20 = "58d8df807eaef59b689aff27";
            ID_21 = "59802dc17eaef59b689b00b0";
            ID_22 = "58d8dfc77eaef59b689aff29";
            ID_23 = "58d8dff97eaef59b689aff2a";
            ID_24 = "58d8e0237eaef59b689aff2b";
            ID_25 = "58d8e0447eaef59b689aff2c";
            ID_26 = "58ec757b7eaef59b689aff7c";
            ID_27 = "58fd9c617eaef59b689aff8c";
            ID_28 = "590ace207eaef59b689aff9b";
            ID_29 = "590ace587eaef59b689aff9c";
            ID_30 = "590ace807eaef59b689aff9d";
            ID_31 = "5927f0207eaef59b689affdd";
            ID_32 = "598a7ca97eaef59b689b00be";
            ID_33 = "59378ef07eaef59b689afff0";
            ID_34 = "59758cf97eaef59b689b009b";

            // These statements are independent, so their order has no effect; setting CODE_05
            // before CODE_04 changes nothing.
            CODE_01 = 135722;
            CODE_02 = 135734;
            CODE_03 = 135724;
            CODE_05 = 135726;
            CODE_04 = 135735;
            CODE_06 = 135730;
            CODE_07 = 135725;
            CODE_08 = 135729;
            CODE_09 = 135727;
            CODE_10 = 135731;
            CODE_11 = 135728;
            CODE_12 = 135732;
            CODE_13 = 134994;
            CODE_14 = 135733;
            CODE_15 = 134991;
            CODE_16 = 134993;
            CODE_17 = 135736;
            CODE_18 = 135741;
            CODE_19 = 135743;
            CODE_20 = 135744;
            // CODE_21 gets the same number in both branches, making it the only field here whose
            // value does not depend on IS_PROD.
            CODE_21 = 22020;
            CODE_22 = 135747;
            CODE_23 = 135745;
            CODE_24 = 137559;
            CODE_25 = 137016;
            CODE_26 = 137017;
            CODE_27 = 137015;
            CODE_28 = 135785;
            CODE_29 = 135786;
            CODE_30 = 135742;
            CODE_31 = 137560;
            CODE_32 = 136192;
            CODE_33 = 138233;
            CODE_34 = 136795;
            CODE_35 = 136794;
            CODE_36 = 136928;
            CODE_37 = 137018;
            CODE_38 = 139189;
            CODE_39 = 139229;
            CODE_40 = 139228;

        } else {
            // This is the alternative set, used when IS_PROD is false. A field name means the same
            // slot in both sets, so code reading ID_05, for example, gets whichever value the flag
            // selected without knowing which branch ran.
            ID_01 = "58d235f1e4b0c422b3b5b94f";
            ID_02 = "58d231e7e4b0c422b3b5b947";
            ID_03 = "58d23017e4b0c422b3b5b942";
            ID_04 = "58d22f27e4b0c422b3b5b940";
            ID_05 = "58d22e77e4b0c422b3b5b93f";
            ID_06 = "58d2369ae4b0c422b3b5b951";
            ID_08 = "58d22fade4b0c422b3b5b941";

            // ID_07 is assigned after ID_08 in this branch; as with the codes, the order carries
            // no meaning.
            ID_07 = "58d2359ee4b0c422b3b5b94e";
            ID_09 = "58d23744e4b0c422b3b5b953";
            ID_10 = "58d23640e4b0c422b3b5b950";
            ID_11 = "58d236ece4b0c422b3b5b952";
            ID_12 = "58d2333ae4b0c422b3b5b949";

            ID_13 = "58d2380de4b0c422b3b5b955";
            ID_14 = "58d23401e4b0c422b3b5b94b";
            ID_15 = "58d2352ee4b0c422b3b5b94d";
            ID_16 = "58bd5943e4b0c422b3b5b90d";
            ID_17 = "58d234c9e4b0c422b3b5b94c";

            ID_18 = "58d237a8e4b0c422b3b5b954";
            ID_19 = "58d2339ee4b0c422b3b5b94a";
            ID_20 = "58d232a3e4b0c422b3b5b948";
            ID_21 = "58d230dae4b0c422b3b5b943";
            ID_22 = "58d23189e4b0c422b3b5b946";

            ID_23 = "58cb85a4e4b0c422b3b5b938";
            ID_24 = "58d238a1e4b0c422b3b5b956";
            ID_25 = "58d4d435e4b0c422b3b5b970";
            ID_26 = "58ec3e45e4b0c422b3b5b987";
            ID_27 = "58f71240e4b0c422b3b5b9a7";

            ID_28 = "5901e279e4b0c422b3b5b9b5";
            ID_29 = "5903290de4b0c422b3b5b9ba";
            ID_30 = "590880a3e4b0c422b3b5b9bd";
            ID_31 = "591ea21ce4b0398c89fb3266";
            ID_32 = "591eb05be4b0398c89fb3267";

            ID_33 = "59351a0d84ae8813976c1441";
            ID_34 = "5975894884aed80b6b76b424";

            // The two lists pair up by field name, not by source position. Both branches write
            // CODE_05 before CODE_04, so comparing them line by line still matches each field to
            // its counterpart.
            CODE_01 = 22117;
            CODE_02 = 22118;
            CODE_03 = 22119;
            CODE_05 = 22114;
            CODE_04 = 22102;
            CODE_06 = 22115;
            CODE_07 = 22116;
            CODE_08 = 22103;
            CODE_09 = 22104;
            CODE_10 = 22105;
            CODE_11 = 22113;
            CODE_12 = 22106;
            CODE_13 = 22109;
            CODE_14 = 22112;
            CODE_15 = 22120;
            CODE_16 = 22108;
            CODE_17 = 22110;
            CODE_18 = 22111;
            CODE_19 = 22093;
            CODE_20 = 22101;
            CODE_21 = 22020;
            CODE_22 = 22100;
            CODE_23 = 22099;
            CODE_24 = 22347;
            CODE_25 = 22097;
            CODE_26 = 22096;
            CODE_27 = 22098;
            CODE_28 = 22094;
            CODE_29 = 22092;
            CODE_30 = 22095;
            CODE_31 = 22348;
            CODE_32 = 22179;
            CODE_33 = 22433;
            CODE_34 = 22218;
            CODE_35 = 22217;
            CODE_36 = 22219;
            CODE_37 = 22310;
            CODE_38 = 22316;
            CODE_39 = 137800;
            CODE_40 = 137801;
        }
    }

}
