import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Writes the sample book and ziyarat data under src/main/resources/Dt/, in the layouts the
 * readers parse. Run from the project root: java -Dfile.encoding=UTF-8 tools/GenData.java
 *
 * All wording is our own short sample text. Text is one byte per char, mapped exactly as
 * ArabicTextRenderer.encodeText maps it; the same codes serve the Arabic text of /Dt/N
 * (RichTextRenderer). Only the chars the samples use are in the table, and any other char stops
 * the run, so nothing falls through to encodeText's "c + 26" default. Lam followed by alef is
 * refused too: encodeText turns the pair into the ligature code 40, which typed search queries
 * (27 1) would not match.
 *
 * Multi-byte fields are big-endian. Files:
 *   /Dt/L/<n>/Index.DAT        7 bytes per record: u24 title offset, u16 first child, u16 last child
 *   /Dt/L/<n>/Title.DAT        u8 length + codes, at each title offset
 *   /Dt/L/<n>/indexTexts.DAT   u24 per record: start in Texts.DAT, FFFFFF for a node; then the
 *                              Texts.DAT length as the end entry
 *   /Dt/L/<n>/Texts.DAT        codes of every leaf, in record order
 *   /Dt/L/<n>/SAutherIndex.DAT u24 per record: offset in SAuther.DAT, FFFFFF for none
 *   /Dt/L/<n>/SAuther.DAT      u8 length + codes
 *   /Dt/N|M/Inf.DAT            5 bytes per section 1..5: u16 phrase count, u24 offset in Index.DAT
 *   /Dt/N|M/Index.DAT          u24 phrase starts in Text.DAT; section s has count+1 entries from
 *                              its offset, the last being its end (= the next section's start)
 *   /Dt/N/Text.DAT, /Dt/M/Text.DAT  the Arabic and the Persian translation
 * /Dt/M/Text.DAT starts with one space that no phrase uses: BookPageView takes "entry - 1" as the
 * inclusive end of the translation and reads -1 as "end of file", so no entry may be 0.
 */
public class GenData {

    static final Path OUT = Paths.get("src/main/resources/Dt");

    // ---------------------------------------------------------------- text codes
    static final Map<Character, Integer> CODE = new HashMap<>();

    static void map(String chars, int... codes) {
        for (int i = 0; i < chars.length(); i++)
            CODE.put(chars.charAt(i), codes[i]);
    }

    static {
        map("\n .:()-\u060c\u061f", 60, 50, 72, 84, 66, 67, 71, 34, 89);
        for (int d = 0; d < 10; d++)
            CODE.put((char) ('0' + d), 74 + d);
        // letters: ا ب پ ت ث ج چ ح خ د ذ ر ز ژ س ش ص ض ط ظ ع غ ف ق ک گ ل م ن و ه ی
        map("\u0627\u0628\u067e\u062a\u062b\u062c\u0686\u062d\u062e\u062f\u0630\u0631\u0632\u0698"
                + "\u0633\u0634\u0635\u0636\u0637\u0638\u0639\u063a\u0641\u0642\u06a9\u06af\u0644"
                + "\u0645\u0646\u0648\u0647\u06cc",
                1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23,
                24, 25, 26, 27, 28, 29, 30, 31, 32);
        // Arabic kaf and yeh share the Persian codes; آ ة ئ
        map("\u0643\u064a\u0622\u0629\u0626", 25, 32, 33, 41, 45);
        // marks: fathatan dammatan kasratan fatha damma kasra shadda sukun
        map("\u064b\u064c\u064d\u064e\u064f\u0650\u0651\u0652", 46, 47, 48, 49, 54, 51, 52, 53);
    }

    static byte[] enc(String s) {
        if (s.contains("\u0644\u0627"))
            throw new IllegalArgumentException("lam-alef in: " + s);
        byte[] b = new byte[s.length()];
        for (int i = 0; i < s.length(); i++) {
            Integer c = CODE.get(s.charAt(i));
            if (c == null)
                throw new IllegalArgumentException(String.format("no code for U+%04X in: %s", (int) s.charAt(i), s));
            b[i] = (byte) (int) c;
        }
        return b;
    }

    // ---------------------------------------------------------------- byte helpers
    static void u16(ByteArrayOutputStream o, int v) {
        o.write(v >> 8);
        o.write(v);
    }

    static void u24(ByteArrayOutputStream o, int v) {
        o.write(v >> 16);
        o.write(v >> 8);
        o.write(v);
    }

    static final List<String> written = new ArrayList<>();

    static void save(String name, ByteArrayOutputStream o) throws IOException {
        Path p = OUT.resolve(name);
        Files.createDirectories(p.getParent());
        Files.write(p, o.toByteArray());
        written.add(String.format("  /Dt/%-24s %6d bytes", name, o.size()));
    }

    // ---------------------------------------------------------------- books
    /** A tree record: a leaf has text, a node has children first..last and no text. */
    record Rec(String title, String text, int first, int last, String author) {
        static Rec leaf(String title, String text) { return new Rec(title, text, 0, 0, null); }
        static Rec leaf(String title, String text, String author) { return new Rec(title, text, 0, 0, author); }
        static Rec node(String title, int first, int last) { return new Rec(title, null, first, last, null); }
    }

    static void book(int folder, int firstTop, int lastTop, Rec... recs) throws IOException {
        ByteArrayOutputStream index = new ByteArrayOutputStream(), titles = new ByteArrayOutputStream(),
                starts = new ByteArrayOutputStream(), texts = new ByteArrayOutputStream(),
                authIdx = new ByteArrayOutputStream(), auth = new ByteArrayOutputStream();
        boolean anyAuthor = false;
        if (recs.length < lastTop)
            throw new IllegalStateException("folder " + folder + " needs records 1.." + lastTop);
        for (int r = 1; r <= recs.length; r++) {
            Rec rec = recs[r - 1];
            byte[] t = enc(rec.title());
            if (t.length > 127)
                throw new IllegalStateException("title over 127 bytes: " + rec.title());
            u24(index, titles.size());
            u16(index, rec.first());
            u16(index, rec.last());
            titles.write(t.length);
            titles.write(t, 0, t.length);
            if (rec.text() == null) {
                if (rec.first() == 0 || rec.last() <= rec.first() || rec.last() > recs.length
                        || rec.last() >= firstTop && rec.first() <= lastTop)
                    throw new IllegalStateException("bad child range in record " + r);
                u24(starts, 0xFFFFFF);
            } else {
                for (String line : rec.text().split("\n"))
                    if (enc(line).length > 200) // PagedView keeps row lengths in one byte
                        throw new IllegalStateException("line too long: " + line);
                u24(starts, texts.size());
                byte[] x = enc(rec.text());
                texts.write(x, 0, x.length);
            }
            if (rec.author() != null) {
                anyAuthor = true;
                byte[] a = enc(rec.author());
                u24(authIdx, auth.size());
                auth.write(a.length);
                auth.write(a, 0, a.length);
            } else {
                u24(authIdx, 0xFFFFFF);
            }
        }
        u24(starts, texts.size()); // explicit end entry after the last record
        String dir = "L/" + folder + "/";
        save(dir + "Index.DAT", index);
        save(dir + "Title.DAT", titles);
        save(dir + "indexTexts.DAT", starts);
        save(dir + "Texts.DAT", texts);
        if (anyAuthor) {
            save(dir + "SAutherIndex.DAT", authIdx);
            save(dir + "SAuther.DAT", auth);
        }
    }

    static String lines(String... l) {
        return String.join("\n", l);
    }

    // ---------------------------------------------------------------- ziyarat
    static void ziyarat(String dir, String[][] sections, int pad) throws IOException {
        ByteArrayOutputStream inf = new ByteArrayOutputStream(), index = new ByteArrayOutputStream(),
                text = new ByteArrayOutputStream();
        for (int i = 0; i < pad; i++)
            text.write(50);
        for (String[] phrases : sections) {
            u16(inf, phrases.length);
            u24(inf, index.size());
            for (String p : phrases) {
                u24(index, text.size());
                byte[] b = enc(p);
                text.write(b, 0, b.length);
            }
        }
        u24(index, text.size()); // end of the last section
        save(dir + "/Inf.DAT", inf);
        save(dir + "/Index.DAT", index);
        save(dir + "/Text.DAT", text);
    }

    /** RichTextRenderer limits: a word of at most 23 codes, a hard-broken line under 100 bytes. */
    static void checkArabic(String[][] sections) {
        for (String[] s : sections)
            for (String p : s) {
                if (enc(p).length >= 100)
                    throw new IllegalStateException("Arabic phrase of 100 bytes or more: " + p);
                for (String w : p.split(" "))
                    if (w.length() > 20)
                        throw new IllegalStateException("Arabic word too long: " + w);
            }
    }

    // ---------------------------------------------------------------- content
    public static void main(String[] args) throws IOException {
        if (!"\u0627".equals("ا")) {
            System.err.println("This file is UTF-8: run it as  java -Dfile.encoding=UTF-8 tools/GenData.java");
            System.exit(1);
        }
        if (!Files.isDirectory(Paths.get("src/main/resources")) && !Files.isDirectory(Paths.get("src/main/java"))) {
            System.err.println("Run from the project root.");
            System.exit(1);
        }

        // Section 1 of the main menu: poems and literary texts. Top level 1..3, node 2 -> 4..5,
        // authors for the tooltip, record 3 long enough for several pages.
        String refrain = "ای کاروان تشنه درود ما بر تو باد";
        book(1, 1, 3,
            Rec.leaf("سوگ سروده کوتاه", lines(
                "ماه محرم آمد و دلها غمگین شد",
                "به یاد کاروان تشنه در دشت نینوا اشک میریزیم"),
                "سروده: شاعر نمونه یک"),
            Rec.node("دفتر نوحه ها", 4, 5),
            Rec.leaf("شعر بلند دشت تشنه", lines(
                "بند 1",
                "شب است و ماه در پشت ابرها پنهان است",
                "باد از سوی دشت بوی غربت می آورد",
                "خیمه ها در سکوت به انتظار سحر نشسته اند",
                "کودکان تشنه به آسمان نگاه می کنند",
                "مشک خالی بر دوش مردی از تبار وفا",
                "راه رود را می پیماید و باز نمی گردد",
                "آب در دست و دل در گرو یاران",
                "او لب تر نکرد و به خیمه ها اندیشید",
                "اینک نام او بر زبان همه جاری است",
                "و هر سال در این روزها یادش زنده می شود",
                "ما با پرچمهای سیاه به کوچه ها می آییم",
                "و با دلی شکسته او را صدا می زنیم",
                refrain,
                "بند 2",
                "صبح که شد صدای طبل از دور شنیده شد",
                "یاران یک به یک به میدان رفتند",
                "هر کدام با نامی و با داستانی",
                "پیر و جوان در کنار هم ایستادند",
                "و هیچ کس از عهد خود برنگشت",
                "ظهر که رسید آفتاب بر دشت می سوخت",
                "نماز در میان تیرها خوانده شد",
                "و دعا از دلهای سوخته به آسمان رفت",
                "گرد و غبار همه جا را پوشاند",
                "و صدای گریه از خیمه ها برخاست",
                "خورشید آن روز زودتر از همیشه غروب کرد",
                "و شب بر دشت تنها فرود آمد",
                refrain,
                "بند 3",
                "سالها گذشته است و این داستان کهنه نشده",
                "هنوز در هر شهر و روستا مجلس عزا برپاست",
                "دسته ها با سینه زنی از کوچه ها می گذرند",
                "نذری ها در دیگهای بزرگ پخته می شود",
                "شمعها در شب تاسوعا روشن می شوند",
                "و مردم تا سحر بیدار می مانند",
                "کودکان با پیشانی بند سبز راه می روند",
                "و مادران قصه آن روز را برایشان می گویند",
                "در عاشورا همه سیاه پوشیده اند",
                "و سکوتی سنگین بر شهر نشسته است",
                "آنگاه که ظهر می رسد همه با هم می گریند",
                "و نام حسین بر لبها جاری می شود",
                refrain,
                "این شعر به پایان رسید اما غم ما پایان ندارد"),
                "سروده: شاعر نمونه دو"),
            Rec.leaf("نوحه نخست", lines(
                "ای دل بگو از داغ این شبها",
                "از تشنگی در دشت و صحراها",
                "ما با تو هستیم ای یار بی همتا"),
                "سروده: گروه نمونه"),
            Rec.leaf("نوحه دوم", lines(
                "بر بام خانه ها پرچم سیاه است",
                "یاد تو در دل دیوانه ها",
                "اشک روان از چشم ما جاری است")));

        // Section 2: short readings. Top level 1..13, node 13 -> 14..15.
        book(4, 1, 13,
            Rec.leaf("معنای محرم", "محرم نخستین ماه سال قمری است و برای ما ماه یاد و اندیشه است ."),
            Rec.leaf("اشک و امید", "در این ماه اشک ما نشانه امید است و نه ناامیدی ."),
            Rec.leaf("آب و وفا", "داستان آب و وفا را هر سال برای فرزندانمان بازگو می کنیم ."),
            Rec.leaf("سفره نذری", "مردم در این روزها سفره نذری پهن می کنند و غذا را با همسایه ها قسمت می کنند ."),
            Rec.leaf("اشکهای کودک", "کودکی که اشکهای مادرش را دید پرسید چرا ؟ و مادر داستان را گفت ."),
            Rec.leaf("چراغهای روشن", "در شب عاشورا چراغهای مسجد تا صبح روشن می ماند ."),
            Rec.leaf("دسته عزاداری", "دسته عزاداری با صدای طبل و سنج از میدان شهر می گذرد ."),
            Rec.leaf("پیام عاشورا", "عاشورا به ما می آموزد که در برابر ستم سکوت نکنیم ."),
            Rec.leaf("کاروان اسیران", "پس از عاشورا کاروان اسیران راه شام را در پیش گرفت ."),
            Rec.leaf("زینب", "صبر زینب در آن روزهای سخت الگوی همه ماست ."),
            Rec.leaf("تاسوعا", "روز نهم محرم را تاسوعا می نامند و به نام عباس شناخته می شود ."),
            Rec.leaf("اربعین", "چهل روز پس از عاشورا اربعین است و زائران پیاده راه می روند ."),
            Rec.node("چند نکته", 14, 15),
            Rec.leaf("نکته نخست", "در مجلس عزا آرام بنشینیم و به سخن گوش کنیم ."),
            Rec.leaf("نکته دوم", "نذر خود را با نیت پاک و بی ریا ادا کنیم ."));

        // Section 4: deeds of Muharram and Safar. Top level 2..4 (record 1 is never shown),
        // node 2 -> 5..6, node 4 -> 7..8.
        book(2, 2, 4,
            Rec.leaf("پیشگفتار", "این بخش نمونه ای از اعمال ماه محرم و صفر است ."),
            Rec.node("اعمال ماه محرم", 5, 6),
            Rec.leaf("اعمال شب اول", "در شب اول محرم مجلس یاد برپا می کنیم و دعا می خوانیم ."),
            Rec.node("اعمال ماه صفر", 7, 8),
            Rec.leaf("روز عاشورا", "روز عاشورا روز سوگواری است و زیارت عاشورا خوانده می شود ."),
            Rec.leaf("شب یازدهم", "شب یازدهم را شام غریبان می نامند و شمعها را روشن می کنند ."),
            Rec.leaf("روز اربعین", "در روز اربعین زیارت اربعین خوانده می شود ."),
            Rec.leaf("آخر صفر", "روزهای آخر ماه صفر نیز روزهای سوگ است و دعا می خوانیم ."));

        // Section 5: Ashura day by day. Top level 1..24, record 10 spans several pages.
        String[] days = {"اول", "دوم", "سوم", "چهارم", "پنجم", "ششم", "هفتم", "هشتم", "نهم", "دهم",
            "یازدهم", "دوازدهم", "سیزدهم", "چهاردهم", "پانزدهم", "شانزدهم", "هفدهم", "هجدهم",
            "نوزدهم", "بیستم", "بیست و یکم", "بیست و دوم", "بیست و سوم", "بیست و چهارم"};
        String[] dayTexts = {
            "در این روز کاروان به دشت رسید و خیمه ها برپا شد .",
            "در این روز یاران گرد هم آمدند و با هم پیمان بستند .",
            "در این روز آب کم شد و کودکان تشنه ماندند .",
            "در این روز نامه ها رد و بدل شد و راه گفتگو باز ماند .",
            "در این روز سپاهی بزرگ در برابر کاروان صف کشید .",
            "در این روز شب تا صبح صدای دعا از خیمه ها شنیده شد .",
            "در این روز راه رود بسته شد و عطش بیشتر شد .",
            "در این روز یاران برای فردا آماده شدند .",
            "در این روز که تاسوعا نام دارد عباس پرچم را در دست داشت .",
            lines(
                "در این روز که عاشورا نام دارد از سپیده تا غروب ماجرا ادامه داشت .",
                "سپیده دم: یاران نماز صبح را با هم خواندند",
                "ساعتی بعد: صفها در برابر هم ایستادند",
                "پیش از ظهر: یاران یکی پس از دیگری به میدان رفتند",
                "ظهر: نماز ظهر در میان میدان خوانده شد",
                "پس از ظهر: عباس برای آوردن آب به سوی رود رفت",
                "عصر: دشت در سکوتی سنگین فرو رفت",
                "غروب: خیمه ها در آتش سوخت",
                "شب: کودکان در تاریکی دشت پراکنده شدند",
                "شام غریبان: زینب کودکان را گرد آورد",
                "ما امروز این روز را با سوگواری یاد می کنیم",
                "دسته ها از صبح در خیابانها راه می افتند",
                "ظهر همه با هم نماز می خوانند",
                "پس از نماز سفره های نذری گسترده می شود",
                "عصر مراسم ویژه ای در میدان شهر برگزار می شود",
                "شب همه شمع روشن می کنند",
                "و تا دیروقت در مسجدها می مانند",
                "این روز در تقویم ما روز تعطیل است",
                "و یاد آن در دل هر نسل تازه می شود",
                "کاروان یاد او هرگز از حرکت نمی ایستد",
                "و این یاد تا همیشه زنده است"),
            "در این روز کاروان اسیران راهی سفر شد .",
            "در این روز مردم شهر از آنچه رخ داده بود با خبر شدند .",
            "در این روز سخن زینب در میان جمع شنیده شد .",
            "در این روز دلها برای یاران رفته بی قرار بود .",
            "در این روز کاروان از شهری به شهر دیگر رفت .",
            "در این روز مردم در کوچه ها گرد آمدند و گریستند .",
            "در این روز نامه ای به شهرهای دور فرستاده شد .",
            "در این روز کودکان کاروان از خستگی خوابیدند .",
            "در این روز خبر به مدینه رسید و شهر سیاه پوش شد .",
            "در این روز زائران نخستین بار به سوی دشت راه افتادند .",
            "در این روز مجلس یاد در خانه ها برپا شد .",
            "در این روز شعرهای تازه در سوگ یاران سروده شد .",
            "در این روز نذرها ادا شد و سفره ها گسترده شد .",
            "در این روز ماه به نیمه خود نزدیک شد و یاد یاران ادامه یافت ."};
        Rec[] dayRecs = new Rec[24];
        for (int d = 0; d < 24; d++)
            dayRecs[d] = Rec.leaf("روز " + days[d] + " محرم", dayTexts[d]);
        book(3, 1, 24, dayRecs);

        // Ziyarat sections 1..5 (titles as BookPageView:691-715): Arabic in /Dt/N, Persian in
        // /Dt/M, one phrase per page, the same count in both.
        String[][] arabic = {
            { // 1
                "يا حسين يا ابن رَسُولِ الله نَحْنُ نذكرك في كل يوم",
                "يا نور القلوب يا صَبْرَ المظلومين",
                "يا شهيد في سبيل الحَقِّ نحن معك في كل حين",
                "يا حسين انت مصباح النور و سفينة النجاة",
                "نَبْكِي عليك في الليل و النهار",
                "و نسال الله ان يجعلنا من انصارك"},
            { // 2
                "يا صاحِبَ الزمان نحن نبكي معك",
                "نبكي دَمًا لمصاب حسين بن علي",
                "و نذكر عباس ساقي العطاشا",
                "و نرجو ان نكون من الصّابرين"},
            { // 3
                "يا حسين يا وارِثَ ادم و نوح",
                "يا وارث ابراهيم خليل الرَّحْمن",
                "يا وارث محمد حبيب الله",
                "اشهد انك صَبَرْتَ في المحنة",
                "و انك باقٍ في قلوب الناس"},
            { // 4
                "يا ايها الشهيد المَظْلُوم",
                "يا حسين اتينا اليك بعد اربعين يَوْمًا",
                "نمشي اليك من كل بلد"},
            { // 5
                "يا ابا الفضل يا عباس بن علي",
                "يا قَمَرَ بني هاشم",
                "ذهبت نحو نهر فرات بقلبٍ صابر",
                "و حملت القِرْبَة نحو الخيام",
                "يا عباس يا حامل الرّاية",
                "انت باب الرَّحْمَة",
                "نحن زوارك يا ابن امير المومنين",
                "فاشفع لنا عند الله"}};
        String[][] persian = {
            {
                "ای حسین ای فرزند پیامبر خدا ما هر روز تو را یاد می کنیم",
                "ای روشنی دلها ای صبر ستمدیدگان",
                "ای شهید راه حق ما همیشه با تو هستیم",
                "ای حسین تو چراغ روشنی و کشتی نجاتی",
                "شب و روز برای تو گریه می کنیم",
                "و از خدا می خواهیم که ما را از یاران تو قرار دهد"},
            {
                "ای صاحب زمان ما با تو می گرییم",
                "برای مصیبت حسین پسر علی اشک خون می ریزیم",
                "و عباس ساقی تشنگان را یاد می کنیم",
                "و امیدواریم از شکیبایان باشیم"},
            {
                "ای حسین ای وارث آدم و نوح",
                "ای وارث ابراهیم دوست خدای مهربان",
                "ای وارث محمد حبیب خدا",
                "گواهی می دهم که در سختی شکیبایی کردی",
                "و تو در دلهای مردم ماندگاری"},
            {
                "ای شهید ستمدیده",
                "ای حسین پس از چهل روز به سوی تو آمدیم",
                "از هر سرزمینی به سوی تو پیاده می آییم"},
            {
                "ای ابا الفضل ای عباس پسر علی",
                "ای ماه بنی هاشم",
                "با دلی شکیبا به سوی رود فرات رفتی",
                "و مشک را به سوی خیمه ها بردی",
                "ای عباس ای پرچمدار",
                "تو دروازه رحمتی",
                "ما زائران توییم ای فرزند امیر مومنان",
                "پس نزد خدا برای ما شفاعت کن"}};
        checkArabic(arabic);
        for (int s = 0; s < 5; s++)
            if (arabic[s].length != persian[s].length)
                throw new IllegalStateException("section " + (s + 1) + ": phrase counts differ");
        ziyarat("N", arabic, 0);
        ziyarat("M", persian, 1);

        System.out.println("Wrote under " + OUT + ":");
        written.forEach(System.out::println);
    }
}
