/*
 * Binds a list of Person records to list rows for one section of a staff management screen and
 * reports row taps back through a delegate. getView inflates or reuses a row, caches its child
 * views in a ViewHolder, and then fills the row. A person with postType 3 gets an info block (sex,
 * age, certificate date); any other person gets a telephone line. The showEdit flag decides
 * whether a tap on the whole row or a tap on the edit icon calls onEditPersonInfo, and whether a
 * long press calls onLongClickPerson. Each callback carries the current type code.
 */
package com.mobile.jingkaifoodsaefty.view.company.personManager;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.vo.Person;

import java.util.List;

public class PersonManagerAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private List<Person> list;
    private PersonManagerAdapterDelegate delegate;
    /**
     * Section code, passed back unchanged in every delegate callback; the owning view sets it to
     * 1, 2 or 3 before it shows the section.
     */
    private int type;
    /**
     * False means browse mode, where the arrow is shown and a tap on the row edits. True means
     * edit mode, where the edit icon is shown and a long press asks to delete.
     */
    private boolean showEdit;

    public PersonManagerAdapter(Context context) {
        this.context = context;
    }

    public List<Person> getList() {
        return list;
    }

    public void setList(List<Person> list) {
        this.list = list;
    }

    public void setDelegate(PersonManagerAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setShowEdit(boolean showEdit) {
        this.showEdit = showEdit;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself rather than the Person, so callers read the Person from
        // getList() or receive it through the delegate callback.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A position past the end of the list skips all binding and returns the incoming view
        // unchanged, which is null when nothing was recycled.
        if (list != null && position < list.size()) {
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.adapter_person_manager_item_view, null);
                holder = new ViewHolder();
                holder.personNameText = (TextView) view.findViewById(R.id.img_person_manager_name);
                holder.personSexText = (TextView) view.findViewById(R.id.text_person_manager_emdical_certificate_sex);
                holder.personAgeText = (TextView) view.findViewById(R.id.text_person_manager_emdical_certificate_age);
                holder.personTelText = (TextView) view.findViewById(R.id.img_person_manager_other_tel);
                holder.personCertificateEffectiveDateText = (TextView) view.findViewById(R.id.text_person_manager_emdical_certificate_effective_date);
                holder.personManagerLL = (LinearLayout) view.findViewById(R.id.person_manager_list);
                holder.personInfoLL = (LinearLayout) view.findViewById(R.id.ll_person_manager_info);
                holder.personEditImg = (ImageView) view.findViewById(R.id.img_person_manager_edit);
                holder.rightImg = (ImageView) view.findViewById(R.id.img_right);
                holder.itemRl = (RelativeLayout) view.findViewById(R.id.rl_item);
                // The holder is stored as the row's tag so that a recycled row skips the
                // findViewById lookups in the else branch.
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            Person person = list.get(position);
            if (person != null) {
                holder.personNameText.setText(person.getStrName());
                // postType 3 shows the info block and hides the telephone line; every other
                // postType does the reverse. Both branches set the visibility each time because
                // recycled rows keep whatever the previous person left.
                if (person.getPostType() == 3) {
                    holder.personTelText.setVisibility(View.GONE);
                    holder.personInfoLL.setVisibility(View.VISIBLE);
                    holder.personAgeText.setText(person.getAge() + "");
                    holder.personTelText.setText(person.getStrTelNum());
                    // Sex code 0 shows the "man" string, and every other value shows the "woman"
                    // string.
                    if (person.getSex() == 0) {
                        holder.personSexText.setText(R.string.people_list_man);
                    } else {
                        holder.personSexText.setText(R.string.people_list_woman);
                    }
                    String time = person.getStrCertificateEffectiveDate();
                    if (!TextUtils.isEmpty(time)) {
                        // Only the text before the first space is kept. For example, a value "D T"
                        // shows as the unit label followed by "D". An empty or null value clears
                        // the field so a recycled row shows no stale date.
                        String[] data = time.split(" ");
                        if (data.length > 0) {
                            holder.personCertificateEffectiveDateText.setText(context.getResources().getText(R.string.person_manager_info_effective_date_util) + data[0]);
                        }
                    } else {
                        holder.personCertificateEffectiveDateText.setText("");
                    }
                } else {
                    holder.personTelText.setVisibility(View.VISIBLE);
                    holder.personInfoLL.setVisibility(View.GONE);
                    holder.personTelText.setText(person.getStrTelNum());
                }
                holder.personNameText.setText(person.getStrName());
                // The position is stored in the tag of the clicked view so that the shared onClick
                // can tell which row fired. A long press uses a LongClickView, which captures the
                // position instead.
                if (!showEdit) {
                    holder.rightImg.setVisibility(View.VISIBLE);
                    holder.personEditImg.setVisibility(View.INVISIBLE);
                    holder.itemRl.setTag(position);
                    holder.itemRl.setOnClickListener(this);
                } else {
                    holder.rightImg.setVisibility(View.GONE);
                    holder.personEditImg.setVisibility(View.VISIBLE);
                    holder.personManagerLL.setOnLongClickListener(new LongClickView(position));
                    holder.personEditImg.setTag(position);
                    holder.personEditImg.setOnClickListener(this);
                }
            }
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        if (delegate != null) {
            switch (view.getId()) {
                case R.id.img_person_manager_edit:
                case R.id.rl_item:
                    // The tag holds the row position set in getView. The size check skips a
                    // position that no longer exists because a shorter list was supplied after the
                    // row was bound.
                    int position = (int) view.getTag();
                    if (position < list.size()) {
                        delegate.onEditPersonInfo(position, type, list.get(position));
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Implemented by the owning view, which turns a row tap into an edit request and a long press
     * into a delete prompt.
     */
    public interface PersonManagerAdapterDelegate {
        void onEditPersonInfo(int position, int type, Person person);

        void onLongClickPerson(int position, int type);
    }

    private class ViewHolder {
        TextView personNameText;
        TextView personSexText;
        TextView personAgeText;
        TextView personTelText;
        TextView personCertificateEffectiveDateText;
        LinearLayout personManagerLL;
        LinearLayout personInfoLL;
        ImageView personEditImg;
        ImageView rightImg;
        RelativeLayout itemRl;
    }

    /**
     * Holds the row position captured at bind time. Returning true consumes the long press, so no
     * ordinary click follows it.
     */
    private class LongClickView implements View.OnLongClickListener {
        int position;

        public LongClickView(int position) {

            this.position = position;
        }

        @Override
        public boolean onLongClick(View view) {
            if (position < list.size()) {
                delegate.onLongClickPerson(position, type);
            }
            return true;
        }
    }
}
