/*
 * Covers my cars, owner certification with its camera permission and photo steps, and the brand
 * and city pickers. It drives the real activities in Robolectric and sets up other people's state
 * through direct HTTP calls to the backend. Screens are reached through open: it drops earlier
 * started intents, taps a view, runs the main looper until something new is started, and builds
 * that activity from the intent. The field main holds the MainActivity that openMyCars,
 * openCreateClub and openPlacePicker tap from. Every wait goes through until, which idles the main
 * looper 20 ms per poll for up to 10 seconds.
 */
package com.android.cheyou;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.cheyou.act.AlreadyHaveCarActivity;
import com.android.cheyou.act.BrandChooseActivity;
import com.android.cheyou.act.CreateClubActivity;
import com.android.cheyou.act.MainActivity;
import com.android.cheyou.act.OwnerCertificationActivity;
import com.android.cheyou.act.PlaceChooseActivity;
import com.android.cheyou.view.TopBar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My cars, owner certification, the brand and city pickers. */
@RunWith(RobolectricTestRunner.class)
public class CarsAndPickersTest {

    /**
     * As a ClassRule the servers are set up once for all tests of the class.
     */
    @ClassRule
    public static Servers servers = new Servers();

    /**
     * Set by startLoggedIn, or by openPlacePicker when it is still null, so a test that logged in
     * first keeps its logged-in activity.
     */
    private MainActivity main;

    @After
    public void clearLocation() {
        // Clears the location that the GPS test sets, so no other test in the JVM picks it up.
        System.clearProperty("cheyou.location.lat");
        System.clearProperty("cheyou.location.lng");
        System.clearProperty("cheyou.location.city");
    }

    @Test
    public void myCarsListsEachCarWithItsReviewState() throws Exception {
        main = startLoggedIn();
        SharedPreferences me = Session.userInfo();
        // Model 1 passed with review "1", model 4 has no review, and model 6 was rejected with
        // "2"; the rows must appear in that order with the matching badge.
        certify(me, 1, "1");
        certify(me, 4, null);
        certify(me, 6, "2");

        AlreadyHaveCarActivity cars = openMyCars();
        ListView list = (ListView) cars.findViewById(R.id.car_list);
        waitRows(list, 3);
        // TopBar shows its right button only when the layout gives it a text, so this checks that
        // the add-car button is configured.
        assertEquals(View.VISIBLE, ((TopBar) cars.findViewById(R.id.topbar)).rightBtn.getVisibility());
        assertCar(list.getChildAt(0), "大众", "帕萨特", R.id.img_pass_verify);
        assertCar(list.getChildAt(1), "丰田", "卡罗拉", R.id.img_verifying);
        assertCar(list.getChildAt(2), "宝马", "X5", R.id.img_not_pass);
    }

    private static void takePhoto(OwnerCertificationActivity prove) throws Exception {
        // Submit opens the photo dialog as the fragment tagged "4"; the settle lets that fragment
        // attach before its view is read.
        prove.findViewById(R.id.btn_submit).performClick();
        Ui.settle(200);
        DialogFragment dialog = (DialogFragment) prove.getSupportFragmentManager().findFragmentByTag("4");
        // Tapping take-photo leaves a permission question, which each caller answers through Ui in
        // its own way.
        dialog.getView().findViewById(R.id.tv_take_photo).performClick();
    }

