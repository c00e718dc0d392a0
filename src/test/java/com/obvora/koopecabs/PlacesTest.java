/*
 * Tests choosing pickup and drop places in Search_location, and its GPS prompt. The first case
 * picks the third car on the dashboard, then searches both places through the autocomplete
 * fragment, which writes each address and its coordinates into Global's static fields. It ends on
 * Confirmation_path with both addresses and the same car highlighted. The second case starts with
 * GPS off, confirms the dialog that opens location settings, and checks that returning with GPS on
 * creates the Google API client.
 */
package com.obvora.koopecabs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obvora.koopecabs.Util.Global;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Real text measuring, so that a car type's name wrapping shows. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlacesTest extends AppTestBase {

    /** Types text into the autocomplete stand-in of a Search_location and presses its Search. */
    private static void pick(Search_location search, String text) {
        // Search_location holds the autocomplete fragment in the platform fragment manager, not
        // the support one.
        View box = search.getFragmentManager().findFragmentById(R.id.place_autocomplete_fragment).getView();
        ArrayList<View> found = new ArrayList<>();
        // Views are found by content description. The text field and the button both contain
        // place_search, and the button is told apart by its full description.
        box.findViewsWithText(found, "place_search", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // The text is set on every match first and the button is clicked afterwards, so the search
        // sees the typed text.
        for (View v : found) {
            if (v instanceof EditText) ((EditText) v).setText(text);
        }
        for (View v : found) {
            if ("place_search_button".contentEquals(v.getContentDescription())) v.performClick();
        }
    }

    @Test
    public void pickedPlacesReachConfirmationWithTheChosenCar() {
        // Global's place fields and clicked_posi are static and survive between tests, so they are
        // cleared before the flow starts.
        Global.source_address = Global.destination_address = "";
        Global.source_latLng = Global.destination = null;
        Dashboard.clicked_posi = -1;
        HomeActivity home = PassengerHomeTest.home();
        RecyclerView cars = home.findViewById(R.id.recycler_car);
        waitFor(() -> cars.getChildCount() == 3);
        cars.getChildAt(2).performClick();

        home.findViewById(R.id.pickup).performClick();
        Search_location source = next(home, Search_location.class);
        // With no place picked, the tick menu item only shows a toast and starts nothing.
        shadowOf(source).clickMenuItem(R.id.action_tick);
        assertEquals("Select Location First", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(source).getNextStartedActivity());
        pick(source, "cubbon");
        assertEquals("Kasturba Road, Sampangi Rama Nagar, Bengaluru, Karnataka 560001", Global.source_address);
        assertEquals(12.9763, Global.source_latLng.latitude, 1e-9);
        assertEquals("", Global.destination_address);

        // The drop screen is built directly with type destination rather than through the drop
        // button. The source place stays in Global from the first search.
        Search_location drop = Robolectric.buildActivity(Search_location.class,
                new Intent().putExtra("type", "destination")).setup().get();
        pick(drop, "Airport");
        assertEquals(77.7066, Global.destination.longitude, 1e-9);
        shadowOf(drop).clickMenuItem(R.id.action_tick);
        Confirmation_path confirm = next(drop, Confirmation_path.class);
        assertEquals(Global.source_address, PassengerHomeTest.text(confirm, R.id.source_text));
        assertEquals("KIAL Road, Devanahalli, Bengaluru, Karnataka 560300", PassengerHomeTest.text(confirm, R.id.destination_text));
        RecyclerView small = confirm.findViewById(R.id.recycler_car);
        // Confirmation's smaller car list lays out all four types. Only position 2, the car picked
        // on the dashboard, is white, and the fourth name must fit on one line, which needs the
        // real text measuring the class enables.
        waitFor(() -> small.getChildCount() == 4);
        int white = confirm.getResources().getColor(R.color.white);
        int[] colours = new int[4];
        for (int i = 0; i < 4; i++) {
            colours[i] = ((TextView) small.getChildAt(i).findViewById(R.id.txt_carName)).getCurrentTextColor();
        }
        assertEquals(1, ((TextView) small.getChildAt(3).findViewById(R.id.txt_carName)).getLineCount());
        assertEquals(white, colours[2]);
        assertEquals(false, colours[0] == white || colours[1] == white || colours[3] == white);
    }

    @Test
    public void gpsTurnedOnInSettingsStartsTheLocationClient() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Search_location search = Robolectric.buildActivity(Search_location.class,
                new Intent().putExtra("type", "source")).setup().get();
        // With GPS off, the activity asks first and creates no client yet.
        assertNull(search.googleApiClient);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(search).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());

        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The result code is cancel, yet the client is created because GPS is now on, so the
        // activity goes by the provider state rather than the result code.
        shadowOf(search).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertNotNull(search.googleApiClient);
    }
}
