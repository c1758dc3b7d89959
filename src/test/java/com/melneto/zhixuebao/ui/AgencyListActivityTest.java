/*
 * Drives the agency list end to end against the stub server. It opens the list from the main
 * screen's button, narrows it by province and then by city through the area menu, and opens one
 * agency's detail to check its fields, logo and dial intent. Finally it clears the area filter.
 * Each step waits on the main looper, because list loads, area lists and the logo all arrive
 * asynchronously.
 */
package com.melneto.zhixuebao.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import com.melneto.zhixuebao.R;
import com.melneto.zhixuebao.ServerTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

import static com.melneto.zhixuebao.ui.UiSteps.actionList;
import static com.melneto.zhixuebao.ui.UiSteps.pick;
import static com.melneto.zhixuebao.ui.UiSteps.text;
import static com.melneto.zhixuebao.ui.UiSteps.values;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AgencyListActivityTest extends ServerTestCase {

    @Test
    public void agenciesNarrowByAreaAndTheDetailDialsTheAgency() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_org).performClick();
        AgencyListActivity list = Robolectric.buildActivity(AgencyListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.lv_main);
        // Five agencies are listed before any area is chosen.
        waitFor(() -> rows.getAdapter().getCount() == 5);

        shadowOf(list).clickMenuItem(R.id.action_area);
        // pick is retried until it reports success, since the province list comes from the server.
        waitFor(() -> pick("浙江省"));
        waitFor(() -> values(actionList(), "title").contains("宁波市"));
        // Choosing 区域 at the city level keeps only the province filter, which leaves the two
        // agencies in 浙江省.
        pick("区域");
        waitFor(() -> rows.getAdapter().getCount() == 2);
        shadowOf(list).clickMenuItem(R.id.action_area);
        waitFor(() -> pick("浙江省"));
        waitFor(() -> pick("宁波市"));
        waitFor(() -> rows.getAdapter().getCount() == 1);
        assertEquals("甬城数理课堂", ((Map<?, ?>) rows.getAdapter().getItem(0)).get("name"));

        // Clicking row 0 starts the detail screen for that agency, and its intent is replayed into
        // a new activity.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        AgencyDetailActivity detail = Robolectric.buildActivity(AgencyDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        waitFor(() -> "甬城数理课堂".equals(text(detail, R.id.tv_name)));
        assertEquals("宁波市鄞州区天童南路4号", text(detail, R.id.tv_address));
        assertEquals("0574-60000004", text(detail, R.id.tv_tel));
        assertEquals("初高中数学、物理", text(detail, R.id.tv_desc));
        ImageView logo = (ImageView) detail.findViewById(R.id.to_user_profile);
        waitFor(() -> logo.getDrawable() instanceof BitmapDrawable); // the logo the server serves

        detail.findViewById(R.id.tv_call_tel).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries the number shown in tv_tel as a tel: URI.
        assertEquals("tel:0574-60000004", dial.getDataString());

        shadowOf(list).clickMenuItem(R.id.action_area);
        waitFor(() -> pick("区域")); // all areas again
        waitFor(() -> rows.getAdapter().getCount() == 5);
    }
}
