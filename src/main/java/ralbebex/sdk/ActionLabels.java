/*
 * Supplies the program's user-visible text in Persian and Arabic, keyed by integer ids. getMessage
 * turns one id into one string by calling lookupMessage, which walks an if-else chain first on the
 * id and then on a language index. getLabels turns a screen code into a whole array of menu
 * entries through a switch on the code and a nested switch on the language. Both methods fix the
 * language index at 0, so every lookup yields the index-0 text, and neither reads any field.
 * Message ids and screen codes share one number range: the codes that getLabels answers have no
 * single-message branch, except 163, which has both.
 */
package ralbebex.sdk;

/**
 * The class declares no constructor, so the default public one exists and other code can still
 * create extra instances besides the one from getInstance. Any instance returns the same texts,
 * because the lookups read no instance or static state.
 */
public final class ActionLabels {
    /**
     * Holds null until the first getInstance call, and after that the one object that call
     * created, for as long as the class stays loaded.
     */
    private static ActionLabels instance = null;
    private static int languageIndex = 0;

    /**
     * Creates the object on the first call only; every later call finds the field non-null and
     * returns the same reference without allocating.
     */
    public static ActionLabels getInstance() {
        if (instance == null) {
            instance = new ActionLabels();
        }

        return instance;
    }

    /**
     * Returns the literal 0, the same index getMessage passes to lookupMessage and getLabels uses
     * for its inner switch. Code that asks for the language and then for text therefore always
     * gets index-0 text.
     */
    public static int getLanguageIndex() {
        return 0;
    }

    /**
     * Never returns null, because every path through lookupMessage ends in a string literal or the
     * final empty string. For example, getMessage(3) goes to lookupMessage(3, 0) and returns the
     * Persian exit label. getMessage(2) matches no id block, falls to the end of the chain and
     * returns "".
     */
    public final String getMessage(int messageid) {
        // The language index is fixed at 0 here, the same value getLanguageIndex reports. A caller
        // that pairs the two therefore sees one consistent language.
        return lookupMessage(messageid, 0);
    }

    // Label text for a message id; language index 0 is Persian, 2 is Arabic.
    private static String lookupMessage(int messageid,int selectedFlag){
        // The chain tests the id first and the language second. Each id block has branches for
        // indexes 0, 1 and 2, and an id or index with no match drops out to the final return of an
        // empty string. Id 1 holds the opening activation prompt, the longest text in the table.
        if (messageid == 1) {
            // Index 0 is the only value getMessage passes, so this branch, and the matching
            // index-0 branch of every later id, is what callers of getMessage receive.
            if(selectedFlag == 0) {
                // The prompt sends first-time users to the first option and users who already hold
                // a code to the second. This matches the two entries getLabels returns for screen
                // 2. It also counts four earlier activation routes, the same count as the screen-6
                // list. It ends with a paragraph in Arabic about the 10-digit activation code, so
                // the Persian result is not purely Persian.
                return "با سلام \n" +
                        "ضمن تشکر از حسن انتخاب شما به اطلاع ميرسانيم \n" +
                        "جهت فعال سازي اين نرم افزار \" براي اولين بار بر روي اين گوشي \"  ، گزينه اول يعني \"  فعال سازي نرم افزار \" را انتخاب نماييد . \n" +
                        "در صورتي که قبلا اين نرم افزار بر روي اين گوشي به يکي از 4 روش GPRS ، پايگاه اطلاع رساني شرکت آلفا ، SMS و يا تلفن گويا فعال شده است و کد فعال سازي مخصوص اين گوشي را ثبت  و نگهداري نموده ايد ، از گزينه دوم يعني \" شماره فعال سازي را دارم \" استفاده نماييد ." +
                        "\n" +
                        "إذا نصبت البرنامج علی نفس النقال سابقاً یمکنک استخدام البرنامج عن طریق رمز التنشیط (له 10 أرقام). لتنشیط هذا البرنامج ، انتخب خیار الثانی \" لدیّ رقم التنشیط\"";
            }

            else if(selectedFlag == 1){
                // Index 1 returns an empty string here and for most later ids. A lookup at index 1
                // therefore usually looks the same to a caller as a lookup for an unknown id.
                return "";
            }
            else if(selectedFlag == 2){
                // Built from pieces joined with explicit "\n" strings, so each sentence shows on
                // its own line. The text covers the same two options but does not count the
                // activation routes.
                return "السلام عليکم"
                        + "\n"
                        + "نقدر حسن اختيارکم ونخبرکم علي أنّه"
                        + "\n"
                        + "لتنشيط هذا البرنامج لأول مرّة، انتخب الخيار الاول وهو تنشيط البرنامج للدخول في التنشيط"
                        + "\n"
                        + "إذا نصبت البرنامج علی نفس النقال سابقاً یمکنک استخدام البرنامج عن طریق رمز التنشیط (له 10 أرقام). لتنشیط هذا البرنامج ، انتخب خیار الثانی "
                        + " لدیّ رقم التنشیط";
            }
        }

        else if (messageid == 3) {
            // Exit label. It is kept apart from the back label under id 7, so changing one leaves
            // the other as it is.
            if(selectedFlag == 0) {
                return "خروج";
            }

            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "الخروج";
            }
        }

        else if (messageid == 4) {
            // Continue label. Id 168 returns exactly the same text at both indexes, so a wording
            // change has to be made in both places to stay consistent.
            if(selectedFlag == 0) {
                return "ادامه";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "المواصلة";
            }
        }

        else if (messageid == 5) {
            // Activation introduction in three parts joined by "\n". It says activation applies
            // only to this phone, asks the user to keep the code and serial so a reinstall needs
            // no new code, and then asks for a method. The four method entries come from screen 6
            // in getLabels.
            if(selectedFlag == 0) {
                return "فعال سازي نرم افزار \n" +
                        "براي فعال سازي نرم افزار به نکات ذيل توجه کنيد \n" +
                        "1.فعال سازي منحصرا مخصوص اين گوشي مي باشد." +
                        "\n" +
                        "2.در حفظ و نگهداري کد فعال سازي و شماره سريال نرم افزار خود دقت لازم را به عمل آورده تا در دفعات بعدي براي نصب اين نرم افزار بر روي اين گوشي ، نياز به دريافت کد فعال سازي مجدد نباشد ." +
                        "\n" +
                        "براي فعال سازي نرم افزار ، يکي از شيوه هاي ذيل را با توجه به امکانات در دسترس انتخاب نماييد ";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                // The Arabic version uses the same layout: a heading, two numbered points and a
                // closing request to choose a method, each on its own line.
                return "نصب البرنامج" + "\n" +
                        "انتبه إلي النقاط التالية لتنشيط البرنامج" + "\n" +
                        "1.التنشيط يختصّ بهذا النقال فحسب" + "\n" +
                        "2.دقّق في الحفاظ علي رمز التنشيط ورقم البرنامج التسلسلي لئلّا تفتقر إلي استلام رمز التنشيط للمرّة الثانية." + "\n" +
                        "اختر إحدي الطرق المعروضة لتنشيط البرنامج";
            }
        }

        else if (messageid == 7) {
            // Back label, separate from the exit label of id 3.
            if(selectedFlag == 0) {
                return "بازگشت";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "الرجوع";
            }
        }

        else if (messageid == 8) {
            // Warns that pressing confirm (id 9) sends an SMS automatically and then waits for the
            // answer. Ids 27, 28 and 29 hold the waiting, timeout and answer-received texts for
            // that wait.
            if(selectedFlag == 0) {
                return "با فشردن دکمه \"تاييد\" ، سيستم بطور خودکار پيامکي را بمنظور فعالسازي ارسال کرده و تا دريافت جواب آن منتظر ميماند";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "بالضغط على زر التایید ، یرسل السیستم الرسالة القصیرة تلقائيا لتنشيطه و ینتظر لجوابها";
            }
        }

        else if (messageid == 9) {
            // Confirm label. Ids 8, 16 and 35 refer to it by name in their instructions, so
            // renaming it here means checking those texts too.
            if(selectedFlag == 0) {
                return "تاييد";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "التأييد";
            }
        }

        else if (messageid == 10) {
            // Asks for the software serial printed on the disc cover before automatic SMS
            // activation. Id 11 is the manual counterpart and differs only in saying manual.
            if(selectedFlag == 0) {
                return "جهت فعالسازي خودکار توسط پيام کوتاه ميبايست شماره سريال نرم افزار مندرج برروي جلد سي دي را در کادر پايين وارد نماييد";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "للتنشیط التلقائی عن طریق الرسالة القصیرة یجب تسجیل الرقم التسلسلی الذی مکتوب علی غلاف البرنامج ، فی الإطار الخاصّة";
            }
        }

        else if (messageid == 11) {
            // Manual-activation counterpart of id 10. Both ask for the same serial; only the
            // method named in the sentence changes.
            if(selectedFlag == 0) {
                return "جهت فعالسازي دستي از طريق پيام کوتاه ميبايست شماره سريال مندرج برروي جلد سي دي را در کادر پايين وارد نماييد";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "للتنشیط الیدوی عن طریق الرسالة القصیرة یجب تسجیل الرقم التسلسلی الذی مکتوب علی غلاف البرنامج ، فی الإطار الخاصّة";
            }
        }

        else if (messageid == 12) {
            // Clear label for a text field.
            if(selectedFlag == 0) {
                return "پاک";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "المسح";
            }
        }

        else if (messageid == 13) {
            // Field label announcing a 14-digit serial. The same length appears in the error text
            // of id 15 and in the instructions of ids 32, 33 and 35, so all of them change
            // together if the serial length changes.
            if(selectedFlag == 0) {
                return "شماره سريال (14 رقمي ) ";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "الرقم التسلسلي (له 14 أرقام)";
            }
        }

        else if (messageid == 14) {
            // Prompt to enter the serial, shorter than the field label of id 13 and without the
            // digit count.
            if(selectedFlag == 0) {
                return   "شماره سريال را وارد نماييد";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "سجل الرقم التسلسلي";
            }
        }

        else if (messageid == 15) {
            // Error text for a serial whose length is not 14. It matches the count shown by id 13,
            // for example a 13-digit entry against a 14-digit rule.
            if(selectedFlag == 0) {
                return "طول شماره سريال بايستي 14 رقم باشد";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "يجب أن يبلغ عدد الرقم التسلسلي إلي 14 أعداد";
            }
        }

