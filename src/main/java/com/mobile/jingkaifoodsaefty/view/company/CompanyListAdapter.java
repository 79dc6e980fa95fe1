/*
 * Binds a list of CompanyInfo records to list rows, inflating one layout per fresh row and caching
 * its child views in a holder tag. getView fills each text field and falls back to a no-data
 * string when the value is null or empty. It picks a video icon from the channel status and
 * chooses a local level icon from the current level id. The level image and company photo are then
 * loaded asynchronously with Glide. updateList only swaps the backing list reference for a
 * non-null one.
 */
package com.mobile.jingkaifoodsaefty.view.company;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.util.L;
import com.mobile.jingkaifoodsaefty.vo.CompanyInfo;

import java.util.List;

public class CompanyListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Backing rows; may be null, in which case getCount reports 0, getItem returns null and
     * getItemId returns 0.
     */
    private List<CompanyInfo> companyInfos;

    public CompanyListAdapter(Context context,List<CompanyInfo> companyInfos) {
        this.mContext = context;
        this.companyInfos = companyInfos;
    }

    @Override
    public int getCount() {
        return companyInfos == null ? 0 : companyInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return companyInfos == null ? null : companyInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return companyInfos == null ? 0 : position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        CompanyListHolderChild holderChild = null;
        // Inflate and look up children only for a fresh row; a recycled view already carries its
        // holder as the tag.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.activity_company_list, null);
            holderChild = new CompanyListHolderChild();
            holderChild.conpamyPhotoImg = (ImageView) view
                    .findViewById(R.id.img_conpamy_photo);
            holderChild.imgVideo=(ImageView)view.findViewById(R.id.img_video);
            holderChild.conpamyPart = (TextView) view
                    .findViewById(R.id.txt_conpamy_part);

            holderChild.txtName = (TextView) view.findViewById(R.id.txt_name);
            holderChild.yearRate = (TextView) view.findViewById(R.id.txt_year_rate);
            holderChild.img_rating = (ImageView) view
                    .findViewById(R.id.img_rate);
            holderChild.scoreTxt = (TextView) view
                    .findViewById(R.id.txt_score);
            holderChild.distanceTxt = (TextView) view
                    .findViewById(R.id.txt_distance);

            view.setTag(holderChild);
        } else {
            holderChild = (CompanyListHolderChild) view.getTag();
        }

        // The caption fills the part field; both null and "" show the no_data string instead.
        if (companyInfos.get(position).getCaption() == null
                || "".equals(companyInfos.get(position).getCaption())) {
            holderChild.conpamyPart
                    .setText(R.string.no_data);
        } else {

            holderChild.conpamyPart
                    .setText(companyInfos.get(position)
                            .getCaption());
        }

        // Only a channel status of exactly 1 shows the open-video icon; 0 or any other value shows
        // the closed one.
        if(companyInfos.get(position).getChannelStatus()==1){
            holderChild.imgVideo.setImageResource(R.mipmap.video_open);
        }else {
            holderChild.imgVideo.setImageResource(R.mipmap.video_close);
        }

        if (companyInfos.get(position).getAddress() == null
                || "".equals(companyInfos.get(position).getAddress())) {
            holderChild.txtName.setText(R.string.no_data);
        } else {

            holderChild.txtName.setText(companyInfos.get(position)
                    .getAddress());
        }
        // Null, empty, or the literal "暂无等级" text all show the no-level string; otherwise the
        // company_tep_level prefix is joined to the value, so level "A" shows as that prefix
        // followed by "A".
        if (companyInfos.get(position).getLevel() == null
                || "".equals(companyInfos.get(position).getLevel())||"暂无等级".equals(companyInfos.get(position).getLevel())) {

            holderChild.yearRate.setText(R.string.company_tep_no_level);
        } else {
            holderChild.yearRate.setText(mContext.getResources().getString(R.string.company_tep_level)+
                    companyInfos.get(position).getLevel());
        }
        // Maps the current level id to a local icon that serves as both placeholder and error
        // image for the rating view; any id not listed gets default_face.
        String typeLevel=companyInfos.get(position).getCurrentLevelId();
        int resultId;
        switch (typeLevel){
            case "45faa987-8fd2-47ea-b9aa-d3b4dfbab7fa":
                resultId=R.mipmap.red_wrong;
                break;
            case "663de6b6-ba89-4036-b387-46eea89a38d2":
                resultId=R.mipmap.yellow_face_b;
                break;
            case "79f80ca7-1cfb-4ed8-8fb8-22d84593ac4f":
                resultId=R.mipmap.green_excellent;
                break;
            default:
                resultId=R.mipmap.default_face;
                break;
        }
        // dontAnimate turns off Glide's transition, so a recycled row switches straight from the
        // local icon to the loaded level image.
        Glide.with(mContext).load(companyInfos.get(position).getLevelImageUrl())
                .placeholder(resultId)
                .error(resultId)
                .dontAnimate() .into(holderChild.img_rating);
        // A leading space is added in both branches, so the spacing stays the same whether a score
        // or the no-score string is shown.
        if (companyInfos.get(position).getScore()==null
        ||"".equals(companyInfos.get(position).getScore())) {

            holderChild.scoreTxt.setText(" "+mContext.getResources().getString(R.string.company_score_no));
        } else {

            holderChild.scoreTxt.setText(" "+companyInfos.get(position)
                    .getScore());
        }
        // TextUtils.isEmpty treats null and "" alike; an empty distance clears the field so a
        // recycled row does not keep the previous company's distance.
        if (!TextUtils.isEmpty(companyInfos.get(position).getDistance())){
            // The map_all_position string is appended after the distance value, so a distance of
            // "3.2" is shown followed by that string.
            holderChild.distanceTxt.setText(companyInfos.get(position).getDistance() + mContext.getResources().getString(R.string.map_all_position));
        }else {
            holderChild.distanceTxt.setText("");
        }

        // Company photo: default_img shows while loading, and the error image shows if the load
        // fails.
        Glide.with(mContext)
                .load(companyInfos.get(position).getEnterpriseImgUrl())
                .placeholder(R.mipmap.default_img)
                .error(R.mipmap.error)
                .into(holderChild.conpamyPhotoImg);
        return view;
    }
    public void updateList(List<CompanyInfo> list) {
        // A null list is logged and ignored, so the previous rows stay in place.
        if (list == null) {
            L.e("list == null");
        } else {
            companyInfos = list;
        }
    }

    /**
     * Child views of one activity_company_list row, stored as that row's tag.
     */
    private class CompanyListHolderChild {
        private ImageView conpamyPhotoImg;
        private ImageView imgVideo;
        private TextView conpamyPart;
        private TextView txtName;
        private TextView yearRate;
        private ImageView img_rating;
        private TextView scoreTxt;
        private TextView distanceTxt;
    }
}
