package ralbebex.sdk;

// Supplies the localized label lists for each screen code, selected by a language index.
public final class ActionLabels {

    /**
     * Returns the array of menu item labels for the given screen code,
     * or null when the screen code is unknown.
     */
    public final String[] getLabels(int screen) {
        // Language index: 0 selects the Persian labels, 1 an empty list, 2 the Arabic labels.
        int lang = 0;

        // The screen codes are sparse and not contiguous. Any value with no case here, including
        // zero and negatives, skips the whole switch and reaches the final return of null. Every
        // case builds its array with a literal that runs again on each call, so each caller gets
        // its own array and may change it without affecting later calls.
        switch (screen) {

            case 2: {
                // Each screen repeats the same switch on lang. Because lang is a local set above
                // rather than a parameter, the result of a call depends only on screen.
                switch (lang) {
                    case 0:
                        return new String[]{"\u0641\u0639\u0627\u0644\u0633\u0627\u0632\u064a \u0646\u0631\u0645 \u0627\u0641\u0632\u0627\u0631",
                                "\u0634\u0645\u0627\u0631\u0647 \u0641\u0639\u0627\u0644\u0633\u0627\u0632\u064a \u0631\u0627 \u062f\u0627\u0631\u0645"};
                    // Value 1 gives a non-null array of length zero, so a caller cannot use a null
                    // check to tell "no labels" apart from "unknown screen". It has to test the
                    // length as well.
                    case 1:
                        return new String[0];
                    case 2:
                        return new String[]{"\u062a\u0646\u0634\u064a\u0637 \u0627\u0644\u0628\u0631\u0646\u0627\u0645\u062c",
                                "\u0644\u062f\u064a \u0631\u0642\u0645 \u0627\u0644\u062a\u0646\u0634\u064a\u0637"};
                }
                // This break is reached only when lang is outside 0 to 2. It leaves the outer
                // switch, so such a lang returns null just as an unknown screen does. Without it,
                // control would fall into the case 6 block below.
                break;
            }
            // Both lists for this screen hold four entries. Keeping the two lists the same length
            // means the number of items does not change with the lang value.
            case 6: {
                switch (lang) {
                    case 0:
                        return new String[]{"\u0641\u0639\u0627\u0644\u0633\u0627\u0632\u064a \u0627\u0632 \u0637\u0631\u064a\u0642 GPRS",
                                "\u0641\u0639\u0627\u0644 \u0633\u0627\u0632\u064a \u0627\u0632 \u0637\u0631\u064a\u0642 \u0633\u0627\u064a\u062a ",
                                "\u0641\u0639\u0627\u0644\u0633\u0627\u0632\u064a \u0627\u0632 \u0637\u0631\u064a\u0642 \u062a\u0644\u0641\u0646 \u06af\u0648\u064a\u0627",
                                "\u0641\u0639\u0627\u0644\u0633\u0627\u0632\u064a \u0627\u0632 \u0637\u0631\u064a\u0642 SMS"};
                    case 1:
                        return new String[0];
                    case 2:
                        return new String[]{"\u0627\u0644\u062a\u0646\u0634\u064a\u0637 \u0639\u0646 \u0637\u0631\u064a\u0642 GPRS",
                                "\u0627\u0644\u062a\u0646\u0634\u064a\u0637 \u0639\u0646 \u0637\u0631\u064a\u0642 \u0627\u0644\u0645\u0648\u0642\u0639",
                                "\u0627\u0644\u062a\u0646\u0634\u064a\u0637 \u0639\u0646 \u0637\u0631\u064a\u0642 \u0627\u0644\u0647\u0627\u062a\u0641 \u0627\u0644\u062d\u0648\u0627\u0631\u064a",
                                "\u0627\u0644\u062a\u0646\u0634\u064a\u0637 \u0639\u0646 \u0637\u0631\u064a\u0642 SMS"};
                }
                break;
            }
            // Both lists hold two entries.
            case 31: {
                switch (lang) {
                    case 0:
                        return new String[]{"\u0641\u0639\u0627\u0644\u0633\u0627\u0632\u064a \u062e\u0648\u062f\u06a9\u0627\u0631",
                                "\u0641\u0639\u0627\u0644\u0633\u0627\u0632\u064a \u062f\u0633\u062a\u064a"};
                    case 1:
                        return new String[0];
                    case 2:
                        return new String[]{"\u0627\u0644\u062a\u0646\u0634\u064a\u0637 \u0627\u0644\u062a\u0644\u0642\u0627\u0626\u064a",
                                "\u0627\u0644\u062a\u0646\u0634\u064a\u0637 \u0627\u0644\u064a\u062f\u0648\u064a"};
                }
                break;
            }
            // Both lists hold four entries. As in the other cases, the lists for lang 0 and lang 2
            // are separate literals, so editing one never changes the other.
            case 41: {
                switch (lang) {
                    case 0:
                        return new String[]{"\u062d\u0632\u0628 \u0627\u0648\u0644",
                                "\u062d\u0632\u0628 \u062f\u0648\u0645", "\u062d\u0632\u0628 \u0633\u0648\u0645",
                                "\u062d\u0632\u0628 \u0686\u0647\u0627\u0631\u0645"};
                    case 1:
                        return new String[0];
                    case 2:
                        return new String[]{"\u0627\u0644\u062d\u0632\u0628 \u0627\u0644\u0627\u0648\u0644",
                                "\u0627\u0644\u062d\u0632\u0628 \u0627\u0644\u062b\u0627\u0646\u064a",
                                "\u0627\u0644\u062d\u0632\u0628 \u0627\u0644\u062b\u0627\u0644\u062b",
                                "\u0627\u0644\u062d\u0632\u0628 \u0627\u0644\u0631\u0627\u0628\u0639"};
                }
                break;
            }
            // The two lists here differ in length: six entries for lang 0 and nine for lang 2.
            // Code that sizes or indexes this menu by a fixed count would therefore fit one
            // language and not the other. It should always use the length of the returned array.
            case 59: {
                switch (lang) {
                    case 0:
                        return new String[]{"\u062c\u0633\u062a\u062c\u0648",
                                "\u0627\u0646\u062a\u0642\u0627\u0644 \u0628\u0647 \u0635\u0641\u062d\u0647",
                                "\u0627\u0631\u0633\u0627\u0644", "\u0634\u0646\u0627\u0633\u0646\u0627\u0645\u0647",
                                "\u0646\u0645\u0627\u064a\u0634 \u0627\u0641\u0642\u064a", "\u062e\u0631\u0648\u062c"};
                    case 1:
                        return new String[0];
                    case 2:
                        return new String[]{"\u0628\u062d\u062b",
                                " \u0627\u0644\u0646\u0642\u0644 \u0625\u0644\u064a \u0627\u0644\u0635\u0641\u062d\u0629",
                                "\u0627\u0644\u0627\u0631\u0633\u0627\u0644", "\u0647\u0648\u064a\u0651\u0629",
                                " \u0627\u0644\u0639\u0631\u0636 \u0627\u0644\u0627\u0641\u0642\u064a",
                                " \u0627\u0644\u062a\u0633\u062c\u064a\u0644 \u0641\u064a \u0627\u0644\u0631\u063a\u0628\u0627\u062a",
                                "\u062d\u0648\u0644", " \u0627\u0644\u062f\u0644\u064a\u0644",
                                "\u0627\u0644\u062e\u0631\u0648\u062c"};
                }
                // Like every inner break in this method, this one sends an out-of-range lang to
                // the final null instead of falling into the next screen's block.
                break;
            }
            // Both lists hold five entries.
            case 72: {
                switch (lang) {
                    case 0:
                        return new String[]{"\u062c\u0633\u062a\u062c\u0648\u064a \u0645\u062e\u0627\u0637\u0628\u064a\u0646",
                                "\u0627\u0641\u0632\u0648\u062f\u0646 \u0645\u062e\u0627\u0637\u0628",
                                "\u062d\u0630\u0641 \u0645\u062e\u0627\u0637\u0628", "\u0648\u064a\u0631\u0627\u064a\u0634",
                                "\u0628\u0627\u0632\u06af\u0634\u062a"};
                    case 1:
                        return new String[0];
                    case 2:
                        return new String[]{"\u0628\u062d\u062b \u0627\u0644\u0645\u062e\u0627\u0637\u0628\u064a\u0646",
                                "\u0625\u0636\u0627\u0641\u0629 \u0627\u0644\u0645\u062e\u0627\u0637\u0628",
                                "\u062d\u0630\u0641 \u0627\u0644\u0645\u062e\u0627\u0637\u0628",
                                " \u0627\u0644\u062a\u0639\u062f\u064a\u0644", "\u0627\u0644\u0631\u062c\u0648\u0639"};
                }
                break;
            }
            // Both lists hold two entries.
            case 111: {
                switch (lang) {
                    case 0:
                        return new String[]{"\u062c\u0633\u062a\u062c\u0648",
                                "\u062c\u0633\u062a\u062c\u0648\u064a \u0628\u0639\u062f\u064a"};
                    case 1:
                        return new String[0];
                    case 2:
                        return new String[]{"\u0627\u0644\u0628\u062d\u062b",
                                "\u0627\u0644\u0628\u062d\u062b \u0627\u0644\u062a\u0627\u0644\u064a\u0629"};
                }
                break;
            }
            // This is the longest list in the method, with twenty-two entries in each language.
            // Both lists have the same length, so a position in one corresponds to the same
            // position in the other.
            case 126: {
                switch (lang) {
                    case 0:
                        return new String[]{"\u0634\u0646\u0627\u0633\u0646\u0627\u0645\u0647",
                                "\u0627\u062f\u0639\u064a\u0647", "\u0633\u0648\u0631\u0647 \u0628\u0639\u062f",
                                "\u0633\u0648\u0631\u0647 \u0642\u0628\u0644", "\u0627\u0646\u062a\u0642\u0627\u0644",
                                "\u062a\u0641\u0633\u064a\u0631", "\u062a\u0631\u062c\u0645\u0647",
                                "\u0634\u0627\u0646 \u0646\u0632\u0648\u0644",
                                "\u0627\u0646\u062a\u062e\u0627\u0628 \u0642\u0627\u0631\u064a",
                                "\u062a\u06a9\u0631\u0627\u0631 \u0642\u0631\u0627\u0626\u062a",
                                "\u062a\u0631\u062a\u064a\u0628 \u0642\u0631\u0627\u0626\u062a",
                                "\u062c\u0647\u062a \u0646\u0645\u0627\u064a\u0634",
                                "\u0646\u0648\u0639 \u0646\u0645\u0627\u064a\u0634", "\u0634\u062f\u062a \u0635\u062f\u0627",
                                "\u062a\u0646\u0638\u064a\u0645\u0627\u062a", "\u0627\u0631\u0633\u0627\u0644",
                                "\u0639\u0644\u0627\u0642\u0645\u0646\u062f\u064a\u0647\u0627",
                                "\u062c\u0633\u062a\u062c\u0648",
                                "\u062c\u0633\u062a\u062c\u0648\u064a \u0628\u0639\u062f\u064a",
                                "\u0631\u0627\u0647\u0646\u0645\u0627", "\u0628\u0627\u0632\u06af\u0634\u062a",
                                "\u062e\u0631\u0648\u062c"};
                    case 1:
                        return new String[0];
                    case 2:
                        return new String[]{"\u0647\u0648\u064a\u0651\u0629", "\u0627\u0644\u0627\u062f\u0639\u064a\u0629",
                                "\u0627\u0644\u0633\u0648\u0631\u0629 \u0627\u0644\u062a\u0627\u0644\u064a\u0629",
                                "\u0627\u0644\u0633\u0648\u0631\u0629 \u0627\u0644\u0633\u0627\u0628\u0642",
                                "\u0627\u0644\u0627\u0646\u062a\u0642\u0627\u0644",
                                "\u0627\u0644\u062a\u0641\u0633\u064a\u0631", "\u0627\u0644\u062a\u0631\u062c\u0645\u0629",
                                "\u0633\u0628\u0628 \u0627\u0644\u0646\u0632\u0648\u0644",
                                "\u0627\u062e\u062a\u064a\u0627\u0631 \u0627\u0644\u0642\u0631\u0627\u0621",
                                "\u062a\u06a9\u0631\u0627\u0631 \u0627\u0644\u0642\u0631\u0627\u0621\u0629",
                                "\u062a\u0631\u062a\u064a\u0628 \u0627\u0644\u0642\u0631\u0627\u0621\u0629",
                                "\u062c\u0647\u0629 \u0627\u0644\u0639\u0631\u0636",
                                "\u0646\u0648\u0639 \u0627\u0644\u0639\u0631\u0636",
                                "\u0634\u062f\u0629 \u0627\u0644\u0635\u0648\u062a",
                                "\u0627\u0639\u062f\u0627\u062f\u0627\u062a", "\u0627\u0644\u0627\u0631\u0633\u0627\u0644",
                                "\u0627\u0644\u0631\u063a\u0628\u0627\u062a", "\u0628\u062d\u062b",
                                "\u0627\u0644\u0628\u062d\u062b \u0627\u0644\u062a\u0627\u0644\u064a\u0629",
                                "\u0627\u0644\u062f\u0644\u064a\u0644", "\u0627\u0644\u0631\u062c\u0648\u0639",
                                "\u0627\u0644\u062e\u0631\u0648\u062c"};
                }
                break;
            }
            // Both lists hold four entries.
            case 127: {
                switch (lang) {
                    case 0:
                        return new String[]{"\u0627\u0646\u062a\u0642\u0627\u0644 \u0628\u0647 \u0622\u064a\u0647",
                                "\u0627\u0646\u062a\u0642\u0627\u0644 \u0628\u0647 \u0635\u0641\u062d\u0647",
                                "\u0627\u0646\u062a\u0642\u0627\u0644 \u0628\u0647 \u062c\u0632\u0621/\u062d\u0632\u0628",
                                "\u0627\u0646\u062a\u0642\u0627\u0644 \u0628\u0647 \u0633\u0648\u0631\u0647"};
                    case 1:
                        return new String[0];
                    case 2:
                        return new String[]{"\u0627\u0646\u062a\u0642\u0627\u0644 \u0627\u0644\u064a \u0627\u0644\u0622\u064a\u0629",
                                "\u0627\u0646\u062a\u0642\u0627\u0644 \u0627\u0644\u064a \u0627\u0644\u0635\u0641\u062d\u0629",
                                "\u0627\u0646\u062a\u0642\u0627\u0644 \u0627\u0644\u064a \u0627\u0644\u062c\u0632\u0621/ \u0627\u0644\u062d\u0632\u0628",
                                "\u0627\u0646\u062a\u0642\u0627\u0644 \u0627\u0644\u064a \u0627\u0644\u0633\u0648\u0631\u0629"};
                }
                break;
            }
            // Both lists hold four entries.
            case 134: {
                switch (lang) {
                    case 0:
                        return new String[]{"\u0627\u0631\u0633\u0627\u0644 \u0627\u0632 \u0637\u0631\u064a\u0642 SMS",
                                "\u0627\u0631\u0633\u0627\u0644 \u0627\u0632 \u0637\u0631\u064a\u0642 MMS",
                                "\u0627\u0631\u0633\u0627\u0644 Bluetooth",
                                "\u0627\u0631\u0633\u0627\u0644 \u0627\u0632 \u0637\u0631\u064a\u0642 Email"};
                    case 1:
                        return new String[0];
                    case 2:
                        return new String[]{"\u0627\u0644\u062a\u0646\u0634\u064a\u0637 \u0639\u0646 \u0637\u0631\u064a\u0642 SMS",
                                "\u0627\u0644\u062a\u0646\u0634\u064a\u0637 \u0639\u0646 \u0637\u0631\u064a\u0642 MMS",
                                "\u0627\u0644\u062a\u0646\u0634\u064a\u0637 \u0639\u0646 \u0637\u0631\u064a\u0642 Bluetooth",
                                "\u0627\u0644\u062a\u0646\u0634\u064a\u0637 \u0639\u0646 \u0637\u0631\u064a\u0642 E-Mail"};
                }
                break;
            }
            // Three entries. Case 214 repeats these same three literals as its first entries and
            // adds a fourth, so changes meant for both screens have to be made in both places.
            case 163: {
                switch (lang) {
                    case 0:
                        return new String[]{"\u0645\u062a\u0646", "\u062a\u0631\u062c\u0645\u0647",
                                "\u0645\u062a\u0646-\u062a\u0631\u062c\u0645\u0647"};
                    case 1:
                        return new String[0];
                    case 2:
                        return new String[]{"\u0627\u0644\u0646\u0635", "\u0627\u0644\u062a\u0631\u062c\u0645\u0629",
                                "\u0627\u0644\u0646\u0635-\u0627\u0644\u062a\u0631\u062c\u0645\u0629"};
                }
                break;
            }
            // Both lists hold two entries.
            case 164: {
                switch (lang) {
                    case 0:
                        return new String[]{"\u0627\u0631\u0633\u0627\u0644",
                                "\u0648\u064a\u0631\u0627\u064a\u0634 \u0648 \u0627\u0631\u0633\u0627\u0644"};
                    case 1:
                        return new String[0];
                    case 2:
                        return new String[]{"\u0627\u0644\u0627\u0631\u0633\u0627\u0644",
                                "\u0627\u0644\u062a\u0639\u062f\u064a\u0644 \u0648\u0627\u0644\u0627\u0631\u0633\u0627\u0644"};
                }
                break;
            }
            // Both lists hold three entries.
            case 171: {
                switch (lang) {
                    case 0:
                        return new String[]{"\u06a9\u0648\u0686\u06a9", "\u0645\u062a\u0648\u0633\u0637",
                                "\u0628\u0632\u0631\u06af"};
                    case 1:
                        return new String[0];
                    case 2:
                        return new String[]{"\u0627\u0644\u0635\u063a\u064a\u0631",
                                "\u0627\u0644\u0645\u062a\u0648\u0633\u0637", "\u0627\u0644\u06a9\u0628\u064a\u0631"};
                }
                break;
            }
            // The lang 0 and lang 2 lists contain identical literals, so the result is the same
            // whichever language is selected. They are still separate arrays, though, and must be
            // edited together to stay identical.
            case 172: {
                switch (lang) {
                    case 0:
                        return new String[]{"\u0639\u062b\u0645\u0627\u0646 \u0637\u0647",
                                "\u064a\u0627\u0642\u0648\u062a"};
                    case 1:
                        return new String[0];
                    case 2:
                        return new String[]{"\u0639\u062b\u0645\u0627\u0646 \u0637\u0647",
                                "\u064a\u0627\u0642\u0648\u062a"};
                }
                break;
            }
            // Both lists hold four entries.
            case 173: {
                switch (lang) {
                    case 0:
                        return new String[]{"\u0645\u0634\u06a9\u064a", "\u0642\u0631\u0645\u0632", "\u0633\u0628\u0632",
                                "\u0622\u0628\u064a"};
                    case 1:
                        return new String[0];
                    case 2:
                        return new String[]{"\u0627\u0644\u0627\u0633\u0648\u062f", "\u0627\u0644\u062d\u0645\u0631",
                                "\u0627\u0644\u062e\u0636\u0631", "\u0627\u0644\u0627\u0632\u0631\u0642"};
                }
                break;
            }
            // Both lists hold four entries.
            case 174: {
                switch (lang) {
                    case 0:
                        return new String[]{"\u0633\u0641\u064a\u062f", "\u062e\u0627\u06a9\u0633\u062a\u0631\u064a",
                                "\u0633\u0628\u0632", "\u0622\u0628\u064a"};
                    case 1:
                        return new String[0];
                    case 2:
                        return new String[]{"\u0627\u0644\u0628\u064a\u0636", "\u0631\u0645\u0627\u062f\u064a",
                                "\u0627\u0644\u062e\u0636\u0631", "\u0627\u0644\u0627\u0632\u0631\u0642"};
                }
                break;
            }
            // Four entries. The first three match case 163 exactly.
            case 214: {
                switch (lang) {
                    case 0:
                        return new String[]{"\u0645\u062a\u0646", "\u062a\u0631\u062c\u0645\u0647",
                                "\u0645\u062a\u0646-\u062a\u0631\u062c\u0645\u0647",
                                "\u062a\u0631\u062c\u0645\u0647-\u0645\u062a\u0646"};
                    case 1:
                        return new String[0];
                    case 2:
                        return new String[]{"\u0627\u0644\u0646\u0635", "\u0627\u0644\u062a\u0631\u062c\u0645\u0629",
                                "\u0627\u0644\u0646\u0635-\u0627\u0644\u062a\u0631\u062c\u0645\u0629",
                                "\u0627\u0644\u062a\u0631\u062c\u0645\u0629-\u0627\u0644\u0646\u0635"};
                }
                break;
            }
            // Both lists hold ten entries.
            case 220: {
                switch (lang) {
                    case 0:
                        return new String[]{"\u0627\u0646\u062a\u0642\u0627\u0644 \u0628\u0647 \u0622\u064a\u0647",
                                "\u062c\u0633\u062a\u062c\u0648",
                                "\u0627\u0646\u062a\u0642\u0627\u0644 \u0628\u0647 \u0635\u0641\u062d\u0647",
                                "\u0627\u0631\u0633\u0627\u0644", "\u0634\u0646\u0627\u0633\u0646\u0627\u0645\u0647",
                                "\u0646\u0645\u0627\u064a\u0634 \u0627\u0641\u0642\u064a",
                                "\u062b\u0628\u062a \u062f\u0631 \u0639\u0644\u0627\u0642\u0645\u0646\u062f\u064a\u0647\u0627",
                                "\u062f\u0631\u0628\u0627\u0631\u0647", "\u0631\u0627\u0647\u0646\u0645\u0627",
                                "\u062e\u0631\u0648\u062c"};
                    case 1:
                        return new String[0];
                    case 2:
                        return new String[]{"\u0627\u0646\u062a\u0642\u0627\u0644 \u0627\u0644\u064a \u0627\u0644\u0622\u064a\u0629",
                                "\u0627\u0644\u0628\u062d\u062b",
                                "\u0627\u0646\u062a\u0642\u0627\u0644 \u0627\u0644\u064a \u0627\u0644\u0635\u0641\u062d\u0629",
                                "\u0627\u0644\u0627\u0631\u0633\u0627\u0644", "\u0647\u0648\u064a\u0651\u0629",
                                " \u0627\u0644\u0639\u0631\u0636 \u0627\u0644\u0627\u0641\u0642\u064a",
                                " \u0627\u0644\u062a\u0633\u062c\u064a\u0644 \u0641\u064a \u0627\u0644\u0631\u063a\u0628\u0627\u062a",
                                "\u062d\u0648\u0644", "\u0627\u0644\u062f\u0644\u064a\u0644",
                                "\u0627\u0644\u062e\u0631\u0648\u062c"};
                }
                break;
            }
            // Both lists hold two entries.
            case 236: {
                switch (lang) {
                    case 0:
                        return new String[]{"\u0648\u064a\u0631\u0627\u064a\u0634 \u062a\u0648\u0636\u064a\u062d\u0627\u062a",
                                "\u062d\u0630\u0641"};
                    case 1:
                        return new String[0];
                    case 2:
                        return new String[]{"\u0627\u0644\u062a\u0639\u062f\u064a\u0644 \u0627\u0644\u0634\u0631\u0648\u062d",
                                "\u0627\u0644\u062d\u0630\u0641"};
                }
                break;
            }
            // Twelve entries, and, as in case 172, both languages return identical literals.
            case 246: {
                switch (lang) {
                    case 0:
                        return new String[]{"\u0641\u0631\u0648\u0631\u062f\u064a\u0646",
                                "\u0627\u0631\u062f\u064a\u0628\u0647\u0634\u062a", "\u062e\u0631\u062f\u0627\u062f",
                                "\u062a\u064a\u0631", "\u0645\u0631\u062f\u0627\u062f", "\u0634\u0647\u0631\u064a\u0648\u0631",
                                "\u0645\u0647\u0631", "\u0622\u0628\u0627\u0646", "\u0622\u0630\u0631", "\u062f\u064a",
                                "\u0628\u0647\u0645\u0646", "\u0627\u0633\u0641\u0646\u062f"};
                    case 1:
                        return new String[0];
                    case 2:
                        return new String[]{"\u0641\u0631\u0648\u0631\u062f\u064a\u0646",
                                "\u0627\u0631\u062f\u064a\u0628\u0647\u0634\u062a", "\u062e\u0631\u062f\u0627\u062f",
                                "\u062a\u064a\u0631", "\u0645\u0631\u062f\u0627\u062f", "\u0634\u0647\u0631\u064a\u0648\u0631",
                                "\u0645\u0647\u0631", "\u0622\u0628\u0627\u0646", "\u0622\u0630\u0631", "\u062f\u064a",
                                "\u0628\u0647\u0645\u0646", "\u0627\u0633\u0641\u0646\u062f"};
                }
                break;
            }
            case 264: {
                switch (lang) {
                    case 0:
                        return new String[]{"\u062e\u0631\u0648\u062c", "\u062f\u0631\u0628\u0627\u0631\u0647",
                                "\u0631\u0627\u0647\u0646\u0645\u0627", "\u062a\u0646\u0638\u06cc\u0645\u0627\u062a",
                                "\u0639\u0644\u0627\u0642\u0645\u0646\u062f\u06cc",
                                "\u0627\u0648\u0642\u0627\u062a \u0634\u0631\u0639\u06cc", "\u062a\u0642\u0648\u06cc\u0645"};
                    case 1:
                        return new String[0];
                    case 2:
                        return new String[]{"\u0627\u0644\u062e\u0631\u0648\u062c", "\u062d\u0648\u0644",
                                "\u0627\u0644\u062f\u0644\u06cc\u0644", "\u0627\u0644\u0636\u0628\u0637",
                                "\u0627\u0644\u0631\u063a\u0628\u0629",
                                "\u0627\u0644\u0627\u0648\u0642\u0627\u062a \u0627\u0644\u0634\u0631\u0639\u06cc\u0629",
                                "\u0627\u0644\u062a\u0642\u0648\u06cc\u0645"};
                }
                break;
            }
            // The first entry of this screen repeats in cases 266, 267 and 269, in both languages,
            // as separate literals. Changing it in one case does not change it in the others.
            case 265: {
                switch (lang) {
                    case 0:
                        return new String[]{"\u0622\u062e\u0631\u06cc\u0646 \u062f\u0633\u062a\u0631\u0633\u06cc",
                                "\u0642\u0631\u0622\u0646 \u062f\u0631 \u0627\u0646\u062f\u06cc\u0634\u0647 \u0628\u0632\u0631\u06af\u0627\u0646",
                                "\u0645\u0639\u0627\u0631\u0641 \u0642\u0631\u0622\u0646\u06cc",
                                "\u0622\u06cc\u0627\u062a \u0648 \u0633\u0648\u0631\u0647 \u0647\u0627"};
                    case 1:
                        return new String[0];
                    case 2:
                        return new String[]{"\u0627\u0644\u0628\u0644\u0648\u063a \u0627\u0644\u0623\u062e\u06cc\u0631",
                                "\u0627\u0644\u0642\u0631\u0622\u0646 \u0641\u06cc \u0631\u0623\u06cc \u0627\u0644\u06a9\u0628\u0627\u0631",
                                "\u0627\u0644\u0645\u0639\u0627\u0631\u0641 \u0627\u0644\u0642\u0631\u0622\u0646\u064a\u0629",
                                "\u0627\u0644\u0622\u06cc\u0627\u062a \u0648 \u0627\u0644\u0633\u0651\u0648\u0631"};
                }
                break;
            }
            // Both lists hold two entries, the first shared with case 265.
            case 266: {
                switch (lang) {
                    case 0:
                        return new String[]{"\u0622\u062e\u0631\u06cc\u0646 \u062f\u0633\u062a\u0631\u0633\u06cc",
                                "\u0627\u062f\u0639\u06cc\u0647"};
                    case 1:
                        return new String[0];
                    case 2:
                        return new String[]{"\u0627\u0644\u0628\u0644\u0648\u063a \u0627\u0644\u0623\u062e\u06cc\u0631",
                                "\u0627\u0644\u0627\u062f\u0639\u064a\u0629"};
                }
                break;
            }
            // Both lists hold two entries, the first shared with case 265.
            case 267: {
                switch (lang) {
                    case 0:
                        return new String[]{"\u0622\u062e\u0631\u06cc\u0646 \u062f\u0633\u062a\u0631\u0633\u06cc",
                                "\u06a9\u062a\u0627\u0628\u0647\u0627"};
                    case 1:
                        return new String[0];
                    case 2:
                        return new String[]{"\u0627\u0644\u0628\u0644\u0648\u063a \u0627\u0644\u0623\u062e\u06cc\u0631",
                                "\u0627\u0644\u06a9\u062a\u0628"};
                }
                break;
            }
            // Both lists hold three entries.
            case 268: {
                switch (lang) {
                    case 0:
                        return new String[]{"\u0633\u0648\u0631\u0647 \u0647\u0627", "\u0644\u063a\u0648\u06cc",
                                "\u0645\u0648\u0636\u0648\u0639\u06cc"};
                    case 1:
                        return new String[0];
                    case 2:
                        return new String[]{"\u0627\u0644\u0633\u0648\u0631", "\u0627\u0644\u0644\u063a\u0648\u064a\u0629",
                                "\u0627\u0644\u0645\u0648\u0636\u0648\u0639\u064a\u0629"};
                }
                break;
            }
            // Five entries in each language. The first is shared with case 265.
            case 269: {
                switch (lang) {
                    case 0:
                        return new String[]{"\u0622\u062e\u0631\u06cc\u0646 \u062f\u0633\u062a\u0631\u0633\u06cc",
                                "\u062c\u0633\u062a\u062c\u0648", "\u062a\u0641\u0633\u06cc\u0631",
                                "\u062a\u0631\u062c\u0645\u0647", "\u0645\u062a\u0646"};
                    case 1:
                        return new String[0];
                    case 2:
                        return new String[]{"\u0627\u0644\u0628\u0644\u0648\u063a \u0627\u0644\u0623\u062e\u06cc\u0631",
                                "\u0627\u0644\u0628\u062d\u062b", "\u0627\u0644\u062a\u0641\u0633\u06cc\u0631",
                                "\u0627\u0644\u062a\u0631\u062c\u0645\u0629", "\u0627\u0644\u0646\u0635"};
                }
                break;
            }
            // Both lists hold two entries.
            case 289: {
                switch (lang) {
                    case 0:
                        return new String[]{"\u0627\u0631\u0633\u0627\u0644 \u0627\u0632 \u0637\u0631\u06cc\u0642 GPRS",
                                "\u0627\u0631\u0633\u0627\u0644 \u0627\u0632 \u0637\u0631\u06cc\u0642 SMS"};
                    case 1:
                        return new String[0];
                    case 2:
                        return new String[]{"\u0627\u0644\u0627\u0631\u0633\u0627\u0644 \u0639\u0646 \u0637\u0631\u06cc\u0642 GPRS",
                                "\u0627\u0644\u0627\u0631\u0633\u0627\u0644 \u0639\u0646 \u0637\u0631\u06cc\u0642 SMS"};
                }
                break;
            }
            // Both lists hold two entries.
            case 291: {
                switch (lang) {
                    case 0:
                        return new String[]{"\u0639\u0645\u0648\u062f\u06cc", "\u0627\u0641\u0642\u06cc"};
                    case 1:
                        return new String[0];
                    case 2:
                        return new String[]{"\u0627\u0644\u0642\u0627\u0626\u0645", "\u0627\u0644\u0639\u0631\u0636\u06cc"};
                }
                break;
            }
            // Both lists hold two entries.
            case 292: {
                switch (lang) {
                    case 0:
                        return new String[]{"\u062a\u0631\u062c\u0645\u0647 \u0632\u06cc\u0631 \u062e\u0637",
                                "\u0628\u062f\u0648\u0646 \u062a\u0631\u062c\u0645\u0647"};
                    case 1:
                        return new String[0];
                    case 2:
                        return new String[]{"\u0627\u0644\u062a\u0631\u062c\u0645\u0629 \u062a\u062d\u062a \u0627\u0644\u062e\u0637",
                                "\u062f\u0648\u0646 \u0627\u0644\u062a\u0631\u062c\u0645\u0629"};
                }
                break;
            }
        }
        // This is reached for an unknown screen, and also for a known screen when lang matches
        // none of 0, 1 or 2. Callers that go on to index or iterate the result must handle null
        // separately from the empty array that lang 1 gives.
        return null;
    }
}