        else if (messageid == 16) {
            // Success message in three lines joined by "\n". It asks the user to keep the 10-digit
            // activation code for later use on this phone and to press confirm to continue.
            if(selectedFlag == 0) {
                return "نرم افزار شما با موفقيت بر روي اين گوشي فعال گرديد.\n" +
                        "لطفا کد فعال سازي 10 رقمي خود را جهت استفاده هاي بعدي اين نرم افزار بر روي اين گوشي ، ثبت و نگهداري فرماييد .\n" +
                        "جهت ادامه کليد تاييد را فشار دهيد.";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "تمّ نصب البرنامج علي هذا النقال بنجاح"
                        + "\n" + "يرجي التسجيل والحفاظ علي رمز التنشيط وله 10 أرقام، للاستعمالات التالية من هذا البرنامج المنصوب علي هذا النقال"
                        + "\n" + "لمواصله البرنامج اضغط على زر \"التایید\"";
            }
        }

        else if (messageid == 17) {
            // Asks a user who already received a code for this phone to type it into the box
            // below. This is the route behind the second option of the screen-2 list.
            if(selectedFlag == 0) {
                return "در صورتي که قبلا کد فعال سازي اين گوشي براي اين نرم افزار را دريافت نموده ايد ، در کادر ذيل وارد فرماييد";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "إذا  كنت قد تلقيت رمز التنشيط  هذا الهاتف لهذا البرنامج ، یجب تسجیل رمز التنشیط فی الإطار الخاصّة";
            }
        }

        else if (messageid == 18) {
            // Manual SMS instructions. The user must send the generated number shown below, by
            // hand and with no extra letters or spaces, to an SMS service number. After that they
            // wait for the reply, restart, and type the 10-digit code. The generated number is the
            // 30-digit code labelled by id 19.
            if(selectedFlag == 0) {
                return "لطفا شماره توليد شده  ذيل را ( در کادر پايين مشخص گرديده است )با دقت و بدون هيچ حرف و فاصله اضافه ،از طريق سرويس ارسال پيامک گوشي خود به صورت دستي ،  به سامانه پيام کوتاه 3000000000 ارسال نموده و منتظر دريافت کد فعال سازي از همين سامانه باشيد . پس از دريافت کد فعال سازي ، دوباره وارد نرم افزار شده و پس از ورود به اين بخش کد فعال سازي 10 رقمي را در کادر فعال سازي وارد نماييد.";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return ": یرجی ارسال الرقم الحاصل بدقة ودون أی حرف أو فاصلة زائدة، إلی نظام رسالات قصیرة 3000000000 عن الرسالة القصیرة ثمّ الانتظار لاستلام رمز التنشیط وله 10 أرقام. بعد استلام رمز التنشیط، ادخل فی البرنامج للمرّة الثانیة وسجّل رمز التنشیط الذی له 10 أرقام فی إطار التنشیط.";
            }
        }

        else if (messageid == 19) {
            // Label for a 30-digit code. That is three times the 10-digit length of the activation
            // code labelled by id 20, so the two fields cannot share one length rule.
            if(selectedFlag == 0) {
                return "کد درخواست (30 رقمي)";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "رمز التنشيط (له 30 أرقام)";
            }
        }

        else if (messageid == 20) {
            // Label for the 10-digit activation code. It keeps a trailing space, which separates
            // it from anything placed after it on the same line.
            if(selectedFlag == 0) {
                return "کد فعال سازي (10 رقمي) ";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "رمز التنشيط (له 10 أرقام)";
            }
        }

        else if (messageid == 21) {
            // Short prompt to enter the activation code, used where the longer id 17 instruction
            // is not wanted.
            if(selectedFlag == 0) {
                return "کد فعال سازي را وارد نماييد";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "سجل رمز التنشيط";
            }
        }

        else if (messageid == 22) {
            // Error text for an activation code whose length is not 10 digits. This is the same
            // count as ids 16, 20 and 32.
            if(selectedFlag == 0) {
                return "طول کد فعال سازي بايستي 10 رقم باشد";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "يجب بلوغ رمز التنشيط إلي 10 أرقام";
            }
        }

        else if (messageid == 23) {
            // Reads as the start of a sentence, "the entered activation code", and ends in a
            // space. Id 24 supplies the ending "is not acceptable", so any text shown between the
            // two stays separated from this one.
            if(selectedFlag == 0) {
                return "کد فعالسازي وارد شده ";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "یسجّل رمز التنشیط";
            }
        }

        else if (messageid == 24) {
            // Sentence ending that pairs with id 23. It begins with a quote mark and a space, so
            // it only reads correctly after other text.
            if(selectedFlag == 0) {
                return "' قابل قبول نميباشد";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "غير مقبول";
            }
        }

        else if (messageid == 25) {
            // SMS send and receive is not available. Id 26 returns exactly the same strings at
            // both indexes, so either id gives the same result.
            if(selectedFlag == 0) {
                return "امکان دريافت و ارسال پيام کوتاه وجود ندارد";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "لا يمکن ارسال الرسالات القصيرة واستقبالها";
            }
        }

        else if (messageid == 26) {
            // Same text as id 25 at both indexes; editing only one of the two makes them diverge.
            if(selectedFlag == 0) {
                return "امکان دريافت و ارسال پيام کوتاه وجود ندارد";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "لا يمکن ارسال الرسالات القصيرة واستقبالها";
            }
        }

        else if (messageid == 27) {
            // Please-wait text used while an answer is pending. Id 64 gives the same Arabic text
            // but a differently worded Persian one.
            if(selectedFlag == 0) {
                return "لطفا منتظر بمانيد...";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "يرجي الانتظار...";
            }
        }

        else if (messageid == 28) {
            // Reports that the time allowed for the reply has run out, one of the three states of
            // the wait announced by id 8.
            if(selectedFlag == 0) {
                return "زمان انتظار پاسخ به اتمام رسيده";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "انتهيت الوقت لانتظار الاجابه";
            }
        }

        else if (messageid == 29) {
            // Reports that the reply arrived, the successful end of the wait that ids 27 and 28
            // cover.
            if(selectedFlag == 0) {
                return "پاسخ دريافت شد";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "استلم الجواب";
            }
        }

        else if (messageid == 30) {
            // Describes two SMS methods, automatic and manual, as numbered lines inside one string
            // with embedded "\n" breaks. The two-entry list getLabels returns for screen 31
            // matches these two numbers.
            if(selectedFlag == 0) {
                return "شما به دو روش ميتوانيد از طريق SMS اقدام به فعال سازي نماييد \n1.فعال سازي خود کار در اين روش ، نرم افزار به صورت خودکار اقدام به فعال سازي نرم افزار مي نمايد.\n2.فعال سازي دستي  در اين روش ، ارسال و دريافت کدهاي سريال و فعال سازي از طريق پيامک تلفن همراه امکان پذير خواهد بود . \nلطفا روش مورد نظر خود را انتخاب کنيد .";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "یمکنک تنشیط البرنامج عن طریق SMS بأحدی هاتین الطریقین:\n 1. التنشیط التلقائی: عن هذا الطریق ینشّط البرنامج نفسه تلقائیاً\n 2. التنشیط الیدوی : فی هذا المنهج یمکن الارسال و استلام الرقم التسلسلی و رمز التنشیط عن طریق SMS . رجاء اختر طریقک المطلوبة.";
            }
        }

        else if (messageid == 32) {
            // Website route. The user enters the 14-digit serial from inside the box and the
            // 16-digit phone id shown in the field below, and receives the 10-digit code. The same
            // three lengths appear in ids 13, 34 and 20.
            if(selectedFlag == 0) {
                return "لطفا با مراجعه به پايگاه اينترنتي www.vendor.exampleبه قسمت فعال سازي نرم افزار رفته و پس از درج شماره سريال 14 رقمي نرم افزار ( که در داخل جعبه نرم افزار تعبيه گرديده ) و شماره سريال شناسايي 16 رقمي گوشي ( که در کادر پايين در اختيار شما قرار گرفته است ) ، کد فعال سازي 10 رقمي خود را دريافت نموده و در کادر فعال سازي وارد کنيد .";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "www.vendor.example قسم التنشيط وتسجيل رقم البرنامج وله 14 أرقام(الذي مضمن داخل الغلاف) وأيضاً تسجيل رقم الهوية للهاتف وله 16 أرقام (والذي عرض في الاطار المرتبط)، ثمّ استلام رمز التنشيط وله 10 أرقام  وتسجيله في اطار التنشيط.";
            }
        }

        else if (messageid == 33) {
            // Voice-phone route with the same inputs as the website route: the 14-digit serial and
            // the 16-digit phone id, which give a 10-digit code to type into the activation box.
            if(selectedFlag == 0) {
                return "لطفا ضمن تماس با سامانه تلفن گوياي شرکت آلفا ( مندرج بر روي جلد نرم افزار ) ، شماره سريال 14 رقمي نرم افزار ( که در داخل جعبه نرم افزار تعبيه شده است )و شماره شناسايي 16 رقمي گوشي خود را مطابق راهنمايي تلفن گويا وارد نموده و کد فعال سازي 10 رقمي خود را دريافت نموده و در کادر فعال سازي وارد نماييد .";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "یرجی الاتصال مع نظام الهاتف الحواری لشرکة «آلفا» (رقمه مکتوب علی غلاف البرنامج) وتسجیل رقم البرنامج وله 14 أرقام (والذی مضمن داخل الغلاف) وأیضاً تسجیل رقم الهویة للهاتف وله 16 أرقام وفق دلالات الهاتف الحواری ، ثمّ استلام رمز التنشیط وله 10 أرقام  وتسجیله فی اطار التنشیط.";
            }
        }

        else if (messageid == 34) {
            // Label for the 16-digit phone identification number that ids 32 and 33 ask the user
            // to pass on. It has a trailing space.
            if(selectedFlag == 0) {
                return "شماره شناسايي گوشي تلفن همراه شما (16 رقمي) ";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "رقم الهویة لهاتفک وله 16 أرقام";
            }
        }

        else if (messageid == 35) {
            // GPRS route. It needs only the 14-digit serial, not the 16-digit phone id, and then
            // the confirm key, provided the phone supports GPRS and it is switched on.
            if(selectedFlag == 0) {
                return "در صورتي که گوشي شما از سرويس GPRS پشتيباني مينمايد و اين سرويس بر روي گوشي شما فعال است ، شماره سريال 14 رقمي نرم افزار ( که در داخل جعبه نرم افزار تعبيه گرديده ) را وارد نماييد و کليد تاييد را فشار دهيد .";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "إذا یدعم نقالک عن خدمة GPRS وقد نصبت هذه الخدمة علی نقالک، سجل رقم البرنامج وله 14 أرقام (والذی مضمن داخل الغلاف) ثمّ اضغط على زر \"التایید\".";
            }
        }

