/*
 * Holds the key ids and character tables for the soft keyboard, plus the picture-resource names
 * for key backgrounds and icons. Character keys use ids from 991 upward in runs with no gaps, one
 * run per row. Function keys use small ids (100 to 108 and 120 to 122), so the two groups never
 * overlap. Each character array is as long as its id run.
 */
package com.lorvatix.mobile.sipkeyboard;

final class KeyboardConstants {

    /**
     * One above 1058, which is the highest id in the symbolRow3 run (1053 plus six characters).
     */
    public final static int lastKeyId = 1059;

    private static int keyIdSpecialA = 990;
    /**
     * Digit keys take 991 through 1000, ten ids for the ten entries of digitChars. The number
     * keypad gives digit d the id firstDigitKeyId + d, so 0 is 991 and 9 is 1000.
     */
    final static int firstDigitKeyId = 991;
    final static int lastDigitKeyId = 1000;
    /**
     * Top letter row: 1001 through 1010, one id per entry of letterRow1Chars.
     */
    final static int letterRow1FirstKeyId = 1001;
    private static int keyIdSpecialE = 1002;
    private static int keyIdSpecialF = 1003;
    private static int keyIdSpecialG = 1004;
    private static int keyIdSpecialH = 1005;
    private static int keyIdSpecialI = 1006;
    private static int keyIdSpecialJ = 1007;
    private static int keyIdSpecialK = 1008;
    private static int keyIdSpecialL = 1009;
    final static int letterRow1LastKeyId = 1010;
    /**
     * The second letter row starts here, and its nine letters run to 1019, just before
     * letterRow3FirstKeyId.
     */
    final static int letterRow2FirstKeyId = 1011;
    private static int keyIdSpecialO = 1012;
    private static int keyIdSpecialP = 1013;

    /**
     * Function keys of the symbol view, numbered apart from the main function keys 100 to 108.
     */
    final static int letterModeKeyId = 120;
    final static int symbolDeleteKeyId = 121;
    final static int symbolDoneKeyId = 122;

    private static String picturePathPrefix = "/picture/";

    private static String pngSuffix = ".png";

    private static String keyboardBackgroundName = "backgroud_keyboard";
    private static String letterKeyBackgroundName = "backgroud_key_letter";
    private static String letterKeyPressedBackgroundName = "backgroud_key_letter_pressed";
    private static String numKeyBackgroundName = "backgroud_key_num";
    private static String numKeyPressedBackgroundName = "backgroud_key_num_pressed";
    private static String popKeyBackgroundName = "backgroud_key_pop";
    private static String popKeyLeftBackgroundName = "backgroud_key_pop_left";
    private static String popKeyRightBackgroundName = "backgroud_key_pop_right";

    private static String doneKeyBackgroundName = "backgroud_key_done";
    private static String doneKeyPressedBackgroundName = "backgroud_key_done_pressed";

    private static String delKeyBackgroundName = "backgroud_key_del";
    private static String delKeyPressedBackgroundName = "backgroud_key_del_pressed";
    private static String delKeyImageName = "image_key_del";

    private static String shiftFnImageName = "image_shift_fn";
    private static String shiftFaImageName = "image_shift_fa";

    private static String symbolAbcBackgroundName = "background_symbol_abc";
    private static String symbolAbcPressedBackgroundName = "background_symbol_abc_pressed";

    private static int keyIdCode10014 = 10014;
    private static int keyIdCode1015 = 1015;
    private static int keyIdCode1016 = 1016;
    private static int keyIdCode1017 = 1017;
    private static int keyIdCode1018 = 1018;
    private static int keyIdCode1019 = 1019;
    /**
     * Third letter row: 1020 through 1026, matching the seven entries of letterRow3Chars.
     */
    final static int letterRow3FirstKeyId = 1020;
    private static int keyIdCode1021 = 1021;
    private static int keyIdCode1022 = 1022;
    private static int keyIdCode1023 = 1023;
    private static int keyIdCode1024 = 1024;
    private static int keyIdCode1025 = 1025;
    final static int letterRow3LastKeyId = 1026;
    /**
     * Symbol and punctuation runs follow one another with no gaps: 1027 plus ten symbols ends at
     * 1036, 1037 plus nine ends at 1045, 1046 plus seven punctuation marks ends at 1052, and 1053
     * plus six ends at 1058.
     */
    final static int symbolRow1FirstKeyId = 1027;
    final static int symbolRow2FirstKeyId = 1037;
    final static int punctuationRowFirstKeyId = 1046;
    final static int symbolRow3FirstKeyId = 1053;
    /**
     * Main function key ids. NumberKeyboardLayouter sets deleteKeyId and doneKeyId on its keys and
     * names deleteKeyId in a RIGHT_OF layout rule, so these ids must stay distinct from every
     * other child id.
     */
    final static int deleteKeyId = 100;
    final static int doneKeyId = 101;
    final static int hideKeyId = 102;
    private static int keyIdCode105 = 105;
    final static int shiftKeyId = 106;
    final static int symbolModeKeyId = 107;
    final static int spaceKeyId = 108;
    private static String symbolInputBackgroundName = "background_symbol_input";
    private static String symbolInputPressedBackgroundName = "background_symbol_input_pressed";
    private static String symbolDelImageName = "image_symbol_del";
    private static String numDelBackgroundName = "background_num_del";
    private static String numDelPressedBackgroundName = "background_num_del_pressed";
    private static String numDelImageName = "image_num_del";
    private static String spaceImageName = "image_space";
    private static String spaceKeyBackgroundName = "background_key_space";
    /**
     * Character tables for each row. The three letter rows hold the QWERTY rows.
     */
    public final static char[] letterRow1Chars = {'q', 'w', 'e', 'r', 't', 'y', 'u', 'i', 'o', 'p'};
    public final static char[] letterRow2Chars = {'a', 's', 'd', 'f', 'g', 'h', 'j', 'k', 'l'};
    public final static char[] letterRow3Chars = {'z', 'x', 'c', 'v', 'b', 'n', 'm'};
    public final static char[] symbolRow1Chars = {'!', '@', '#', '$', '%', '^', '&', '*', '(', ')'};
    public final static char[] symbolRow2Chars = {'-', '_', '+', '{', '}', '[', ']', '<', '>'};
    public final static char[] punctuationChars = {':', ';', '"', '\'', ',', '.', '?'};
    public final static char[] symbolRow3Chars = {'=', '/', '\\', '|', '~', '`'};
    /**
     * '0' sits last, at index 9. The number keypad reads digitChars[9] for its zero key and
     * digitChars[d - 1] for digit d.
     */
    public final static char[] digitChars = {'1', '2', '3', '4', '5', '6', '7', '8', '9', '0'};
}