    @Test
    public void certificationFromMyCarsIsSubmittedAndListedUnderReview() throws Exception {
        main = startLoggedIn();
        AlreadyHaveCarActivity cars = openMyCars();
        final OwnerCertificationActivity prove = (OwnerCertificationActivity) open(cars,
                ((TopBar) cars.findViewById(R.id.topbar)).rightBtn);
        // Opening certification from the right button also finishes the my-cars screen.
        assertTrue(cars.isFinishing());

        Spinner brands = (Spinner) prove.findViewById(R.id.spin_brand);
        Spinner models = (Spinner) prove.findViewById(R.id.spin_model);
        waitRows(brands, 3);
        brands.setSelection(1);
        // The model spinner is awaited only after the brand is chosen, because its two entries
        // depend on that choice.
        waitRows(models, 2);
        models.setSelection(1); // the code lists a brand's models last first
        // A spinner's single shown text is the selected model, so this compares as a one-element
        // list.
        waitTexts(models, "[卡罗拉]");

        // Submitting before a licence photo only asks for one.
        prove.findViewById(R.id.finish_prove).performClick();
        assertEquals("请先上传行驶证", ShadowToast.getTextOfLatestToast());

        takePhoto(prove);
        Ui.interruptAsked(prove); // a question that was interrupted is no answer: no camera, no refusal
        // peek leaves any started intent in place; the check passes when nothing was started or
        // when what was started is not the camera.
        ShadowActivity.IntentForResult next = shadowOf(prove).peekNextStartedActivityForResult();
        assertFalse(next != null && MediaStore.ACTION_IMAGE_CAPTURE.equals(next.intent.getAction()));
        assertFalse(ShadowToast.showedToast("未授权"));
        takePhoto(prove);
        Ui.answerAsked(prove, PackageManager.PERMISSION_DENIED); // refused for good: the way to the settings
        assertEquals("未授权", ShadowToast.getTextOfLatestToast());
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("该设备没有授权,请去设置里授权!", shadowOf(settings).getMessage().toString());
        // The dialog's positive button must open the system's details page for the app.
        settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Ui.settle(100);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(prove).getNextStartedActivity().getAction());
        takePhoto(prove);
        Ui.grantAsked(prove);
        // Once the permission is granted, the camera intent must be the next one started for a
        // result.
        ShadowActivity.IntentForResult camera = shadowOf(prove).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // No camera runs here, so the test writes a 640x480 picture to the EXTRA_OUTPUT uri and
        // then delivers RESULT_OK.
        writePicture((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), 640, 480);
        shadowOf(prove).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The app then asks for a crop, and its output gets a smaller 300x200 picture.
        ShadowActivity.IntentForResult crop = shadowOf(prove).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        writePicture((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), 300, 200);
        shadowOf(prove).receiveResult(crop.intent, Activity.RESULT_OK, null);
        // The upload is awaited before submitting, since submitting earlier only gives the
        // missing-licence toast.
        waitToast("驾驶证上传成功");

        prove.findViewById(R.id.finish_prove).performClick();
        waitToast("上传成功，等待审核！");
        assertTrue(prove.isFinishing());
        // The server must hold exactly one car for this person: model 4 in state "0", the same
        // unreviewed state that the first test shows as the verifying badge.
        JSONArray held = Session.http("GET", "/person/getAllCarModel?id=" + Session.userInfo().getString("id", ""), null, null)
                .getJSONArray("data");
        assertEquals(1, held.length());
        assertEquals(4, held.getJSONObject(0).getInt("id"));
        assertEquals("0", held.getJSONObject(0).getString("state"));