        else if (messageid == 36) {
            // Wait text shown while connecting to the server, distinct from the plain wait texts
            // of ids 27 and 64.
            if(selectedFlag == 0) {
                return "در حال ارتباط با سرور ، لطفا منتظر بمانيد...";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "جاری اتصال مع الملقم، یرجی الانتظار...";
            }
        }

        else if (messageid == 37) {
            // States that the serial's validity has run out. Ids 38 and 39 are two further,
            // separately worded rejections, so each outcome keeps its own text.
            if(selectedFlag == 0) {
                return "اعتبار اين شماره سريال به اتمام رسيده";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "انتهت صلاحة هذا الرقم التسلسلي";
            }
        }

        else if (messageid == 38) {
            // States that the serial is not valid, a different case from the expired serial of id
            // 37.
            if(selectedFlag == 0) {
                return "اين شماره سريال داراي اعتبار نميباشد";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "هذا الرقم التسلسلي غير صالح";
            }
        }

        else if (messageid == 39) {
            // States that the entered serial was not confirmed, the third of the rejection texts
            // after ids 37 and 38.
            if(selectedFlag == 0) {
                return "سريال وارد شده مورد تاييد نميباشد";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "الرقم التسلسلي المسجل غير مؤيّد";
            }
        }

        else if (messageid == 40) {
            // No internet connection, the failure text for the GPRS route of id 35.
            if(selectedFlag == 0) {
                return "اتصال به اينترنت وجود ندارد";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "لا اتصال بالانترنت";
            }
        }

        else if (messageid == 42) {
            // Go-to-verse label. It is the first of three go-to labels, followed by page (id 43)
            // and part/section (id 44).
            if(selectedFlag == 0) {
                return "انتقال به آيه";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "انتقال الي الآية";
            }
        }

        else if (messageid == 43) {
            // Go-to-page label. Id 122 returns the same strings at both indexes.
            if(selectedFlag == 0) {
                return "انتقال به صفحه";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "انتقال الي الصفحة";
            }
        }

        else if (messageid == 44) {
            // Go-to-part/section label. Its Persian text joins the two unit names with a slash and
            // no spaces.
            if(selectedFlag == 0) {
                return "انتقال به جزء/حزب";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "اننتقال الي الجزء/ الحزب";
            }
        }

        else if (messageid == 45) {
            // Label for the number of verses in a chapter. Id 295 returns the same strings at both
            // indexes.
            if(selectedFlag == 0) {
                return "تعداد فرازها";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "عدد الآيات في هذه السورة";
            }
        }

        else if (messageid == 46) {
            // States the page count, 604. Together with id 48 (zero not accepted) and id 50
            // (number above the page count), the texts describe an accepted page range of 1 to
            // 604.
            if(selectedFlag == 0) {
                return "تعداد صفحات قرآن مجيد ، 604 صفحه ميباشد";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "عدد صفحات  القرآن یبلغ ستمائة وأربعة";
            }
        }

        else if (messageid == 47) {
            // Generic request to type the wanted number, used ahead of the range errors in ids 48
            // to 50.
            if(selectedFlag == 0) {
                return "لطفاعدد مورد نظر را وارد نماييد";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "سجل رقمک المطلوبه";
            }
        }

        else if (messageid == 48) {
            // Rejects zero as an entry. Id 279 carries the same Persian meaning spelled with a
            // different form of the final letter, so a text comparison between the two would not
            // match.
            if(selectedFlag == 0) {
                return "عدد صفر قابل قبول نميباشد";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "عدد الصفر غير مقبول";
            }
        }

        else if (messageid == 49) {
            // Error for a number above the verse count of the current chapter, the upper bound
            // that id 45 labels.
            if(selectedFlag == 0) {
                return "عدد وارد شده بیش از تعداد فرازهاست";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "الرقم المسجل اکبر من عدد هذه الآيات";
            }
        }

        else if (messageid == 50) {
            // Error for a number above the page count. The 604 of id 46 is the largest page number
            // that stays below this error.
            if(selectedFlag == 0) {
                return "عدد وارد شده بيش از تعداد صفحات قرآن است";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "الرقم المسجل أطول من عدد صفحات القرآن";
            }
        }

        else if (messageid == 51) {
            // States that the text has 30 parts. This is the upper limit that a part number behind
            // the id-44 label would be measured against.
            if(selectedFlag == 0) {
                return "تعداد اجزا قرآن 30 جزء است";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "عدد أجزاء القرآن يبلغ الثلاثين";
            }
        }

        else if (messageid == 52) {
            // Gregorian-calendar label padded with a space on each side. Id 232 returns the same
            // strings, so both ids must be edited together to stay equal.
            if(selectedFlag == 0) {
                return " ميلادي ";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "الميلادية";
            }
        }

        else if (messageid == 53) {
            // Lunar-Hijri label padded with spaces on both sides. Id 234 returns the same strings
            // at both indexes.
            if(selectedFlag == 0) {
                return " هجري قمري ";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "الهجرية القمرية";
            }
        }

        else if (messageid == 54) {
            // View label.
            if(selectedFlag == 0) {
                return "مشاهده";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "المشاهدة";
            }
        }

        else if (messageid == 55) {
            // Select label.
            if(selectedFlag == 0) {
                return "انتخاب";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "الاختيار";
            }
        }

        else if (messageid == 56) {
            // Search label, the generic form. Ids 136, 153 and 155 name narrower searches.
            if(selectedFlag == 0) {
                return "جستجو";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "البحث";
            }
        }

        else if (messageid == 57) {
            // Unknown label.
            if(selectedFlag == 0) {
                return "نامشخص";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "غير معروف";
            }
        }

        else if (messageid == 58) {
            // Features label. The Arabic version starts with a space that the Persian one does not
            // have.
            if(selectedFlag == 0) {
                return "امکانات";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return " امکانيات";
            }
        }

        else if (messageid == 60) {
            // States that sending email is not possible in this part of the program. Email sending
            // elsewhere uses ids 281 to 288.
            if(selectedFlag == 0) {
                return "امکان ارسال پست الکترونيکي در اين قسمت وجود ندارد";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "لا يمکن ارسال البريد الالکتروني";
            }
        }

        else if (messageid == 61) {
            // States that this page cannot be added to favourites. Id 235 is the matching add
            // action and id 62 the favourites heading.
            if(selectedFlag == 0) {
                return "امکان ثبت اين صفحه در علاقمنديها وجود ندارد";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "لیس التسجیل فی الرغبات ممکن";
            }
        }

        else if (messageid == 62) {
            // Favourites heading. It is referred to by ids 61, 235, 239 and 260.
            if(selectedFlag == 0) {
                return "علاقمنديها";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "الرغبات";
            }
        }

        else if (messageid == 63) {
            // Last-access label. Id 263 reports that no last access exists for the current
            // section.
            if(selectedFlag == 0) {
                return "آخرين دسترسي";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "الملف الاخير";
            }
        }

        else if (messageid == 64) {
            // Please-wait text with the same Arabic as id 27 but other Persian wording.
            if(selectedFlag == 0) {
                return "لطفا صبر کنيد...";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "يرجي الانتظار...";
            }
        }

        else if (messageid == 65) {
            // Edit-and-send label. The Persian version ends with a space.
            if(selectedFlag == 0) {
                return "ويرايش و ارسال ";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "التعديل والارسال";
            }
        }

        else if (messageid == 66) {
            // Label for a count of text messages. The Persian version ends with two spaces, which
            // separate it from what follows.
            if(selectedFlag == 0) {
                return "تعداد پيامک  ";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "عدد الرسائل القصيرة";
            }
        }

        else if (messageid == 67) {
            // Short message-type word with a leading space at index 0, so it can follow a number
            // without running into it.
            if(selectedFlag == 0) {
                return " پيامک";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "الرسالة(sms)";
            }
        }

        else if (messageid == 68) {
            // Send label.
            if(selectedFlag == 0) {
                return "ارسال";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "الارسال";
            }
        }

        else if (messageid == 69) {
            // Refuses to send an empty text. Id 197 reports the related case of a message whose
            // length is zero.
            if(selectedFlag == 0) {
                return "امکان ارسال متن خالي وجود ندارد";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "لا يمکن ارسال النص الفارغ";
            }
        }

        else if (messageid == 70) {
            // Label for the recipient number of an SMS. Id 71 is the MMS counterpart.
            if(selectedFlag == 0) {
                return "شماره مخاطب جهت ارسال پيام کوتاه";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "رقم المخاطب لارسال رسالات القصيرة";
            }
        }

        else if (messageid == 71) {
            // Label for the recipient number of a multimedia message, the MMS counterpart of id
            // 70.
            if(selectedFlag == 0) {
                return "شماره مخاطب جهت ارسال پيام چند رسانه اي";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return " رقم المخاطب لارسال رسالات متعددة الوسائط";
            }
        }

        else if (messageid == 73) {
            // Sending-in-progress text with a wait request. Id 145 is a shorter form without the
            // wait request.
            if(selectedFlag == 0) {
                return "در حال ارسال ....لطفا صبر کنيد";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "قيد الارسال...يرجي الانتظار";
            }
        }

        else if (messageid == 74) {
            // Send-SMS heading. Id 75 is the multimedia counterpart.
            if(selectedFlag == 0) {
                return "ارسال پيام کوتاه";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "ارسال رسالات القصيرة";
            }
        }

        else if (messageid == 75) {
            // Send-multimedia-message heading, paired with id 74.
            if(selectedFlag == 0) {
                return "ارسال پيام چند رسانه اي";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "ارسال رسالات متعددة الوسائط";
            }
        }

        else if (messageid == 76) {
            // States that there are no contacts.
            if(selectedFlag == 0) {
                return "هيچ مخاطبي وجود ندارد";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "لا مخاطب";
            }
        }

        else if (messageid == 77) {
            // States that every message was sent successfully, the full-success case next to the
            // partial case of ids 78 to 80 and the no-success case of id 81.
            if(selectedFlag == 0) {
                return "تمام پيامها با موفقيت ارسال شد";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "ارسلت کل الرسائل القصیرة بنجاح";
            }
        }

