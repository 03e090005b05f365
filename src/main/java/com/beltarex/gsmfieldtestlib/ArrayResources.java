/*
 * Holds ten int constants valued 0x7f060000 through 0x7f060009, rising in declaration order with
 * no gaps or repeats. Each is a literal static final int, so Java copies the number into any code
 * that reads it at compile time, and a changed value only reaches that code once it is recompiled.
 */
package com.beltarex.gsmfieldtestlib;

public final class ArrayResources {

    public static final int dialog_export_types_array = 0x7f060000;
    /**
     * Each _entries name is followed by its matching _values name, one number higher. For example,
     * pref_accuracy_limit_entries is 0x7f060001 and pref_accuracy_limit_values is 0x7f060002.
     */
    public static final int pref_accuracy_limit_entries = 0x7f060001;
    public static final int pref_accuracy_limit_values = 0x7f060002;
    public static final int pref_color_scheme_entries = 0x7f060003;
    public static final int pref_color_scheme_values = 0x7f060004;
    public static final int pref_map_source_entries = 0x7f060005;
    public static final int pref_map_source_values = 0x7f060006;
    public static final int pref_spacing_entries = 0x7f060007;
    public static final int pref_spacing_values = 0x7f060008;
    public static final int size_units = 0x7f060009;
}