        // A freshly opened my-cars screen must list that car as under review.
        ListView list = (ListView) openMyCars().findViewById(R.id.car_list);
        waitRows(list, 1);
        assertCar(list.getChildAt(0), "丰田", "卡罗拉", R.id.img_verifying);
    }

    @Test
    public void brandSearchedInThePickerIsHandedBackToCreateClub() throws Exception {
        CreateClubActivity create = openCreateClub();
        BrandChooseActivity picker = openBrandPicker(create);
        ((EditText) picker.findViewById(R.id.tv_model)).setText("途观");
        final ListView results = (ListView) picker.findViewById(R.id.search_list);
        waitRows(results, 1);
        assertEquals("大众-途观", Ui.texts(results).get(0));
        // Choosing a result copies its text into the field and hides the list.
        results.performItemClick(results.getChildAt(0), 0, 0);
        assertEquals("大众-途观", ((EditText) picker.findViewById(R.id.tv_model)).getText().toString());
        assertEquals(View.GONE, results.getVisibility());

        // The search button splits the field at the dash and hands both parts to
        // CreateClubActivity's static text views, not through an activity result.
        picker.findViewById(R.id.btn_search).performClick();
        assertTrue(picker.isFinishing());
        assertEquals("大众", CreateClubActivity.tv_brand.getText().toString());
        assertEquals("途观", CreateClubActivity.tv_model.getText().toString());
    }

    @Test
    public void brandRowsShowTheirOwnModelsAndABrandTapFillsOnlyTheBrand() throws Exception {
        CreateClubActivity create = openCreateClub();
        BrandChooseActivity picker = openBrandPicker(create);
        ListView brands = (ListView) picker.findViewById(R.id.brand_list);
        waitRows(brands, 3);
        // shown walks the whole row, so each brand row lists its own name and then all of its
        // models.
        assertEquals(Arrays.asList("大众", "帕萨特", "途观", "高尔夫"), shown(brands.getChildAt(0)));
        assertEquals(Arrays.asList("丰田", "卡罗拉", "汉兰达"), shown(brands.getChildAt(1)));
        assertEquals(Arrays.asList("宝马", "X5", "3系"), shown(brands.getChildAt(2)));

        // Tapping the brand name alone fills only the brand and leaves the model empty.
        brands.getChildAt(2).findViewById(R.id.tv_brand).performClick();
        assertTrue(picker.isFinishing());
        assertEquals("宝马", CreateClubActivity.tv_brand.getText().toString());
        assertEquals("", CreateClubActivity.tv_model.getText().toString());
    }

    @Test
    public void citySearchedInThePickerFiltersTheClubPage() throws Exception {
        // Makes the three cities' clubs first and keeps their suffix, so the club page can be
        // checked for this run's clubs.
        String suffix = makeClubs();
        PlaceChooseActivity picker = openPlacePicker();
        ((EditText) picker.findViewById(R.id.tv_place)).setText("杭州");
        ListView results = (ListView) picker.findViewById(R.id.search_list);
        waitRows(results, 1);
        // The result joins province and city with a dash.
        assertEquals(Arrays.asList("浙江省-杭州市"), Ui.texts(results));
        // The chosen result is then confirmed with the search button, which closes the picker.
        results.performItemClick(results.getChildAt(0), 0, 0);
        picker.findViewById(R.id.btn_search).performClick();
        assertTrue(picker.isFinishing());
        waitClubs("杭州", "杭州车友会" + suffix);
    }

    @Test
    public void provinceRowsShowTheirOwnCitiesAndACityTapFiltersTheClubPage() throws Exception {
        String suffix = makeClubs();
        PlaceChooseActivity picker = openPlacePicker();
        ListView provinces = (ListView) picker.findViewById(R.id.province_list);
        waitRows(provinces, 4);
        // A municipality's row lists its own name a second time as its only city.
        assertEquals(Arrays.asList("北京市", "北京市"), shown(provinces.getChildAt(0)));
        assertEquals(Arrays.asList("上海市", "上海市"), shown(provinces.getChildAt(1)));
        assertEquals(Arrays.asList("广东省", "广州市", "深圳市"), shown(provinces.getChildAt(2)));
        assertEquals(Arrays.asList("浙江省", "杭州市", "宁波市"), shown(provinces.getChildAt(3)));

        // Each province row holds its own nested city list; child 1 of Guangdong's list is 深圳市,
        // after 广州市.
        ListView guangdong = (ListView) provinces.getChildAt(2).findViewById(R.id.city_list);
        guangdong.getChildAt(1).performClick();
        assertTrue(picker.isFinishing());
        waitClubs("深圳", "深圳车友会" + suffix);
    }

    @Test
    public void theGpsCityFromTheDeviceFiltersTheClubPage() throws Exception {
        String suffix = makeClubs();
        main = startLoggedIn(); // XMPPServices shares each fix as the logged-in person
        // Latitude, longitude and city name for the device fix; clearLocation removes them after
        // the test.
        System.setProperty("cheyou.location.lat", "22.54");
        System.setProperty("cheyou.location.lng", "114.06");
        System.setProperty("cheyou.location.city", "深圳市");
        PlaceChooseActivity picker = openPlacePicker();
        // The picker's GPS field must show the city from the fix.
        waitTexts(picker.findViewById(R.id.tv_gps), "[深圳市]");
        waitRows((ListView) picker.findViewById(R.id.province_list), 4); // the city list, with each city's province
        // Tapping the GPS row picks that city and closes the picker.
        picker.findViewById(R.id.ll_GPS).performClick();
        assertTrue(picker.isFinishing());
        waitClubs("深圳", "深圳车友会" + suffix);
    }

    // ---- the app's screens, as the user reaches them ----

    /** The app started, a new person logged in; the login screen ends by starting MainActivity anew. */
    static MainActivity startLoggedIn() throws Exception {
        // The app first starts logged out; Session then logs in a new person, and a second
        // MainActivity is built from a plain intent, as the login screen would start it.
        Ui.bindXmppService();
        Ui.launch(MainActivity.class);
        Session.newLoggedIn();
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
    }

    private AlreadyHaveCarActivity openMyCars() throws Exception {
        ((RadioButton) main.findViewById(R.id.tab_myself)).performClick();
        Ui.settle(100);
        return (AlreadyHaveCarActivity) open(main, main.findViewById(R.id.im_already_car));
    }

    private CreateClubActivity openCreateClub() throws Exception {
        main = startLoggedIn();
        // The new person gets a passed certification for model 2 before the create-club screen is
        // opened.
        certify(Session.userInfo(), 2, "1");
        ((RadioButton) main.findViewById(R.id.tab_circle)).performClick();
        Ui.settle(100);
        return (CreateClubActivity) open(main, main.findViewById(R.id.create_club));
    }

    private BrandChooseActivity openBrandPicker(CreateClubActivity create) throws Exception {
        return (BrandChooseActivity) open(create, create.findViewById(R.id.tv_brand));
    }

    private PlaceChooseActivity openPlacePicker() throws Exception {
        // Launches the app logged out only when no test has set main already.
        if (main == null) {
            Ui.bindXmppService();
            main = Ui.launch(MainActivity.class).get();
        }
        ((RadioButton) main.findViewById(R.id.tab_circle)).performClick();
        Ui.settle(100);
        return (PlaceChooseActivity) open(main, main.findViewById(R.id.place_choose));
    }

    /** Taps a view and builds the screen the tap started (after the answer of a request, if any). */
    static Activity open(Activity from, View tap) throws Exception {
        Intent intent = started(from, tap);
        // The class is loaded by the intent's component name; asSubclass fails at once if it is
        // not an Activity.
        Class<?> screen = Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup().get();
    }

    static Intent started(final Activity from, View tap) throws Exception {
        // get removes each intent, so the loop empties the queue; without it, an intent left by an
        // earlier tap would be taken as this tap's.
        while (shadowOf(from).getNextStartedActivity() != null) {
            continue; // drops what earlier taps started
        }
        tap.performClick();
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peek leaves the intent in place for the get below.
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(from).getNextStartedActivity();
    }

    /** Waits until the club page's grid shows this club and only clubs of its city (earlier tests made some). */
    private void waitClubs(final String city, final String club) throws Exception {
        // The grid is read on main, so the picker must have returned to this activity.
        final RecyclerView grid = (RecyclerView) main.findViewById(R.id.index_gird);
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<String> names = Ui.texts(grid);
                for (String name : names) {
                    // Any name from another city makes the wait go on; 深圳 accepts 深圳车友会12, but a
                    // 杭州 club still on screen does not.
                    if (!name.startsWith(city)) {
                        return false;
                    }
                }
                // An empty grid never passes, since it cannot contain the club.
                return names.contains(club);
            }
        });
    }

    // ---- checks ----

    /** Runs the main looper, frames included, until the condition holds. */
    static void until(final Callable<Boolean> condition) throws Exception {
        Ui.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Each poll advances the main looper's clock by 20 ms, running the tasks and
                // frames due by then before the condition is checked.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                return condition.call();
            }
        }, 10000);
    }

    /** Waits until the texts shown under a view are these. */
    static void waitTexts(final View v, final String texts) throws Exception {
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The texts are compared as a List's string form, so a single text reads "[卡罗拉]".
                return texts.equals(Ui.texts(v).toString());
            }
        });
    }

    /** Waits until a list shows n rows (a spinner: has n entries). */
    static void waitRows(final AdapterView<?> list, final int n) throws Exception {
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A Spinner shows only its selected item as a child, so only its adapter count is
                // compared; a list must also have laid out all n rows.
                return list.getAdapter() != null && list.getAdapter().getCount() == n
                        && (list instanceof Spinner || list.getChildCount() == n);
            }
        });
    }

    private static void assertCar(View row, String brand, String model, int badge) {
        // The row's texts must be exactly the brand and the model, in that order.
        assertEquals(Arrays.asList(brand, model), Ui.texts(row));
        for (int id : new int[]{R.id.img_verifying, R.id.img_pass_verify, R.id.img_not_pass}) {
            // Exactly one of the three badges is visible and the other two are GONE.
            assertEquals(id == badge ? View.VISIBLE : View.GONE, row.findViewById(id).getVisibility());
        }
    }

    private static void waitToast(final String text) throws Exception {
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polls the latest toast through until, so the looper keeps running while it
                // waits.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** The texts a row holds, also the part of it below the screen's edge. */
    private static List<String> shown(View v) {
        List<String> out = new ArrayList<>();
        // Position is not checked, only visibility, so rows below the screen's edge still count; a
        // view that is not VISIBLE adds nothing, and neither do its children.
        if (v.getVisibility() == View.VISIBLE && v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        for (int i = 0; v.getVisibility() == View.VISIBLE && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.addAll(shown(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    // ---- state other jobs make, set up on the backend ----

    /** A camera or crop screen writing its picture where the app asked. */
    private static void writePicture(Uri uri, int w, int h) throws Exception {
        // A plain blue picture of the given size, saved as JPEG at quality 90 to the uri's file
        // path.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(new File(uri.getPath()))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** Another person, registered and logged in outside the app: {id, nickName, persistenceKey...}. */
    static JSONObject person() throws Exception {
        // Registers a fresh phone and logs it in over HTTP, returning the data object of the
        // answer.
        String phone = Session.register(Session.newPhone(), "pw123456");
        return Session.http("POST", "/account/login", new JSONObject().put("userName", phone)
                .put("password", "pw123456"), null).getJSONObject("data");
    }

    /** A certification request for a model, then the operator's review ("1" passed, "2" rejected) if given. */
    static void certify(String key, String personId, int modelId, String review) throws Exception {
        // The key decides whose request this is; the licence picture path is fixed.
        Session.http("POST", "/person/approve", new JSONObject().put("carModelId", modelId)
                .put("drivingLicencePic", "/app/files/licence.jpg"), key);
        if (review != null) {
            // The review is made through an admin call with no key, for this person and this
            // model.
            Session.http("GET", "/admin/reviewCar?personId=" + personId + "&carModelId=" + modelId + "&state=" + review, null, null);
        }
    }

    private static void certify(SharedPreferences me, int modelId, String review) throws Exception {
        // Reads the logged-in person's key and id from the stored profile.
        certify(me.getString("persistenceKey", ""), me.getString("id", ""), modelId, review);
    }

    /** Clubs in three cities, made by another certified owner; returns the suffix of their names. */
    private static String makeClubs() throws Exception {
        JSONObject owner = person();
        String key = owner.getString("persistenceKey");
        // The owner needs a passed certification for model 1 before creating the clubs, which all
        // use 大众-帕萨特.
        certify(key, owner.getString("id"), 1, "1");
        String[][] clubs = {{"杭州车友会", "浙江省", "杭州市"}, {"深圳车友会", "广东省", "深圳市"}, {"上海车友会", "上海市", "上海市"}};
        for (String[] c : clubs) {
            // Each name gets the owner's id appended, so every call makes new names; the returned
            // id lets waitClubs find this run's clubs among the ones earlier tests left.
            Session.http("POST", "/club/create", new JSONObject().put("clubName", c[0] + owner.getString("id"))
                    .put("province", c[1]).put("city", c[2]).put("brand", "大众").put("model", "帕萨特"), key);
        }
        return owner.getString("id");
    }
}