        else if (messageid == 78) {
            // Ids 78, 79 and 80 read as three pieces of one sentence, roughly "count ... messages
            // sent successfully, a problem in sending ... messages occurred". Their leading and
            // trailing spaces leave room for the counts between the pieces, so those spaces should
            // stay.
            if(selectedFlag == 0) {
                return "تعداد ";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "التعداد";
            }
        }

        else if (messageid == 79) {
            // Middle piece of the partial-send sentence. It starts and ends with a space, so the
            // counts on either side do not touch the words.
            if(selectedFlag == 0) {
                return " پيامک با موفقيت ارسال شد ، اشکالي در ارسال ";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "ارسلت الرسالة القصیرة بنجاح، هناک اشکال فی ارسال ";
            }
        }

        else if (messageid == 80) {
            // Final piece of the partial-send sentence. Its leading space keeps it apart from the
            // count placed before it.
            if(selectedFlag == 0) {
                return " پيامک پيش آمد";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "الرسالة القصیرة";
            }
        }

        else if (messageid == 81) {
            // States that no message was sent, the zero case next to id 77 (all sent).
            if(selectedFlag == 0) {
                return "هيچ پيامکي ارسال نشد";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "لم یرسل الرسالة القصیرة";
            }
        }

        else if (messageid == 82) {
            // Two lines joined by "\n": a warning that the contact list may be incomplete on this
            // phone type, and a question whether to keep searching. The question form expects a
            // yes/no answer, as labelled by ids 293 and 294.
            if(selectedFlag == 0) {
                return "بعلت نوع گوشي احتمال ناقص بودن ليست مخاطبين وجود دارد\n" +
                        "ادامه جستجوي مخاطبين؟";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "يمکن النقصان في قائمة المخاطبين لنوع النقال.\n" +
                        "مواصلة البحث عن المخاطبين؟";
            }
        }

        else if (messageid == 83) {
            // Rejects a number that is already in the contact list.
            if(selectedFlag == 0) {
                return "اين شماره قبلا به ليست مخاطبين اضافه شده است";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "وهذا الرقم يضاف إلى  قائمة المخاطبین سابقاً";
            }
        }

        else if (messageid == 84) {
            // Rejects an entered number as not acceptable.
            if(selectedFlag == 0) {
                return "شماره وارد شده مورد قبول نميباشد";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "الرقم المسجل غير مؤيّد";
            }
        }

        else if (messageid == 85) {
            // Asks for confirmation before deleting the selected contact.
            if(selectedFlag == 0) {
                return "جهت حذف مخاطب انتخاب شده اطمينان داريد؟";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "هل تطمئن لحذف هذا المخاطب؟";
            }
        }

        else if (messageid == 86) {
            // Asks for the contact number when the field is left empty.
            if(selectedFlag == 0) {
                return "لطفا شماره مخاطب را وارد نماييد";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "يرجي تسجيل رقم المخاطب";
            }
        }

        else if (messageid == 87) {
            // Last-word label.
            if(selectedFlag == 0) {
                return "کلام آخر";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return " الکلام الآخر";
            }
        }

        else if (messageid == 88) {
            // Opening invocation. It is given in Persian translation at index 0 and in its Arabic
            // form at index 2.
            if(selectedFlag == 0) {
                return "به نام خداوند رحمتگر مهربان";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "بسم الله الرّحمن الرّحيم";
            }
        }

        else if (messageid == 89) {
            // Page label with a trailing space. Id 226 returns the same strings at both indexes.
            if(selectedFlag == 0) {
                return "صفحه ";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "الصفحة";
            }
        }

        else if (messageid == 90) {
            // Part label, the unit counted as 30 in id 51.
            if(selectedFlag == 0) {
                return "جزء";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "الجزء";
            }
        }

        else if (messageid == 91) {
            // Section label, the unit paired with part in id 44.
            if(selectedFlag == 0) {
                return "حزب";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "الحزب";
            }
        }

        else if (messageid == 92) {
            // Index 0 is empty here while index 2 holds the Arabic chapter word. getMessage(92)
            // therefore returns "".
            if(selectedFlag == 0) {
                return "";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "السورة";
            }
        }

        else if (messageid == 93) {
            // Place-of-revelation label with the same text at indexes 0 and 2. Id 120 is the same
            // word wrapped in parentheses.
            if(selectedFlag == 0) {
                return "مکي";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "مکي";
            }
        }

        else if (messageid == 94) {
            // Second place-of-revelation label, again the same at both indexes. Id 121 is its
            // parenthesised form.
            if(selectedFlag == 0) {
                return "مدني";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "مدني";
            }
        }

        else if (messageid == 95) {
            // Verse label with a trailing space. Id 103 also has a leading space, so choose the id
            // by where the word sits in the line.
            if(selectedFlag == 0) {
                return "آيه ";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "آية ";
            }
        }

        else if (messageid == 96) {
            if(selectedFlag == 0) {
                return " ، junhn tvhcih ";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "تعداد الايات";
            }
        }

        else if (messageid == 97) {
            // Heading for a named Persian translation. Id 225 returns the same Persian, and its
            // Arabic differs only by a trailing space.
            if(selectedFlag == 0) {
                return "ترجمه فولادوند";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "الترجمة فولادوند";
            }
        }

        else if (messageid == 98) {
            // Save label, paired with the cancel label of id 99.
            if(selectedFlag == 0) {
                return "ذخيره";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "حفظ";
            }
        }

        else if (messageid == 99) {
            // Cancel label.
            if(selectedFlag == 0) {
                return "لغو";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "إلغاء";
            }
        }

        else if (messageid == 100) {
            // Confirms that the notes were saved. Notes are edited through the two-entry list of
            // screen 236.
            if(selectedFlag == 0) {
                return "توضيحات با موفقيت ذخيره شد";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "حفظ الشروح بنجاح";
            }
        }

        else if (messageid == 101) {
            // Title of the scripture itself, the heading the go-to and search texts refer to.
            if(selectedFlag == 0) {
                return "قرآن مجيد";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "القرآن المجيد";
            }
        }

        else if (messageid == 102) {
            // Chapter label with a trailing space, used ahead of a number or name.
            if(selectedFlag == 0) {
                return "سوره ";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "سورة";
            }
        }

        else if (messageid == 103) {
            // Verse label padded on both sides, for use between other pieces of text.
            if(selectedFlag == 0) {
                return " آيه ";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "آية";
            }
        }

        else if (messageid == 104) {
            // Heading for the scripture translation; through getMessage the Persian text at index
            // 0 is returned.
            if(selectedFlag == 0) {
                return "ترجمه قرآن";
            }
            else if(selectedFlag == 1){
                return "ترجمة القرآن";
            }
            else if(selectedFlag == 2){
                return "";
            }
        }

        else if (messageid == 105) {
            // Heading for the commentary section.
            if(selectedFlag == 0) {
                return "تفسير قرآن";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "تفسير القرآن";
            }
        }

        else if (messageid == 106) {
            // Library label. Id 272 gives a longer library heading spelled with the other form of
            // the letter ye.
            if(selectedFlag == 0) {
                return "کتابخانه";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "المکتبة";
            }
        }

        else if (messageid == 107) {
            // Supplications heading. Id 273 repeats it with the other ye form, so the two strings
            // are not equal even though they read alike.
            if(selectedFlag == 0) {
                return "ادعيه قرآني";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "الادعية القرآنية";
            }
        }

        else if (messageid == 108) {
            // Heading for sayings about the text by notable figures. Id 274 is the other-spelling
            // twin.
            if(selectedFlag == 0) {
                return "قرآن در انديشه بزرگان";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "القرآن في رأي الکبار";
            }
        }

        else if (messageid == 109) {
            // Heading for scriptural teachings. Id 275 repeats it in the other spelling, and its
            // Arabic text is exactly the same.
            if(selectedFlag == 0) {
                return "معارف قرآني";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "المعارف القرآنية";
            }
        }

        else if (messageid == 110) {
            // Verses-and-chapters heading. Id 276 is its other-spelling twin.
            if(selectedFlag == 0) {
                return "آيات و سوره ها";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "الآيات والسور";
            }
        }

        else if (messageid == 112) {
            // Topical-index heading. Id 114 searches this index and id 271 reports that it is
            // absent.
            if(selectedFlag == 0) {
                return "فهرست موضوعي";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "القائمة الموضوعية";
            }
        }

        else if (messageid == 113) {
            // Tells the user that keys 4 and 6 jump to the start and end of the branches of this
            // index.
            if(selectedFlag == 0) {
                return "جهت انتقال به ابتدا و انتهاي شاخه ها ميتوانيد از کليدهاي 4 و 6 استفاده نماييد";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "ويمكن للانتقال إلى بداية ونهاية فروع باستخدام  الأزرار 4 و6 ";
            }
        }

        else if (messageid == 114) {
            // Heading for a search inside the topical index.
            if(selectedFlag == 0) {
                return "جستجو در فهرست موضوعي";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "بحث في القائمة الموضوعية";
            }
        }

        else if (messageid == 115) {
            // Short list or index label.
            if(selectedFlag == 0) {
                return "فهرست";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "الفهرس";
            }
        }

        else if (messageid == 116) {
            // Heading for the list of chapters.
            if(selectedFlag == 0) {
                return "فهرست سوره هاي قرآن کريم";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "قائمة سور القرآن الکريم";
            }
        }

        else if (messageid == 117) {
            // Heading for the scripture text. Ids 118 and 119 are the commentary and translation
            // counterparts.
            if(selectedFlag == 0) {
                return "متن قرآن کريم";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "نص القرآن الکريم";
            }
        }

        else if (messageid == 118) {
            // Commentary heading with the honorific, the long form of id 105.
            if(selectedFlag == 0) {
                return "تفسير قرآن کريم";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "التفسير القرآن الکريم";
            }
        }

        else if (messageid == 119) {
            // Translation heading with the honorific, the long form of id 104.
            if(selectedFlag == 0) {
                return "ترجمه قرآن کريم";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "الترجمة قرآن کريم";
            }
        }

        else if (messageid == 120) {
            // Parenthesised place-of-revelation label, identical at indexes 0 and 2, for display
            // next to a chapter name.
            if(selectedFlag == 0) {
                return "(مکي)";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "(مکي)";
            }
        }

        else if (messageid == 121) {
            // Parenthesised second place-of-revelation label, identical at both indexes.
            if(selectedFlag == 0) {
                return "(مدني)";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "(مدني)";
            }
        }

        else if (messageid == 122) {
            // Same strings as id 43 at both indexes, so a change to one of them leaves the other
            // unchanged.
            if(selectedFlag == 0) {
                return "انتقال به صفحه";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "انتقال الي الصفحة";
            }
        }

