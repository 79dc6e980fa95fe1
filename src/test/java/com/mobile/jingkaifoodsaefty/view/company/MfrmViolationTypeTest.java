package com.mobile.jingkaifoodsaefty.view.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.jingkaifoodsaefty.AppTestSupport;
import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.view.main.MainController;
import com.mobile.jingkaifoodsaefty.vo.ViolationType;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class MfrmViolationTypeTest extends AppTestSupport {

    @Test
    public void answersACallerWithThePreselectedTypesChangedByTaps() {
        MainController main = startApp();
        ArrayList<ViolationType> chosen = new ArrayList<>();
        ViolationType preselected = new ViolationType();
        preselected.setViolationId("vt2");
        chosen.add(preselected);
        Intent request = new Intent(main, MfrmViolationTypeController.class);
        request.putExtra("list", chosen);
        assertNotNull(app.getPackageManager().resolveActivity(request, 0));
        main.startActivityForResult(request, 5);
        MfrmViolationTypeController types = next(main, MfrmViolationTypeController.class);
        ListView list = types.findViewById(R.id.lv_violation_type_list);
        waitFor(() -> list.getCount() == 4);
        assertEquals("生熟食品未分开存放", description(list, 1));
        assertEquals(R.mipmap.img_violation_type_selected, mark(list, 1));
        assertEquals(R.mipmap.img_violation_type_normal, mark(list, 0));

        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 3, 3);
        list.performItemClick(null, 1, 1);
        assertEquals(R.mipmap.img_violation_type_selected, mark(list, 3));
        assertEquals(R.mipmap.img_violation_type_normal, mark(list, 1));
        click(types, R.id.text_save);

        assertEquals(1, shadowOf(types).getResultCode());
        List<ViolationType> result = (List<ViolationType>) shadowOf(types).getResultIntent().getSerializableExtra("list");
        assertEquals(2, result.size());
        assertEquals("vt1", result.get(0).getViolationId());
        assertEquals("环境卫生不达标", result.get(1).getDescription());
    }

    private String description(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.text_violation_type_description))
                .getText().toString();
    }

    private int mark(ListView list, int position) {
        ImageView mark = list.getAdapter().getView(position, null, list).findViewById(R.id.img_violation_type_state);
        return shadowOf(mark.getDrawable()).getCreatedFromResId();
    }
}
