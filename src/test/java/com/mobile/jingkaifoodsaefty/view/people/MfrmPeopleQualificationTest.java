package com.mobile.jingkaifoodsaefty.view.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.mobile.jingkaifoodsaefty.AppTestSupport;
import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.macro.WebServiceMacro;
import com.mobile.jingkaifoodsaefty.view.main.MainController;
import com.mobile.jingkaifoodsaefty.view.publicclient.CompanyInfoActivity;
import com.mobile.jingkaifoodsaefty.view.publicclient.MfrmPublicCompanyInfoController;
import com.mobile.jingkaifoodsaefty.vo.CompanyInfo;
import com.mobile.jingkaifoodsaefty.vo.FucBlock;

import org.junit.Test;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

public class MfrmPeopleQualificationTest extends AppTestSupport {

    @Test
    public void listsTheStaffCertificatesAndShowsOnesDetail() {
        MfrmPeopleQualificationController people = openPeople("e-001");
        ListView list = people.findViewById(R.id.listview_people_list);
        waitFor(() -> list.getCount() == 3);
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("getPersonById?")
                && r.contains("currentPage=1&pageSize=10&enterpriseId=e-001")));
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("王强", text(row, R.id.txt_people_name));
        assertEquals("食品安全管理员证", text(row, R.id.txt_people_title_info));
        assertEquals("2022-04-01", text(row, R.id.txt_people_date_of_issue));

        list.performItemClick(null, 2, 2);
        MfrmPeopleQuaDetailController detail = next(people, MfrmPeopleQuaDetailController.class);
        View page = detail.getWindow().getDecorView();
        assertEquals("京开小厨（荣华中路店）", text(page, R.id.txt_people_detail_com_name));
        assertEquals("王强", text(page, R.id.txt_people_detail_name));
        assertEquals(string(R.string.people_list_man), text(page, R.id.txt_people_detail_sex));
        assertEquals("食品安全管理员证", text(page, R.id.txt_people_detail_title));
        assertEquals("2022-04-01", text(page, R.id.txt_people_detail_time));
        assertEquals("北京市市场监督管理局", text(page, R.id.txt_people_detail_issuing_unit));
        assertEquals("42", text(page, R.id.txt_people_detail_age));

        click(detail, R.id.img_people_detail_qua);
        assertEquals(Collections.singletonList("http://127.0.0.1:" + server.port() + "/img/person/p-003.png"),
                shadowOf(detail).peekNextStartedActivity().getStringArrayListExtra("list"));
        PicturePreviewActivity viewer = next(detail, PicturePreviewActivity.class);
        assertEquals("1/1", text(viewer.getWindow().getDecorView(), com.mobile.photoview.R.id.text_number));
    }

    @Test
    public void loadsTheNextPageAfterAFullOneAndRefetchesAShortOneWithoutDuplicates() {
        MfrmPeopleQualificationController people = openPeople("e-009");
        ListView list = people.findViewById(R.id.listview_people_list);
        BGARefreshLayout refresh = people.findViewById(R.id.rl_people_refresh);
        waitFor(() -> list.getCount() == 10);
        refresh.beginLoadingMore();
        waitForRequest("currentPage=2&pageSize=10&enterpriseId=e-009");
        waitFor(() -> list.getCount() == 11);
        assertEquals("川菜馆员工11", text(list.getAdapter().getView(10, null, list), R.id.txt_people_name));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the footer hides after 300 ms
        refresh.beginLoadingMore();
        waitFor(() -> server.requests().stream().filter(r -> r.contains("currentPage=2&pageSize=10&enterpriseId=e-009")).count() == 2);
        waitFor(() -> !shown(people.findViewById(R.id.circlePeopleProgressBarView)));
        assertEquals(11, list.getCount());
    }

    @Test
    public void aCompanyWithoutStaffShowsNoDataAndLoadingMoreSaysThereIsNoMore() {
        MfrmPeopleQualificationController people = openPeople("e-005");
        waitForRequest("enterpriseId=e-005&type=-1");
        waitFor(() -> shown(people.findViewById(R.id.txt_people_list_no_data)));
        ((BGARefreshLayout) people.findViewById(R.id.rl_people_refresh)).beginLoadingMore();
        waitForToast(string(R.string.people_list_refresh));
    }

    private MfrmPeopleQualificationController openPeople(String companyId) {
        MainController main = startApp();
        ListView list = main.findViewById(R.id.listview);
        waitFor(() -> list.getCount() >= 3);
        for (int i = 0; i < list.getCount(); i++) {
            if (companyId.equals(((CompanyInfo) list.getItemAtPosition(i)).getId())) {
                list.performItemClick(null, i, i);
            }
        }
        MfrmPublicCompanyInfoController details = next(main, MfrmPublicCompanyInfoController.class);
        waitForRequest("getEnterpriseInfo?enterpriseId=" + companyId);
        click(details, R.id.ll_restaurant_info);
        CompanyInfoActivity info = next(details, CompanyInfoActivity.class);
        GridView grid = info.findViewById(R.id.company_info_gridview);
        List<FucBlock> blocks = WebServiceMacro.getCompanyInfoList();
        for (int i = 0; i < blocks.size(); i++) {
            if (WebServiceMacro.UUID_FUC_EMPLOYEE_QUALIFICATION.equals(blocks.get(i).getFucBlockId())) {
                grid.performItemClick(null, i, i);
            }
        }
        return next(info, MfrmPeopleQualificationController.class);
    }
}