        else if (messageid == 123) {
            // Start of the sentence "this text has ... pages", with a trailing space. Id 124
            // supplies the ending with a leading space, leaving a gap for the number.
            if(selectedFlag == 0) {
                return "تعداد صفحات اين متن ";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "رقم صفحات هذا النص ";
            }
        }

        else if (messageid == 124) {
            // Ending of the page-count sentence begun by id 123. The leading space separates it
            // from the number placed before it.
            if(selectedFlag == 0) {
                return " صفحه است";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "الصفحة";
            }
        }

        else if (messageid == 125) {
            // Label for the largest page number of this text. It ends in two spaces so the number
            // that follows stays separated.
            if(selectedFlag == 0) {
                return "حداکثر تعداد صفحات اين متن  ";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "الحد الأقصي لعدد صفحات هذا النص";
            }
        }

        else if (messageid == 128) {
            // Asks for a repeat count. Id 133 asks the same for repeated recitation of the verses.
            if(selectedFlag == 0) {
                return "تعداد تکرار را وارد نماييد";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "سجّل التکرار";
            }
        }

        else if (messageid == 129) {
            // Asks the user to pick a verse before sending.
            if(selectedFlag == 0) {
                return "فرازی را جهت ارسال انتخاب کنيد";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "انتخب آية للإرسال";
            }
        }

        else if (messageid == 130) {
            // Heading for the supplication read at the start and end of the text.
            if(selectedFlag == 0) {
                return "دعاي آغاز و پايان قرآن";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "الدعاء للبدایه و النهایه القرآن ";
            }
        }

        else if (messageid == 131) {
            // Asks the user to pick a verse before showing its commentary.
            if(selectedFlag == 0) {
                return "آيه اي را جهت مشاهده تفسير انتخاب نماييد";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "انتخب آية لمشاهدة التفسير";
            }
        }

        else if (messageid == 132) {
            // Asks the user to pick a verse before showing its occasion of revelation, the topic
            // of ids 186 to 191.
            if(selectedFlag == 0) {
                return "آيه اي را جهت مشاهده شان نزول انتخاب نماييد";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "انتخب آية لمشاهدةالسبب النزول";
            }
        }

        else if (messageid == 133) {
            // Asks how many times the verse reading should repeat, the longer form of id 128.
            if(selectedFlag == 0) {
                return "تعداد تکرار قرائت فراها را وارد کنید";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "سجّل تعداد التکرار";
            }
        }

        else if (messageid == 135) {
            // Stop-search label, used while a search runs (id 144).
            if(selectedFlag == 0) {
                return "توقف جستجو";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "توقف البحث";
            }
        }

        else if (messageid == 136) {
            // Search-the-text heading. Id 153 returns the same strings at both indexes.
            if(selectedFlag == 0) {
                return "جستجو در قرآن";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "البحث في القرآن";
            }
        }

        else if (messageid == 137) {
            // Phrase-search label with a trailing space.
            if(selectedFlag == 0) {
                return "جستجوي عبارت ";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "البحث العبارة";
            }
        }

        else if (messageid == 138) {
            // Result suffix with a leading space, read after a count, for example a count of 3
            // followed by this text. Id 157 covers the not-found case.
            if(selectedFlag == 0) {
                return " مورد يافت شد";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "لم يوجد";
            }
        }

        else if (messageid == 139) {
            // Contact-search label, used before the incomplete-list warning of id 82.
            if(selectedFlag == 0) {
                return "جستجوي مخاطبين";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "بحث المخاطبين";
            }
        }

        else if (messageid == 140) {
            // Row label padded with spaces on both sides.
            if(selectedFlag == 0) {
                return " رديف ";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "السلسلة ";
            }
        }

        else if (messageid == 141) {
            // "Of" separator padded with three spaces on each side. Ids 227 and 290 hold the same
            // word with a single space on each side.
            if(selectedFlag == 0) {
                return "   از   ";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "من";
            }
        }

        else if (messageid == 142) {
            // Reports a failure while reading this contact's number.
            if(selectedFlag == 0) {
                return "اشکالي در استخراج شماره اين مخاطب بوجود آمده";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "هناک اشکال في استخراج رقم هذا المخاطب";
            }
        }

        else if (messageid == 143) {
            // Reports that the contact has no number.
            if(selectedFlag == 0) {
                return "اين مخاطب فاقد شماره است";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "لا رقم لهذا المخاطب";
            }
        }

        else if (messageid == 144) {
            // Searching-in-progress text.
            if(selectedFlag == 0) {
                return "در حال جستجو...";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "قيد البحث...";
            }
        }

        else if (messageid == 145) {
            // Short sending-in-progress text without the wait request of id 73.
            if(selectedFlag == 0) {
                return "در حال ارسال";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "جاری الارسال";
            }
        }

        else if (messageid == 146) {
            // Asks the user to switch on Bluetooth before sending.
            if(selectedFlag == 0) {
                return "بلوتوث گوشي خود را روشن نماييد";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "بلوتوث نقالکم ";
            }
        }

        else if (messageid == 147) {
            // Asks the user to make sure Bluetooth is on both on this phone and on the receiving
            // phone.
            if(selectedFlag == 0) {
                return "از روشن بودن بلوتوث گوشي خود و بلوتوث گوشي مقصد اطمينان حاصل نماييد";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "یرجی الاطمینان من اشغال بلوتوث نقالک و بلوتوث نقال المقصد";
            }
        }

        else if (messageid == 148) {
            // Confirms that the file was sent.
            if(selectedFlag == 0) {
                return "فايل مورد نظر با موفقيت ارسال شد";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "ارسلت الملف القصيرة بنجاح";
            }
        }

        else if (messageid == 149) {
            // States that data cannot be sent right now and asks the user to try again later.
            if(selectedFlag == 0) {
                return "در حال حاضر امکان ارسال اطلاعات وجود ندارد ، لطفا بعدا امتحان کنيد";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "لا یمکن ارسال البیانات فعلاً، يرجى المحاولة لاحقا";
            }
        }

        else if (messageid == 150) {
            // Exact-word search option. Id 151 is the similar-words alternative.
            if(selectedFlag == 0) {
                return "عين کلمه";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "عين الکلمة";
            }
        }

        else if (messageid == 151) {
            // Similar-words search option.
            if(selectedFlag == 0) {
                return "کلمات مشابه";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "الکلمات المشابه";
            }
        }

        else if (messageid == 152) {
            // Search-in-sub-branches option for the topical index.
            if(selectedFlag == 0) {
                return "جستجو در زير شاخه ها";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "البحث فی فئات الفرعیة";
            }
        }

        else if (messageid == 153) {
            // Same strings as id 136 at both indexes.
            if(selectedFlag == 0) {
                return "جستجو در قرآن";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "البحث في القرآن";
            }
        }

        else if (messageid == 154) {
            // Asks for a word to search for.
            if(selectedFlag == 0) {
                return "کلمه اي را جهت جستجو وارد نماييد";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "ادخل کلمة للبحث";
            }
        }

        else if (messageid == 155) {
            // Search-in-text heading.
            if(selectedFlag == 0) {
                return "جستجو در متن";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "البحث في النص";
            }
        }

        else if (messageid == 156) {
            // Phrase label without the trailing space of id 137.
            if(selectedFlag == 0) {
                return "عبارت";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "العبارة";
            }
        }

        else if (messageid == 157) {
            // Not-found text. Its Arabic is the same as that of id 138.
            if(selectedFlag == 0) {
                return "يافت نشد";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "لم يوجد";
            }
        }

        else if (messageid == 158) {
            // Search-in-chapter heading with a trailing space.
            if(selectedFlag == 0) {
                return "جستجو در سوره ";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "البحث في السورة";
            }
        }

        else if (messageid == 159) {
            // First of four send-route labels, ids 159 to 162. Screen 134 in getLabels returns a
            // four-entry array whose entries end in the same Latin words SMS, MMS, Bluetooth and
            // Email.
            if(selectedFlag == 0) {
                return "ارسال از طريق SMS";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return " الارسال عن طريق SMS";
            }
        }

        else if (messageid == 160) {
            // Send-by-MMS label. The Arabic version begins with a space, like the SMS and
            // Bluetooth ones.
            if(selectedFlag == 0) {
                return "ارسال از طريق MMS";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return " الارسال عن طريق MMS";
            }
        }

        else if (messageid == 161) {
            // Send-by-Bluetooth label, with the Latin word written as "BlueTooth", unlike the
            // "Bluetooth" in the screen-134 array.
            if(selectedFlag == 0) {
                return "ارسال از طريق BlueTooth";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return " الارسال عن طريق BlueTooth";
            }
        }

        else if (messageid == 162) {
            // Send-by-email label. Here the Arabic version has no leading space, unlike ids 159 to
            // 161.
            if(selectedFlag == 0) {
                return "ارسال از طريق Email";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "الارسال عن طريق Email";
            }
        }

        else if (messageid == 163) {
            // Label for the text being sent, ending in two spaces. 163 is the one number both
            // methods answer: getLabels(163) gives a three-entry list.
            if(selectedFlag == 0) {
                return "متن ارسالي  ";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "النص الجاری فی الارسال";
            }
        }

        else if (messageid == 165) {
            // Generic cannot-send text.
            if(selectedFlag == 0) {
                return "امکان ارسال وجود ندارد";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "لا يمکن ارسال";
            }
        }

        else if (messageid == 166) {
            // Asks whether the user wants to edit the message before sending.
            if(selectedFlag == 0) {
                return "مايل به ويرايش پيام هستيد؟";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "أتمنى لتعديل رسالتك؟";
            }
        }

        else if (messageid == 167) {
            // Range-start label. Id 169 marks the range end, and id 168 between them reads
            // continue.
            if(selectedFlag == 0) {
                return "شروع محدوده";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "بداية الرحبة";
            }
        }

        else if (messageid == 168) {
            // Continue label with exactly the same strings as id 4.
            if(selectedFlag == 0) {
                return "ادامه";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "المواصلة";
            }
        }

        else if (messageid == 169) {
            // Range-end label, paired with id 167.
            if(selectedFlag == 0) {
                return "انتهای محدوده";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "نهاية الرحبة";
            }
        }

        else if (messageid == 170) {
            // Asks the user to pick the text to send. Id 242 reports that no text has been chosen.
            if(selectedFlag == 0) {
                return "لطفا متن مورد نظر را جهت ارسال انتخاب نماييد";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "الرجاءانتخب النص المطلوب ارساله";
            }
        }

