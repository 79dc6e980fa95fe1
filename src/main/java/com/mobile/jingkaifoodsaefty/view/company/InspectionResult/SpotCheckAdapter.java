/*
 * Feeds a ListView with inspection records, each shown as a content line and a commit-time line.
 * getView reuses recycled rows through an InspectionHolder stored in the row's tag, then picks the
 * content by result type: type 1 rows show their violation types as formatted by getContent, and
 * other rows show the record's own content text. getTime and getContent prefix localized labels
 * read from the application instance. The list is held by reference and can be swapped through
 * updateList.
 */
package com.mobile.jingkaifoodsaefty.view.company.InspectionResult;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.base.MyApplication;
import com.mobile.jingkaifoodsaefty.util.L;
import com.mobile.jingkaifoodsaefty.vo.ViolationType;

import java.util.List;

public class SpotCheckAdapter extends BaseAdapter {

    private Context context;

    /**
     * These are result type codes compared against getResultType. Only TYPE_INSPECTION is tested,
     * so 2 or any other value falls into the plain-content branch.
     */
    private final int TYPE_INSPECTION=1;
    private final int TYPE_SELF_INSPECTION=2;

    private List<InspectionResult> inspectionResults;

    private LayoutInflater layoutInflater;

    public SpotCheckAdapter(Context context,List<InspectionResult> inspectionResults) {

        this.context = context;
        this.layoutInflater =LayoutInflater.from(context);
        this.inspectionResults = inspectionResults;

    }

    @Override
    public int getCount() {
        // A null list is reported as zero rows, so the ListView asks for no views.
        return inspectionResults == null ? 0 : inspectionResults.size();
    }

    @Override
    public Object getItem(int i) {
        return inspectionResults.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View view = null;
        InspectionHolder inspectionHolder = null;
        // With no data nothing is inflated and only an error is logged.
        if (inspectionResults == null ||inspectionResults.size() == 0){
            L.e("inspectionResults == null ||inspectionResults.size() == 0!");
        } else {
            // A new row is inflated and its two TextViews are cached in a holder set as the view's
            // tag. A recycled convertView hands the holder back through getTag, which avoids
            // repeated findViewById lookups.
            if (convertView == null) {
                inspectionHolder = new InspectionHolder();
                view = LayoutInflater.from(context).inflate(R.layout.view_inspection_list_item, null);
                inspectionHolder.inspectionContent = (TextView) view.findViewById(R.id.txt_inspection_content);
                inspectionHolder.inspectiontime = (TextView) view.findViewById(R.id.txt_inspection_time);
                view.setTag(inspectionHolder);
            } else {
                view = convertView;
                inspectionHolder = (InspectionHolder) convertView.getTag();
            }

            // Type 1 records build their text from the violation type list. Every other type shows
            // its content string as is.
            if (inspectionResults.get(i).getResultType() == TYPE_INSPECTION) {
                inspectionHolder.inspectionContent.setText(getContent(inspectionResults.get(i).getViolationTypeArr()));
            } else {
                inspectionHolder.inspectionContent.setText(inspectionResults.get(i).getContent());
            }
            // Every row gets the time line, whichever content branch ran.
            inspectionHolder.inspectiontime.setText(getTime(inspectionResults.get(i).getCommitTime()));
        }

        return view;
    }



    private class InspectionHolder {

        private TextView inspectionContent;
        private TextView inspectiontime;
    }

    /**
     * Joins the label, two spaces and the time string unchanged, with no parsing or formatting of
     * the time.
     */
    private String getTime(String time) {
        String s = "";
        s = MyApplication.getInstance().getString(R.string.check_inspection_time)
                + "  " + time;
        return s;
    }
    /**
     * A null or empty list gives the "null" label. One item gives the label, two spaces and its
     * description. More items are numbered from 1, each followed by a space, so descriptions A and
     * B give label + "  1.A 2.B ".
     */
    private String getContent(List<ViolationType> violationTypeArr) {
        String s = "";
        if (violationTypeArr == null || violationTypeArr.size() == 0) {
            s = MyApplication.getInstance().getString(R.string.check_inspection_null);
        } else if (violationTypeArr.size() == 1) {
            s = MyApplication.getInstance().getString(R.string.check_inspection_type)
                    + "  " + violationTypeArr.get(0).getDescription();
        } else if (violationTypeArr.size() > 1) {
            s = MyApplication.getInstance().getString(R.string.check_inspection_type) + "  ";
            for (int i = 0; i < violationTypeArr.size(); i++) {
                s += (i + 1) + "." + violationTypeArr.get(i).getDescription() + " ";
            }
        } else {
            s = MyApplication.getInstance().getString(R.string.check_inspection_null);
        }
        return s;

    }

    /**
     * Only the reference changes. The owner must call notifyDataSetChanged for the ListView to
     * redraw with the new rows.
     */
    public void updateList(List<InspectionResult> inspections) {
        this.inspectionResults = inspections;
    }

    /**
     * Returns the list object the adapter holds, not a copy.
     */
    public List<InspectionResult> getInspections() {
        return inspectionResults;
    }
}
