/*
 * Backs a list of alarm rows, each showing an alarm name and its count, from a list of AlarmInfo
 * that the adapter holds by reference. getView reuses recycled rows through a holder stored in the
 * row's tag. updateList only swaps the list, so the caller must call notifyDataSetChanged
 * afterwards for the change to appear.
 */
package com.mobile.jingkaifoodsaefty.view.company.companyAlarm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.util.L;
import com.mobile.jingkaifoodsaefty.vo.AlarmInfo;

import java.util.List;

public class MfrmCompanyAlarmLsitAdapter extends BaseAdapter {

    private Context mContext;
    private List<AlarmInfo> alarmInfos;

    public MfrmCompanyAlarmLsitAdapter(Context context, List<AlarmInfo> alarmInfos) {
        this.mContext = context;
        this.alarmInfos = alarmInfos;
    }

    @Override
    public int getCount() {
        // A null list shows as zero rows instead of failing.
        return alarmInfos == null ? 0 : alarmInfos.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null only when the list is null; a position outside the list still throws.
        return alarmInfos == null ? null : alarmInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return alarmInfos == null ? 0 : position;
    }


    /**
     * Caches the two text views of a row so recycled rows skip findViewById.
     */
    private class AlarmListHolderChild {

        private TextView alarmTitleText ,alarmNumText;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlarmListHolderChild alarmListHolderChild;
        if (convertView == null) {
            alarmListHolderChild = new AlarmListHolderChild();
            // Inflating with a null parent means the layout_ attributes on the row's root are not
            // applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_company_alarm_list_adapter, null);

            alarmListHolderChild.alarmTitleText = (TextView) convertView.findViewById(R.id.txt_alarm_name);
            alarmListHolderChild.alarmNumText = (TextView) convertView.findViewById(R.id.txt_number);

            convertView.setTag(alarmListHolderChild);
        } else {
            alarmListHolderChild = (AlarmListHolderChild) convertView.getTag();
        }

        AlarmInfo alarmInfo = alarmInfos.get(position);
        // A null item leaves a recycled row showing the text of its earlier item.
        if (alarmInfo != null) {
            alarmListHolderChild.alarmTitleText.setText(alarmInfo.getAlarmName());
            // Concatenating with an empty string turns the int count into text, so setText does
            // not treat it as a string resource id.
            alarmListHolderChild.alarmNumText.setText("" + alarmInfo.getAlarmCount());
        }
        return convertView;
    }

    /**
     * 更新数据
     *
     * @param list
     */
    public void updateList(List<AlarmInfo> list) {
        // A null list is ignored and the old rows are kept.
        if (list == null) {
            L.e("list == null");
        } else {
           this.alarmInfos = list;
        }
    }
}