        else if (messageid == 175) {
            // Label for the font used for plain text. Id 177 is the font used for the scripture.
            if(selectedFlag == 0) {
                return "نوع قلم متون";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "نوع الخط المستخدم للنص";
            }
        }

        else if (messageid == 176) {
            // Font-size label. Screen 171 in getLabels supplies a three-entry list.
            if(selectedFlag == 0) {
                return "اندازه قلم";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "حجم القلم";
            }
        }

        else if (messageid == 177) {
            // Label for the scripture font. Screen 172 supplies two entries that are the same in
            // both languages.
            if(selectedFlag == 0) {
                return "نوع قلم قرآني";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "نوع الخط القرآني المستخدم";
            }
        }

        else if (messageid == 178) {
            // Text label.
            if(selectedFlag == 0) {
                return "متن";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "النص";
            }
        }

        else if (messageid == 179) {
            // Diacritics label. Ids 180 and 181 are its current-value forms.
            if(selectedFlag == 0) {
                return "اعراب";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "التشکيل";
            }
        }

        else if (messageid == 180) {
            // Current-text label, paired with id 181.
            if(selectedFlag == 0) {
                return "متن جاري";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "النص الحاضر";
            }
        }

        else if (messageid == 181) {
            // Current-diacritics label.
            if(selectedFlag == 0) {
                return "اعراب جاري";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "التشکيل الحاضر";
            }
        }

        else if (messageid == 182) {
            // Background-colour label. Screens 173 and 174 in getLabels give four-entry lists
            // whose last two entries are shared.
            if(selectedFlag == 0) {
                return "رنگ پس زمينه";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "لون الخلفية";
            }
        }

        else if (messageid == 183) {
            // Label for the lunar offset, a setting next to the calendar labels of ids 52 and 53.
            if(selectedFlag == 0) {
                return "اختلاف قمري";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "اختلاف القمری";
            }
        }

        else if (messageid == 184) {
            // Default label, the option that id 185 asks about resetting to.
            if(selectedFlag == 0) {
                return "پيش فرض";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "الافتراض";
            }
        }

        else if (messageid == 185) {
            // Asks whether font and text-size settings should go back to the software defaults.
            if(selectedFlag == 0) {
                return "آيا مايل به تغيير تنظيمات (قلم ، اندازه متون) به حالت پيش فرض نرم افزار هستيد؟";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "هل ترغب في تغيير الخط المستخدم للنص وحجمه؟";
            }
        }

        else if (messageid == 186) {
            // Heading for one scholar's occasion-of-revelation work. Id 187 names a second source,
            // and id 191 covers a verse that has no entry in the chosen one.
            if(selectedFlag == 0) {
                return "شان نزول دکتر محمد باقر محقق";
            }
            else if(selectedFlag == 1) {
                return "";
            }
            else if(selectedFlag == 2){
                return ": السبب النزول للدکتور محمد باقر محقق";
            }
        }

        else if (messageid == 187) {
            // Heading for the second occasion-of-revelation source, the counterpart of id 186.
            if(selectedFlag == 0) {
                return "شان نزول آیت الله مکارم شیرازی";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "السبب النزول لآیه الله مکارم الشیرازی";
            }
        }

        else if (messageid == 188) {
            // Asks for a verse number. Id 190 differs only by a trailing space in Persian, and its
            // Arabic is the same.
            if(selectedFlag == 0) {
                return "شماره آيه را وارد کنيد";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "سجّل رقم الآية";
            }
        }

        else if (messageid == 189) {
            // States that no occasion of revelation exists.
            if(selectedFlag == 0) {
                return "هيچ شان نزولي وجود ندارد";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "لم یوجد سبب النزول";
            }
        }

        else if (messageid == 190) {
            // Same request as id 188, with one extra trailing space at index 0.
            if(selectedFlag == 0) {
                return "شماره آيه را وارد کنيد ";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "سجّل رقم الآية";
            }
        }

        else if (messageid == 191) {
            // States that the chosen source has no text for this verse.
            if(selectedFlag == 0) {
                return "براي اين آيه در شان نزول مورد نظر شما متني مشخص نشده است";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "ليس  لهذه الآية نص في سبب نزولک المطلوب";
            }
        }

        else if (messageid == 192) {
            // Range word "to", padded at index 0, used between two numbers such as verses 5 and
            // 10.
            if(selectedFlag == 0) {
                return " تا ";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "حتي";
            }
        }

        else if (messageid == 193) {
            // Asks for a correctly entered verse number.
            if(selectedFlag == 0) {
                return   "شماره آيه را به درستي  وارد نماييد";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "رجاء سجّل رقم الآية المطلوبة صحيحا";
            }
        }

        else if (messageid == 194) {
            // Start of "this chapter has ... verses" with a trailing space. Id 195 gives the
            // ending, so the verse count sits between them.
            if(selectedFlag == 0) {
                return "اين سوره داراي ";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "لهذه السورة ";
            }
        }

        else if (messageid == 195) {
            // Ending of the verse-count sentence begun by id 194, with a leading space at index 0.
            if(selectedFlag == 0) {
                return " آيه ميباشد";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "آيات";
            }
        }

        else if (messageid == 196) {
            // Two-line warning joined by "\n". The screen is too small for this software; it will
            // still run, but pages may display badly.
            if(selectedFlag == 0) {
                return "سايز صفحه نمايشگر تلفن همراه شما براي اجراي اين نرم افزار بيش از حد کوچک ميباشد ،\n" +
                        "اگر چه نرم افزار اجرا خواهد شد اما احتمالا مشکلات زيادي در نمايش صفحات بروز خواهد کرد.";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "حجم شاشة هاتفک لتطبیق هذا البرنامج صغير جدا\n" +
                        "رغم أن تطبیق برنامج  ولكن المحتمل تكون هناك مشاكل عديدة في عرض الصفحات";
            }
        }

        else if (messageid == 197) {
            // States that the outgoing message has length zero.
            if(selectedFlag == 0) {
                return "طول پيام ارسالي صفر است";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "طول الرسالة هو صفر";
            }
        }

        else if (messageid == 198) {
            // Start of "this text consists of ... messages", with a trailing space. Ids 199 and
            // 200 are two possible endings.
            if(selectedFlag == 0) {
                return "تعداد پيامکهاي تشکيل دهنده اين متن ";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return ":  عدد الرسائل القصيرة لهذا النص ";
            }
        }

        else if (messageid == 199) {
            // Longer ending of id 198. After the count it adds a second line, split by "\n",
            // warning that network limits may stop the message arriving in full.
            if(selectedFlag == 0) {
                return " پيامک است \n" +
                        "بعلت محدوديتهاي مخابراتي امکان عدم ارسال کامل پيام وجود دارد";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "الرسائل القصیرة یمکن النقصان فی ارسال الرسالة لقیود الاتصالات السلكية";
            }
        }

        else if (messageid == 200) {
            // Short ending of id 198, padded on both sides, with no warning line.
            if(selectedFlag == 0) {
                return " پيامک است ";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "الرسائل القصيرة";
            }
        }

        else if (messageid == 201) {
            // First of five reciter names, ids 201 to 205. Every one except id 203 holds the same
            // text at indexes 0 and 2.
            if(selectedFlag == 0) {
                return "عبدالباسط";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "عبدالباسط";
            }
        }

        else if (messageid == 202) {
            // Reciter name, identical at both indexes.
            if(selectedFlag == 0) {
                return "منشاوي";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "منشاوي";
            }
        }

        else if (messageid == 203) {
            // Reciter name whose Arabic spelling at index 2 differs from the Persian one.
            if(selectedFlag == 0) {
                return "پرهيزگار";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "برهيزکار";
            }
        }

        else if (messageid == 204) {
            // Reciter name, identical at both indexes.
            if(selectedFlag == 0) {
                return "سعد الغامدي";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "سعد الغامدي";
            }
        }

        else if (messageid == 205) {
            // Reciter name, identical at both indexes.
            if(selectedFlag == 0) {
                return "احمد مصباحي";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "احمد مصباحي";
            }
        }

        else if (messageid == 206) {
            // Translation heading whose Persian matches id 224. The Arabic versions differ by one
            // article, so the ids are not interchangeable at index 2.
            if(selectedFlag == 0) {
                return "ترجمه آيت الله مکارم";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "الترجمة لآية الله مکارم";
            }
        }

        else if (messageid == 207) {
            // States that the phone is in silent mode, so audio cannot play.
            if(selectedFlag == 0) {
                return "گوشي تلفن همراه شما در حالت بي صدا قرار دارد ، امکان پخش صوت در اين حالت وجود ندارد";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "نقالک فی وضع الصامت، لا یمکن تشغیل الصوت فی هذه الحالة";
            }
        }

        else if (messageid == 208) {
            // States that no reciter exists for this chapter.
            if(selectedFlag == 0) {
                return "هيچ قاري براي اين سوره وجود ندارد";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "لا قاريء لهذه السورة";
            }
        }

        else if (messageid == 209) {
            // Start of "for this chapter only ... is available", with a trailing space. Id 210
            // gives the ending with a leading space.
            if(selectedFlag == 0) {
                return "براي قرائت اين سوره تنها ";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "للقراءة هذه السورة فحسب";
            }
        }

        else if (messageid == 210) {
            // Ending of the availability sentence begun by id 209.
            if(selectedFlag == 0) {
                return " موجود است";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "توجد";
            }
        }

        else if (messageid == 211) {
            // States that the chapter has no audio. Ids 212 and 213 narrow this to translation
            // audio and recitation audio.
            if(selectedFlag == 0) {
                return "اين سوره داراي صوت نميباشد";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "لا صوت لهذه السورة";
            }
        }

        else if (messageid == 212) {
            // States that the chapter has no translation audio.
            if(selectedFlag == 0) {
                return "اين سوره داراي صوت ترجمه نميباشد";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "لا صوت لترجمة هذه السورة";
            }
        }

        else if (messageid == 213) {
            // States that the chapter has no recitation audio.
            if(selectedFlag == 0) {
                return "اين سوره داراي صوت قرائت نميباشد";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "لا صوت لقراءة هذه السورة";
            }
        }

        else if (messageid == 215) {
            // Commentary title. At index 2 it carries a language note in parentheses, as do ids
            // 216, 217 and 261.
            if(selectedFlag == 0) {
                return "تفسير نمونه";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "تفسير النمونة(فارسی)";
            }
        }

