/*
 * Tests CityListActivity, which loads the cities for the province code passed as proCode and
 * returns the picked city, plus its county when the city has counties, as an OK result.
 */
package com.melvino.hpay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.widget.ListView;

import com.melvino.hpay.activity.CityListActivity;

import org.junit.Test;
import org.robolectric.*;

public class CityListTest extends AppTestBase {

    private static CityListActivity open(String proCode) {
        return Robolectric.buildActivity(CityListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CityListActivity.class).putExtra("proCode", proCode)).setup().get();
    }

    @Test
    public void pickACity() {
        CityListActivity picker = open("370000");
        ListView cities = picker.findViewById(R.id.listView);
        // The adapter appears once the city list has loaded.
        waitFor(() -> cities.getAdapter() != null);
        assertEquals(2, cities.getAdapter().getCount());
        tapRow(cities, 0); // 济南市 has counties: a dialog lists them
        waitFor(() -> alert() != null);
        ListView counties = alert().findViewById(R.id.listView);
        assertEquals(3, counties.getAdapter().getCount());
        tapRow(counties, 1);
        // Picking a county finishes the picker with both the city and county names and codes as
        // extras.
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("济南市", result.getStringExtra("city"));
        assertEquals("370100", result.getStringExtra("cityID"));
        assertEquals("市中区", result.getStringExtra("county"));
        assertEquals("370103", result.getStringExtra("countyId"));

        CityListActivity again = open("370000");
        ListView list = again.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter() != null);
        tapRow(list, 1); // 青岛市 has none: it returns at once
        waitFor(again::isFinishing);
        result = shadowOf(again).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        assertEquals("青岛市", result.getStringExtra("city"));
        assertEquals("370200", result.getStringExtra("cityID"));
        // A city without counties returns no county extra.
        assertNull(result.getStringExtra("county"));
    }

    @Test
    public void failuresAndBack() {
        CityListActivity picker = open("999999"); // handleResponse's failing branch
        waitForToast("未找到该省份");
        // A failed load leaves no adapter and keeps the screen open until the back button is
        // tapped.
        assertNull(((ListView) picker.findViewById(R.id.listView)).getAdapter());
        assertFalse(picker.isFinishing());
        tap(picker, R.id.top_back);
        assertTrue(picker.isFinishing());

        // With the backend stopped, the connection fails and the generic server error toast
        // appears.
        backend.stop();
        open("370000");
        waitForToast("服务器连接异常，请稍候再试");
    }
}
