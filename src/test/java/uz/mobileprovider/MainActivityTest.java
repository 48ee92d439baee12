/*
 * Robolectric tests that drive MainActivity over the bundled data and check what rows, dialogs,
 * started intents, toasts and preferences end up showing. Each test stores a language and builds
 * the activity through start, then works on rows by adapter position through small helpers. tap
 * clicks a view inside a row and then idles the main looper, so that posted work and fragment
 * transactions finish. A lifecycle callback keeps activity pointing at the newest MainActivity,
 * which the language test needs because recreate replaces the instance.
 */
package uz.mobileprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application.ActivityLifecycleCallbacks;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;

import uz.mobileprovider.adapter.BeelineMenuTabAdapter;
import uz.mobileprovider.model.CategoryModel;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Set by the lifecycle callback rather than by start, so it follows recreate().
     */
    private MainActivity activity;

    @Before
    public void fixStorage() {
        // FileProvider caches its roots, so external storage stays in one folder for every test.
        Path storage = new File(System.getProperty("java.io.tmpdir"), "storage").toPath();
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
    }

    private void start(String language) {
        // commit writes synchronously, so the activity already sees the language when it builds
        // its lists.
        AppController.getInstance().getSharedPref().edit().putString("LOCALIZATION", language).commit();
        // setup runs the lifecycle through resume and makes the window visible, so rows are laid
        // out before any assertion.
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Before
    public void followActivity() {
        // Keeps the current MainActivity, also the one made again by recreate().
        AppController.getInstance().registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity created, Bundle state) {
                activity = (MainActivity) created;
            }
            public void onActivityStarted(Activity a) {}
            public void onActivityResumed(Activity a) {}
            public void onActivityPaused(Activity a) {}
            public void onActivityStopped(Activity a) {}
            public void onActivitySaveInstanceState(Activity a, Bundle state) {}
            public void onActivityDestroyed(Activity a) {}
        });
    }

    /**
     * Runs the main-looper tasks due within one second, letting clicks, fragment commits and
     * recreate settle.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.recycler_view);
    }

    private View row(int position) {
        // Holders exist only for rows laid out on screen; for any other position the lookup gives
        // null and this throws.
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    private TextView text(int position, int id) {
        return row(position).findViewById(id);
    }

    private void tap(int position, int id) {
        row(position).findViewById(id).performClick();
        idle();
    }

    private void grant(String... permissions) {
        shadowOf(activity.getApplication()).grantPermissions(permissions);
    }

    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private void assertOnlyAsksFor(String permission) {
        // Each started() call removes the intent it returns. So the expected first intent is the
        // system permission request, and the second call proves that nothing else was started.
        assertEquals(permission, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", started().getAction());
        assertNull(started());
    }

    private void offline() {
        // A null active network makes AppController.isConnected return false.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void browseShowsTheTopLevelRows() {
        start("uz");
        // Row 0 is a category and so has neither activate nor share button. Row 1 shows its own
        // button text in the section tint, and row 2 falls back to the activate string.
        assertEquals(4, list().getAdapter().getItemCount());
        assertEquals("Internet paketlar", text(0, R.id.service_name).getText().toString());
        assertEquals(View.GONE, text(0, R.id.activateButton).getVisibility());
        assertEquals(View.GONE, row(0).findViewById(R.id.shareImageButton).getVisibility());
        assertEquals("Tekshirish", text(1, R.id.activateButton).getText().toString());
        assertEquals(activity.getColor(R.color.beeline_tint), text(1, R.id.activateButton).getCurrentTextColor());
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.shareImageButton).getVisibility());
        assertEquals("01.12.2026", text(1, R.id.tv_post_date).getText().toString());
        assertEquals(activity.getString(R.string.activate), text(2, R.id.activateButton).getText().toString());
    }

    @Test
    public void languageMenuSwitchesToRussianWithUzbekFallback() {
        start("uz");
        // Menu.FIRST is the language item. Clicking it stores "ru" and recreates the activity, and
        // the field activity follows the new instance.
        shadowOf(activity).clickMenuItem(Menu.FIRST);
        idle();
        assertEquals("ru", AppController.getInstance().getSharedPref().getString("LOCALIZATION", null));
        // Rows then show their Russian text where they have it, and row 3, which has none, keeps
        // its Uzbek name.
        assertEquals("Проверка баланса", text(1, R.id.service_name).getText().toString());
        assertEquals("Проверить", text(1, R.id.activateButton).getText().toString());
        assertEquals("Operator bilan aloqa", text(3, R.id.service_name).getText().toString());
    }

    @Test
    public void categoryOpensItsServicesAndBackReturns() {
        start("uz");
        // Opening row 0 swaps in its two children, and onClick sets the title to the category's
        // name.
        tap(0, R.id.service_name_layout);
        assertEquals("Kunlik 1 GB", text(0, R.id.service_name).getText().toString());
        assertEquals(2, list().getAdapter().getItemCount());
        assertEquals("Internet paketlar", activity.getTitle().toString());
        // Back pops the nested list, and with the stack empty the title returns to the app name.
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertEquals(4, list().getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.app_name), activity.getTitle().toString());
    }

    @Test
    public void titleTapExpandsOneRowAtATime() {
        start("uz");
        tap(1, R.id.service_name_layout);
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.detail_layout).getVisibility());
        // An expanded row's arrow is expected to be rotated to 270 degrees.
        assertEquals(270f, row(1).findViewById(R.id.direct_img).getRotation(), 0f);
        TextView html = text(1, R.id.short_desc);
        // The short description is rendered as HTML with a clickable link.
        assertEquals("https://beeline.uz", html.getUrls()[0].getURL());
        assertTrue(html.getMovementMethod() instanceof LinkMovementMethod);
        // Expanding row 3 must collapse row 1, and a second tap on row 3 collapses row 3 itself.
        tap(3, R.id.service_name_layout);
        assertEquals(View.GONE, row(1).findViewById(R.id.detail_layout).getVisibility());
        assertEquals("Operator bilan bog'lanish: 0611", text(3, R.id.short_desc).getText().toString());
        tap(3, R.id.service_name_layout);
        assertEquals(View.GONE, row(3).findViewById(R.id.detail_layout).getVisibility());
    }

    @Test
    public void jsonDescriptionShowsAsList() {
        start("uz");
        // The first tap opens the first category and the second expands its first row, whose
        // description is JSON and so is listed through DescriptionAdapter, one row per data
        // element.
        tap(0, R.id.service_name_layout);
        tap(0, R.id.service_name_layout);
        RecyclerView desc = row(0).findViewById(R.id.desc_recycler_view);
        assertEquals(View.VISIBLE, desc.getVisibility());
        assertEquals(2, desc.getAdapter().getItemCount());
        // Position 1 is the second element of the description's data array.
        assertEquals("Muddati: 1 kun", ((TextView) desc.findViewHolderForAdapterPosition(1).itemView).getText().toString());
    }

    @Test
    public void fullDescriptionDialogClosesOnlyByOk() {
        start("uz");
        tap(1, R.id.fullDescButton);
        Dialog dialog = ShadowDialog.getLatestDialog();
        WebView web = dialog.findViewById(R.id.wv_layout);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("SMS orqali"));
        // The expected width is the screen width less 30 dp in pixels; at density 2.0 that is 60
        // px less.
        int margin = (int) (30 * activity.getResources().getDisplayMetrics().density);
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels - margin, dialog.getWindow().getAttributes().width);
        // Back must leave the dialog open; only bt_ok dismisses it.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.bt_ok).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void activateDialsTheCode() {
        start("uz");
        grant(Manifest.permission.CALL_PHONE);
        tap(1, R.id.activateButton);
        Intent call = started();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The code's # is sent encoded as %23 in the tel: URI.
        assertEquals("tel:*102%23", call.getDataString());
        // A row with no text at all dials from its title.
        tap(2, R.id.service_name_layout);
        assertEquals("tel:*110*10%23", started().getDataString());
    }

    @Test
    public void activateWithoutPermissionOrCode() {
        start("uz");
        tap(1, R.id.activateButton);
        // Without CALL_PHONE, the tap only starts the permission request.
        assertOnlyAsksFor(Manifest.permission.CALL_PHONE);
        grant(Manifest.permission.CALL_PHONE);
        // Inside the first category, row 1 is expected to dial nothing and to show the coming_soon
        // toast instead.
        tap(0, R.id.service_name_layout);
        tap(1, R.id.activateButton);
        assertNull(started());
        assertEquals(activity.getString(R.string.coming_soon), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void activateOfflineDialsBaseCode() {
        start("uz");
        grant(Manifest.permission.CALL_PHONE);
        offline();
        // Offline, this top-level row dials nothing and shows the internet_not_working toast.
        tap(2, R.id.activateButton);
        assertNull(started());
        assertEquals(activity.getString(R.string.internet_not_working), ShadowToast.getTextOfLatestToast());
        tap(0, R.id.service_name_layout);
        tap(1, R.id.activateButton);
        // The first category's row 1 still dials while offline, using its base code, and stores
        // the two preference values checked next.
        assertEquals("tel:*104*10%23", started().getDataString());
        assertEquals("12", AppController.getInstance().getSharedPref().getString("SEND_NUMBER_CATG", null));
        assertEquals("NO", AppController.getInstance().getSharedPref().getString("SEND_NUMBER", null));
    }

    /**
     * Taps share and returns the inner ACTION_SEND intent, after checking that the chooser wraps
     * it and that its image is a content URI from which eight bytes can be read.
     */
    private Intent share(int position) throws Exception {
        tap(position, R.id.shareImageButton);
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Only a trailing digits-plus-.png name is stripped, so ".../shares/12.png" becomes
        // ".../shares/" and passes, while any other name stays and fails the comparison.
        assertEquals("content://uz.mobileprovider.provider/shares/", image.toString().replaceAll("[0-9]+\\.png$", ""));
        try (InputStream in = activity.getContentResolver().openInputStream(image)) {
            assertTrue(in.read(new byte[8]) == 8);
        }
        return send;
    }

    @Test
    public void shareSendsPictureAndText() throws Exception {
        start("uz");
        // The first tap only asks for storage permission; sharing works once it is granted.
        tap(1, R.id.shareImageButton);
        assertOnlyAsksFor(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String text = share(1).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Kompaniya: Beeline\n\nXizmat turi: Balansni tekshirish\nFaollashtirish: *102#\n"));
    }

    @Test
    public void russianDialogAndShareFallBackToUzbek() throws Exception {
        start("ru");
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // detail_img also opens the full-description dialog, and with no Russian text the dialog
        // loads the Uzbek HTML.
        tap(3, R.id.detail_img);
        WebView web = ShadowDialog.getLatestDialog().findViewById(R.id.wv_layout);
        assertEquals("<p>Operator kun bo'yi ishlaydi.</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
        // Labels are Russian while the service name falls back to Uzbek.
        assertTrue(share(3).getStringExtra(Intent.EXTRA_TEXT).contains("Тип обслуживания: Operator bilan aloqa\n"));
        tap(0, R.id.service_name_layout);
        // Sharing the category row must also pass the checks inside share.
        share(0);
        String text = share(1).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Тип обслуживания: Месячный 10 ГБ\nАктивация: *104*10#\n"));
    }

    @Test
    @Config(qualifiers = "h800dp") // all four new rows on screen, each in a recycled holder
    public void setmDatasetRedrawsRecycledRows() throws Exception {
        start("uz");
        // Gson parses the single-quoted text leniently. "[" plus the row plus three more ",row"
        // copies plus "]" gives four equal rows, whose missing keys leave parent_id 0 and
        // news_date null.
        String row = "{'id': 7, 'name': 'Yangi', 'desc': 'd', 'full_desc_uz': 'x', 'code': '*1#', 'share_btn': 1, 'provider': 'UMS'}";
        ArrayList<CategoryModel> rows = new Gson().fromJson("[" + row + ("," + row).repeat(3) + "]",
                new TypeToken<ArrayList<CategoryModel>>() {}.getType());
        ((BeelineMenuTabAdapter) list().getAdapter()).setmDataset(rows);
        idle();
        for (int i = 0; i < 4; i++) {
            assertEquals("Yangi", text(i, R.id.service_name).getText().toString());
            // A null date is expected to show as empty text.
            assertEquals("", text(i, R.id.tv_post_date).getText().toString());
            assertEquals(activity.getString(R.string.activate), text(i, R.id.activateButton).getText().toString());
            assertEquals(View.VISIBLE, row(i).findViewById(R.id.detail_img).getVisibility());
        }
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The company line is expected to follow the row's provider field rather than the screen's
        // section.
        assertTrue(share(0).getStringExtra(Intent.EXTRA_TEXT).startsWith("Kompaniya: Mobiuz\n"));
    }
}
