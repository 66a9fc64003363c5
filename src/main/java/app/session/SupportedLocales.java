/*
 * Builds, once at class load, a read-only map from language keys to Locale constants, and offers a
 * dp-to-pixel conversion.
 */
package app.session;

import android.content.res.Resources;
import android.util.TypedValue;

import androidx.collection.ArrayMap;

import java.util.Collections;
import java.util.Locale;
import java.util.Map;

public abstract class SupportedLocales {

    /**
     * Maps language tags to the supported {@link Locale} constants.
     */
    private static final Map<String, Locale> localeByLanguage;

    public static int dpToPx(Resources resources, int dp) {
        // Scales by the display density and truncates toward zero: 10 dp at density 2.75 gives
        // 27.5, returned as 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    static {
        // Filled locally and then wrapped unmodifiable, so no code outside this block can change
        // the entries.
        ArrayMap<String, Locale> localeMap = new ArrayMap<>();
        localeMap.put("ko", LocaleConstants.korean);
        localeMap.put("vi", LocaleConstants.vietnamese);
        localeMap.put("th", LocaleConstants.thai);
        localeMap.put("cs", LocaleConstants.czech);
        localeMap.put("en", LocaleConstants.english);
        localeMap.put("fr", LocaleConstants.french);
        localeMap.put("de", LocaleConstants.german);
        localeMap.put("it", LocaleConstants.italian);
        localeMap.put("ja", LocaleConstants.japanese);
        localeMap.put("pt", LocaleConstants.portuguese);
        localeMap.put("ru", LocaleConstants.russian);
        // Chinese keys carry a region, "zh_CN" and "zh_TW", while the others are bare language
        // codes, so lookups must use that exact form.
        localeMap.put("zh_CN", LocaleConstants.simplifiedChinese);
        localeMap.put("es", LocaleConstants.spanish);
        localeMap.put("zh_TW", LocaleConstants.traditionalChinese);

        localeByLanguage = Collections.unmodifiableMap(localeMap);
    }

    /**
     * Interface fields are implicitly public static final. Languages without a Locale constant are
     * built with new Locale(code).
     */
    public interface LocaleConstants {
        Locale korean = Locale.KOREAN;
        Locale vietnamese = new Locale("vi");
        Locale thai = new Locale("th");
        Locale czech = new Locale("cs");
        Locale english = Locale.ENGLISH;
        Locale french = Locale.FRENCH;
        Locale german = Locale.GERMAN;
        Locale italian = Locale.ITALIAN;
        Locale japanese = Locale.JAPANESE;
        Locale portuguese = new Locale("pt");
        Locale russian = new Locale("ru");
        Locale simplifiedChinese = Locale.SIMPLIFIED_CHINESE;
        Locale spanish = new Locale("es");
        Locale traditionalChinese = Locale.TRADITIONAL_CHINESE;
    }
}
