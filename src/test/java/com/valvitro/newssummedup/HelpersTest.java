/*
 * Checks the helpers the screens build on, each in isolation. They cover the language spinner
 * adapter, preferences, the HTTP and JSON helpers, bitmap and font utilities, the parser, the
 * article bean, the disk cache and the image loader. Each test uses the application context or a
 * plain Activity. Requests go to the stub server AppTest starts.
 */
package com.valvitro.newssummedup;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Parcel;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valvitro.newssummedup.adapter.TextArrayAdapter;
import com.valvitro.newssummedup.bean.ArticleGroupBean;
import com.valvitro.newssummedup.bean.DataInfoBean;
import com.valvitro.newssummedup.bean.LanguageBean;
import com.valvitro.newssummedup.helper.AppLog;
import com.valvitro.newssummedup.helper.DiskCache;
import com.valvitro.newssummedup.helper.ImageLoader;
import com.valvitro.newssummedup.helper.PrefsHelper;
import com.valvitro.newssummedup.helper.parser.NewsParser;
import com.valvitro.newssummedup.kenya.R;

import newsserver.NewsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theCountryAdapterShowsEachLanguageBeanWithItsPromptDisabled() {
        // The prompt uses the one-argument LanguageBean constructor and the country the
        // two-argument one with an empty set.
        ArrayList<LanguageBean> items = new ArrayList<>(Arrays.asList(new LanguageBean("SELECT YOUR COUNTRY"), new LanguageBean("KENYA", new HashSet<String>())));
        TextArrayAdapter adapter = new TextArrayAdapter(app, R.layout.country_select, R.id.txt, items, true);
        LinearLayout parent = new LinearLayout(app);
        // Row 1 goes through getView and row 0 through getDropDownView, so both paths are shown to
        // write getLang into R.id.txt.
        assertEquals("KENYA", ((TextView) adapter.getView(1, null, parent).findViewById(R.id.txt)).getText().toString());
        assertEquals("SELECT YOUR COUNTRY", ((TextView) adapter.getDropDownView(0, null, parent).findViewById(R.id.txt)).getText().toString());
        assertFalse(adapter.isEnabled(0));
        assertTrue(adapter.isEnabled(1));
        // The same items with hasPrompt false leave row 0 selectable.
        assertTrue(new TextArrayAdapter(app, R.layout.country_select, R.id.txt, items, false).isEnabled(0));
    }

    @Test
    public void preferencesReadEmptyForMissingKeysAndKeepACopyOfASet() {
        PrefsHelper prefs = new PrefsHelper(app);
        // A key never written reads as an empty string, not null, and hasKey reports it absent.
        assertEquals("", prefs.getString2("lang_preference"));
        assertFalse(prefs.hasKey("lang_preference"));
        prefs.putString("lang_preference", "en");
        assertEquals("en", prefs.getString2("lang_preference"));
        assertTrue(prefs.hasKey("lang_preference"));
        assertTrue(prefs.getStringSet("FRANCE").isEmpty());
        HashSet<String> set = new HashSet<>(Arrays.asList("en", "fr"));
        PrefsHelper.putStringSet("FRANCE", set);
        // The set is cleared after storing, yet the later read still holds both values, so the
        // stored set does not share the caller's instance.
        set.clear();
        assertEquals(new HashSet<>(Arrays.asList("en", "fr")), prefs.getStringSet("FRANCE"));
    }

    @Test
    public void jsonIsCheckedRequestsSendTheirValuesWholeAndAFailedRequestReadsEmpty() {
        assertTrue(PrefsHelper.isValidJson("{}"));
        assertTrue(PrefsHelper.isValidJson("[1]"));
        assertFalse(PrefsHelper.isValidJson("abc"));
        HashMap<String, String> params = new HashMap<>();
        params.put("device_id", "Nairobi & Mombasa");
        params.put("token", "a=b#c");
        // The values hold '&', '=' and '#', which would split or cut a query string if sent raw.
        // The server files "Nairobi & Mombasa" under token "a=b#c", showing both arrived whole.
        // The URL has no scheme and still reaches the server.
        assertTrue(PrefsHelper.httpGet(params, "localhost:8443/register").contains("\"status\":\"200\""));
        assertEquals("Nairobi & Mombasa", NewsServer.devices.get("a=b#c"));
        // A path the server does not serve gives an empty string rather than an exception.
        assertEquals("", PrefsHelper.httpGet(new HashMap<String, String>(), "localhost:8443/img/none.png"));
        // /news without params still returns a body, carrying status 400 in its JSON.
        assertTrue(PrefsHelper.httpGet(new HashMap<String, String>(), "localhost:8443/news").contains("\"status\":\"400\""));
    }

    @Test
    public void bitmapsScaleHeightFirstAndCircleThumbnailsAreSquare() {
        PrefsHelper prefs = new PrefsHelper(app);
        // The 300 by 200 result shows the second argument sets the width and the first the height,
        // regardless of the 100 by 50 source.
        Bitmap scaled = prefs.scaleBitmap(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888), 200, 300);
        assertEquals(300, scaled.getWidth());
        assertEquals(200, scaled.getHeight());
        // A 200 by 100 source yields a 200 by 200 square.
        Bitmap circle = prefs.toCircleThumbnail(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        assertEquals(200, circle.getWidth());
        assertEquals(200, circle.getHeight());
        // The application context gives -1 for screen width, while an Activity context gives a
        // real width.
        assertEquals(-1, prefs.getScreenWidth());
        assertTrue(new PrefsHelper(Robolectric.setupActivity(Activity.class)).getScreenWidth() > 0);
    }

    @Test
    public void fontsSpansToastsAndTheLogWork() {
        PrefsHelper prefs = new PrefsHelper(app);
        TextView text = new TextView(app);
        prefs.applyHelveticaFont(text);
        Typeface helvetica = text.getTypeface();
        prefs.applyBaskervilleFont(text);
        assertNotNull(helvetica);
        // Applying Baskerville after Helvetica replaces the typeface rather than keeping the first
        // one.
        assertNotSame(helvetica, text.getTypeface());
        SpannableString bold = prefs.makeUnderlinedBold("Kenya");
        // The underline ends at 5, the full length of "Kenya", and a bold StyleSpan lies in the
        // same range.
        assertEquals(5, bold.getSpanEnd(bold.getSpans(0, 5, UnderlineSpan.class)[0]));
        assertEquals(Typeface.BOLD, bold.getSpans(0, 5, StyleSpan.class)[0].getStyle());
        prefs.showToast("Hello");
        assertEquals("Hello", ShadowToast.getTextOfLatestToast());
        AppLog.log(null);
        // Logging null does not throw; the entry under BRICKS_APP_LOG reads "null".
        assertTrue(logged("BRICKS_APP_LOG", "null"));
    }

    @Test
    public void theParserMapsAnArticleAndReturnsNullForBadAnswers() {
        NewsParser parser = new NewsParser(app);
        // The second article is an empty object, so the parser fills defaults: its title reads ""
        // rather than null.
        ArticleGroupBean group = parser.parse("{\"result\":{\"status\":\"200\",\"msg\":\"OK\",\"articles\":[{\"_id\":\"7\",\"title\":\"T\","
                + "\"img_src\":\"https://i\",\"published_datetime\":\"D\",\"website_name\":\"W\",\"link\":\"L\",\"summary\":\"S\"},{}]}}");
        assertEquals("200", group.getStatus());
        assertEquals("OK", group.getMsg());
        assertEquals(2, group.getArticles().size());
        DataInfoBean article = group.getArticles().get(0);
        // The JSON keys map as _id to articleId, img_src to imageUrl, published_datetime to date,
        // website_name to source and link to url.
        assertEquals(Arrays.asList("7", "T", "https://i", "D", "W", "L", "S"), Arrays.asList(article.getArticleId(), article.getTitle(),
                article.getImageUrl(), article.getDate(), article.getSource(), article.getUrl(), article.getSummary()));
        assertEquals("", group.getArticles().get(1).getTitle());
        // An empty string and JSON without "result" both give null, which the tasks report as
        // "Fail".
        assertNull(parser.parse(""));
        assertNull(parser.parse("{\"other\":{}}"));
    }

    @Test
    public void anArticleSurvivesAParcelAndACopy() throws Exception {
        DataInfoBean article = new DataInfoBean();
        article.setTitle("T");
        article.setSummary("S");
        article.setSource("W");
        article.setDate("D");
        article.setImageUrl("I");
        article.setUrl("L");
        article.setCategory("C");
        article.setArticleId("7");
        article.setAuthor("A");
        Parcel parcel = Parcel.obtain();
        article.writeToParcel(parcel, 0);
        // Writing leaves the position at the end of the data, so the parcel is rewound before
        // reading back.
        parcel.setDataPosition(0);
        DataInfoBean read = (DataInfoBean) DataInfoBean.CREATOR.createFromParcel(parcel);
        // All nine fields come back in place, so writeToParcel and CREATOR agree on field order.
        assertEquals(Arrays.asList("T", "S", "W", "D", "I", "L", "C", "7", "A"), Arrays.asList(read.getTitle(), read.getSummary(), read.getSource(),
                read.getDate(), read.getImageUrl(), read.getUrl(), read.getCategory(), read.getArticleId(), read.getAuthor()));
        DataInfoBean copy = article.copy();
        assertNotSame(article, copy);
        assertEquals("7", ((DataInfoBean) article.clone()).getArticleId());
        // Changing the copy's title leaves the original's, so copy and original do not share that
        // field.
        copy.setTitle("Other");
        assertEquals("T", article.getTitle());
    }

    @Test
    public void theDiskCacheNamesAFileByTheUrlsHash() {
        DiskCache cache = new DiskCache(app);
        // String.hashCode of "a" is 97, so the file is named by the URL's decimal hash.
        assertEquals("97", cache.getCacheFile("a").getName());
        // Every URL maps into one shared directory, which already exists once the cache is built.
        assertEquals(cache.getCacheFile("a").getParentFile(), cache.getCacheFile("b").getParentFile());
        assertTrue(cache.getCacheFile("a").getParentFile().isDirectory());
    }

    @Test
    public void imagesLoadFromTheNetworkThenMemoryAndFailuresKeepThePlaceholder() throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = 4000;
        options.outHeight = 3000;
        // A 4000 by 3000 image aimed at 1080 by 1080 decodes at half size; with the width cut to
        // 500 no reduction is expected, though the height is still 3000.
        assertEquals(2, ImageLoader.calculateInSampleSize(options, 1080, 1080));
        options.outWidth = 500;
        assertEquals(1, ImageLoader.calculateInSampleSize(options, 1080, 1080));
        Activity activity = Robolectric.setupActivity(Activity.class);
        ImageLoader loader = new ImageLoader(activity);
        final ImageView missing = new ImageView(activity);
        final ProgressBar missingBar = new ProgressBar(activity);
        // The server has no image at this URL, so this view should keep the placeholder.
        loader.displayImage("https://localhost:8443/img/none.png", missing, false, missingBar, false, R.drawable.placeholder);
        final ImageView image = new ImageView(activity);
        final ProgressBar bar = new ProgressBar(activity);
        loader.displayImage("https://localhost:8443/img/3.png", image, false, bar, true, R.drawable.placeholder);
        // The placeholder is set synchronously, before any network result.
        assertEquals(activity.getDrawable(R.drawable.placeholder).getConstantState(), image.getDrawable().getConstantState());
        // Both loads have ended once their progress bars are gone.
        until(() -> missingBar.getVisibility() == View.GONE && bar.getVisibility() == View.GONE);
        assertEquals(activity.getDrawable(R.drawable.placeholder).getConstantState(), missing.getDrawable().getConstantState());
        assertNotEquals(activity.getDrawable(R.drawable.placeholder).getConstantState(), image.getDrawable().getConstantState());
        ProgressBar cachedBar = new ProgressBar(activity);
        ImageView cached = new ImageView(activity);
        // The second load of 3.png is served from memory: the bar is hidden without waiting, and
        // the image is not the placeholder.
        loader.displayImage("https://localhost:8443/img/3.png", cached, false, cachedBar, false, R.drawable.placeholder);
        assertEquals(View.GONE, cachedBar.getVisibility());
        assertNotEquals(activity.getDrawable(R.drawable.placeholder).getConstantState(), cached.getDrawable().getConstantState());
    }
}