        else if (messageid == 216) {
            // Commentary title with a parenthesised language note in its Arabic form.
            if(selectedFlag == 0) {
                return "تفسير نور";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "التفسير النور(فارسی)";
            }
        }

        else if (messageid == 217) {
            // Commentary title whose parenthesised language note appears at both indexes.
            if(selectedFlag == 0) {
                return "تفسير الميزان(عربی)";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "تفسير الميزان(العربیه)";
            }
        }

        else if (messageid == 218) {
            // States that no commentary exists.
            if(selectedFlag == 0) {
                return "هيچ تفسيري وجود ندارد";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "لا تفسير";
            }
        }

        else if (messageid == 219) {
            // States that this verse has no text in the chosen commentary.
            if(selectedFlag == 0) {
                return "اين آيه در اين تفسير داراي متني نميباشد";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "لا نص لتفسير هذه الآية";
            }
        }

        else if (messageid == 221) {
            // Occasions label. Its Arabic version starts with a space.
            if(selectedFlag == 0) {
                return "مناسبتها";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return " المناسبات";
            }
        }

        else if (messageid == 222) {
            // Today's-devotions label, paired with tomorrow's in id 223.
            if(selectedFlag == 0) {
                return "اعمال امروز";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "اعمال اليوم";
            }
        }

        else if (messageid == 223) {
            // Tomorrow's-devotions label.
            if(selectedFlag == 0) {
                return "اعمال فردا";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "اعمال الغدا";
            }
        }

        else if (messageid == 224) {
            // Same Persian as id 206, with a slightly different Arabic form at index 2.
            if(selectedFlag == 0) {
                return "ترجمه آيت الله مکارم";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "الترجمة لآية الله المکارم";
            }
        }

        else if (messageid == 225) {
            // Same Persian as id 97; its Arabic ends in a space that id 97's Arabic lacks.
            if(selectedFlag == 0) {
                return "ترجمه فولادوند";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "الترجمة فولادوند ";
            }
        }

        else if (messageid == 226) {
            // Ids 226, 227 and 228 read as "page ... of ... pages", with spaces at the joins, for
            // example page 3 of 10. This first piece matches id 89.
            if(selectedFlag == 0) {
                return "صفحه ";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "الصفحة";
            }
        }

        else if (messageid == 227) {
            // Middle "of" piece padded with single spaces, the same as id 290.
            if(selectedFlag == 0) {
                return " از ";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "مِن";
            }
        }

        else if (messageid == 228) {
            // Closing word for pages, ending in two spaces at index 0.
            if(selectedFlag == 0) {
                return "صفحات  ";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "الصفحات";
            }
        }

        else if (messageid == 229) {
            // Conjunction "and" padded with one space on each side, identical at indexes 0 and 2.
            if(selectedFlag == 0) {
                return " و ";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return " و ";
            }
        }

        else if (messageid == 230) {
            // Tells the user to switch on Bluetooth, or to answer yes if the phone asks, in order
            // to keep running. The Latin word "Yes" appears in parentheses in both languages.
            if(selectedFlag == 0) {
                return "جهت ادامه اجراي نرم افزار بر روي اين گوشي ، لطفا بلوتوث (Bluetoth) تلفن همراه خود را روشن نموده و يا در صورت مشاهده سوالي از طرف گوشي در اين موضوع ، به آن پاسخ مثبت (Yes) دهيد.";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "لاستمرار تطبيق البرنامج علي النقال، اشغلوا بلوتوث نقالکم وإن رأيتم سؤالاً علي النقال حول هذا الموضوع أجيبوه ايجابياً(Yes).";
            }
        }

        else if (messageid == 231) {
            // Ids 231 to 234 read as the date sentence "coincides with ... Gregorian, equal to ...
            // lunar Hijri". Their padding leaves room for the dates between the pieces.
            if(selectedFlag == 0) {
                return " مصادف با ";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "يتزامن مع";
            }
        }

        else if (messageid == 232) {
            // Gregorian word, the same strings as id 52.
            if(selectedFlag == 0) {
                return " ميلادي ";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "الميلادية";
            }
        }

        else if (messageid == 233) {
            // "Equal to" piece padded on both sides at index 0.
            if(selectedFlag == 0) {
                return " برابر با ";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "متساوي مع";
            }
        }

        else if (messageid == 234) {
            // Lunar-Hijri word, the same strings as id 53.
            if(selectedFlag == 0) {
                return " هجري قمري ";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "الهجرية القمرية";
            }
        }

        else if (messageid == 235) {
            // Add-to-favourites label. Its Arabic version starts with a space.
            if(selectedFlag == 0) {
                return "ثبت در علاقمنديها";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return " التسجيل في الرغبات";
            }
        }

        else if (messageid == 237) {
            // Asks for confirmation before deleting this bookmark.
            if(selectedFlag == 0) {
                return "جهت حذف اين نشانه گذاري اطمينان داريد؟";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "هل تطمئن لحذف هذه العلامة؟";
            }
        }

        else if (messageid == 238) {
            // States that this slot is empty. Id 240 is the one-word form of the same state.
            if(selectedFlag == 0) {
                return "اين جايگاه خالي است";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "هذة المکان فارغ";
            }
        }

        else if (messageid == 239) {
            // Loading-favourites text.
            if(selectedFlag == 0) {
                return "بارگزاري علاقمنديها";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "تحميل الرغبات";
            }
        }

        else if (messageid == 240) {
            // One-word empty label, shorter than id 238.
            if(selectedFlag == 0) {
                return "خالي";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "فارغ";
            }
        }

        else if (messageid == 241) {
            // Warns that saving this bookmark removes the previous one and asks whether to go on.
            // The question implies one slot is overwritten, not a list that grows.
            if(selectedFlag == 0) {
                return "نشانه قبلي با ذخيره اين نشانه حذف خواهد شد ، براي اين کار مايليد؟";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "ستحذف علامة السابقة مع ادخار هذه العلامة، تريد ماذا تفعل؟";
            }
        }

        else if (messageid == 242) {
            // States that no text has been chosen for sending.
            if(selectedFlag == 0) {
                return "متني جهت ارسال مشخص نشده";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "لا عين النص للإرسال";
            }
        }

        else if (messageid == 243) {
            // Warns that network limits may stop a multimedia message from being sent correctly.
            if(selectedFlag == 0) {
                return "بعلت محدوديتهاي مخابراتي امکان عدم ارسال صحيح پيام چند رسانه اي وجود دارد";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "النقصان فی ارسال ارسال رسالات متعددة الوسائط  لقیود الاتصالات السلكية";
            }
        }

        else if (messageid == 244) {
            // Start of "this multimedia message is ... bytes long", ending in two spaces. Id 245
            // supplies the byte-count ending.
            if(selectedFlag == 0) {
                return "طول اين پيام چند رسانه اي  ";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "خلال هذه رسالات متعددة";
            }
        }

        else if (messageid == 245) {
            // Ending "bytes" with a leading space at index 0, read after the byte count, for
            // example 2048.
            if(selectedFlag == 0) {
                return " بايت است";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "بايت";
            }
        }

        else if (messageid == 247) {
            // Province label, the first of the location fields next to city (id 248).
            if(selectedFlag == 0) {
                return "استان";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "المحافظة";
            }
        }

        else if (messageid == 248) {
            // City label.
            if(selectedFlag == 0) {
                return "شهر";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "المدينة";
            }
        }

        else if (messageid == 249) {
            // Year label. Ids 249, 250 and 251 run year, month, day, and the twelve month names
            // come from screen 246.
            if(selectedFlag == 0) {
                return "سال";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "السنة";
            }
        }

        else if (messageid == 250) {
            // Month label. getLabels(246) returns twelve names, the same sequence at both indexes.
            if(selectedFlag == 0) {
                return "ماه";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "الشهر";
            }
        }

        else if (messageid == 251) {
            // Day label.
            if(selectedFlag == 0) {
                return "روز";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "اليوم";
            }
        }

        else if (messageid == 252) {
            // Prayer-times heading, with a trailing space at index 0.
            if(selectedFlag == 0) {
                return "اوقات شرعي ";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "الاوقات الشرعية";
            }
        }

        else if (messageid == 253) {
            // Dawn-call time. Ids 253 to 259 are not in time-of-day order, since sunset (259)
            // comes after midnight (257), so id order cannot be used to sort the times.
            if(selectedFlag == 0) {
                return "اذان صبح";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "اذان الصبح";
            }
        }

        else if (messageid == 254) {
            // Sunrise label with a trailing space.
            if(selectedFlag == 0) {
                return "طلوع آفتاب ";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "طلوع الشمس";
            }
        }

        else if (messageid == 255) {
            // Noon-call time.
            if(selectedFlag == 0) {
                return "اذان ظهر";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "اذان الظهر";
            }
        }

        else if (messageid == 256) {
            // Evening-call time.
            if(selectedFlag == 0) {
                return "اذان مغرب";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "اذان المغرب";
            }
        }

        else if (messageid == 257) {
            // Midnight label for the religious day.
            if(selectedFlag == 0) {
                return "نيمه شب شرعي";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "ليلة السبت";
            }
        }

        else if (messageid == 258) {
            // Next day's dawn-call time, a separate id from the same-day dawn of id 253.
            if(selectedFlag == 0) {
                return "اذان صبح فردا";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "اذان صلاة الغد";
            }
        }

        else if (messageid == 259) {
            // Sunset label, placed last among the times even though it falls earlier in the day
            // than id 257.
            if(selectedFlag == 0) {
                return "غروب آفتاب";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "غروب الشمس";
            }
        }

        else if (messageid == 260) {
            // Asks the user to pick a verse before adding it to favourites.
            if(selectedFlag == 0) {
                return "آیه ای را جهت ثبت در علاقمندیها انتخاب نمایید";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "انتخب الآیة لتسجیل فی الرغبات";
            }
        }

        else if (messageid == 261) {
            // Commentary title with a parenthesised language note at both indexes, like id 217.
            if(selectedFlag == 0) {
                return "تفسیر مجمع البیان(عربی)";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "تفسیر المجمع البیان(العربیه)";
            }
        }

        else if (messageid == 262) {
            // Generic not-available text.
            if(selectedFlag == 0) {
                return "موجود نمیباشد";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "لم یوجد";
            }
        }

        else if (messageid == 263) {
            // States that this section has no last-access record. Id 63 is the last-access label.
            if(selectedFlag == 0) {
                return "برای این قسمت آخرین دسترسی وجود ندارد";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return " لا ملف أخیر لهذا القسم";
            }
        }

        else if (messageid == 270) {
            // States that the lexical index is missing and can be added from the software's
            // compact disc.
            if(selectedFlag == 0) {
                return "فهرست لغوی موجود نمیباشد ، با استفاده از لوح فشرده نرم افزار میتوانید آنرا به نرم افزار اضافه نمایید";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "لا یوجد فهرس لغوی،یمکنک اضافته إلی البرنامج مستخدما قرص البرنامج المضغوط";
            }
        }

        else if (messageid == 271) {
            // States that the topical index is missing and can be added the same way as the
            // lexical one in id 270.
            if(selectedFlag == 0) {
                return "فهرست موضوعی موجود نمیباشد ، با استفاده از لوح فشرده نرم افزار میتوانید آنرا به نرم افزار اضافه نمایید";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "لا یوجد فهرس موضوعیّ، یمکنک اضافته إلی البرنامج مستخدما قرص البرنامج المضغوط";
            }
        }

        else if (messageid == 272) {
            // Library heading spelled with the Persian ye. It reads like id 106 in its longer
            // form, but the characters differ.
            if(selectedFlag == 0) {
                return "کتابخانه قرآنی";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "المکتبة القرآنیة";
            }
        }

        else if (messageid == 273) {
            // Other-spelling twin of id 107.
            if(selectedFlag == 0) {
                return "ادعیه قرآنی";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "الأدعیة القرآنیة";
            }
        }

        else if (messageid == 274) {
            // Other-spelling twin of id 108.
            if(selectedFlag == 0) {
                return "قرآن در اندیشه بزرگان";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "القرآن فی رأی الکبار";
            }
        }

        else if (messageid == 275) {
            // Other-spelling twin of id 109. Its Arabic is identical to that id's Arabic.
            if(selectedFlag == 0) {
                return "معارف قرآنی";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "المعارف القرآنية";
            }
        }

        else if (messageid == 276) {
            // Other-spelling twin of id 110.
            if(selectedFlag == 0) {
                return "آیات و سوره ها";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "الآیات و السّور";
            }
        }

        else if (messageid == 277) {
            // Prayer-direction compass label.
            if(selectedFlag == 0) {
                return "قبله نما";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "البوصلة القبلة";
            }
        }

        else if (messageid == 278) {
            // Asks for a chapter number. Ids 279 and 280 give the zero and too-large errors for
            // it.
            if(selectedFlag == 0) {
                return "شماره سوره مورد نظر را وارد کنید";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "رقم السوره";
            }
        }

        else if (messageid == 279) {
            // Zero-not-accepted text spelled with the Persian ye, the twin of id 48.
            if(selectedFlag == 0) {
                return "عدد صفر قابل قبول نمیباشد";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "رقم الصفر مردود";
            }
        }

        else if (messageid == 280) {
            // Error for a chapter number above the number of chapters.
            if(selectedFlag == 0) {
                return "عدد وارد شده بیش از تعداد سوره های قرآن میباشد";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "الرقم المسجل أطول من عدد سور القرآن";
            }
        }

        else if (messageid == 281) {
            // Label for the recipient's email address, ending in a colon.
            if(selectedFlag == 0) {
                return "آدرس پست الکترونیکی گیرنده:";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "عنوان البرید الالکترونِي مرسَل اليه";
            }
        }

        else if (messageid == 282) {
            // Label for the sender's name, ending in a colon at both indexes.
            if(selectedFlag == 0) {
                return "نام فرستنده:";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "اسم المرسل:";
            }
        }

        else if (messageid == 283) {
            // Sending-email-by-SMS progress text. Index 2 is empty here, so only index 0 carries
            // text.
            if(selectedFlag == 0) {
                return "در حال ارسال پست الکترونیکی از طریق پیام کوتاه";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "";
            }
        }

        else if (messageid == 284) {
            // Send-email heading.
            if(selectedFlag == 0) {
                return "ارسال پست الکترونیکی";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "الرسال البرید الالکترونی";
            }
        }

        else if (messageid == 285) {
            // Confirms that the email was sent.
            if(selectedFlag == 0) {
                return "پست الکترونیکی با موفقیت ارسال شد";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "ارسل البرید الکترونی بنجاح";
            }
        }

        else if (messageid == 286) {
            // States that email cannot be sent.
            if(selectedFlag == 0) {
                return "امکان ارسال پست الکترونیکی وجود ندارد";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "لا یمکن ارسال البرید الالکترونی";
            }
        }

        else if (messageid == 287) {
            // Rejects an entered address as invalid.
            if(selectedFlag == 0) {
                return "آدرس وارد شده معتبر نمیباشد";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "العنوان المسجل غیر صالح";
            }
        }

        else if (messageid == 288) {
            // States that the recipient address is required. As with id 283, index 2 is empty.
            if(selectedFlag == 0) {
                return "وارد کردن آدرس پست الکترونیکی گیرنده الزامی است";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "";
            }
        }

        else if (messageid == 290) {
            // "Of" padded with single spaces, the same as id 227.
            if(selectedFlag == 0) {
                return " از ";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "من";
            }
        }

        else if (messageid == 293) {
            // Yes label, paired with the no label of id 294.
            if(selectedFlag == 0) {
                return "بلی";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "نعم";
            }
        }

        else if (messageid == 294) {
            // No label.
            if(selectedFlag == 0) {
                return "خیر";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "لا";
            }
        }

        else if (messageid == 295) {
            // Same strings as id 45 at both indexes.
            if(selectedFlag == 0) {
                return "تعداد فرازها";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "عدد الآيات في هذه السورة";
            }
        }

        else if (messageid == 296) {
            // Ids 296 to 299 return an empty string at every index, the same result as an id with
            // no branch at all.
            if(selectedFlag == 0) {
                return "";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "";
            }
        }

        else if (messageid == 297) {
            if(selectedFlag == 0) {
                return "";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "";
            }
        }

        else if (messageid == 298) {
            if(selectedFlag == 0) {
                return "";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "";
            }
        }

        else if (messageid == 299) {
            if(selectedFlag == 0) {
                return "";
            }
            else if(selectedFlag == 1){
                return "";
            }
            else if(selectedFlag == 2){
                return "";
            }
        }
        // Reached for any id without a branch and for any index other than 0, 1 or 2 inside a
        // matched id. For example, lookupMessage(1, 5) passes the id test, matches none of the
        // three index tests, and returns "".
        return "";
    }

    /**
     * Returns the array of menu item labels for the given screen code,
     * or null when the screen code is unknown.
     */
    public final String[] getLabels(int screen) {
        // Language index: 0 selects the Persian labels, 1 an empty list, 2 the Arabic labels.
        int lang = 0;

        // Each call builds a new array, so a caller may change its entries without affecting later
        // calls. An unknown code matches no case and reaches the final return of null, while a
        // known code with lang 0 returns its first array. For example, getLabels(2) gives two
        // entries and getLabels(3) gives null.
        switch (screen) {

            // Two entries. Message id 1 tells the user to pick the first option to activate and
            // the second to enter an existing code, so the order matters to that text.
            case 2: {
                // The inner switch has no default. A lang outside 0 to 2 would reach the break
                // below and leave the outer switch for the final return of null, the same result
                // as an unknown screen.
                switch (lang) {
                    case 0:
                        return new String[]{"\u0641\u0639\u0627\u0644\u0633\u0627\u0632\u064a \u0646\u0631\u0645 \u0627\u0641\u0632\u0627\u0631",
                                "\u0634\u0645\u0627\u0631\u0647 \u0641\u0639\u0627\u0644\u0633\u0627\u0632\u064a \u0631\u0627 \u062f\u0627\u0631\u0645"};
                    // Index 1 gives a zero-length array, not null, so a caller can still tell a
                    // known screen with no entries from an unknown one.
                    case 1:
                        return new String[0];
                    case 2:
                        return new String[]{"\u062a\u0646\u0634\u064a\u0637 \u0627\u0644\u0628\u0631\u0646\u0627\u0645\u062c",
                                "\u0644\u062f\u064a \u0631\u0642\u0645 \u0627\u0644\u062a\u0646\u0634\u064a\u0637"};
                }
                // The break is only reached when lang matches none of the inner cases; every
                // matching case returns before it.
                break;
            }
            // Four entries, the first ending in the Latin word GPRS and the last in SMS. Message
            // id 1 counts four activation routes and id 5 asks the user to choose one, which
            // matches this length.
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
            // Two entries, the same count as the two numbered SMS methods in message id 30.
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
            // Four entries at each index.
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
            // Six entries at index 0 but nine at index 2. Code that maps positions to actions
            // cannot assume the same positions or count in both languages.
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
                break;
            }
            // Five entries at each index.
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
            // Two entries. At index 0 the first entry is the same string as the first entry of
            // screen 59.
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
            // Twenty-two entries at each index, the longest list here.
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
            // Four entries at each index.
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
            // Four entries, in the same SMS, MMS, Bluetooth, email order as message ids 159 to
            // 162. At index 2 the last one is written "E-Mail".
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
            // Three entries. 163 is the one code that also has a message branch, so
            // getMessage(163) returns a single label while getLabels(163) returns this list. The
            // first three entries of screen 214 are the same strings.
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
            // Two entries at each index.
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
            // Three entries at each index.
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
            // Both language cases hold the same two strings, so the list reads the same whatever
            // the index.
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
            // Four entries at each index. The last two are the same strings as the last two of
            // screen 174.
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
            // Four entries; the last two match those of screen 173 at the same index.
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
            // Four entries. The first three repeat screen 163, and the fourth holds the two
            // hyphen-joined parts of the third in reverse order.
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
            // Ten entries at each index.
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
            // Two entries at each index.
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
            // Twelve entries, identical at indexes 0 and 2.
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
            // Seven entries at each index.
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
            // Four entries. Screens 265, 266, 267 and 269 all start with the same first string at
            // each index.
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
            // Two entries, starting with the same first string as screens 265, 267 and 269.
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
            // Two entries sharing the first string of screens 265, 266 and 269.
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
            // Three entries at each index.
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
            // Five entries sharing the first string of screens 265 to 267.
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
            // Two entries, ending in the Latin words GPRS and SMS at both indexes.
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
            // Two entries at each index.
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
            // Two entries at each index.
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
        // Returned for any screen code without a case, and for a known code whose inner switch
        // found no matching lang. Callers need to check for null before reading the length.
        return null;
    }
}
